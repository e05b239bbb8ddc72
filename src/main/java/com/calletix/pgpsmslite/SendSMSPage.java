/*
 * Composes an outgoing message: the user enters or picks a phone number and types text, and the
 * encode button passes the number view and message field to SendMessageClickListener. Numbers
 * arrive through onActivityResult, either from the system picker with code 1001 or as a
 * "phoneNumber" extra on a result with code 101; both write into the same phoneNumberInput field.
 * onCreate wires the listeners and may show a support dialog depending on a value read through
 * DatabaseManager and the current time. scrolledState, set by onClick2, links the scroll position
 * to back-key handling in onKeyDown.
 */
package com.calletix.pgpsmslite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import com.calletix.pgpsmslite.database.DatabaseManager;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class SendSMSPage extends Activity {
    // The ad unit ID.
    private String adUnitId = "YOUR_AD_UNIT_ID";
    
    // The ad view.
    private AdView adView;
    
	 int tipScrollY = 108;
	 int encryptedLength = 154;
	 int bottomScrollY = 354;
     int buttonScrollY = 694;
     
     boolean limitToastEnabled = true;
     int scrolledState = 0;
     
     TextView smsCountView;
     
	static {Security.addProvider(new BouncyCastleProvider());}
	
	/**
	 * Decodes X.509 SubjectPublicKeyInfo bytes with the given algorithm through the "SC" provider
	 * registered by the static block. It returns null after printing the stack trace when the
	 * algorithm or provider is unknown or the bytes do not parse.
	 */
	public PublicKey parsePublicKey(Context context, byte[] publicKeyBytes, String algorithm) {
		
		KeyFactory kFact;
		PublicKey pubKey = null;
				try {
					
					kFact = KeyFactory.getInstance(algorithm, "SC");
					X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);
					pubKey = kFact.generatePublic(pubKeySpec);
										
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
				} catch (InvalidKeySpecException e) {
					e.printStackTrace();
				} catch (NoSuchProviderException e) {
					e.printStackTrace();
				}		
	
		return pubKey;
	}
	
	public void doLaunchContactPicker(View view) {
	    // have android pop up all the available contacts
	    Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
	    // Request code 1001 must match the case handled in onActivityResult.
	    startActivityForResult(contactPickerIntent, 1001);
	}
	 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
	    // data parameter contains the uri of the selected contact.
	    if (resultCode == RESULT_OK) {
	        switch (requestCode) {
	        case 1001:
	            String number;
	            Cursor c = null;
	            try {
	                // A null Intent, URI or cursor throws here and is caught, giving an empty
	                // number; the row is looked up by the _ID taken from the URI's last path
	                // segment.
	                String lastPathSegment = data.getData().getLastPathSegment();
	                // get the phone entry of the picked contact from the content provider
	                c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
	                                                      null, 
	                                                      ContactsContract.Data._ID+"=?", 
	                                                      new String[]{lastPathSegment}, 
	                                                      null);
	                int columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
	                // Exactly one matching row is required; otherwise the number stays empty.
	                if (c.getCount() == 1 && c.moveToFirst()) {
	                    number = c.getString(columnIndex);
	                } else {
	                    number = "";
	                }
	            } catch (Exception e) {
	                // error in getting phone number
	                number = "";
	            } finally {
	                if (c != null) {
	                    c.close();
	                }
	            }
	            // An empty number only raises a toast and leaves any text already in
	            // phoneNumberInput untouched.
	            if (number.length() == 0) {
	                Toast.makeText(SendSMSPage.this, "No phonenumber found for contact.", Toast.LENGTH_LONG).show();
	            }
	            else {
	                ((EditText) findViewById(R.id.phoneNumberInput)).setText(number);	                    
	            }
	            break;
	        }
	    }
	    
	    // This check sits outside the switch, so it is tested for every OK result but acts only on
	    // code 101; a null extras bundle is skipped.
	    if (resultCode == Activity.RESULT_OK && requestCode == 101) {

            Bundle extras = data.getExtras();

            if (extras != null) {
                
            	TextView phoneNumberTextView = (TextView) findViewById(R.id.phoneNumberInput);    
            	phoneNumberTextView.setText(extras.getString("phoneNumber"));
            }
        }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendsmspage);

        // Create an ad.
        adView = new AdView(this, AdSize.BANNER, adUnitId);
        // Add the AdView to the view hierarchy.
        LinearLayout layout = (LinearLayout) findViewById(R.id.ad3);
        layout.addView(adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest();
        // Start loading the ad.
        adView.loadAd(adRequest);
				
		//button views
		final Button encodeButton = (Button) findViewById(R.id.encodeButton);
		final EditText inputField = (EditText) findViewById(R.id.input_textfield);
		final ImageButton clearButton = (ImageButton) findViewById(R.id.clearButton);

		final Button contactPickerButton = (Button) findViewById(R.id.chooseContacts);
		
		final TextView phoneNumberTextView = (TextView) findViewById(R.id.phoneNumberInput);
		
		final TextView labelTelephoneNumber = (TextView) findViewById(R.id.labelTelephoneNumber);
		
        final Button contactListButton = (Button) findViewById(R.id.chooseFromListButton);
        
        smsCountView = (TextView) findViewById(R.id.sms_count);
		
		inputField.setImeOptions(EditorInfo.IME_ACTION_DONE);
		
		final ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollViewSMSPage);
		
		 // Giving the label focus at start-up keeps focus off the phone and message inputs.
		 labelTelephoneNumber.setFocusableInTouchMode(true);
		 labelTelephoneNumber.requestFocus();
		
		// The encode button starts disabled; PhoneTextWatcher receives it together with the
		// message field, and EditorDoneActionListener receives it as well.
		encodeButton.setEnabled(false);
		inputField.setOnFocusChangeListener(new MessageFocusListener(SendSMSPage.this, scrollView));
		// The keyboard's Done key is labelled with the EncodeSms string, and
		// EditorDoneActionListener is handed the encode button to act on that key.
		inputField.setImeActionLabel(getString(R.string.EncodeSms), EditorInfo.IME_ACTION_DONE );
		
		inputField.setOnEditorActionListener(new EditorDoneActionListener(SendSMSPage.this, encodeButton));
		
    	// The dialog is only built here and is shown by the check below; OK goes to
    	// SendSMSDialogCancelListener and the other button to PlayStoreListener.
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("Thanks for using PGP SMS lite!\nPlease support us and go pro! :)")
			.setPositiveButton("OK", new SendSMSDialogCancelListener(SendSMSPage.this))
			.setNegativeButton("Play Store", new PlayStoreListener(SendSMSPage.this));
		
        try {
        	
        	// The DatabaseManager singleton is initialised with the application context before the
        	// value is read.
        	DatabaseManager.getInstance().initDatabase(getApplicationContext());
        	String str1;
        	str1 = DatabaseManager.getInstance().getLeet();
        	
        	
        	// Newlines are removed before parsing, so a stored "2674\n" parses as 2674; a
        	// non-numeric or null value throws and is caught below, and the dialog is then
        	// skipped.
        	str1 = str1.replace("\n", "");
        	int i10 = Integer.parseInt(str1);
        	
        	// The dialog shows when the parsed value differs from 2674, or once the current time
        	// in milliseconds reaches the fixed threshold; for example, 2674 before the threshold
        	// skips it, while 100 shows it at any time.
        	if (i10 != 2674 || System.currentTimeMillis() >= 1358013015280L) {
        		builder.show();

        	} else {
        		tipScrollY = 108;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		inputField.addTextChangedListener(new PhoneTextWatcher(this, encodeButton, inputField));
        
        /*
         * Set which button does what.
         */
		contactPickerButton.setOnClickListener(new SendSMSContactPickerListener(SendSMSPage.this));
		
		//startActivity onClick
		contactListButton.setOnClickListener(new ContactListOpenListener(this));
		// The click listener receives the number view and the message field rather than their
		// current text.
		encodeButton.setOnClickListener(new SendMessageClickListener(SendSMSPage.this, phoneNumberTextView, inputField));
        clearButton.setOnClickListener(new ClearTextClickListener(this, inputField));
        
        // set touchListener for Clear button
        clearButton.setOnTouchListener(new ClearButtonTouchListener(SendSMSPage.this, clearButton));
		
	}
	
	/**
	 * Scrolls to y=170 and records the scrolled state, so the next back press returns to the top
	 * instead of leaving the page; the View parameter fits an XML onClick handler.
	 */
	public void onClick2 (View view) {
	    final ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollViewSMSPage);
	    scrollView.scrollTo(0, 170);
	    scrolledState=1;
	    
	}
	
	/** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // The ad is destroyed before super.onDestroy, and only if onCreate created it.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }  
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
       // Back is always consumed here and never reaches super; every other key is passed on.
       if (keyCode == KeyEvent.KEYCODE_BACK) {
    	   
    	   final ScrollView scrollView = (ScrollView) findViewById(R.id.ScrollViewSMSPage);
        	
    	   
    	   // In the scrolled state, back returns to the top and clears the state, so a second
    	   // press finishes; for example, after onClick2 scrolls to 170, one press scrolls to 0
    	   // and the next calls finish(). If the view is already within 10 pixels of the top,
    	   // finish() runs at once, and the scroll and reset after it still run.
    	   if (scrolledState == 1) {
    		   if (scrollView.getScrollY()<10) {
    			   finish();
    		   }
        	scrollView.scrollTo(0, 0);
   	    	   scrolledState=0;
    	   }
    	   else {
    		   finish();
        	
    	   }
        return true; 
       }
       return super.onKeyDown(keyCode, event);
    } 
}
