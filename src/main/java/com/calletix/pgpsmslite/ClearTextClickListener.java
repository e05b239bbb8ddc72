package com.calletix.pgpsmslite;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
	private final EditText _myText;
	final SendSMSPage questPage;


	ClearTextClickListener(SendSMSPage base, EditText myText) {
		questPage = base;
		_myText = myText;
	}
	
    @Override
    public void onClick(View v) {
            _myText.setText("");
    }
}
