/*
 * After the user confirms, starts key-pair generation in the background and clears the database's
 * shared-key records, so the new public key must be shared again.
 */
package com.calletix.pgpsmslite;

import android.content.Context;
import android.content.DialogInterface;

import com.calletix.pgpsmslite.database.DatabaseManager;

/**
 * generates a new KeyPair after confirmation
 */
class OverwriteKeyYesListener implements DialogInterface.OnClickListener{
		final NewKeyPairClickListener listener;

		private final Context context;
		
		/**
		 * constructor
		 * @param newKeyPairClickListener
		 * @param context
		 */
		OverwriteKeyYesListener(NewKeyPairClickListener newKeyPairClickListener, Context context) {
			this.listener = newKeyPairClickListener;
			this.context = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			try {
				// execute returns at once and generation runs on a worker thread, so the database
				// clearing below usually finishes before the new pair exists.
				new GenerateKeyPairTask(listener.page).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// clearing database
			DatabaseManager.getInstance().initDatabase(context);
			// initDatabase is called with the context first, as the other listeners do before
			// using the manager.
			DatabaseManager.getInstance().clearSharedEntries();
		}	
		
	}
