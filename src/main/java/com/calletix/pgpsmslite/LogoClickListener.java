package com.calletix.pgpsmslite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * opens the web page of calletix
 *
 */
class LogoClickListener implements View.OnClickListener {
	final MainPage page;

	/**
	 * constructor
	 * @param mainPage
	 */
	LogoClickListener(MainPage mainPage) {
		this.page = mainPage;
	}

	@Override
	public void onClick(View v) {
		page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calletix.com")));
	}
}
