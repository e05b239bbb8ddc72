/*
 * Dialog button listener that starts a view intent for the store page held in PRO_VERSION_URI,
 * using the page it holds; MainPage's image listener opens the same constant.
 */
package com.calletix.pgpsmslite;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * opens the store page of the pro version
 *
 */
class PlayStoreListener implements DialogInterface.OnClickListener {
	static final String PRO_VERSION_URI = "market://details?id=com.calletix.pgpsms";

	final SendSMSPage page;

	/**
	 * constructor
	 * @param sendSMSPage
	 */
	PlayStoreListener(SendSMSPage sendSMSPage) {
		this.page = sendSMSPage;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRO_VERSION_URI)));
	}
}
