package com.calletix.pgpsmslite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.LinearLayout;

import com.google.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainPageTest {

	@Test
	public void startsWithItsViewsAndOpensTheKeyAndMessagePages() {
		MainPage page = Robolectric.buildActivity(MainPage.class).setup().get();
		for (int id : new int[] {R.id.generateAndShareKeyButton, R.id.sendMessageButton, R.id.requestKeyButton,
				R.id.settingsButton, R.id.calletix, R.id.pgpsms}) {
			assertTrue(page.findViewById(id).isShown());
		}
		assertTrue(((LinearLayout) page.findViewById(R.id.ad)).getChildAt(0) instanceof AdView);

		page.findViewById(R.id.generateAndShareKeyButton).performClick();
		assertEquals(ShareKeyPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		page.findViewById(R.id.sendMessageButton).performClick();
		assertEquals(SendSMSPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
