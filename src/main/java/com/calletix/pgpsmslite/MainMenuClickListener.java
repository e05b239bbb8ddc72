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
	 * @param mainPage
	 */
	MainMenuClickListener(MainPage mainPage) {
		this.page = mainPage;
	}

	@Override
	public void onClick(View v) {
		page.openOptionsMenu();
	}
}
