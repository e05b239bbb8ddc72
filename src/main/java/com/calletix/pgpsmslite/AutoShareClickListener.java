/*
 * Saves the auto-share setting as the text "true" or "false" through the shared DatabaseManager
 * each time the settings checkbox is clicked, reading the box's state after the click has toggled
 * it.
 */
package com.calletix.pgpsmslite;

import android.view.View;
import android.widget.CheckBox;

import com.calletix.pgpsmslite.database.DatabaseManager;

class AutoShareClickListener implements View.OnClickListener {
	private final CheckBox checkBox;
	final SettingsPage page;


	AutoShareClickListener(SettingsPage base, CheckBox checkBox) {
		page = base;
		this.checkBox = checkBox;
	}
	
    @Override
    public void onClick(View v) {
    		if (checkBox.isChecked()){
    			DatabaseManager.getInstance().setAutoshare("true");
    		} else {
    			DatabaseManager.getInstance().setAutoshare("false");
    		}
    }
}
