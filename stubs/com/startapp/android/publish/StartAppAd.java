package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the secondary ad network's interstitial. No ad is ever had: each load reports its
 * failure later, on the main thread.
 */
public class StartAppAd extends Ad {

	public StartAppAd(Context context) {
	}

	/**
	 * Always reports failure; the real one can receive an ad.
	 */
	public void loadAd(final AdEventListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onFailedToReceiveAd(StartAppAd.this);
			}
		});
	}

	public void showAd() {
	}
}
