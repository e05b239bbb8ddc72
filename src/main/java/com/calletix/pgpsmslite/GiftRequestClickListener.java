/*
 * Opens a yes/no confirmation dialog with the settings page's context when the gift button is
 * clicked. "Yes" goes to GiftConfirmClickListener, which gets the button so it can hide it, and
 * "No" goes to GiftCancelClickListener.
 */
package com.calletix.pgpsmslite;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

class GiftRequestClickListener implements View.OnClickListener {
	private final ImageView giftButton;
	final SettingsPage settingsPage;


	GiftRequestClickListener(SettingsPage base, ImageView giftButton) {
		settingsPage = base;
		this.giftButton = giftButton;
	}
	
    @Override
    public void onClick(View v) {
    		AlertDialog.Builder builder = new AlertDialog.Builder(settingsPage.context);
            builder.setMessage("Send a Gift Request to +15550100100?")
                   .setPositiveButton("Yes", new GiftConfirmClickListener(this, giftButton))
                   .setNegativeButton("No", new GiftCancelClickListener(this));
            builder.show();
    }
}
