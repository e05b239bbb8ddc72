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
		 * @param mainPager
		 */
		MainContactPickerListener(MainPage mainPager) {
			this.page = mainPager;
		}

		@Override
		public void onClick(View v) {
			// launches contact picker
			page.doLaunchContactPicker(v);
		}
	}
