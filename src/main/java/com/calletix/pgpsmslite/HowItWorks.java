/*
 * Shows the static explanation screen: the activity only inflates its layout and holds no logic of
 * its own.
 */
package com.calletix.pgpsmslite;

import android.app.Activity;
import android.os.Bundle;

public class HowItWorks extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_howitworks);
		
	}
}
