package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad service's banner view. No ad is ever had, so the view stays empty and, like a
 * real banner with no ad loaded, takes no room.
 */
public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * Fetches nothing, unlike the real view, which requests an ad.
	 */
	public void loadAd(AdRequest request) {
	}
}
