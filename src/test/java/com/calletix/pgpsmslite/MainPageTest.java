/*
 * Robolectric tests for the main activity, built on HostTest's host setup, with a fresh page from
 * open() in each test. They check that the buttons, images and ad view are shown and that the
 * buttons start the key and message pages. They check that a key request passes through the
 * contact picker and a confirm dialog before any SMS goes out, and that the settings icon shows a
 * menu of two items. They also check that each image swaps its drawable while pressed and then
 * opens its page.
 */
package com.calletix.pgpsmslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class MainPageTest extends HostTest {

	/**
	 * setup() runs create, start and resume, so the page has its layout and listeners when it is
	 * returned.
	 */
	static MainPage open() {
		return Robolectric.buildActivity(MainPage.class).setup().get();
	}

	@Test
	public void startsWithItsViewsAndOpensTheKeyAndMessagePages() {
		MainPage page = open();
		for (int id : new int[] {R.id.generateAndShareKeyButton, R.id.sendMessageButton, R.id.requestKeyButton,
				R.id.settingsButton, R.id.calletix, R.id.pgpsms}) {
			assertTrue(page.findViewById(id).isShown());
		}
		// The ad container must hold an AdView as its first child.
		assertTrue(((LinearLayout) page.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);

		page.findViewById(R.id.generateAndShareKeyButton).performClick();
		assertEquals(ShareKeyPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.sendMessageButton).performClick();
		assertEquals(SendSMSPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void asksAPickedContactForTheirKey() {
		MainPage page = open();
		page.findViewById(R.id.requestKeyButton).performClick();
		// peek leaves the picker intent queued, so pick() can still take it and answer it with a
		// data row.
		assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, shadowOf(page).peekNextStartedActivity().getData());
		// Entry 8 has no number in the host's contacts, so only a toast follows; entry 7 resolves
		// to NUMBER.
		pick(page, "8");
		assertEquals("No phonenumber found for contact.", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.requestKeyButton).performClick();
		pick(page, "7");
		// Declining sends nothing, which sent() staying null shows; the same flow is then repeated
		// and confirmed.
		answer("Send a Public Key Request to " + NUMBER + " ?", AlertDialog.BUTTON_NEGATIVE);
		assertNull(sent());
		page.findViewById(R.id.requestKeyButton).performClick();
		pick(page, "7");
		answer("Send a Public Key Request to " + NUMBER + " ?", AlertDialog.BUTTON_POSITIVE);
		assertEquals(NUMBER, sent().getDestinationAddress());
		assertTrue(sentText().startsWith("I want to send you an encrypted message."));
		assertEquals("Public Key Request sent.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSettingsIconOpensTheMenuWhoseItemsOpenSettingsAndHowItWorks() {
		MainPage page = open();
		page.findViewById(R.id.settingsButton).performClick();
		// The popup is added through the looper, so the looper is idled before the window list is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		List<View> windows = ((ShadowWindowManagerImpl) shadowOf(page.getWindowManager())).getViews();
		ArrayList<View> items = new ArrayList<>();
		for (String title : new String[] {"Settings", "How it works"}) {
			// The popup is the last window; both titles must be found in it, giving exactly two
			// views.
			windows.get(windows.size() - 1).findViewsWithText(items, title, View.FIND_VIEWS_WITH_TEXT);
		}
		assertEquals(2, items.size());

		shadowOf(page).clickMenuItem(R.id.menu_settings);
		assertEquals(SettingsPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		shadowOf(page).clickMenuItem(R.id.menu_howitworks);
		// The started intent is replayed into a built HowItWorks page to check that its text is
		// shown.
		HowItWorks howItWorks = Robolectric.buildActivity(HowItWorks.class, shadowOf(page).getNextStartedActivity()).setup().get();
		ArrayList<View> shown = new ArrayList<>();
		howItWorks.getWindow().getDecorView().findViewsWithText(shown, "makes your key pair", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(shown.get(0).isShown());
	}

	@Test
	public void theGoProImageAndTheLogoOpenTheirPagesAndShowTheirPressedImages() {
		MainPage page = open();
		// Each row holds the view id, the drawable while pressed, the drawable after release, and
		// the data the opened view intent must carry.
		Object[][] images = {{R.id.pgpsms, R.drawable.gopro2, R.drawable.gopro1, PlayStoreListener.PRO_VERSION_URI},
				{R.id.calletix, R.drawable.calletix100pxb, R.drawable.calletix100px, "http://www.calletix.com"}};
		for (Object[] image : images) {
			ImageView view = page.findViewById((Integer) image[0]);
			view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(image[1], shadowOf(view.getDrawable()).getCreatedFromResId());
			view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
			assertEquals(image[2], shadowOf(view.getDrawable()).getCreatedFromResId());
			// Idling lets any click posted by the touch handling run before the started intent is
			// read.
			shadowOf(Looper.getMainLooper()).idle();
			Intent opened = shadowOf(page).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, opened.getAction());
			assertEquals(image[3], opened.getDataString());
		}
	}
}
