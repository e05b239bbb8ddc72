/*
 * Main-page dialog button handler that takes no action, so choosing that button changes no state
 * here.
 */
package com.calletix.pgpsmslite;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnClickListener{
	
	final MainPage page;
	
		/**
		 * constructor
		 * @param mainPage
		 */
		MainDialogCancelListener(MainPage mainPage) {
			this.page = mainPage;
		}

		public void onClick(DialogInterface dialog, int which) {
			// clicked no
		}
	}
