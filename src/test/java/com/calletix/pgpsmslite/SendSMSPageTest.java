/*
 * Robolectric tests for the message page: encrypting a text with the key stored for the number and
 * sending it, the wait between sends, asking for a key when none is stored, the characters-left
 * counter, choosing and deleting stored keys in the contact list, and the clear button with its
 * dialog. storeKeyFor writes keys straight into the database before a page comes from open().
 */
package com.calletix.pgpsmslite;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.util.Base64;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calletix.pgpsmslite.database.DatabaseManager;
import com.calletix.pgpsmslite.listview.ContactListActivity;

import java.security.KeyPair;
import java.util.Arrays;

import javax.crypto.Cipher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SendSMSPageTest extends HostTest {

	/** stores a public key for the number as SmsReceiver does and returns the pair */
	static KeyPair storeKeyFor(String number) {
		// The public key is stored as Base64 of its encoded form, with no line breaks, under the
		// number as its key.
		KeyPair pair = new KeyUtils().generateKeyPair(864);
		DatabaseManager.getInstance().savePublicKey(number, Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));
		return pair;
	}

	static SendSMSPage open() {
		return Robolectric.buildActivity(SendSMSPage.class).setup().get();
	}

	@Test
	public void encryptsAndSendsWithTheStoredKeyOnceInTwoMinutes() throws Exception {
		KeyPair pair = storeKeyFor(NUMBER);
		SendSMSPage page = open();
		EditText message = page.findViewById(R.id.input_textfield);
		message.setText("Meet at noon");
		((TextView) page.findViewById(R.id.phoneNumberInput)).setText("004917612345678");
		// Encrypting replaces the text in the field, so afterwards the field holds exactly the
		// text that was sent.
		page.findViewById(R.id.encodeButton).performClick();

		assertEquals("Message sent.", ShadowToast.getTextOfLatestToast());
		assertEquals("004917612345678", sent().getDestinationAddress());
		String encrypted = message.getText().toString();
		assertEquals(encrypted, sentText());
		// The Base64 body sits between two five-character markers, hence substring(5, length - 5)
		// below.
		assertTrue(encrypted.startsWith("$#?#$") && encrypted.endsWith("$#!#$"));
		// Decrypting with the private half of the pair proves that the page used the stored public
		// key.
		Cipher cipher = Cipher.getInstance("RSA", "SC");
		cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
		byte[] plain = cipher.doFinal(Base64.decode(encrypted.substring(5, encrypted.length() - 5), Base64.NO_WRAP));
		// The plaintext is one byte longer than the message, e.g. 13 bytes for the 12 characters
		// of "Meet at noon"; only the leading bytes are compared.
		assertEquals("Meet at noon".length() + 1, plain.length);
		assertArrayEquals("Meet at noon".getBytes(), Arrays.copyOf(plain, plain.length - 1));

		Object first = sent();
		message.setText("Again");
		// Done on the keyboard sends just as the button does.
		message.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// A second send right away is refused: the wait in the toast must fall between 100 and 119
		// seconds, and sent() still returns the same record as before.
		assertTrue(ShadowToast.getTextOfLatestToast().matches("(?s)Hey,.*go pro.*Or continue in 1[01][0-9] seconds\\."));
		assertSame(first, sent());
	}

	@Test
	public void asksForAKeyWhenNoneIsStoredAndNeedsANumber() {
		SendSMSPage page = open();
		((EditText) page.findViewById(R.id.input_textfield)).setText("Hello");
		TextView number = page.findViewById(R.id.phoneNumberInput);
		page.findViewById(R.id.encodeButton).performClick();
		// With no number and no key, the page only toasts.
		assertEquals("Can't encrypt without Key. Phonenumber emtpy?", ShadowToast.getTextOfLatestToast());

		number.setText("030123456");
		page.findViewById(R.id.encodeButton).performClick();
		// A number with no stored key brings up a request dialog; the negative button sends
		// nothing and the positive one sends the key request.
		answer("No Key for 030123456 found.", AlertDialog.BUTTON_NEGATIVE);
		assertNull(sent());
		page.findViewById(R.id.encodeButton).performClick();
		answer("No Key for 030123456 found.", AlertDialog.BUTTON_POSITIVE);
		assertEquals("030123456", sent().getDestinationAddress());
		assertTrue(sentText().startsWith("I want to send you an encrypted message."));
		assertEquals("Public Key Request sent.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void countsTheCharactersLeftAndCutsAtTheLimit() {
		SendSMSPage page = open();
		EditText message = page.findViewById(R.id.input_textfield);
		TextView count = page.findViewById(R.id.sms_count);
		message.setText("Hi");
		// "Hi" leaves 105, so the limit is 107 characters.
		assertEquals("105 left", count.getText().toString());
		assertTrue(page.findViewById(R.id.encodeButton).isEnabled());

		// 110 characters are cut to 107, the counter reads 0 and a toast reports the limit; empty
		// text then disables the encode button.
		message.setText("x".repeat(110));
		assertEquals(107, message.length());
		assertEquals("0 left", count.getText().toString());
		assertEquals("Textlimit reached.", ShadowToast.getTextOfLatestToast());

		message.setText("");
		assertFalse(page.findViewById(R.id.encodeButton).isEnabled());
	}

	@Test
	public void picksAndDeletesStoredKeys() {
		// Three keys are stored but the list shows two rows, so the own key entry is left out; the
		// row for NUMBER carries the contact's name from the host provider.
		storeKeyFor("ownPublicKey");
		storeKeyFor(NUMBER);
		storeKeyFor("+4930123456");
		SendSMSPage page = open();
		page.findViewById(R.id.chooseFromListButton).performClick();
		Intent listIntent = shadowOf(page).getNextStartedActivity();
		ContactListActivity list = Robolectric.buildActivity(ContactListActivity.class, listIntent).setup().get();
		ListView rows = list.getListView();
		assertEquals(2, rows.getAdapter().getCount());
		assertEquals(NAME, rows.getAdapter().getItem(0).toString());

		shadowOf(rows).performItemClick(0);
		// The list's result is handed back to the page by hand, and it fills the number field.
		shadowOf(page).receiveResult(listIntent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(NUMBER, ((TextView) page.findViewById(R.id.phoneNumberInput)).getText().toString());

		rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
		answer("Delete this Public Key?", AlertDialog.BUTTON_POSITIVE);
		// After a confirmed deletion, getPublicKey returns an empty string for the number.
		assertEquals("", DatabaseManager.getInstance().getPublicKey(NUMBER));
		// The list restarts itself with request code -1 and FLAG_ACTIVITY_FORWARD_RESULT, so a
		// later pick still reaches the page; the new list has one row and the old one finishes.
		ShadowActivity.IntentForResult restart = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(-1, restart.requestCode);
		assertTrue((restart.intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
		ContactListActivity reloaded = Robolectric.buildActivity(ContactListActivity.class, restart.intent).setup().get();
		assertEquals(1, reloaded.getListView().getAdapter().getCount());
		assertTrue(list.isFinishing());
	}

	@Test
	public void clearsTheMessageAndTheNagDialogOpensTheStore() {
		SendSMSPage page = open();
		EditText message = page.findViewById(R.id.input_textfield);
		message.setText("Hello");
		page.findViewById(R.id.clearButton).performClick();
		assertEquals("", message.getText().toString());

		// Clearing shows a dialog: its positive button only closes it, and its negative one opens
		// the store at PRO_VERSION_URI.
		AlertDialog nag = answer("Thanks for using PGP SMS lite!", AlertDialog.BUTTON_POSITIVE);
		assertFalse(nag.isShowing());
		assertNull(shadowOf(page).getNextStartedActivity());
		// The closed dialog is shown again so that its other button can be pressed.
		nag.show();
		answer("Thanks for using PGP SMS lite!", AlertDialog.BUTTON_NEGATIVE);
		Intent store = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(PlayStoreListener.PRO_VERSION_URI, store.getDataString());
	}
}
