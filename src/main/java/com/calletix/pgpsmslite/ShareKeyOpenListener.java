package com.calletix.pgpsmslite;

import android.content.Intent;
import android.view.View;

class ShareKeyOpenListener implements View.OnClickListener {
	final MainPage page;
	
	/**
	 * constructor
	 * @param mainPager
	 */
	ShareKeyOpenListener(MainPage mainPager) {
		this.page = mainPager;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(v.getContext(), ShareKeyPage.class);
		page.startActivityForResult(intent, 0);
	}
}
