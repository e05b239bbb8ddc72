/*
 * Shows the settings screen with a banner ad, an auto-share check box and a gift button. The check
 * box starts from the autoshare string read through DatabaseManager, and later clicks go to
 * AutoShareClickListener. The gift button is hidden depending on a second stored value and the
 * current time; any failure while reading or parsing that value leaves it visible.
 */
package com.calletix.pgpsmslite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import com.calletix.pgpsmslite.database.DatabaseManager;

public class SettingsPage extends Activity {
	 
    // The ad unit ID.
    private String adUnitId = "YOUR_AD_UNIT_ID";
    // The ad view.
    private AdView adView;
		
	/**
	 * Assigned when the instance is constructed, so it refers to this activity.
	 */
	public Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_page);
		
		final ImageView giftButton = (ImageView) findViewById(R.id.gift);
		
        // Create an ad.
        adView = new AdView(this, AdSize.BANNER, adUnitId);
        // Add the AdView to the view hierarchy.
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad2);
        layout.addView(adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest();
        // Start loading the ad.
        adView.loadAd(adRequest);
				
		// The database must be initialised before getAutoshare is called below.
		DatabaseManager.getInstance().initDatabase(SettingsPage.this);
		
		final CheckBox checkBox = (CheckBox) findViewById(R.id.autoShareCheckBox);
		
		String autoShareString = DatabaseManager.getInstance().getAutoshare();
		
		// contains is used, so trailing characters such as a newline still match; a value holding
		// neither word leaves the box as the layout defines it.
		if (autoShareString.contains("true")) {
			checkBox.setChecked(true);
		}
		
		else if (autoShareString.contains("false")) {
			checkBox.setChecked(false);			
		}
		
		checkBox.setOnClickListener(new AutoShareClickListener(SettingsPage.this, checkBox));
		giftButton.setOnClickListener(new GiftRequestClickListener(SettingsPage.this, giftButton));    	
		giftButton.setOnTouchListener(new GiftTouchListener(SettingsPage.this, giftButton));		
		
        try {
        	
        	DatabaseManager.getInstance().initDatabase(getApplicationContext());
        	String str1;
        	str1 = DatabaseManager.getInstance().getLeet();
        	
        	System.out.println(str1);
        	// Newlines are stripped so the value can parse; a non-numeric or null value throws and
        	// is caught, and the gift button then stays visible.
        	str1 = str1.replace("\n", "");
        	int i10 = Integer.parseInt(str1);
        	System.out.println(i10);
        	
        	// The button is hidden for 2674 or 101, or once the current time passes the fixed
        	// millisecond threshold; 8 is View.GONE, so it also gives up its space. For example, a
        	// value of 5 before the threshold keeps it shown.
        	if (i10 == 2674 || i10 == 101 || System.currentTimeMillis() > 1356503015280L) {
        		giftButton.setVisibility(8);
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }		
	}
    
    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }	
}
