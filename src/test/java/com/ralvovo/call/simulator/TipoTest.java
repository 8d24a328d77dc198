/*
 * Checks that the first tap on the calls button shows a rating prompt once. The rate button opens
 * the store page, or just closes when no store app can take it. After that, each button opens its
 * screen and sets Tipo.ES_GUARDADO: false for Edicion and true for Seleccion. It also checks that
 * Aviso.TIPOBANNER picks the banner network and that each visible control on the app's screens has
 * a positive size under either network.
 */
package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Choosing a mode, the one-time rating prompt, and the banners. */
public class TipoTest extends AppTest {

	@Test
	public void firstTapAsksForARatingThenOptionsOpen() {
		Tipo tipo = open(Tipo.class);
		// The first tap goes to StarsDialogo instead of Seleccion, and Tipo stays open beneath it.
		tipo.findViewById(R.id.calls).performClick();
		next(StarsDialogo.class);
		assertFalse(tipo.isFinishing());

		StarsDialogo stars = open(StarsDialogo.class);
		assertEquals(stars.getString(R.string.pregunta), text(stars, R.id.contenido));
		stars.findViewById(R.id.btn_rate).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The store link carries the app's own package id.
		assertEquals("market://details?id=com.ralvovo.call.simulator", market.getDataString());
		assertTrue(stars.isFinishing());
		// From here on, starting an activity that nothing resolves throws. The second rate press
		// must still close the dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		stars = open(StarsDialogo.class);
		stars.findViewById(R.id.btn_rate).performClick();
		assertTrue(stars.isFinishing());

		tipo.findViewById(R.id.cust).performClick();
		next(Edicion.class);
		assertFalse(Tipo.ES_GUARDADO);
		tipo = open(Tipo.class);
		// Once rated, calls goes straight to Seleccion.
		tipo.findViewById(R.id.calls).performClick();
		next(Seleccion.class);
		assertTrue(Tipo.ES_GUARDADO);

		tipo = open(Tipo.class);
		tipo.onBackPressed();
		next(PrincipalCall.class);
	}

	@Test
	public void bannerCodeChoosesTheNetworkAndEveryControlShows() {
		ViewGroup banner = (ViewGroup) open(Tipo.class).findViewById(R.id.hueco_banner);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// The default code gives the first network's AdView, and "s" gives the secondary network's
		// Banner.
		Aviso.TIPOBANNER = "s";
		banner = (ViewGroup) open(Tipo.class).findViewById(R.id.hueco_banner);
		assertTrue(banner.getChildAt(0) instanceof Banner);

		seed();
		for (String code : Arrays.asList("a", "s")) {
			Aviso.TIPOBANNER = code;
			for (Class<? extends Activity> screen : Arrays.asList(PrincipalCall.class, Tipo.class, Seleccion.class,
					Edicion.class, StartRecordingActivity.class)) {
				shows(open(screen).findViewById(android.R.id.content));
			}
			// The recorder is checked only after btnStopPlay is pressed and pending work has run.
			RecordingActivity recorder = open(RecordingActivity.class);
			recorder.findViewById(R.id.btnStopPlay).performClick();
			idle();
			shows(recorder.findViewById(android.R.id.content));
		}
	}

	/** Each control that the view holds and shows has room on the host's default screen. */
	private static void shows(View view) {
		// An invisible or gone view and its whole subtree are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Groups only recurse, so an empty banner FrameLayout is never asserted on and may take no
		// room.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				shows(((ViewGroup) view).getChildAt(i));
			}
		} else {
			String name = view.getContext().getClass().getSimpleName() + " " + view;
			// The failure message names the hosting activity's class and the view.
			assertTrue(name, view.getWidth() > 0 && view.getHeight() > 0);
		}
	}
}
