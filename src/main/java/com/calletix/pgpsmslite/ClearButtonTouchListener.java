/*
 * Shows press feedback on the send page's clear button by swapping its image on finger down and
 * back on finger up.
 */
package com.calletix.pgpsmslite;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/**
 * shows visual feedback on button press
 */
class ClearButtonTouchListener implements View.OnTouchListener {
		final SendSMSPage page;
		private final ImageButton imageButton;
		
		/**
		 * constructor
		 * @param sendSMSPage
		 * @param imageButton
		 */
		ClearButtonTouchListener(SendSMSPage sendSMSPage, ImageButton imageButton) {
			this.page = sendSMSPage;
			this.imageButton = imageButton;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// The up image is the resting look; the down image shows while pressed; other actions
			// keep whichever is showing.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				imageButton.setImageResource(R.drawable.clear1a);
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				imageButton.setImageResource(R.drawable.clear1b);
			}
			
			// Returning false means this listener only changes the image and lets the button
			// handle the click itself.
			return false;
		}
	}
