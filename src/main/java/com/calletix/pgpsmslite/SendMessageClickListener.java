package com.calletix.pgpsmslite;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calletix.pgpsmslite.database.DatabaseManager;

import java.security.Key;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.Cipher;

/**
 * Click listener for the button confirming to send a message to the selected
 * destination
 *
 */
class SendMessageClickListener implements View.OnClickListener {
	final SendSMSPage page;
	private final TextView phoneField;
	private final EditText messageField;

	/**
	 * constructor
	 * 
	 * @param sendSMSPage
	 * @param phoneField
	 * @param messageField
	 */
	SendMessageClickListener(SendSMSPage sendSMSPage,
			TextView phoneField, EditText messageField) {
		this.page = sendSMSPage;
		this.phoneField = phoneField;
		this.messageField = messageField;
	}

	@Override
	public void onClick(View v) {
		// check the time of the last sent message
		DatabaseManager.getInstance()
				.initDatabase(page.getBaseContext());
		String liDate = DatabaseManager.getInstance().getLiDate();

		if (KeyUtils.isKeyExpired(liDate)) {

			String messageData = "";
			String phoneNumber = "";

			try {
				// preparing encryption
				Cipher cipher = Cipher.getInstance("RSA", "SC");

				// phone Number Enter check
				if (phoneField.getText().toString().length() > 1) {
					phoneNumber = phoneField.getText().toString()
							.replaceAll(" ", "");
				} else {
					Toast.makeText(
							page.getApplicationContext(),
							"Can't encrypt without Key. Phonenumber emtpy?",
							Toast.LENGTH_LONG).show();
					return;
				}

				// strip leading phone configurations (leading 0)
				if (phoneNumber.charAt(0) == '0'
						&& phoneNumber.charAt(1) == '0') {
					phoneNumber = phoneNumber.replaceFirst("00", "");
				} else if (phoneNumber.charAt(0) == '0') {
					phoneNumber = phoneNumber.replaceFirst("0", "");
				}

				// getting key from Database
				byte[] publicKeyBytes;
				try {
					DatabaseManager.getInstance().initDatabase(page.getApplicationContext());
					publicKeyBytes = Base64.decode(DatabaseManager
							.getInstance().getPublicKey(phoneNumber), Base64.NO_WRAP);
					
					// if key is zero length byte => no key for phoneNumber saved
					if (publicKeyBytes.length == 0){
						// show no key for number dialog here
						AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(v.getContext()); 
						alertDialogBuilder
						.setMessage("No Key for " + phoneField.getText().toString() + " found.\n" +
								"Do you want to send a KeyRequest?")
						.setPositiveButton("Yes", new KeyRequestYesListener(this, phoneField))
						.setNegativeButton("No", new KeyRequestNoListener(this));
						alertDialogBuilder.show();
						
						return;
					}
					
				} catch (Exception e) {
					Toast.makeText(
							page.getApplicationContext(),
							"No Key for " + phoneField.getText().toString()
									+ " found for contact.", Toast.LENGTH_LONG)
							.show();
					return;
				}

				// encode the publickey for encrypting
				Key keyForEncode = page.parsePublicKey(
						page.getApplicationContext(), publicKeyBytes, "RSA");
				cipher.init(Cipher.ENCRYPT_MODE, keyForEncode);

				// generate 1 random byte and append to message data
				byte[] messageBytes = messageField.getText().toString()
						.getBytes();
				byte randomByte = (byte) (new SecureRandom().nextInt(255));
				byte[] paddedMessageBytes = new byte[messageBytes.length + 1];
				System.arraycopy(messageBytes, 0, paddedMessageBytes, 0,
						messageBytes.length);
				paddedMessageBytes[messageBytes.length] = randomByte;

				// encrypting
				String encryptedText = Base64.encodeToString(
						cipher.doFinal(paddedMessageBytes), Base64.NO_WRAP);
				messageData = "$#?#$" + encryptedText + "$#!#$";

				// show the encrypted text in the input field
				messageField.setText(messageData);

			} catch (Exception e) {
				Toast.makeText(
						page.getApplicationContext(),
						"Encryption failed. Message not sent.",
						Toast.LENGTH_LONG).show();
				return;
			}

			String dest = phoneField.getText().toString();

			SmsManager sms = SmsManager.getDefault();

			ArrayList<String> parts = sms.divideMessage(messageData);
			int parts_size = parts.size();
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>(
					parts_size);

			for (int i = 0; i < parts_size; i++) {
				Intent sentInt = new Intent("SMS_SENT_ACTION");
				PendingIntent sentPI = PendingIntent.getBroadcast(
						page.getApplicationContext(), 0, sentInt, 0);

				sentIntents.add(sentPI);
			}
			sms.sendMultipartTextMessage(dest, null, parts, sentIntents, null);

			// Toast the benefit
			Toast.makeText(page.getApplicationContext(), "Message sent.",
					Toast.LENGTH_LONG).show();

			// edit local info that a message was sent
			DatabaseManager.getInstance().initDatabase(page.getBaseContext());
			DatabaseManager.getInstance().setLiDate(
					Long.toString(System.currentTimeMillis()));

		} else {

			// show go pro hint with the remaining waiting time
			Long waitingTime = (KeyUtils.expiryMillis - (System
					.currentTimeMillis() - Long.parseLong(liDate.replace("\n",
					""))))/1000;

			Toast.makeText(
					page.getApplicationContext(),
					"Hey,\nfor excessive usage please\nsupport us and go pro! :)\n\n" +
							"Or continue in " + waitingTime + " seconds.",
					Toast.LENGTH_SHORT).show();
		}
	}
}
