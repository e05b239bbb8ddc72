package com.calletix.pgpsmslite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;

import com.android.internal.telephony.ISms;
import com.calletix.pgpsmslite.database.DatabaseManager;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

/**
 * Sets up the host's parts as Android gives them: the SMS service, the contacts provider with one
 * contact (phone entry 7) and one entry without a number (8), and a fresh database.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {
	static final String NUMBER = "+4917612345678";
	static final String NAME = "Alice";

	final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUpHost() {
		KeyUtils.hasKeyPair = false;
		DatabaseManager.getInstance().initDatabase(app);
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** the last multipart SMS sent, or null */
	static ShadowSmsManager.TextMultipartParams sent() {
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
	}

	static String sentText() {
		return String.join("", sent().getParts());
	}

	/** idles the main looper until done holds, as the host does while background work finishes */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/** checks the message of the dialog shown last and presses its button */
	static AlertDialog answer(String message, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith(message));
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** answers the contact picker that the activity started with the phone entry id */
	static void pick(Activity activity, String entryId) {
		Intent picker = shadowOf(activity).getNextStartedActivity();
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, entryId)));
	}

	/** the host's contacts: phone entries by id and names by phone lookup */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			if (uri.getPathSegments().get(0).equals("phone_lookup")) {
				MatrixCursor names = new MatrixCursor(new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME});
				if (uri.getLastPathSegment().equals(NUMBER)) {
					names.addRow(new Object[] {NAME});
				}
				return names;
			}
			MatrixCursor phones = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
			if (args[0].equals("7")) {
				phones.addRow(new Object[] {NUMBER});
			}
			return phones;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
