/*
 * Swaps the logo image while it is touched, using the darker variant on finger down and the normal
 * one on finger up.
 */
package com.calletix.pgpsmslite;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * handles the visual behaviour on touch event
 *
 */
class LogoTouchListener implements View.OnTouchListener {
		final MainPage page;
		private final ImageView imageView;
		
		/**
		 * constructor
		 * @param mainPage
		 * @param view 
		 */
		LogoTouchListener(MainPage mainPage, ImageView view) {
			this.page = mainPage;
			this.imageView = view;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// UP brings back the normal logo; other actions except DOWN leave the image as it is.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				imageView.setImageResource(R.drawable.calletix100px);
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				imageView.setImageResource(R.drawable.calletix100pxb);
			}
			
			// Returning false lets the view still process the touch, including any click listener
			// attached to it.
			return false;
		}
		
	}
