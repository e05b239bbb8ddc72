/*
 * Sends a fixed key-request text by SMS to the number in the phone field once the user confirms.
 * The send listener offers this when no stored key is found for the number. The text is split into
 * SMS parts with one sent-status PendingIntent per part. A toast then confirms the send.
 */
package com.calletix.pgpsmslite;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Listener for KeyRequest yes
 *
 */
class KeyRequestYesListener implements DialogInterface.OnClickListener {
	final SendMessageClickListener listener;
	private final TextView phoneField;

	/**
	 * constructor
	 * @param listener
	 * @param phoneField 
	 */
	KeyRequestYesListener(SendMessageClickListener listener, TextView phoneField) {
		this.listener = listener;
		this.phoneField = phoneField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Send the KeyRequest
		SmsManager sms = SmsManager.getDefault();

		// Fixed text sent as the request; its length decides how many SMS parts divideMessage
		// returns.
		String requestKeyMessage = "I want to send you an encrypted message. For this purpose i need your Public Key!"+
								" You can generate one with PGP SMS: http://download.example/app";

		// split long message in many multiParts
		ArrayList<String> parts = sms.divideMessage(requestKeyMessage);

		// One sent intent is built for each part, so this count sizes both the list and the loop.
		int parts_size = parts.size();

		ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>( parts_size );

        for(int i = 0 ; i < parts_size ; i++)
         {
         Intent sentInt = new Intent("SMS_SENT_ACTION");
         // Every part uses the same action and request code 0, so each broadcast carries the same
         // intent.
         PendingIntent sentPI = PendingIntent.getBroadcast(listener.page.getApplicationContext(), 0, sentInt, 0);
         sentIntents.add(sentPI);
         }

        // sends multipart sms
        sms.sendMultipartTextMessage(phoneField.getText().toString(), null, parts, sentIntents, null);

		// Toast the benefit
		Toast.makeText(listener.page.getApplicationContext(), "Public Key Request sent.", Toast.LENGTH_LONG).show();
	}
}
