/*
 * Robolectric tests for the settings page: the auto-share checkbox and its stored value, upgrading
 * a database left at its first schema version, and the hidden gift button that sends a request
 * SMS.
 */
package com.calletix.pgpsmslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;

import com.calletix.pgpsmslite.database.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingsPageTest extends HostTest {

	static SettingsPage open() {
		return Robolectric.buildActivity(SettingsPage.class).setup().get();
	}

	@Test
	public void storesTheAutoShareSettingAndShowsItAgain() {
		CheckBox autoShare = open().findViewById(R.id.autoShareCheckBox);
		assertTrue(autoShare.isChecked());
		autoShare.performClick();
		// The stored setting reads back with a trailing newline, and reopening the page shows the
		// stored state.
		assertEquals("false\n", DatabaseManager.getInstance().getAutoshare());

		autoShare = open().findViewById(R.id.autoShareCheckBox);
		assertFalse(autoShare.isChecked());
		autoShare.performClick();
		assertEquals("true\n", DatabaseManager.getInstance().getAutoshare());
	}

	@Test
	public void upgradesADatabaseOfTheFirstVersionWithAllLaterSteps() {
		// A version-1 database holding only the key table and one row is written under the app's
		// database name, so opening the page runs every later upgrade step: auto-share comes out
		// on, getLeet gives 0, the key row survives and the shared log is empty.
		app.getDatabasePath("PGP_SMS_DB").getParentFile().mkdirs();
		SQLiteDatabase first = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("PGP_SMS_DB"), null);
		first.execSQL("create table PHONENUMBER_KEY_TABLE (PhoneNumber VARCHAR(25) not null, PublicKey text not null);");
		first.execSQL("INSERT INTO PHONENUMBER_KEY_TABLE VALUES ('5550001', 'key');");
		first.setVersion(1);
		first.close();

		assertTrue(((CheckBox) open().findViewById(R.id.autoShareCheckBox)).isChecked());
		assertEquals("0\n", DatabaseManager.getInstance().getLeet());
		assertEquals("key", DatabaseManager.getInstance().getPublicKey("5550001"));
		assertTrue(DatabaseManager.getInstance().getSharedEntries().isEmpty());
	}

	@Test
	public void sendsAGiftRequestBehindTheHiddenGift() {
		SettingsPage page = open();
		View gift = page.findViewById(R.id.gift);
		assertEquals(View.GONE, gift.getVisibility());
		// The gift starts gone, so the test makes it visible before clicking it.
		gift.setVisibility(View.VISIBLE);

		gift.performClick();
		answer("Send a Gift Request to +15550100100?", AlertDialog.BUTTON_NEGATIVE);
		assertNull(sent());
		gift.performClick();
		answer("Send a Gift Request to +15550100100?", AlertDialog.BUTTON_POSITIVE);
		assertEquals("+15550100100", sent().getDestinationAddress());
		assertEquals("Yes! I want a gift please.", sentText());
		assertEquals("Gift Request sent.", ShadowToast.getTextOfLatestToast());
		// A confirmed request hides the gift again and sets the stored value to 101.
		assertEquals(View.GONE, gift.getVisibility());
		assertEquals("101\n", DatabaseManager.getInstance().getLeet());
	}
}
