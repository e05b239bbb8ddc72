package com.calletix.pgpsmslite;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * Listener for newKey button
 *
 */
class NewKeyPairClickListener implements View.OnClickListener {
		final ShareKeyPage page;
		private final Context context;
		
		/**
		 * constructor
		 * @param page
		 * @param context
		 */
		NewKeyPairClickListener(ShareKeyPage page, Context context) {
			this.page = page;
			this.context = context;
		}

		/**
		 * generates a KeyPair or asks before overwriting the existing one
		 */
		@Override
		public void onClick(View v) {	
			// first Alertdialog
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context); 
			alertDialogBuilder.setMessage("You will overwrite your KeyPair and have to share your public Key again.\n"+
					"May take awhile. Continue?")
				.setPositiveButton("Yes, i want a new KeyPair!", new OverwriteKeyYesListener(this, context))
				.setNegativeButton("No, stop it!", new OverwriteKeyNoListener(this));
			
			if (!KeyUtils.hasKeyPair){
				
				// generate without asking
				try {
					new GenerateKeyPairTask(page).execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				KeyUtils.hasKeyPair = true;
			} else {
				alertDialogBuilder.show();
			}
		}
	}
