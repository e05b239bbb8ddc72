/*
 * Empties the send page's message field whenever the attached view is clicked, by setting its text
 * to an empty string.
 */
package com.calletix.pgpsmslite;

import android.view.View;
import android.widget.EditText;

class ClearTextClickListener implements View.OnClickListener {
	private final EditText messageField;
	final SendSMSPage page;


	ClearTextClickListener(SendSMSPage base, EditText messageField) {
		page = base;
		this.messageField = messageField;
	}
	
    @Override
    public void onClick(View v) {
            messageField.setText("");
    }
}
