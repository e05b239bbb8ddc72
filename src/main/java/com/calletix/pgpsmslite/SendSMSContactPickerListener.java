/*
 * Click handler on the send page that hands the clicked view to the page's doLaunchContactPicker,
 * where the picking itself happens.
 */
package com.calletix.pgpsmslite;

import android.view.View;

class SendSMSContactPickerListener implements View.OnClickListener {
		final SendSMSPage page;
		
		/**
		 * constructor
		 * @param sendSMSPage
		 */
		SendSMSContactPickerListener(SendSMSPage sendSMSPage) {
			this.page = sendSMSPage;
		}

		@Override
		public void onClick(View v) {
			// launches contact picker
			page.doLaunchContactPicker(v);
		}
	}
