/*
 * Serves as the home screen that sends the user on to the app's other screens. Its static block
 * registers the SpongyCastle provider when the class is initialised, so "SC" algorithms can be
 * requested for the rest of the process. onCreate shows a banner ad and binds six image views,
 * each to a touch listener and a click listener. doLaunchContactPicker starts the system picker
 * with request code 1002. onActivityResult turns the picked entry into a phone number and asks
 * before handing it to RequestKeyYesListener. The options menu opens SettingsPage or HowItWorks.
 */
package com.calletix.pgpsmslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.security.Security;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class MainPage extends Activity {
	 
    // The ad unit ID.
    private String adUnitId = "YOUR_AD_UNIT_ID";
    // The ad view.
    private AdView adView;
    
	/**
	 * Public and taking a View, which fits an XML onClick handler or a call from a listener; the
	 * code 1002 must match the case handled in onActivityResult.
	 */
	public void doLaunchContactPicker(View view) {
	    // have android pop up all the available contacts
	    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
	    startActivityForResult(contactPickerIntent, 1002);
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
	    // data parameter contains the uri of the selected contact.
	    if (resultCode == RESULT_OK) {
	        // Only an OK result with code 1002 is acted on; menu pages started with code 0 and
	        // cancelled pickers fall through with nothing done.
	        switch (requestCode) {
	        case 1002:
	            String number;
	            Cursor c = null;
	            try {
	                // A null result Intent, URI or cursor throws inside this try and is caught
	                // below, leaving the number empty; the row is looked up by the _ID taken from
	                // the URI's last path segment.
	                String lastPathSegment = data.getData().getLastPathSegment();
	                // get the phone entry of the picked contact from the content provider
	                c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
	                                                      null, 
	                                                      ContactsContract.Data._ID+"=?", 
	                                                      new String[]{lastPathSegment}, 
	                                                      null);
	                int columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	                // Exactly one row must match the picked _ID; zero rows or several rows both
	                // count as no number found.
	                if (c.getCount() == 1 && c.moveToFirst()) {
	                    number = c.getString(columnIndex);
	                } else {
	                    number = "";
	                }
	            } catch (Exception e) {
	                // error in getting phone number
	                number = "";
	            } finally {
	                // Closing in finally releases the cursor whether the lookup succeeded, found
	                // nothing or threw.
	                if (c != null) {
	                    c.close();
	                }
	            }
	            if (number.length() == 0) {
	                Toast.makeText(MainPage.this, "No phonenumber found for contact.", Toast.LENGTH_LONG).show();
	            }
	            else {
	            	// The dialog only asks; Yes hands this activity and the number to
	            	// RequestKeyYesListener, and No goes to MainDialogCancelListener.
	            	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	            	builder.setMessage("Send a Public Key Request to " + number + " ?")
	            	       .setPositiveButton("Yes", new RequestKeyYesListener(MainPage.this, number))
	            		    .setNegativeButton("No", new MainDialogCancelListener(MainPage.this));
	            	
	            	AlertDialog alert = builder.create();
	            	alert.show();	                	 
	            }
	            break;
	        }
	    }
	}
	
	static {Security.addProvider(new BouncyCastleProvider());}	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_page);
		
        // Create an ad.
        adView = new AdView(this, AdSize.BANNER, adUnitId);
        // Add the AdView to the view hierarchy.
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad);
        // The banner is appended to the R.id.ad container, so the layout must provide a
        // LinearLayout with that id or the cast and call fail.
        layout.addView(adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest();
        // Start loading the ad.
        adView.loadAd(adRequest);
		
		//buttonViews
				ImageButton generateAndShareKeyButton = (ImageButton) findViewById(R.id.generateAndShareKeyButton);
				ImageButton sendMessageButton = (ImageButton) findViewById(R.id.sendMessageButton);
				ImageButton requestKeyButton = (ImageButton) findViewById(R.id.requestKeyButton);					
				ImageView settingsButton = (ImageView) findViewById(R.id.settingsButton);
				ImageView logoButton = (ImageView) findViewById(R.id.calletix);
				ImageView pgpsmsButton = (ImageView) findViewById(R.id.pgpsms);				
				
		//set OnTouchListeners for buttons		
				generateAndShareKeyButton.setOnTouchListener(new ButtonOneTouchListener(MainPage.this, generateAndShareKeyButton));
				// Like the line above, each touch listener is given both this activity and the
				// view it is attached to.
				sendMessageButton.setOnTouchListener(new ButtonTwoTouchListener(MainPage.this, sendMessageButton));
				requestKeyButton.setOnTouchListener(new ButtonThreeTouchListener(MainPage.this, requestKeyButton));				
				settingsButton.setOnTouchListener(new SettingsTouchListener(MainPage.this, settingsButton));
				logoButton.setOnTouchListener(new LogoTouchListener(MainPage.this, logoButton));
				pgpsmsButton.setOnTouchListener(new GoProTouchListener(MainPage.this, pgpsmsButton));
		
		//startActivity onClick		
				generateAndShareKeyButton.setOnClickListener(new ShareKeyOpenListener(MainPage.this));
				// Only this listener receives this instead of MainPage.this; inside onCreate both
				// refer to the same activity.
				sendMessageButton.setOnClickListener(new SendSMSOpenListener(this));
				requestKeyButton.setOnClickListener(new MainContactPickerListener(MainPage.this));				
				settingsButton.setOnClickListener(new MainMenuClickListener(MainPage.this));
				pgpsmsButton.setOnClickListener(new PgpsSmsClickListener(MainPage.this));
				logoButton.setOnClickListener(new LogoClickListener(MainPage.this));
				
	}
	
	/** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy; the null check covers an onCreate that
        // stopped before the AdView was made.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		
		getMenuInflater().inflate(R.menu.activity_main_page, menu);
		
		// Returning true makes the inflated menu visible.
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { 
				
				// Both pages start with request code 0, which onActivityResult ignores; unknown
				// items go to the default handling, and its result is returned instead of true.
				switch (item.getItemId()) {
					case R.id.menu_settings:
						Intent settingsIntent = new Intent(this, SettingsPage.class);
						startActivityForResult(settingsIntent, 0);
						break;
																			
					case R.id.menu_howitworks:
						Intent howItWorksIntent = new Intent(this, HowItWorks.class);
						startActivityForResult(howItWorksIntent, 0);
						break;
					
					default:
						return super.onOptionsItemSelected(item);
					}
		
		return true; 
	}
}
