/*
 * Adds banner and interstitial ads from several ad networks, choosing the network from the static
 * selectors in Aviso. Interstitials start in llamadaPubliIntest; the "a" choice goes through the
 * shared AnunciosNew, which can call back into llamadaPubliIntestSec with the secondary selector
 * TIPOANUNCIOSEC. Each network method stores the activity it was given in mActivity before
 * starting that SDK. A selector value that matches no branch shows nothing.
 */
package com.ralvovo.call.simulator;

import android.app.Activity;
import android.widget.LinearLayout;

import com.ironsource.mobilcore.MobileCore;
import com.startapp.android.publish.Ad;
import com.startapp.android.publish.AdEventListener;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.tappx.TAPPXAdInterstitial;

public class Anuncios extends Activity {

	// Log stuff
	private static final String LOG_TAG = "Anuncios";
	private Activity mActivity;

	public void Mobilcor() {
		mActivity = this;
		Mobilcor(mActivity);
	}

	public void StartApp() {
		mActivity = this;
		StartApp(mActivity);
	}

	public void Tapx() {
		mActivity = this;
		Tapx(mActivity);
	}

	public void banStartApp(LinearLayout banner) {
		mActivity = this;

		StartAppSDK.init(mActivity, Aviso.DEVELP_ID, Aviso.APP_ID, false);
		Banner startAppBanner = new Banner(mActivity);
		banner.addView(startAppBanner);

	}

	public void llamadaPubliBanner(LinearLayout ban) {

		// "a" adds an AdView banner through the shared AnunciosNew and "s" adds a StartApp banner;
		// any other value leaves the layout empty.
		if (Aviso.TIPOBANNER.equals("a")) {
			AnunciosNew.getInstance(this).banner(ban);
		} else if (Aviso.TIPOBANNER.equals("s")) {
			banStartApp(ban);
		}

	}

	public void llamadaPubliIntest() {

		if (Aviso.TIPOANUNCIO.equals("a")) {
			AnunciosNew.getInstance(this).showInterstitial();

		} else if (Aviso.TIPOANUNCIO.equals("m")) {
			Mobilcor();
		} else if (Aviso.TIPOANUNCIO.equals("s")) {
			StartApp();
		} else if (Aviso.TIPOANUNCIO.equals("t")) {
			Tapx();
		}

	}

	/**
	 * This selector has no "a" branch, so a fallback from AnunciosNew never leads back into
	 * AnunciosNew.
	 */
	public void llamadaPubliIntestSec(Activity cont) {

		if (Aviso.TIPOANUNCIOSEC.equals("m")) {
			Mobilcor(cont);
		} else if (Aviso.TIPOANUNCIOSEC.equals("s")) {
			StartApp(cont);
		} else if (Aviso.TIPOANUNCIOSEC.equals("t")) {
			Tapx(cont);
		}

	}

	@SuppressWarnings("deprecation")
	public void Mobilcor(Activity con) {
		// Maintain a reference to the activity!
		mActivity = con;
		// Set logging to debug
		// Wake up the instance of mobile core!
		MobileCore.init(mActivity, Aviso.DEV_HASH, MobileCore.LOG_TYPE.DEBUG,
				MobileCore.AD_UNITS.INTERSTITIAL);
		// Try and show an interstitial
		MobileCore.showInterstitial(mActivity,
				MobileCore.AD_UNIT_SHOW_TRIGGER.NOT_SET, null);
	}

	public void StartApp(Activity con) {
		final StartAppAd startAppAdSec = new StartAppAd(con);
		mActivity = con;
		StartAppSDK.init(mActivity, Aviso.DEVELP_ID, Aviso.APP_ID, false);
		// The ad is shown only after loading succeeds; a failed load is ignored and nothing
		// appears.
		startAppAdSec.loadAd(new AdEventListener() {

			@Override
			public void onReceiveAd(Ad ad) {
				startAppAdSec.showAd();
			}

			@Override
			public void onFailedToReceiveAd(Ad ad) {

			}
		});

	}

	public void Tapx(Activity con) {
		mActivity = con;
		TAPPXAdInterstitial.ConfigureAndShow(mActivity, Aviso.TAPPX_KEY);
	}
}
