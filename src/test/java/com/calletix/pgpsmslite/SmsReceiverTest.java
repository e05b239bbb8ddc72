/*
 * Robolectric tests for the handling of incoming SMS. Each test stores an own key pair as
 * ShareKeyPage does and registers a launchable messaging activity, then delivers hand-built PDUs
 * through an SMS_RECEIVED broadcast. They cover saving a received public key, decrypting a message
 * made by SendSMSPage into a toast, the inbox and a notification, joining texts split over several
 * SMS, and answering key requests depending on auto-share and repeats.
 */
package com.calletix.pgpsmslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.SmsManager;
import android.util.Base64;
import android.widget.TextView;

import com.calletix.pgpsmslite.database.DatabaseManager;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SmsReceiverTest extends HostTest {
	static final String STRANGER = "+4930123456";
	/**
	 * It is registered with a launcher filter in setUpPhone as the messaging app that a
	 * notification opens; one test removes it.
	 */
	static final ComponentName MESSAGING = new ComponentName("com.android.mms", "com.android.mms.ui.ConversationList");

	KeyPair own;

	/** the own key pair as ShareKeyPage saves it, and the host's messaging app */
	@Before
	public void setUpPhone() {
		own = new KeyUtils().generateKeyPair(864);
		DatabaseManager.getInstance().savePublicKey("ownPublicKey", Base64.encodeToString(own.getPublic().getEncoded(), Base64.NO_WRAP));
		DatabaseManager.getInstance().savePublicKey("ownPrivateKey", Base64.encodeToString(own.getPrivate().getEncoded(), Base64.NO_WRAP));
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(MESSAGING);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(MESSAGING, launcher);
	}

	/** a GSM SMS-DELIVER PDU from an international number with 7-bit text */
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		String digits = from.substring(1);
		// PDU header: no service-centre address, the first octet, the sender's digit count, and
		// 0x91 for an international number.
		out.write(new byte[] {0, 4, (byte) digits.length(), (byte) 0x91}, 0, 4);
		// Digits go in swapped pairs, with an odd count padded with F; e.g. "123" becomes the
		// bytes 0x21 and 0xF3.
		String padded = digits.length() % 2 == 0 ? digits : digits + "F";
		for (int i = 0; i < padded.length(); i += 2) {
			out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
		}
		// Protocol id 0, coding 0 for the 7-bit default alphabet, a seven-byte timestamp, then the
		// text length in characters.
		out.write(new byte[] {0, 0, 0x62, 0x21, 0x61, 0, 0, 0, 0, (byte) text.length()}, 0, 10);
		int packed = 0;
		int bits = 0;
		for (char c : text.toCharArray()) {
			// "$" is code 2 in the 7-bit default alphabet, and other characters keep their ASCII
			// code. Each 7-bit code goes above the pending bits and every full byte is written
			// out; e.g. after two characters there are 14 bits, so one byte goes out and 6 bits
			// stay pending.
			packed |= (c == '$' ? 2 : c) << bits;
			for (bits += 7; bits >= 8; bits -= 8, packed >>= 8) {
				out.write(packed & 0xFF);
			}
		}
		// The leftover bits of the last character fill one final byte.
		if (bits > 0) {
			out.write(packed);
		}
		return out.toByteArray();
	}

	/** the phone delivers one SMS, cut into PDUs of at most 153 characters as a multipart SMS is */
	void deliver(String from, String text) {
		List<Object> pdus = new ArrayList<>();
		// The text is cut into 153-character PDUs that travel together in one "pdus" extra, as the
		// parts of one multipart SMS do.
		for (int i = 0; i < text.length(); i += 153) {
			pdus.add(pdu(from, text.substring(i, Math.min(text.length(), i + 153))));
		}
		app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus.toArray()), null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** the same text as several SMS delivered one after another: a first, a middle and a last part */
	void deliverInParts(String from, String text) {
		// Three separate broadcasts of 20, 150 and the remaining characters, so the receiver must
		// join parts that arrive in different SMS.
		deliver(from, text.substring(0, 20));
		deliver(from, text.substring(20, 170));
		deliver(from, text.substring(170));
	}

	List<Notification> notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	/** what the app sends for a message to us: our public key stored for our number, encrypted by SendSMSPage */
	static String encryptedByTheApp(String text) {
		// The own public key is stored for 5550001, so the page encrypts with it and the receiver
		// can decrypt with the own private key.
		DatabaseManager.getInstance().savePublicKey("5550001", DatabaseManager.getInstance().getPublicKey("ownPublicKey"));
		SendSMSPage page = Robolectric.buildActivity(SendSMSPage.class).setup().get();
		((TextView) page.findViewById(R.id.input_textfield)).setText(text);
		((TextView) page.findViewById(R.id.phoneNumberInput)).setText("5550001");
		page.findViewById(R.id.encodeButton).performClick();
		return sentText();
	}

	@Test
	public void savesAPublicKeyFromOneOrSeveralSms() {
		String key = KeyUtils.wrapPublicKey(new KeyUtils().generateKeyPair(864).getPublic().getEncoded()).replace("\n", "");
		// The stored form drops the seven-character markers at both ends of the sent key.
		String stored = key.substring(7, key.length() - 7);
		deliver(NUMBER, key);
		assertEquals(stored, DatabaseManager.getInstance().getPublicKey(NUMBER));
		assertEquals("Public Key Update from " + NAME + " (" + NUMBER + ")", ShadowToast.getTextOfLatestToast());
		assertEquals(1, notifications().size());

		deliverInParts(STRANGER, key);
		assertEquals(stored, DatabaseManager.getInstance().getPublicKey(STRANGER));
		// The stranger is not in the contacts, so the toast names only the number.
		assertEquals("Public Key Update from " + STRANGER, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void decryptsAMessageFromOneOrSeveralSmsIntoTheInbox() {
		String encrypted = encryptedByTheApp("See you at 8");
		deliver(NUMBER, encrypted);
		assertEquals("Encrypted Message from: " + NAME + " (" + NUMBER + "): See you at 8", ShadowToast.getTextOfLatestToast());
		List<ContentValues> inbox = new ArrayList<>();
		// The decrypted text goes into the content resolver with the sender's address, and the
		// notification opens the messaging app.
		shadowOf(app.getContentResolver()).getInsertStatements().forEach(insert -> inbox.add(insert.getContentValues()));
		assertEquals("Message decrypted: See you at 8", inbox.get(0).getAsString("body"));
		assertEquals(NUMBER, inbox.get(0).getAsString("address"));
		Intent opens = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
		assertEquals("com.android.mms", opens.getComponent().getPackageName());

		deliver(STRANGER, encrypted.substring(0, 20));
		deliver(STRANGER, encrypted.substring(20));
		assertEquals("Encrypted Message from: " + STRANGER + ": See you at 8", ShadowToast.getTextOfLatestToast());

		// Without the own private key, decryption fails and the toast ends in ": FAILED.".
		DatabaseManager.getInstance().removePublicKey("ownPrivateKey");
		deliver(NUMBER, encrypted);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(": FAILED."));
	}

	@Test
	public void notifiesForAShortSenderAndWithoutTheMessagingApp() {
		deliver("+12345", KeyUtils.wrapPublicKey(own.getPublic().getEncoded()).replace("\n", ""));
		assertEquals(1, notifications().size());
		String encrypted = encryptedByTheApp("Hi");
		deliver("+12345", encrypted);
		assertEquals("Encrypted Message from: +12345: Hi", ShadowToast.getTextOfLatestToast());

		// With the messaging activity gone, a notification is still posted, which makes two.
		shadowOf(app.getPackageManager()).removeActivity(MESSAGING);
		deliver(NUMBER, encrypted);
		assertEquals(2, notifications().size());
	}

	@Test
	public void answersTheAppsKeyRequestOnceAnHourWhenAutoShareIsOn() {
		// The request text comes from the main page's yes listener; the sent record is then
		// cleared so that the answer can be seen.
		new RequestKeyYesListener(Robolectric.buildActivity(MainPage.class).setup().get(), "5550001").onClick(null, 0);
		String request = sentText();
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();

		deliver(NUMBER, request);
		assertEquals(NUMBER, sent().getDestinationAddress());
		assertEquals(KeyUtils.wrapPublicKey(own.getPublic().getEncoded()).replace("\n", ""), sentText());
		assertEquals(NUMBER, DatabaseManager.getInstance().getSharedEntries().get(0).first);
		assertEquals(1, notifications().size());

		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		// A repeat request from the same number gets a spam-protection toast, and with auto-share
		// off a request from another number goes unanswered.
		deliver(NUMBER, request);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Spam-Protection: Keyrequest from " + NUMBER));
		DatabaseManager.getInstance().setAutoshare("false");
		deliver(STRANGER, request);
		assertNull(sent());
	}
}
