package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.banner.Banner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 5 and 12: choosing a mode, the one-time rating prompt, and the banners. */
public class TipoTest extends AppTest {

	@Test
	public void firstTapAsksForARatingThenOptionsOpen() {
		Tipo tipo = open(Tipo.class);
		tipo.findViewById(R.id.calls).performClick();
		next(StarsDialogo.class);
		assertFalse(tipo.isFinishing());

		StarsDialogo stars = open(StarsDialogo.class);
		assertEquals(stars.getString(R.string.pregunta), text(stars, R.id.contenido));
		stars.findViewById(R.id.btn_rate).performClick();
		Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.ralvovo.call.simulator", market.getDataString());
		assertTrue(stars.isFinishing());

		tipo.findViewById(R.id.cust).performClick();
		next(Edicion.class);
		assertFalse(Tipo.ES_GUARDADO);
		tipo = open(Tipo.class);
		tipo.findViewById(R.id.calls).performClick();
		next(Seleccion.class);
		assertTrue(Tipo.ES_GUARDADO);

		tipo = open(Tipo.class);
		tipo.onBackPressed();
		next(PrincipalCall.class);
	}

	@Test
	public void bannerCodeChoosesTheNetwork() {
		ViewGroup banner = (ViewGroup) open(Tipo.class).findViewById(R.id.hueco_banner);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		Aviso.TIPOBANNER = "s";
		banner = (ViewGroup) open(Tipo.class).findViewById(R.id.hueco_banner);
		assertTrue(banner.getChildAt(0) instanceof Banner);
	}
}
