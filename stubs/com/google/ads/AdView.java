// Stand-in for the ad SDK's AdView: a plain empty view (no height) in the ad area. It loads and shows no ad.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest adRequest) {
		// no ad service here: nothing is loaded
	}

	/** destroys the ad view */
	public void destroy() {
	}
}
