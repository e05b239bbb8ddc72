/*
 * Opens the key-sharing screen from the main page, started for a result with request code 0.
 */
package com.calletix.pgpsmslite;

import android.content.Intent;
import android.view.View;

class ShareKeyOpenListener implements View.OnClickListener {
	final MainPage page;
	
	/**
	 * constructor
	 * @param mainPage
	 */
	ShareKeyOpenListener(MainPage mainPage) {
		this.page = mainPage;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), ShareKeyPage.class);
		page.startActivityForResult(intent, 0);
	}
}
