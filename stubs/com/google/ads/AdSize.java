// Stand-in for the ad SDK's AdSize: only the size constant the pages pass on. It loads and shows no ad.
package com.google.ads;

public class AdSize {

	/** the banner size */
	public static final AdSize BANNER = new AdSize();
}
