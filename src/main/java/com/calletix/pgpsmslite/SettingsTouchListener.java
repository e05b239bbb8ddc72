/*
 * Gives the settings icon press feedback by showing a second image while the finger is down and
 * restoring the first on release.
 */
package com.calletix.pgpsmslite;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * shows visual feedback on click
 *
 */
class SettingsTouchListener implements View.OnTouchListener {
		final MainPage page;
		private final ImageView imageView;

		/**
		 * constructor
		 * @param mainPage
		 * @param view
		 */
		SettingsTouchListener(MainPage mainPage, ImageView view) {
			this.page = mainPage;
			this.imageView = view;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Only up and down swap the image; other touch actions keep the current one.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				imageView.setImageResource(R.drawable.action_settings);
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				imageView.setImageResource(R.drawable.action_settings_2);
			}
			
			// Returning false leaves the event to the view, so its click handling still runs.
			return false;
		}
		
	}
