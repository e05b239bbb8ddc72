package com.calletix.pgpsmslite;

import android.content.DialogInterface;

/**
 * Listener for KeyRequest no
 */
class KeyRequestNoListener implements DialogInterface.OnClickListener {
	final SendMessageClickListener page;

	/**
	 * constructor
	 * @param page
	 */
	KeyRequestNoListener(SendMessageClickListener page) {
		this.page = page;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// do nothing
	}
}
