package com.calletix.pgpsmslite;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.IOException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

/**
 * generates a KeyPair in the background while showing a progress dialog
 */
class GenerateKeyPairTask extends AsyncTask<Void, Void, byte[]>{
	ProgressDialog progressDialog;
	final ShareKeyPage page;
	
	/**
	 * constuctor
	 * @param shareKeyPage
	 */
	GenerateKeyPairTask(ShareKeyPage shareKeyPage) {
		this.page = shareKeyPage;
		progressDialog = new ProgressDialog(page);
	}

	/**
	 * shows the new public key
	 */
	protected void showResult(byte[] keyPairRaw) {
		// run after do in background and abort progress dialog
		progressDialog.dismiss();
		// lets the screen rotate again after the lock in onPreExecute
		page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
		Toast.makeText(page.getApplicationContext(), "KeyPair created!",Toast.LENGTH_SHORT).show();
		
		// set keyString into the viewholder
		try {
			KeyPair keyPair = page.loadKeyPair("RSA");
			
			if (keyPair != null) {
				page.keyTextView.setText(KeyUtils.wrapPublicKey(keyPair.getPublic().getEncoded()));
			}
			KeyUtils.hasKeyPair = true;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		} catch (NoSuchProviderException e) {
			e.printStackTrace();
		}
	}

	/**
	 * generates the KeyPair
	 * @param arg0 unused
	 * @return always null
	 */
	protected byte[] generateKeyPair(Void... arg0) {
		// generate keyPair
		try {
			page.generateKeyPair();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

	
	@Override
	protected byte[] doInBackground(Void... arg0) {
		// run before show result in UI
		return generateKeyPair(arg0);
	}

	@Override
	protected void onPostExecute(byte[] result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		//show the progress dialog
		progressDialog.setMessage("Generating KeyPair...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		//get the current orientation of the screen
		windowManager = (WindowManager)page.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		
		//lock the screen so that it does not rotate while the AsyncTask is running
		if (display.getOrientation()==Surface.ROTATION_0){
			page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else if (display.getOrientation() == Surface.ROTATION_90){
			page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (display.getOrientation() == Surface.ROTATION_180){
			page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
		} else if (display.getOrientation() == Surface.ROTATION_270){
			page.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		}
	}
	
	WindowManager windowManager;
	Display display;
	
}
