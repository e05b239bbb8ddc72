package com.calletix.pgpsmslite;

import android.content.DialogInterface;

/**
 * Listener for KeyRequest no
 */
class KeyRequestNoListener implements DialogInterface.OnClickListener {
	final SendMessageClickListener listener;

	/**
	 * constructor
	 * @param listener
	 */
	KeyRequestNoListener(SendMessageClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
