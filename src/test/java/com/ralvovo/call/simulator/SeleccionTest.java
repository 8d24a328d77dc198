/*
 * Checks the saved-call carousel against a datos.txt seeded with built-in lines plus the MADE
 * record. It checks the item count and starting selection, and that a built-in item opens Edicion
 * with its code. The made item must ask before opening, and its negative button must delete the
 * record and both of its files. It also checks that dash lines and an item without a photo are
 * ignored, and that item scale halves with each step away from the selected item.
 */
package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

/** Browsing saved calls in the carousel. */
public class SeleccionTest extends AppTest {

	/**
	 * A saved-call record in the '*'-separated form of datos.txt. Its code 0006 and its IMG0006
	 * and AUD0006 names match the files the first test creates.
	 */
	private static final String MADE = "0006*IMG0006*Ana*555123*n*s*AUD0006*30";

	@Test
	public void carouselOpensBuiltInsAndRemovesMadeCalls() throws Exception {
		seed();
		write("Data/datos.txt", read("Data/datos.txt") + MADE + "\r\n");
		// The photo is copied from a built-in image so it decodes, and the audio file only has to
		// exist so that its deletion can be checked.
		Files.copy(file("Photo/IMG0001.png").toPath(), file("Photo/IMG0006.png").toPath());
		write("Audio/AUD0006.wav", "RIFF");
		Tipo.ES_GUARDADO = true;

		Seleccion seleccion = open(Seleccion.class);
		PhotoSlider slider = (PhotoSlider) seleccion.findViewById(R.id.coverflow2);
		// Five built-ins plus the made call make 6 items, and the carousel starts on the last one,
		// index 5.
		assertEquals(6, slider.getAdapter().getCount());
		assertEquals(5, slider.getSelectedItemPosition());

		View builtIn = slider.getAdapter().getView(0, null, slider);
		slider.performItemClick(builtIn, 0, 0);
		assertEquals("0001", Seleccion.CODIGO_PER);
		next(Edicion.class);
		assertTrue(seleccion.isFinishing());

		seleccion = open(Seleccion.class);
		slider = (PhotoSlider) seleccion.findViewById(R.id.coverflow2);
		// Unlike a built-in item, the made call at index 5 opens a dialog instead of an activity.
		slider.performItemClick(slider.getAdapter().getView(5, null, slider), 5, 5);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Open", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// The negative button strips the made record from datos.txt and removes both of its files.
		// The built-in photo IMG0005 must survive, and the carousel then restarts.
		assertEquals(builtIns(), lines("Data/datos.txt"));
		assertFalse(file("Photo/IMG0006.png").exists() || file("Audio/AUD0006.wav").exists());
		assertTrue(file("Photo/IMG0005.png").exists());
		next(Seleccion.class);
	}

	@Test
	public void dashLinesAreSkippedAndAnItemWithoutPhotoDoesNothing() throws Exception {
		seed();
		// Puts a "-0009" line before the 0002 line. The item count stays 6, so the dash line makes
		// no item.
		write("Data/datos.txt", BUILT_INS.replace("\r\n0002", "\r\n-0009\r\n0002") + MADE + "\r\n");
		Tipo.ES_GUARDADO = true;
		PhotoSlider slider = (PhotoSlider) open(Seleccion.class).findViewById(R.id.coverflow2);
		assertEquals(6, slider.getAdapter().getCount());
		for (int i = 0; i < 5; i++) {
			// Item i is tagged "000" + (i + 1), for example i = 0 gives "0001". This shows that
			// the dash line shifted no built-in item.
			assertEquals("000" + (i + 1), slider.getAdapter().getView(i, null, slider).getTag());
		}
		// MADE's photo was never created here, so the click must pick no code, show no dialog and
		// start nothing.
		slider.performItemClick(slider.getAdapter().getView(5, null, slider), 5, 5);
		assertEquals("", Seleccion.CODIGO_PER);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void itemsHalvePerStepFromTheSelectedOne() {
		seed();
		Tipo.ES_GUARDADO = true;
		PhotoSlider slider = (PhotoSlider) open(Seleccion.class).findViewById(R.id.coverflow2);
		float[] expected = { 1f, 0.5f, 0.25f };
		for (int step = 0; step < 3; step++) {
			// With 5 items the selected one is position 4 and sits last among the children, so
			// child count − 1 − step is position 4 − step.
			View child = slider.getChildAt(slider.getChildCount() - 1 - step);
			assertEquals(4 - step, slider.getPositionForView(child));
			Transformation t = new Transformation();
			assertTrue(slider.getChildStaticTransformation(child, t));
			float[] values = new float[9];
			t.getMatrix().getValues(values);
			// MSCALE_X halves per step: position 4 is at 1, position 3 at 0.5 and position 2 at
			// 0.25.
			assertEquals(expected[step], values[Matrix.MSCALE_X], 1e-6);
		}
	}
}
