/*
 * Tests Aviso's launch decision against a fake remote store. store writes a temporary JSON file
 * and points parse.store at it; AppTest clears that property before each test. Every case ends
 * with PrincipalCall started and Aviso finishing, whether or not the notice was shown.
 */
package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** Launch and remote settings. */
public class AvisoTest extends AppTest {

	private static void store(String aviso) throws Exception {
		File store = File.createTempFile("parse", ".json");
		// The JSON holds an Aviso object keyed by one object id, whose value is the notice's
		// fields.
		Files.write(store.toPath(), ("{\"Aviso\": {\"ORwHmux7LC\": " + aviso + "}}").getBytes());
		System.setProperty("parse.store", store.getPath());
	}

	@Test
	public void withoutStoreTheMainScreenOpens() {
		Activity aviso = open(Aviso.class);
		next(PrincipalCall.class);
		assertTrue(aviso.isFinishing());
	}

	@Test
	public void noticeShowsOnceWhenActiveForTheLocale() throws Exception {
		// The country list contains en, which the test device matches. The inactive and locale
		// case below shows that xx alone does not match.
		store("{\"Activo\": true, \"Pais\": \"xx,en\", \"Url\": \"http://example.com/app\", \"Interstitial\": \"s\"}");
		Aviso aviso = open(Aviso.class);
		// device() set this to "t", so seeing "s" proves the Interstitial field was copied.
		assertEquals("s", Aviso.TIPOANUNCIO);
		assertEquals("Eyyy", text(aviso, R.id.titulo));
		View close = aviso.findViewById(R.id.button_close);
		assertEquals(View.GONE, close.getVisibility());
		// The close button appears only after two seconds of main-looper time.
		idleFor(2);
		assertEquals(View.VISIBLE, close.getVisibility());

		aviso.findViewById(R.id.ok).performClick();
		Intent view = shadowOf(aviso).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/app", view.getDataString());
		// Returning from the viewer with any result leads on to the start screen.
		shadowOf(aviso).receiveResult(view, Activity.RESULT_OK, null);
		next(PrincipalCall.class);

		// Once per install.
		Aviso again = open(Aviso.class);
		next(PrincipalCall.class);
		assertTrue(again.isFinishing());
	}

	@Test
	public void okWithoutUrlOrViewerOpensTheMainScreen() throws Exception {
		store("{\"Activo\": true, \"Pais\": \"todos\"}");
		// With checkActivities on, an intent no activity can handle fails to start. OK must still
		// reach PrincipalCall.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Aviso aviso = open(Aviso.class);
		aviso.findViewById(R.id.ok).performClick();
		next(PrincipalCall.class);
		assertTrue(aviso.isFinishing());
	}

	@Test
	public void noNoticeWhenInactiveOrForAnotherLocale() throws Exception {
		for (String aviso : new String[] { "{\"Activo\": false, \"Pais\": \"todos\"}", "{\"Activo\": true, \"Pais\": \"xx\"}" }) {
			store(aviso);
			Activity activity = open(Aviso.class);
			next(PrincipalCall.class);
			assertTrue(activity.isFinishing());
		}
	}
}
