// Stand-in for the ad SDK's AdRequest: an empty request that the stand-in AdView ignores. It loads and shows no ad.
package com.google.ads;

public class AdRequest {
}
