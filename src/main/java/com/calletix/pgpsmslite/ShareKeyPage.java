/*
 * Lets the user view, regenerate and send their own public key. The pair is stored through
 * DatabaseManager as two Base64 strings: the X.509 public key under "ownPublicKey" and the PKCS#8
 * private key under "ownPrivateKey". saveKeyPair writes that form and loadKeyPair reads it back.
 * onCreate loads an RSA pair, shows its wrapped public key and sets the static KeyUtils.hasKeyPair
 * flag; while that flag is false it starts a GenerateKeyPairTask. Sending, contact picking and
 * regeneration go to listeners that receive this activity, and a picked number lands in
 * phoneNumberInput through onActivityResult.
 */
package com.calletix.pgpsmslite;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.method.ScrollingMovementMethod;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.calletix.pgpsmslite.database.DatabaseManager;

import java.io.IOException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.spongycastle.jce.provider.BouncyCastleProvider;

public class ShareKeyPage extends Activity {

	String smsSentAction = "SMS_SENT_ACTION";
	
	static {Security.addProvider(new BouncyCastleProvider());}
	
	TextView keyTextView;
	
	/**
	 * Returns null when either stored string decodes to no bytes, which lets onCreate tell that no
	 * pair exists. Otherwise both keys are rebuilt through the "SC" provider with the given
	 * algorithm, and parse errors are thrown to the caller.
	 */
	public KeyPair loadKeyPair(String algorithm) throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeySpecException {
		KeyFactory kFact;
		PublicKey pubKey = null;
		PrivateKey privKey = null;
		
		KeyPair loadedKeyPair = null;

		DatabaseManager.getInstance().initDatabase(ShareKeyPage.this);
		String pubKeyString = DatabaseManager.getInstance().getPublicKey("ownPublicKey");
		
		byte[] publicKeyBytes = Base64.decode(pubKeyString, Base64.NO_WRAP);

		DatabaseManager.getInstance().initDatabase(ShareKeyPage.this);
		// The private key is read with the same getPublicKey getter under its own name, matching
		// the savePublicKey call that writes it.
		String privKeyString = DatabaseManager.getInstance().getPublicKey("ownPrivateKey");
		
		byte[] privateKeyBytes = Base64.decode(privKeyString, Base64.NO_WRAP);
		
		// An empty decode of either half counts as no pair, even when the other half is present.
		if ((publicKeyBytes.length == 0) || (privateKeyBytes.length == 0)) {
			loadedKeyPair = null;
		}
		
		else {
				kFact = KeyFactory.getInstance(algorithm, "SC");
				X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);
				pubKey = kFact.generatePublic(pubKeySpec);
				
				PKCS8EncodedKeySpec privKeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
				privKey = kFact.generatePrivate(privKeySpec); 
				
				loadedKeyPair = new KeyPair(pubKey, privKey);
		}

		
		
		return loadedKeyPair;
	}
	
	/**
	 * Generates a pair with KeyUtils at size 864 and stores it; an exception from either step ends
	 * the call without reaching the caller.
	 */
	public void generateKeyPair() {
		try {
			KeyPair keyPair = new KeyUtils().generateKeyPair(864);
			
			saveKeyPair(keyPair);
			
		} catch (Exception e2) {
			
		}	
		
	}
	
	public void saveKeyPair(KeyPair keyPair) {
		// getEncoded() is wrapped in a spec and read back unchanged, and the Base64 NO_WRAP
		// strings are the exact form loadKeyPair decodes. The public half is written first, so a
		// failure on the second write can leave only the public key stored.
		PrivateKey privKey = keyPair.getPrivate();
		PublicKey pubKey = keyPair.getPublic();

		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(pubKey.getEncoded());
		
		DatabaseManager.getInstance().initDatabase(ShareKeyPage.this);
		DatabaseManager.getInstance().savePublicKey("ownPublicKey", Base64.encodeToString(x509EncodedKeySpec.getEncoded(), Base64.NO_WRAP));

		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privKey.getEncoded());
		
		DatabaseManager.getInstance().initDatabase(ShareKeyPage.this);
		DatabaseManager.getInstance().savePublicKey("ownPrivateKey", Base64.encodeToString(pkcs8EncodedKeySpec.getEncoded(), Base64.NO_WRAP));			        			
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
	                // number; exactly one row with the picked _ID must match.
	                String lastPathSegment = data.getData().getLastPathSegment();
	                // get the phone entry of the picked contact from the content provider
	                c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, 
	                                                      null, 
	                                                      ContactsContract.Data._ID+"=?", 
	                                                      new String[]{lastPathSegment}, 
	                                                      null);
	                int columnIndex = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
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
	    		EditText phoneNumberInput = (EditText) findViewById(R.id.phoneNumberInput);                                

	            // The field is written before the emptiness check, so a failed lookup clears it as
	            // well as showing the toast.
	            phoneNumberInput.setText(number);
	            
	            if (number.length() == 0) {
	                Toast.makeText(ShareKeyPage.this, "No phonenumber found for contact.", Toast.LENGTH_LONG).show();
	            }
	            break;
	        }
	    }
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_key);
		this.keyTextView = (TextView) findViewById(R.id.inputText);
		final TextView phoneNumberTextView = (TextView) findViewById(R.id.phoneNumberInput);
		final Button generateKeyButton = (Button) findViewById(R.id.generateKeyButton);
		final Button sendKeyButton = (Button) findViewById(R.id.shareKeyButton);
		final Button contactPickerButton = (Button) findViewById(R.id.chooseContacts);
		// The scrolling movement method lets the wrapped key text scroll inside the view; focusing
		// it keeps focus off the phone number field at start.
		this.keyTextView.setMovementMethod(new ScrollingMovementMethod());
		this.keyTextView.setFocusableInTouchMode(true);
		this.keyTextView.requestFocus();
				
		try {
			// Only the public half is shown, in the form KeyUtils.wrapPublicKey makes from its
			// X.509 bytes.
			KeyPair keyPair = loadKeyPair("RSA");
			
			if (keyPair != null) {
				String wrappedKeyText = KeyUtils.wrapPublicKey(keyPair.getPublic().getEncoded());
				this.keyTextView.setText(wrappedKeyText);
				
				// The flag is static on KeyUtils, so once set it stays true for later instances of
				// this page in the same process.
				KeyUtils.hasKeyPair = true;
			}
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
		
		// Generation starts only when no pair has been loaded here or earlier in the process; if
		// loadKeyPair returned null or threw one of the caught exceptions, the flag keeps its
		// previous value.
		if (KeyUtils.hasKeyPair == false) {
			Toast.makeText(getApplicationContext(), "No KeyPair found. Creating one...", Toast.LENGTH_SHORT).show();

			try {
				GenerateKeyPairTask generateKeyPairTask = new GenerateKeyPairTask(this);
				generateKeyPairTask.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// The listener receives the activity twice, as this and as ShareKeyPage.this, which are
		// the same object here, plus the phone number view.
		sendKeyButton.setOnClickListener(new SendKeyClickListener(this, ShareKeyPage.this, phoneNumberTextView));
		
		contactPickerButton.setOnClickListener(new ShareKeyContactPickerListener(this));
		
		//keyClick Listener
		generateKeyButton.setOnClickListener(new NewKeyPairClickListener(this, this));	
	}
	
	
	
		

}
