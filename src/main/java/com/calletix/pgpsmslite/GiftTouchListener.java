package com.calletix.pgpsmslite;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

class GiftTouchListener implements View.OnTouchListener {
    private final ImageView _myGift;
	final SettingsPage settingsPage;


	GiftTouchListener(SettingsPage base, ImageView myGift) {
		settingsPage = base;
		_myGift = myGift;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if(event.getAction() == MotionEvent.ACTION_UP){
    		_myGift.setImageResource(R.drawable.gift1);
    	}
    	
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
    		_myGift.setImageResource(R.drawable.gift2);
    	}
    	return false;
    }
}
