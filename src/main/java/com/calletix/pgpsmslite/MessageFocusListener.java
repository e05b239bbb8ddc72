package com.calletix.pgpsmslite;

import android.view.View;
import android.widget.ScrollView;

class MessageFocusListener implements View.OnFocusChangeListener {
		final SendSMSPage page;
		private final ScrollView scrollView;
		
		/**
		 * constructor
		 * @param sendSMSPage
		 * @param scroll
		 */
		MessageFocusListener(SendSMSPage sendSMSPage, ScrollView scroll) {
			this.page = sendSMSPage;
			this.scrollView = scroll;
		}

		/**
		 * Scrolls up some pixels on focus
		 */
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				scrollView.scrollTo(0,170);
				// Scroll Up
				page.scrolledState = 1;
			} else {
				scrollView.scrollTo(0, 0);
				// Scroll Down
				page.scrolledState = 0;
			}
		}
	}
