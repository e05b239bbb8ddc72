/*
 * Opens the send-message screen from the main page, started for a result with request code 0.
 */
package com.calletix.pgpsmslite;

import android.content.Intent;
import android.view.View;

class SendSMSOpenListener implements View.OnClickListener {
	final MainPage page;
	
	/**
	 * constructor
	 * @param mainPage
	 */
	SendSMSOpenListener(MainPage mainPage) {
		this.page = mainPage;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), SendSMSPage.class);
		page.startActivityForResult(intent, 0);
	}
	
	
}
