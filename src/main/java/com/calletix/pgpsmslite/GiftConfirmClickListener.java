/*
 * Runs when the user confirms the gift-request dialog. It sends a fixed request text by SMS, shows
 * a toast, hides the gift button and stores the status value 101 through DatabaseManager.
 * SmsReceiver accepts 101 as one of the states from which a reply from its expected sender changes
 * the stored value to 2674.
 */
package com.calletix.pgpsmslite;

import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;

import com.calletix.pgpsmslite.database.DatabaseManager;

class GiftConfirmClickListener implements DialogInterface.OnClickListener  {
	private final ImageView giftButton;
	final GiftRequestClickListener parent;
	
	GiftConfirmClickListener(GiftRequestClickListener base, ImageView giftButton){
		parent = base;
		this.giftButton = giftButton;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	    SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits the text into SMS-sized parts, and one sent-intent is built per
		// part so both lists passed to sendMultipartTextMessage have the same length.
		ArrayList<String> parts = smsManager.divideMessage("Yes! I want a gift please.");
		int counter = parts.size();
		ArrayList<PendingIntent> pIntents = new ArrayList<PendingIntent>(counter);
		int i = 0;
		while(i<counter){
		    PendingIntent sentPI = PendingIntent.getBroadcast(parent.settingsPage.context.getApplicationContext(), 0, new Intent("SMS_SENT_ACTION"), 0);
		    pIntents.add(sentPI);
		    i++;
	    }
		smsManager.sendMultipartTextMessage(
				"+15550100100", 
				null, 
				parts, 
				pIntents, 
				null
		);
		Toast.makeText(parent.settingsPage.context.getApplicationContext(), 
				"Gift Request sent.", 
				Toast.LENGTH_LONG
			).show();
		// Hiding the button stops a second request from being started from this view.
		giftButton.setVisibility(View.GONE);
		
		// remember the request so that a reply can unlock the app
		DatabaseManager.getInstance().initDatabase(parent.settingsPage.context.getApplicationContext());	
		DatabaseManager.getInstance().setLeet("101");
	}
}
