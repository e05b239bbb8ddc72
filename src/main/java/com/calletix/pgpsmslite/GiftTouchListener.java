/*
 * Swaps the gift button's image to show a pressed look, gift2 on finger down and gift1 on finger
 * up. Returning false leaves the touch unconsumed, so the view's click listener still fires.
 */
package com.calletix.pgpsmslite;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class GiftTouchListener implements View.OnTouchListener {
    private final ImageView giftButton;
	final SettingsPage settingsPage;


	GiftTouchListener(SettingsPage base, ImageView giftButton) {
		settingsPage = base;
		this.giftButton = giftButton;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if(event.getAction() == MotionEvent.ACTION_UP){
    		giftButton.setImageResource(R.drawable.gift1);
    	}
    	
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
    		giftButton.setImageResource(R.drawable.gift2);
    	}
    	return false;
    }
}
