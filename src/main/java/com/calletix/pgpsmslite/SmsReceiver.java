/*
 * Handles each incoming SMS broadcast. It joins the message from its PDUs, lets a reply from one
 * fixed sender change a stored status value, and looks up the sender's contact name. It then
 * branches on the body's markers: --Pub--/--puB-- bodies are stored as the sender's public key,
 * $#?#$/$#!#$ bodies are RSA-decrypted with the own private key and written to the SMS store, and
 * a fixed request text triggers an automatic reply with the own public key, limited per number.
 * Marker bodies split over several SMS are collected per sender in DatabaseManager's cache text
 * until the closing marker arrives, and handled messages call abortBroadcast.
 */
package com.calletix.pgpsmslite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Base64;
import android.util.Pair;
import android.widget.Toast;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.spongycastle.jce.provider.BouncyCastleProvider;

import com.calletix.pgpsmslite.database.DatabaseManager;

public class SmsReceiver extends BroadcastReceiver {
	static {
		Security.addProvider(new BouncyCastleProvider());
	}
	
	/**
	 * Reads the own private key from DatabaseManager under the name "ownPrivateKey", decodes it as
	 * NO_WRAP Base64, and builds a PKCS#8 RSA key with the SpongyCastle factory. If any of the
	 * three caught exceptions occurs it returns null, and the callers pass that result straight to
	 * cipher.init.
	 */
	public PrivateKey loadPrivateKey(Context mContext, String algorithm){
		PrivateKey key = null;
		
		try {
			KeyFactory keyFactory = KeyFactory.getInstance(algorithm, "SC");
			DatabaseManager.getInstance().initDatabase(mContext);
			byte[] ownPrivKey = Base64.decode(DatabaseManager.getInstance().getPublicKey("ownPrivateKey"), Base64.NO_WRAP);
			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(ownPrivKey);			
			key = keyFactory.generatePrivate(keySpec);
			
		} catch (NoSuchAlgorithmException e){
			e.printStackTrace();
		} catch (InvalidKeySpecException e){
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		
		return key;
	}
	
	/**
	 * Plays the default notification sound. Any failure is swallowed, including a null ringtone
	 * when none is available, so message handling is never interrupted.
	 */
	public void playRingtone(Context mContext){
		try {
			Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			Ringtone r = RingtoneManager.getRingtone(mContext, notification);
			r.play();
		} catch (Exception e) {

		}
	}
	
	/**
	 * Opens the database with this context, then stores the key under the sender's address.
	 */
	public void savePublicKey(Context mContext, String pubkey, String sender){
		DatabaseManager.getInstance().initDatabase(mContext);	

		DatabaseManager.getInstance().savePublicKey(sender, pubkey);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle myBundle = intent.getExtras();

		if (myBundle != null) {
			// The system delivers the SMS as raw PDUs under "pdus". A long message arrives as
			// several PDUs, so their bodies are concatenated in order, and from ends up holding
			// the address of the last PDU.
			Object[] pdus = (Object[]) myBundle.get("pdus");

			ContentResolver cr = context.getContentResolver();

			String smsBody = "";
			String from = "";
			String name = "";

			for (int i = 0; i < pdus.length; i++) {
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdus[i]);
				String str = sms.getMessageBody().toString();
				from = sms.getOriginatingAddress();
				smsBody += str;
			}
			
			// Check for 2674 ==> ACTIVATE!
			try{
				DatabaseManager.getInstance().initDatabase(context);	
				
				// The status is stored as text that may contain newlines. If it is missing or not
				// a number, the exception goes to the catch below and this check is skipped.
				int leetStatus = Integer.parseInt(
						DatabaseManager.getInstance().getLeet().replace("\n", "")
				);
				
				// Only the states 0, 1337 and 101 change to 2674, and only when the sender's
				// address contains the number decoded from the Base64 constant. The value 101 is
				// written by GiftConfirmClickListener after a gift request.
				if (
						(leetStatus == 0 || leetStatus == 1337 || leetStatus == 101)
						&& from.contains( new String(Base64.decode("KzQzNjUwMjMyNzg0OA==", 0)) )
				){					
					DatabaseManager.getInstance().setLeet("2674");
					Toast.makeText(context, new String(Base64.decode("UEdQIFNNUyBsaXRlIGhhdmUgYmVlbiB1bmxvY2tlZC4=", 0)), Toast.LENGTH_SHORT).show();
				}				
			} catch (Exception e) {
			   e.printStackTrace();	
			}

			
			// Find Contact Name
			try {

				// Looks the sender up in the contacts phone_lookup table. If the query throws, or
				// returns a null cursor so the next call throws, the trace is printed and name
				// stays empty, so the messages below show only the number.
				Uri uri = Uri.parse("content://com.android.contacts/phone_lookup");
				String[] projection = new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME };
				uri = Uri.withAppendedPath(uri, Uri.encode(from));

				Cursor cur = context.getContentResolver().query(uri, projection, null, null, null);

				if (cur.moveToFirst()) {
					name = cur.getString(0);
				}
				cur.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
				
			// Public Key
				
			if (smsBody.startsWith("--Pub--") && smsBody.endsWith("--puB--")) {
				
				String notificationText = "";
				String notificationTicker = "";
				

				// Handles a key that fits in one SMS. Both markers are removed and the rest is
				// stored as the sender's key; for example "--Pub--ABC--puB--" stores "ABC".
				savePublicKey(context, smsBody.replace("--Pub--","").replace("--puB--", ""), from);
				
				if (name != ""){
					Toast.makeText(context, "Public Key Update from " + name + " ("+from+")", Toast.LENGTH_SHORT).show();
					notificationText = "Public Key Update from " + name + " ("+from+")";
					notificationTicker = "Public Key Update from " + name + " ("+from+")";
				} else {
					Toast.makeText(context, "Public Key Update from " + from, Toast.LENGTH_SHORT).show();
					notificationText = "Public Key Update from " + from;
					notificationTicker = "Public Key Update from " + from;
				}

				// Notification Status Bar:
				
				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

				long when = System.currentTimeMillis();
				Notification notification = new Notification(R.drawable.ic_launcher, notificationTicker, when);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.defaults |= Notification.DEFAULT_LIGHTS;

				Intent contactIntent = new Intent();
				Context mContext = context.getApplicationContext();
				PendingIntent contentIntent;
				// The launch intent of this app's own package makes a tap on the notification open
				// the app.
				Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());    
				notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

				contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
				notification.setLatestEventInfo(context, "Public Key received!", notificationText, contentIntent);

				// one notification per sender, derived from the phone number
				int updateID = 1;
				try {
					// The notification ID is the last seven characters of the address with "+"
					// removed, plus 10000000. For example "+4915112345678" gives "2345678" and
					// then 12345678, so each sender has one key notification that is replaced on
					// every update. Addresses shorter than seven characters, or with non-digits in
					// that tail, keep ID 1. The largest possible ID is 19999999, which stays below
					// the 20000000 base used for message notifications.
					updateID = Integer.parseInt(from.substring(from.length() - 7).replace("+", "")) + 10000000;
				} catch (NumberFormatException | IndexOutOfBoundsException err){
				}

				mNotificationManager.notify(updateID, notification);
				
				abortBroadcast();
				playRingtone(context);	
				
			// Encrypted Message
				
			} else if (smsBody.startsWith("$#?#$") && smsBody.endsWith("$#!#$")) {
				// Handles an encrypted message that fits in one SMS. After the markers are
				// removed, the rest is the NO_WRAP Base64 of the RSA ciphertext.
				String result = smsBody.replace("$#?#$","").replace("$#!#$", "");
				String text = "";
				
				PrivateKey privKey = loadPrivateKey(context, "RSA");

				try {
					Cipher cipher = Cipher.getInstance("RSA", "SC");
					cipher.init(Cipher.DECRYPT_MODE, privKey);

					byte[] decCipher = Base64.decode(result, Base64.NO_WRAP);
					byte[] decrypted = cipher.doFinal(decCipher);
	
					// The last byte of the plaintext is left out of the text, and the rest is
					// decoded with the platform's default charset.
					text = new String(decrypted, 0, (decrypted.length-1));
				} catch (InvalidKeyException e) {
					e.printStackTrace();
					// On any crypto failure the toast, the stored message and the notification
					// still appear, with the text "FAILED.".
					text = "FAILED.";
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					text = "FAILED.";
				} catch (NoSuchPaddingException e) {
					e.printStackTrace();
					text = "FAILED.";
				} catch (IllegalBlockSizeException e) {
					e.printStackTrace();
					text = "FAILED.";
				} catch (BadPaddingException e) {
					e.printStackTrace();
					text = "FAILED.";
				} catch (NoSuchProviderException e) {
					e.printStackTrace();
					text = "FAILED.";
				}

				if (name != ""){
					Toast.makeText(context, "Encrypted Message from: " + name + " ("+from+"): " + text, Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "Encrypted Message from: " + from +": " + text, Toast.LENGTH_LONG).show();
				}	

				abortBroadcast();
							
				// Inserts the decrypted text into the system SMS store as an unread received
				// message (type 1) from the sender, with "Message decrypted: " in front.
				ContentValues values = new ContentValues();
				values.put("address", from);
				values.put("date", System.currentTimeMillis());
				values.put("read", 0);
				values.put("status", -1);
				values.put("type", 1);
				values.put("body", "Message decrypted: "+ text);

				cr.insert(Uri.parse("content://sms"), values);

				// Notification Status Bar:

				String ns = Context.NOTIFICATION_SERVICE;
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

				long when = System.currentTimeMillis();
				String tickerText = "";
				String contextText = "";

				if (name != ""){
					tickerText = "Encrypted Message received! " + name + " ("+from+"): " + text;
					contextText = name + " ("+from+"): " + text;
				} else {
					tickerText = "Encrypted Message received! "+from+": " + text;
					contextText = from +": " + text;
				}
	
				Notification notification = new Notification(R.drawable.ic_launcher, tickerText, when);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.defaults |= Notification.DEFAULT_LIGHTS;

				Intent contactIntent = new Intent();

				PendingIntent contentIntent;
				// A tap opens the stock messaging app if it is installed; otherwise an empty
				// intent with only the launcher category is used.
				Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.mms");    
				if (notificationIntent == null) {
					notificationIntent = contactIntent;
				}
				notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

				contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
				notification.setLatestEventInfo(context, "Encrypted Message received!", contextText, contentIntent);

				int updateID = 1;
				try {
					// Uses the same last-seven-digits rule as the key notification, but adds
					// 20000000 so each sender's message notification is separate from its key
					// notification.
					updateID = Integer.parseInt(from.substring(from.length() - 7).replace("+", "")) + 20000000;
				} catch (NumberFormatException | IndexOutOfBoundsException err){
				}

				mNotificationManager.notify(updateID, notification);
				playRingtone(context);	
			} else if (smsBody
						.contentEquals("I want to send you an encrypted " 
									+ "message. For this purpose i need your " 
									+ "Public Key! You can generate one with " 
									+ "PGP SMS: http://download.example/app" 
						)
			) {
				try {
					// Becomes true when this sender already got an automatic reply within the last
					// hour; it then suppresses the reply but not the loop.
					boolean spam = false;

					DatabaseManager.getInstance().initDatabase(context);	
					// getSharedEntries returns pairs of number and send time in milliseconds,
					// written by recordShared after each automatic reply. A sender matches when
					// its address contains the stored number, and a match younger than 1000 * 60 *
					// 60 = 3600000 ms (one hour) counts as spam.
					Iterator<Pair<String,Long>> lastShareNumbers = DatabaseManager.getInstance().getSharedEntries().iterator();
					
					while (lastShareNumbers.hasNext()) {
						Pair<String,Long> item = lastShareNumbers.next();
						if (from.contains(item.first)){
							if (System.currentTimeMillis() - item.second < 1000 * 60 * 60){
								spam = true;
								Toast.makeText(context, "Spam-Protection: Keyrequest from " + from +" ignored.\n"
										+ "Auto-sharing only once an hour to the same number.", Toast.LENGTH_LONG).show();
								abortBroadcast();
							}
						}
					}
					
					String autoshare = DatabaseManager.getInstance().getAutoshare();

					// The value tested here is the "true"/"false" text written by
					// AutoShareClickListener; with auto-share off, the request is left for other
					// receivers.
					if (autoshare.contains("true") && !spam) {							
						String storedPubKey = DatabaseManager.getInstance().getPublicKey("ownPublicKey");
						byte[] pubKeyBytes = Base64.decode(storedPubKey, Base64.NO_WRAP);

						// Only a decoded key longer than three bytes is sent; shorter values end
						// this branch without replying.
						if (pubKeyBytes.length > 3) {
							// wrapPublicKey uses Base64.DEFAULT, which inserts line breaks;
							// removing them makes the body one continuous string between the
							// markers before it is split into parts.
							String pubkey = KeyUtils.wrapPublicKey(pubKeyBytes).replace("\n", "").replace("\r", "");
						
							SmsManager smsManager = SmsManager.getDefault();
							ArrayList<String> parts = smsManager.divideMessage(pubkey);
							int counter = parts.size();
							ArrayList<PendingIntent> pIntents = new ArrayList<PendingIntent>(counter);
							
							String outputPubkeyText = "Sending Public Key to " + from;
							int i = 0;
							// Builds one sent-intent per part, as in GiftConfirmClickListener, so
							// the part and intent lists match in length.
							while (i < counter) {
								PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, new Intent("SMS_SENT_ACTION"), 0);
								pIntents.add(sentPI);
								i++;
							}
							
							Toast.makeText(context, outputPubkeyText, Toast.LENGTH_LONG).show();
							smsManager.sendMultipartTextMessage(from, null, parts, pIntents, null);
							
							// Notification Status Bar:
							
							String notificationText = "";
							String notificationTicker = "";
							
							if (name != ""){
								notificationText = "Key sent to " + name + " ("+from+")";
								notificationTicker = "Public Key Request answered - " + name + " ("+from+")";
							} else {
								notificationText = "Key sent to " + from;
								notificationTicker = "Public Key Request answered - " + from;
							}

							// Logging:
							
							DatabaseManager.getInstance().recordShared(from);
							
							// Notify:
							String ns = Context.NOTIFICATION_SERVICE;
							NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);
							long when = System.currentTimeMillis();

							Notification notification = new Notification(R.drawable.ic_launcher, notificationTicker, when);
							notification.flags |= Notification.FLAG_AUTO_CANCEL;
							notification.flags |= Notification.FLAG_SHOW_LIGHTS;
							notification.defaults |= Notification.DEFAULT_LIGHTS;

							Intent emptyIntent = new Intent();
							PendingIntent contentIntent = PendingIntent.getActivity(context, 0, emptyIntent, 0);
							notification.setLatestEventInfo(context, "Public Key Request answered", notificationText, contentIntent);

							// The ID is the low 32 bits of the current time, made non-negative by
							// multiplying by its sign; for example -5 * -1 = 5. Each answered
							// request therefore gets its own notification, apart from the
							// per-sender ones.
							int timestamp = (int) System.currentTimeMillis();
							int updateId = timestamp * Integer.signum(timestamp);
							mNotificationManager.notify( updateId , notification);

							abortBroadcast();
						}			
					}
				} catch(Exception e){
					e.printStackTrace();
				}

			} else if ((smsBody.startsWith("--Pub--") || smsBody.startsWith("$#?#$")) && !smsBody.contains(" ")) {
				// first part of a multipart message: cache it and wait for the next sms
				DatabaseManager.getInstance().initDatabase(context);	
				// Handles the first fragment of a split message: it has an opening marker but no
				// closing one, since complete bodies were caught above, and the no-space test
				// separates it from ordinary text. The fragment is stored as this sender's cache
				// text, and later fragments are added to it.
				DatabaseManager.getInstance().storeCacheText(from, smsBody);
				abortBroadcast();
			} else if (smsBody.endsWith("$#!#$")){
				//EnCrypted Message - Last Part
				String cachedText = "";
				
				DatabaseManager.getInstance().initDatabase(context);	
				// Handles the last fragment of an encrypted message. The cached opening and middle
				// parts are put in front of it, and the cache entry is deleted whether or not
				// anything was cached, so the next split message starts fresh.
				cachedText = DatabaseManager.getInstance().getCacheText(from);

				String fullText = cachedText + smsBody;
				
				DatabaseManager.getInstance().deleteCacheText(from);
				
				if (cachedText.length() != 0){ // earlier parts were cached
					// From here the joined text goes through the same Base64 decoding, RSA
					// decryption, toast, SMS store insert and notification steps as a single-SMS
					// encrypted message.
					String result = fullText.replace("$#?#$","").replace("$#!#$", "");
					String text = "";
					
					PrivateKey privKey = loadPrivateKey(context, "RSA");

					try {
						Cipher cipher = Cipher.getInstance("RSA", "SC");
						cipher.init(Cipher.DECRYPT_MODE, privKey);

						byte[] decCipher = Base64.decode(result, Base64.NO_WRAP);
						byte[] decrypted = cipher.doFinal(decCipher);
		
						text = new String(decrypted, 0, (decrypted.length-1));
					} catch (InvalidKeyException e) {
						e.printStackTrace();
						text = "FAILED.";
					} catch (NoSuchAlgorithmException e) {
						e.printStackTrace();
						text = "FAILED.";
					} catch (NoSuchPaddingException e) {
						e.printStackTrace();
						text = "FAILED.";
					} catch (IllegalBlockSizeException e) {
						e.printStackTrace();
						text = "FAILED.";
					} catch (BadPaddingException e) {
						e.printStackTrace();
						text = "FAILED.";
					} catch (NoSuchProviderException e) {
						e.printStackTrace();
						text = "FAILED.";
					}

					if (name != ""){
						Toast.makeText(context, "Encrypted Message from: " + name + " ("+from+"): " + text, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "Encrypted Message from: " + from +": " + text, Toast.LENGTH_LONG).show();
					}	

					abortBroadcast();
								
					ContentValues values = new ContentValues();
					values.put("address", from);
					values.put("date", System.currentTimeMillis());
					values.put("read", 0);
					values.put("status", -1);
					values.put("type", 1);
					values.put("body", "Message decrypted: "+ text);

					cr.insert(Uri.parse("content://sms"), values);

					// Notification Status Bar:

					String ns = Context.NOTIFICATION_SERVICE;
					NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

					String tickerText = "";
					String contextText = "";
					if (name != ""){
						tickerText = "Encrypted Message received! "+name+" (" + from +"): " + text;
						contextText = name+" ("+from+"): " + text;
					} else {
						tickerText = "Encrypted Message received! "+from+": " + text;
						contextText = from+": " + text;
					}
					long when = System.currentTimeMillis();
					Notification notification = new Notification(R.drawable.ic_launcher, tickerText, when);
					notification.flags |= Notification.FLAG_AUTO_CANCEL;
					notification.flags |= Notification.FLAG_SHOW_LIGHTS;
					notification.defaults |= Notification.DEFAULT_LIGHTS;

					Intent contactIntent = new Intent();

					PendingIntent contentIntent;
					Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage("com.android.mms");    
					if (notificationIntent == null) {
						notificationIntent = contactIntent;
					}
					notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

					contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
					notification.setLatestEventInfo(context, "Encrypted Message received!", contextText, contentIntent);

					int updateID = 1;
					try {
						// Same ID rule as the single-SMS case (base 20000000), so a message that
						// arrived split replaces the same sender's notification.
						updateID = Integer.parseInt(from.substring(from.length() - 7).replace("+", "")) + 20000000;
					} catch (NumberFormatException | IndexOutOfBoundsException err){
					}

					mNotificationManager.notify(updateID, notification);
					playRingtone(context);	
				}
			} else if (smsBody.endsWith("--puB--")) {
					//Public-Key Message - Last Part
					String cachedText = "";
					
					DatabaseManager.getInstance().initDatabase(context);	
					// Handles the last fragment of a public key. It is joined with the cached
					// earlier parts, and the cache is cleared whatever it held.
					cachedText = DatabaseManager.getInstance().getCacheText(from);

					String fullText = cachedText + smsBody;
					
					DatabaseManager.getInstance().deleteCacheText(from);
					
					if (cachedText.length() != 0){ // earlier parts were cached
						
						String notificationText = "";
						String notificationTicker = "";
						
						// Both markers are removed from the joined text, so the stored key is the
						// concatenated Base64 of every fragment.
						savePublicKey(context, fullText.replace("--Pub--","").replace("--puB--", ""), from);
						
						if (name != ""){
							Toast.makeText(context, "Public Key Update from " + name + " ("+from+")", Toast.LENGTH_SHORT).show();
							notificationText = "Public Key Update from " + name + " ("+from+")";
							notificationTicker = "Public Key Update from " + name + " ("+from+")";
						} else {
							Toast.makeText(context, "Public Key Update from " + from, Toast.LENGTH_SHORT).show();
							notificationText = "Public Key Update from " + from;
							notificationTicker = "Public Key Update from " + from;
						}

						// Notification Status Bar:
						
						String ns = Context.NOTIFICATION_SERVICE;
						NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(ns);

						long when = System.currentTimeMillis();
						Notification notification = new Notification(R.drawable.ic_launcher, notificationTicker, when);
						notification.flags |= Notification.FLAG_AUTO_CANCEL;
						notification.flags |= Notification.FLAG_SHOW_LIGHTS;
						notification.defaults |= Notification.DEFAULT_LIGHTS;

						Intent contactIntent = new Intent();
						Context mContext = context.getApplicationContext();
						PendingIntent contentIntent;
						Intent notificationIntent = context.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());    
						notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);

						contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
						notification.setLatestEventInfo(context, "Public Key received!", notificationText, contentIntent);

						int updateID = 1;
						try {
							updateID = Integer.parseInt(from.substring(from.length() - 7).replace("+", "")) + 10000000;
						} catch (NumberFormatException | IndexOutOfBoundsException err){
						}

						mNotificationManager.notify(updateID, notification);

						abortBroadcast();
						playRingtone(context);	
					}
			} else if (smsBody.length() > 140 && smsBody.length() <= 160 && !smsBody.contains(" ")) { // middle part of a multipart message
				// Handles a middle fragment: a body of 141 to 160 characters with no spaces, such
				// as a 153-character part from a split message. It is added to the sender's cache
				// only if an earlier fragment is already there.
				DatabaseManager.getInstance().initDatabase(context);
				
				String cachedText = "";
				
				try {
					// If reading the cache fails, cachedText stays empty and the fragment is
					// ignored.
					cachedText = DatabaseManager.getInstance().getCacheText(from);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (cachedText.length() > 1){ // only append to an existing cache entry
					// For example, a cache of "--Pub--AAA" plus the body "BBB" is stored as
					// "--Pub--AAABBB". A body of this shape from a sender with no cache entry is
					// not aborted and reaches other receivers.
					smsBody = cachedText + smsBody;
					DatabaseManager.getInstance().storeCacheText(from, smsBody);
					abortBroadcast();
				}
			}
		}
	}
}
