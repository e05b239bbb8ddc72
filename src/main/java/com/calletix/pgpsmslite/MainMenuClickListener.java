package com.calletix.pgpsmslite;

import android.view.View;

/**
 * opens the Settings Menu
 *
 */
class MainMenuClickListener implements View.OnClickListener {
	final MainPage page;
	
	/**
	 * constructor
	 * @param mainPager
	 */
	MainMenuClickListener(MainPage mainPager) {
		this.page = mainPager;
	}

	@Override
	public void onClick(View v) {
		page.openOptionsMenu();
	}
}
