/*
 * Swaps an ImageButton's picture while it is held, showing the pressed image on finger down and
 * the normal one on finger up.
 */
package com.calletix.pgpsmslite;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

/** 
 * shows visual feedback on button press
 *
 */
class ButtonOneTouchListener implements View.OnTouchListener {		
		final MainPage page;
		private final ImageButton imageButton;
		
		/**
		 * constructor
		 * @param mainPage
		 * @param imageButton
		 */
		ButtonOneTouchListener(MainPage mainPage, ImageButton imageButton) {
			this.page = mainPage;
			this.imageButton = imageButton;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Only UP and DOWN change the image; moves and other actions keep the current one.
			if(event.getAction() == MotionEvent.ACTION_UP) {
				imageButton.setImageResource(R.drawable.button1a);
			}
			if(event.getAction() == MotionEvent.ACTION_DOWN) {
				imageButton.setImageResource(R.drawable.button1b);
			}
			
			// Returning false leaves the touch unconsumed, so the button still runs its own touch
			// handling and click listener.
			return false;
		}
	}
