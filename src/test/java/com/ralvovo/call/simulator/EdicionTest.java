package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Making a new call, and editing or replaying a saved one. */
public class EdicionTest extends AppTest {

	/** After the delay, the call screen starts with these extras. */
	private static void callStarts(int seconds, String name, String number, boolean vibration) {
		// Nothing starts one second early; the call appears exactly at the delay.
		idleFor(seconds - 1);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
		idleFor(1);
		Intent call = next(LlamadaGenerica.class);
		assertEquals(name, call.getStringExtra("nombre"));
		assertEquals(number, call.getStringExtra("numero"));
		// The default is the opposite value, so a missing extra fails.
		assertEquals(vibration, call.getBooleanExtra("vibracion", !vibration));
		assertTrue(call.getBooleanExtra("foto", false));
	}

	@Test
	public void newCallsWithAGalleryPhotoAndVoiceThenTheCamera() throws Exception {
		seed();
		Edicion edicion = open(Edicion.class);
		// One past the five built-ins.
		assertEquals("0006", Seleccion.CODIGO_PER);
		edicion.findViewById(R.id.selec_foto).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		IntentForResult pick = shadowOf(edicion).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		File picked = File.createTempFile("picked", ".png");
		picture(new FileOutputStream(picked));
		shadowOf(edicion).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(edicion);
		// The gallery picture, cropped, is stored as Data/Foto.png until the call is saved.
		assertEquals(100, BitmapFactory.decodeFile(file("Data/Foto.png").getPath()).getHeight());

		edicion = open(Edicion.class);
		type(edicion, "", "555123");
		edicion.findViewById(R.id.voz_on_off).performClick();
		edicion.findViewById(R.id.micro).performClick();
		next(StartRecordingActivity.class);
		StartRecordingActivity start = open(StartRecordingActivity.class);
		start.findViewById(R.id.grabar).performClick();
		Intent recording = next(RecordingActivity.class);
		RecordingActivity recorder = open(RecordingActivity.class, recording);
		// Real time for the recorder's own thread to write samples; the looper clock doesn't move
		// it.
		Thread.sleep(200);
		recorder.findViewById(R.id.btnStopPlay).performClick();
		recorder.findViewById(R.id.btnSaveRecording).performClick();
		shadowOf(start).receiveResult(recording, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		next(Edicion.class);

		// A refused OK takes a tap again once the name is written.
		edicion = open(Edicion.class);
		assertEquals("555123", text(edicion, R.id.number_edit));
		// With no name, OK only shows the toast and leaves datos.txt unchanged.
		tap(edicion.findViewById(R.id.boton_ok));
		assertEquals(edicion.getString(R.string.no_nombre), ShadowToast.getTextOfLatestToast());
		assertEquals(builtIns(), lines("Data/datos.txt"));
		type(edicion, "Ana", "555123");
		edicion.findViewById(R.id.vibra_on_off).performClick();
		((Spinner) edicion.findViewById(R.id.segundos)).setSelection(0);
		tap(edicion.findViewById(R.id.boton_ok));
		List<String> expected = new ArrayList<>(builtIns());
		expected.add("0006*IMG0006*Ana*555123*s*s*AUD0006*5");
		assertEquals(expected, lines("Data/datos.txt"));
		assertEquals(100, BitmapFactory.decodeFile(file("Photo/IMG0006.png").getPath()).getWidth());
		// Saving copies Temp.wav to the call's own AUD file.
		assertEquals(file("Data/Temp.wav").length(), file("Audio/AUD0006.wav").length());
		assertTrue(edicion.isFinishing());
		callStarts(5, "Ana", "555123", true);

		// The next new call starts blank: it wants its own photo, and its grey mic and play take no taps.
		edicion = open(Edicion.class);
		assertEquals("", text(edicion, R.id.Name_edit));
		type(edicion, "Bea", "555321");
		tap(edicion.findViewById(R.id.boton_ok));
		tap(edicion.findViewById(R.id.micro));
		tap(edicion.findViewById(R.id.repro));
		// The refused OK gave this toast; the ignored taps on mic and play added none.
		assertEquals(edicion.getString(R.string.no_foto), ShadowToast.getTextOfLatestToast());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null);
		assertEquals(expected, lines("Data/datos.txt"));

		takePhoto(edicion);
		edicion = open(Edicion.class);
		// The name typed before the photo survives Edicion starting again.
		assertEquals("Bea", text(edicion, R.id.Name_edit));
		ImageView shown = (ImageView) edicion.findViewById(R.id.fotaco);
		assertEquals(100, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void savedCallIsFilledAndSavedUnderANewCode() throws Exception {
		seed();
		write("Data/datos.txt", BUILT_INS + "0006*IMG0006*Ana*555123*s*n*AUD0006*30\r\n");
		Files.copy(file("Photo/IMG0002.png").toPath(), file("Photo/IMG0006.png").toPath());
		Tipo.ES_GUARDADO = true;
		Seleccion.CODIGO_PER = "0006";

		Edicion edicion = open(Edicion.class);
		assertEquals("Ana", text(edicion, R.id.Name_edit));
		assertEquals("555123", text(edicion, R.id.number_edit));
		assertTrue(((ToggleButton) edicion.findViewById(R.id.vibra_on_off)).isChecked());
		// Position 2 stands for the stored 30 s.
		assertEquals(2, ((Spinner) edicion.findViewById(R.id.segundos)).getSelectedItemPosition());

		edicion.findViewById(R.id.boton_ok).performClick();
		List<String> expected = new ArrayList<>(builtIns());
		// Re-saving moves the call from 0006 to 0007: the old line goes, and its photo is renamed.
		expected.add("0007*IMG0007*Ana*555123*s*n*AUD0007*30");
		assertEquals(expected, lines("Data/datos.txt"));
		assertFalse(file("Photo/IMG0006.png").exists());
		assertTrue(file("Photo/IMG0007.png").exists());
		callStarts(30, "Ana", "555123", true);
	}

	@Test
	public void aVoiceThatCannotBeReadDoesNotPlay() throws Exception {
		seed();
		write("Data/datos.txt", BUILT_INS + "0006*IMG0006*Ana*555123*s*s*AUD0006*30\r\n");
		Files.copy(file("Photo/IMG0002.png").toPath(), file("Photo/IMG0006.png").toPath());
		// The shadow player throws on this file, so playing fails and no "Playing..." toast
		// follows.
		ShadowMediaPlayer.addException(DataSource.toDataSource(file("Audio/AUD0006.wav").getPath()), new IOException());
		Tipo.ES_GUARDADO = true;
		Seleccion.CODIGO_PER = "0006";
		Edicion edicion = open(Edicion.class);
		edicion.findViewById(R.id.repro).performClick();
		assertNotEquals("Playing...", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void builtInIsNotSavedAndRefusesVoiceButCalls() throws Exception {
		seed();
		Tipo.ES_GUARDADO = true;
		// A built-in code: the form fills, but the voice is refused and OK doesn't save.
		Seleccion.CODIGO_PER = "0002";
		Edicion edicion = open(Edicion.class);
		assertEquals("Sara", text(edicion, R.id.Name_edit));
		ToggleButton voice = (ToggleButton) edicion.findViewById(R.id.voz_on_off);
		voice.performClick();
		assertFalse(voice.isChecked());
		assertEquals(edicion.getString(R.string.no_audio), ShadowToast.getTextOfLatestToast());

		edicion.findViewById(R.id.boton_ok).performClick();
		assertEquals("No Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(builtIns(), lines("Data/datos.txt"));
		// The call still starts after the built-in's 15 s.
		callStarts(15, "Sara", "555010002", true);
	}
}
