package com.calletix.pgpsmslite;

import android.view.View;
import android.widget.CheckBox;

import com.calletix.pgpsmslite.database.DatabaseManager;

class AutoShareClickListener implements View.OnClickListener {
	private final CheckBox _myCheck;
	final SettingsPage questPage;


	AutoShareClickListener(SettingsPage base, CheckBox myCheck) {
		questPage = base;
		_myCheck = myCheck;
	}
	
    @Override
    public void onClick(View v) {
    		if (_myCheck.isChecked()){
    			DatabaseManager.getInstance().setAutoshare("true");
    		} else {
    			DatabaseManager.getInstance().setAutoshare("false");
    		}
    }
}
