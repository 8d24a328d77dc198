/*
 * Plays one full call with custom labels, a placeholder voice file and the contact code of a
 * seeded entry. It checks the ringing and vibrating screen, then the answered screen with the
 * voice playing, then release and finish on end.
 */
package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The fake call. */
public class LlamadaGenericaTest extends AppTest {

	@Test
	public void ringsAnswersWithTheVoiceAndEnds() throws Exception {
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Records each MediaPlayer's shadow in creation order. Index 0 is the ringtone made in
		// onCreate; index 1 is the voice made on answer.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		seed();
		// One label per line, in the order estado, responde, rechaza, fin, addcall, teclado.
		write("Data/params.txt", "Llamada\r\nContestar\r\nRechazar\r\nColgar\r\nAñadir\r\nTeclado\r\n");
		// The file only has to exist. The test checks the voice player's data source and state,
		// not its sound.
		write("Data/Temp.wav", "RIFF");
		// seed wrote Photo/IMG0003.png, so the first lookup succeeds and the Data/Foto.png
		// fallback is not used.
		Seleccion.CODIGO_PER = "0003";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LlamadaGenerica.class)
				.putExtra("nombre", "Ana").putExtra("numero", "555123").putExtra("vibracion", true)
				.putExtra("audio", true).putExtra("foto", true);

		LlamadaGenerica call = open(LlamadaGenerica.class, intent);
		assertEquals("Llamada", text(call, R.id.llamada_estado));
		assertEquals("Ana", text(call, R.id.llamada_nombre));
		assertEquals("555123", text(call, R.id.llamada_numero));
		assertEquals("Contestar", text(call, R.id.llamada_responde));
		assertEquals("Rechazar", text(call, R.id.llamada_rechaza));
		// Seeded photos are 200 pixels wide, which proves the photo came from that file.
		assertEquals(200, ((BitmapDrawable) ((ImageView) call.findViewById(R.id.llamada_foto)).getDrawable())
				.getBitmap().getWidth());
		ShadowMediaPlayer ringtone = players.get(0);
		assertEquals(State.STARTED, ringtone.getState());
		Vibrator vibrator = (Vibrator) call.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());

		call.findViewById(R.id.llamada_responde).performClick();
		// END is the shadow state after release, proving silencia freed the ringtone.
		assertEquals(State.END, ringtone.getState());
		assertFalse(shadowOf(vibrator).isVibrating());
		assertEquals(View.GONE, call.findViewById(R.id.llamada_responde).getVisibility());
		// The end button, hidden while ringing, shows the fourth line of params.txt.
		assertEquals("Colgar", text(call, R.id.llamada_fin));
		assertEquals(View.VISIBLE, call.findViewById(R.id.llamada_teclado).getVisibility());
		ShadowMediaPlayer voice = players.get(1);
		assertEquals(State.STARTED, voice.getState());
		assertEquals(DataSource.toDataSource(file("Data/Temp.wav").getPath()), voice.getDataSource());

		call.findViewById(R.id.llamada_fin).performClick();
		assertEquals(State.END, voice.getState());
		assertTrue(call.isFinishing());
	}
}
