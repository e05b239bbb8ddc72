/*
 * Send-page dialog button handler whose click does nothing, so choosing that button changes no
 * state.
 */
package com.calletix.pgpsmslite;

import android.content.DialogInterface;

class SendSMSDialogCancelListener implements DialogInterface.OnClickListener{
	
	final SendSMSPage page;
	
		/**
		 * constructor
		 * @param sendSMSPage
		 */
		SendSMSDialogCancelListener(SendSMSPage sendSMSPage) {
			this.page = sendSMSPage;
		}

		public void onClick(DialogInterface dialog, int which) {
			// clicked no

		}
	}
