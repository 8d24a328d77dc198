package com.ralvovo.call.simulator;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Process-wide holder for a single AdMob interstitial. It keeps that ad preloaded and tracks
 * whether the fallback network should be used.
 */
public class AnunciosNew {

	// instance of the AnunciosNew
	private static AnunciosNew instance = null;
	private Context m_Context;
	private volatile boolean isLoaded;
	private volatile boolean isLoadedTap;
	private InterstitialAd interstitialAd;

	/**
	 * The first call creates the ad with this context. Later calls only swap the stored context,
	 * so the existing InterstitialAd stays bound to the first context.
	 */
	public static AnunciosNew getInstance(Context context) {
		if (instance == null) {
			instance = new AnunciosNew(context);
		} else {
			instance.m_Context = context;
		}
		return instance;
	}

	private AnunciosNew(Context context) {
		m_Context = context;
		generateInterstitial();
	}

	public void banner(LinearLayout layout) {

		// Create an ad.
		AdView adView = new AdView(m_Context);
		// SMART_BANNER sizes the ad to the screen width.
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(Aviso.BANNER_ID);

		// Add the AdView to the view hierarchy. The view will have no size
		// until the ad is loaded.

		layout.addView(adView);

		// Create an ad request.
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}

	/**
	 * Starts loading an interstitial. The listener reloads the ad after it is closed, so one is
	 * usually ready for the next showInterstitial.
	 */
	private void generateInterstitial() {
		isLoaded =  false;
		interstitialAd = new InterstitialAd(m_Context);
		interstitialAd.setAdUnitId(Aviso.AD_UNIT_ID_1);

		AdRequest adRequest = new AdRequest.Builder()
				.build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);

		// The listener is attached after loadAd is called. Load events are delivered
		// asynchronously, so they still reach it.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				AdRequest adRequest = new AdRequest.Builder().build();
				interstitialAd.loadAd(adRequest);
			}

			// Once set, isLoadedTap stays true. It is never reset, even after a later AdMob load
			// succeeds.
			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Fall back to the secondary interstitial provider
				isLoadedTap = true;
			}

			@Override
			public void onAdLoaded() {
				isLoaded = true;
			}
		});

	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public boolean isLoadedTap() {
		return isLoadedTap;
	}

	/**
	 * AdMob is shown first. The secondary network is tried only after an AdMob load has failed. If
	 * neither condition holds, nothing is shown.
	 */
	public void showInterstitial() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();

		} else if (isLoadedTap()) {
			// A fresh Anuncios instance is used only as a dispatcher. The stored context must be
			// an Activity, or this cast throws ClassCastException.
			Anuncios anuncio = new Anuncios();
			anuncio.llamadaPubliIntestSec((Activity) m_Context);
		}

	}
}
