/*
 * Sends the user's own stored public key by SMS to the number in the phone view and records that
 * number as shared. A key view with fewer than three characters counts as no key pair and only
 * shows a hint. Otherwise the key stored under ownPublicKey is decoded from Base64, wrapped with
 * KeyUtils, stripped of line breaks, split into SMS parts and sent. Numbers of three characters or
 * fewer get a toast instead.
 */
package com.calletix.pgpsmslite;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calletix.pgpsmslite.database.DatabaseManager;

import java.util.ArrayList;

/**
 * Listener for our sendKey button
 */
class SendKeyClickListener implements View.OnClickListener {
		final ShareKeyPage page;
		private final Context context;
		private final TextView phoneView;
		
		/**
		 * constructor
		 * @param shareKeyPage
		 * @param context
		 * @param phoneView
		 */
		SendKeyClickListener(ShareKeyPage shareKeyPage, Context context, TextView phoneView) {
			this.page = shareKeyPage;
			this.context = context;
			this.phoneView = phoneView;
		}

		@Override
		public void onClick(View v) {
			// checking for Database
			DatabaseManager.getInstance().initDatabase(context);
			
			// show hint if there is no keypair
			if (page.keyTextView.length() < 3){
				// Nothing is read from the database or sent on this path.
				Toast.makeText(page.getApplicationContext(), "Please create a KeyPair.",Toast.LENGTH_SHORT).show();
			} else {
				String messageData = "";
				String phoneNumber = phoneView.getText().toString();
				
				// The key is stored as Base64 without line wraps; the decoded bytes are what
				// wrapPublicKey takes.
				byte[] publicKeyBytes = Base64.decode(DatabaseManager.getInstance().getPublicKey("ownPublicKey"), Base64.NO_WRAP);
					
				// A decoded key of three bytes or fewer ends the click silently, with no toast.
				if(publicKeyBytes.length > 3){
					
					// wrap Key for sending
					messageData = KeyUtils.wrapPublicKey(publicKeyBytes);
					
					// remove line breaks
					messageData = messageData.replace("\n","").replace("\r","");
					
					// The number is checked only for length and sent as typed, spaces included.
					if (phoneNumber.length() > 3){
						SmsManager sms = SmsManager.getDefault();

						ArrayList<String> parts = sms.divideMessage(messageData);
						int parts_size = parts.size();
						ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>( parts_size );

				        for(int i = 0 ; i < parts_size ; i++)
				         {
				         // One sent-status intent per part, all with the page's smsSentAction, so
				         // the list lines up with parts by position.
				         Intent sentInt = new Intent(page.smsSentAction);
				         PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentInt, 0);
				         sentIntents.add(sentPI);
				         }

				        // sends multipart sms
				        sms.sendMultipartTextMessage(phoneNumber, null, parts, sentIntents, null);
				        
						// Toast the benefit
						Toast.makeText(page.getApplicationContext(), "Public Key sent.", Toast.LENGTH_SHORT).show();
						
						//track sent key
						DatabaseManager.getInstance().recordShared(phoneNumber);
						
					} else {
						Toast.makeText(page.getApplicationContext(), "Please enter a Phonenumber!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	}
