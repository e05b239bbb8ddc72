/*
 * Handles the "No" button of the gift-request dialog; the dialog button dismisses the dialog and
 * nothing else happens.
 */
package com.calletix.pgpsmslite;

import android.content.DialogInterface;

class GiftCancelClickListener implements DialogInterface.OnClickListener  {
	final GiftRequestClickListener parent;
	
	GiftCancelClickListener(GiftRequestClickListener base){
		parent = base;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Do nothing.
	}
}
