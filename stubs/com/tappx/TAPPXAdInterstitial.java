package com.tappx;

import android.app.Activity;

/**
 * Stand-in for an ad network's interstitial: no ad is ever had, so nothing is shown.
 */
public class TAPPXAdInterstitial {

	public static void ConfigureAndShow(Activity activity, String key) {
	}
}
