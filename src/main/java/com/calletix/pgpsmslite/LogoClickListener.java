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
	 * @param mainPager
	 */
	LogoClickListener(MainPage mainPager) {
		this.page = mainPager;
	}

	@Override
	public void onClick(View v) {
		page.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calletix.com")));
	}
}
