/*
 * Watches message text and keeps it within a byte budget held by the send page (tipScrollY). It
 * shows the bytes left, enables sending only while the text fits, trims overflow, and resets the
 * field after a large replacement. Lengths count encoded bytes, not characters.
 */
package com.calletix.pgpsmslite;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

class PhoneTextWatcher implements TextWatcher {
		private final Button sendButton;
		private final EditText messageField;
		final SendSMSPage page;
		
		/**
		 * constructor
		 * @param sendSMSPage
		 * @param button
		 * @param editText
		 */
		PhoneTextWatcher(SendSMSPage sendSMSPage,
								Button button, 
								EditText editText
								) {
			this.page = sendSMSPage;
			this.sendButton = button;
			this.messageField = editText;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// nothing
		}

		/**
		 * tells you how many chars are left
		 * @param s
		 * @param start
		 * @param before
		 * @param count
		 */
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Check for a first symbol that is represented by three bytes and subtract accordingly
			int threeByteFirstChar = 0;
			// A first character that encodes to three bytes lowers both the limit and the shown
			// count by one byte.
			if (s.toString().getBytes().length > 1){
				if (s.subSequence(0, 1).toString().getBytes().length ==3){
					threeByteFirstChar = 1;
				}
			}
			
			if(s.toString().getBytes().length == 0){
				// hide extra field when clear
				page.smsCountView.setText(" ");
				
				sendButton.setEnabled(false);
				page.limitToastEnabled = true;
			} else {
				// before is how many characters this edit replaced; reaching encryptedLength
				// empties a field starting with '$', otherwise cuts it to its first character.
				if(before >= page.encryptedLength){
					if (messageField.getText().toString().charAt(0) == '$'){
						messageField.setText("");
					} else {
						messageField.setText(s.subSequence(0, 1));
					}
					page.limitToastEnabled = false;
				} else {
					if(s.toString().getBytes().length == page.encryptedLength){
						page.smsCountView.setText(" ");
						
						sendButton.setEnabled(false);
						page.limitToastEnabled = false;
					} else {
						// Example with tipScrollY at 100 and a one-byte first character: at 100
						// bytes the count reads 100-1-0-100 = -1 left, send is disabled and the
						// last character is removed; at 2 bytes the branch below shows 97 left.
						if(s.toString().getBytes().length >= page.tipScrollY - threeByteFirstChar){
							// Delete excess digits and adapt count variable.
							sendButton.setEnabled(false);
							
							page.smsCountView.setText(page.tipScrollY - 1 - threeByteFirstChar - (s.toString().getBytes().length) + " left"); 
							
							messageField.setText(messageField.getText().subSequence(0, messageField.getText().length() - 1));
							// Moves the cursor to the end so typing continues after the trimmed
							// text.
							messageField.setSelection(messageField.getText().length());
							
							// The limit toast shows once, then stays off until the text is emptied
							// or drops below 5 bytes.
							if(page.limitToastEnabled){
								Toast.makeText(page.getApplicationContext(), "Textlimit reached.", Toast.LENGTH_SHORT).show();
								page.limitToastEnabled = false;
							}
						} else {
							if (s.toString().getBytes().length < page.tipScrollY - threeByteFirstChar){
								sendButton.setEnabled(true);
								
								page.smsCountView.setText(page.tipScrollY - 1 - threeByteFirstChar - (s.toString().getBytes().length) + " left"); 
								
								if(s.toString().getBytes().length<5){page.limitToastEnabled = true;}
							}
						}
					}
				}
			}
		}

		public void afterTextChanged(Editable s) {
			// nothing
		}
	}
