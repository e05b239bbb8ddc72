/*
 * Robolectric tests for the page that makes, shows and sends the own key pair. The key shows up
 * only after some waiting, so the tests poll with await until keyTextView has text. They check the
 * stored key's size and wrapped form, that reopening reuses the stored pair, that a new pair needs
 * confirmation and clears the shared log, and that the key goes to a typed or picked number.
 */
package com.calletix.pgpsmslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.util.Base64;
import android.widget.TextView;

import com.calletix.pgpsmslite.database.DatabaseManager;

import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareKeyPageTest extends HostTest {

	/** opens the page, which makes a key pair when none is stored, and waits until it shows one */
	static ShareKeyPage openWithKey() throws InterruptedException {
		ShareKeyPage page = Robolectric.buildActivity(ShareKeyPage.class).setup().get();
		await(() -> page.keyTextView.length() > 0);
		return page;
	}

	static String shownKey(ShareKeyPage page) {
		return page.keyTextView.getText().toString();
	}

	@Test
	public void makesTheOwnKeyPairOnceAndShowsItAgain() throws Exception {
		ShareKeyPage page = Robolectric.buildActivity(ShareKeyPage.class).setup().get();
		// With no stored pair, the page toasts and shows a progress dialog while the pair is made.
		assertTrue(ShadowToast.showedToast("No KeyPair found. Creating one..."));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		await(() -> page.keyTextView.length() > 0);

		// The public key is stored as Base64 X.509 data under "ownPublicKey"; its modulus must be
		// 864 bits long, and a private key must be stored too.
		byte[] stored = Base64.decode(DatabaseManager.getInstance().getPublicKey("ownPublicKey"), Base64.NO_WRAP);
		RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(stored));
		assertEquals(864, key.getModulus().bitLength());
		assertTrue(DatabaseManager.getInstance().getPublicKey("ownPrivateKey").length() > 0);
		// The shown key is KeyUtils.wrapPublicKey applied to the stored bytes, set between
		// "--Pub--" and "--puB--".
		assertTrue(shownKey(page).startsWith("--Pub--") && shownKey(page).endsWith("--puB--"));
		assertEquals(KeyUtils.wrapPublicKey(stored), shownKey(page));

		int toasts = ShadowToast.shownToastCount();
		// hasKeyPair is cleared so that the second page must find the pair in the database; an
		// unchanged toast count means no new pair was made.
		KeyUtils.hasKeyPair = false;
		ShareKeyPage again = Robolectric.buildActivity(ShareKeyPage.class).setup().get();
		assertEquals(shownKey(page), shownKey(again));
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void newKeyPairAfterConfirmingClearsTheSharedLogAndNoKeepsTheOldOne() throws Exception {
		ShareKeyPage page = openWithKey();
		String oldKey = shownKey(page);
		// A shared entry is recorded so that a confirmed new pair can be seen clearing it.
		DatabaseManager.getInstance().recordShared(NUMBER);

		page.findViewById(R.id.generateKeyButton).performClick();
		// Declining keeps the old key; confirming brings a new one, which the test waits for until
		// the text changes.
		answer("You will overwrite your KeyPair", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(oldKey, shownKey(page));

		page.findViewById(R.id.generateKeyButton).performClick();
		answer("You will overwrite your KeyPair", AlertDialog.BUTTON_POSITIVE);
		await(() -> !shownKey(page).equals(oldKey));
		assertEquals(KeyUtils.wrapPublicKey(Base64.decode(DatabaseManager.getInstance().getPublicKey("ownPublicKey"), Base64.NO_WRAP)),
				shownKey(page));
		assertTrue(DatabaseManager.getInstance().getSharedEntries().isEmpty());
	}

	@Test
	public void sharesTheOwnKeyWithATypedOrPickedNumber() throws Exception {
		ShareKeyPage page = openWithKey();
		TextView number = page.findViewById(R.id.phoneNumberInput);

		number.setText("123");
		page.findViewById(R.id.shareKeyButton).performClick();
		// The short number "123" is refused with a toast, and nothing is sent.
		assertEquals("Please enter a Phonenumber!", ShadowToast.getTextOfLatestToast());
		assertNull(sent());

		page.findViewById(R.id.chooseContacts).performClick();
		pick(page, "8");
		assertEquals("No phonenumber found for contact.", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.chooseContacts).performClick();
		pick(page, "7");
		assertEquals(NUMBER, number.getText().toString());

		page.findViewById(R.id.shareKeyButton).performClick();
		assertEquals("Public Key sent.", ShadowToast.getTextOfLatestToast());
		assertEquals(NUMBER, sent().getDestinationAddress());
		// The SMS carries the shown key without its line breaks, and one shared entry is recorded.
		assertEquals(shownKey(page).replace("\n", ""), sentText());
		assertEquals(1, DatabaseManager.getInstance().getSharedEntries().size());
	}
}
