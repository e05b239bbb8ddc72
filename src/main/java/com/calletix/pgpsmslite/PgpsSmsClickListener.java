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
	 * @param mainPager
	 */
	PgpsSmsClickListener(MainPage mainPager) {
		this.page = mainPager;
	}

	@Override
	public void onClick(View v) {
		page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PlayStoreListener.PRO_VERSION_URI)));
	}
}
