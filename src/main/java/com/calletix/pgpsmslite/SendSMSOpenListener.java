package com.calletix.pgpsmslite;

import android.content.Intent;
import android.view.View;

class SendSMSOpenListener implements View.OnClickListener {
	final MainPage page;
	
	/**
	 * constructor
	 * @param mainPager
	 */
	SendSMSOpenListener(MainPage mainPager) {
		this.page = mainPager;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), SendSMSPage.class);
		page.startActivityForResult(intent, 0);
	}
	
	
}
