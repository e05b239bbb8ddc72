package com.calletix.pgpsmslite;

import android.view.View;

/**
 * handles the contact picker
 *
 */
class MainContactPickerListener implements View.OnClickListener {
		final MainPage page;
		
		/**
		 * constructor
		 * @param mainPage
		 */
		MainContactPickerListener(MainPage mainPage) {
			this.page = mainPage;
		}

		@Override
		public void onClick(View v) {
			// launches contact picker
			page.doLaunchContactPicker(v);
		}
	}
