package com.calletix.pgpsmslite;

import android.view.View;

/**
 * handles the contact picker
 *
 */
class ShareKeyContactPickerListener implements View.OnClickListener {
		final ShareKeyPage page;
		
		/**
		 * constructor
		 * @param shareKeyPage
		 */
		ShareKeyContactPickerListener(ShareKeyPage shareKeyPage) {
			this.page = shareKeyPage;
		}

		@Override
		public void onClick(View v) {
			// launches contact picker
			page.doLaunchContactPicker(v);
		}
	}
