package com.calletix.pgpsmslite;

import android.content.DialogInterface;

class MainDialogCancelListener implements DialogInterface.OnClickListener{
	
	final MainPage page;
	
		/**
		 * constructor
		 * @param mainPager
		 */
		MainDialogCancelListener(MainPage mainPager) {
			this.page = mainPager;
		}

		public void onClick(DialogInterface dialog, int which) {
			// clicked no
		}
	}
