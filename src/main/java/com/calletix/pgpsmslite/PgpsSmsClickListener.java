package com.calletix.pgpsmslite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * opens the store page of the pro version
 *
 */
class PgpsSmsClickListener implements View.OnClickListener {
	final MainPage page;

	/**
	 * constructor
	 * @param mainPage
	 */
	PgpsSmsClickListener(MainPage mainPage) {
		this.page = mainPage;
	}

	@Override
	public void onClick(View v) {
		page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PlayStoreListener.PRO_VERSION_URI)));
	}
}
