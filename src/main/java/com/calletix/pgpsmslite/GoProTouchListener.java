/*
 * Gives the go-pro image press feedback by swapping to a second image on finger down and back on
 * finger up.
 */
package com.calletix.pgpsmslite;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * show visual feedback on click
 *
 */
class GoProTouchListener implements View.OnTouchListener {
		final MainPage page;
		private final ImageView imageView;

		/**
		 * constructor
		 * @param mainPage
		 * @param view
		 */
		GoProTouchListener(MainPage mainPage, ImageView view) {
			this.page = mainPage;
			this.imageView = view;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Only the up and down actions change the picture; moves leave it unchanged.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				imageView.setImageResource(R.drawable.gopro1);
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				imageView.setImageResource(R.drawable.gopro2);
			}
			
			// False keeps the event unconsumed so the view's click handling still runs.
			return false;
		}
		
	}
