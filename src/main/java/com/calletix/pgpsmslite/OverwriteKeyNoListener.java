/*
 * Handles the No button of the overwrite-key prompt built in the new-key listener by doing
 * nothing, so the current key pair and shared records stay.
 */
package com.calletix.pgpsmslite;

import android.content.DialogInterface;

class OverwriteKeyNoListener implements DialogInterface.OnClickListener{
		final NewKeyPairClickListener listener;

		/**
		 * constructor
		 * @param newKeyPairClickListener
		 */
		OverwriteKeyNoListener(NewKeyPairClickListener newKeyPairClickListener) {
			this.listener = newKeyPairClickListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// nothing
		}
		
	}
