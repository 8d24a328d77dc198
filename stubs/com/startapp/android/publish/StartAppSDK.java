package com.startapp.android.publish;

import android.app.Activity;

/**
 * Stand-in for the secondary ad network's set-up call; there is nothing to set up.
 */
public class StartAppSDK {

	public static void init(Activity activity, String developerId, String appId, boolean returnAds) {
	}
}
