/*
 * Lets the keyboard's Done action send the message by simulating a click on the given button, so
 * the button's own click listener runs.
 */
package com.calletix.pgpsmslite;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

class EditorDoneActionListener implements TextView.OnEditorActionListener {
		final SendSMSPage page;
		private final Button button;
		
		/**
		 * constructor
		 * @param sendSMSPage
		 * @param button 
		 */
		EditorDoneActionListener(SendSMSPage sendSMSPage, Button button) {
			this.page = sendSMSPage;
			this.button = button;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
		    // Only IME_ACTION_DONE is handled; any other action returns false and keeps the
		    // editor's default behaviour.
		    if (actionId == EditorInfo.IME_ACTION_DONE) {
		    	button.performClick(); // click send button
		    	
		        handled = true;
		    }
		    return handled;
		}
	}
