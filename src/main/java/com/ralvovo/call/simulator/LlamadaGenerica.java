/*
 * Shows a fake incoming call and plays it out. onCreate fills the screen from the six labels of
 * ConfigGenerica.lee_parametros and the intent extras, looks up a picture, then starts the looping
 * default ringtone and, if asked, a repeating vibration. Answering silences both, swaps the answer
 * and reject buttons for end, add call and keypad, and may play the voice file. Rejecting or
 * ending releases whatever is still playing and finishes. tono, vib and voz are shared by these
 * steps, so silencia and termina check each one before touching it.
 */
package com.ralvovo.call.simulator;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvovo.call.simulator.params.ConfigGenerica;

import java.io.File;

/**
 * The fake incoming call that Edicion.selecciona_modelo starts, with the extras nombre, numero,
 * vibracion, audio and foto. It rings (and vibrates) until answered or rejected; answering plays
 * the recorded voice, Data/Temp.wav, when audio is true.
 */
public class LlamadaGenerica extends Activity implements View.OnClickListener {

	/**
	 * Vibrator pattern of alternating off and on times in ms: no delay, 1000 on, 1000 off.
	 */
	private static final long[] PATRON_VIBRACION = { 0, 1000, 1000 };

	/**
	 * Null when MediaPlayer.create gives no player, and again once silencia has released it.
	 */
	private MediaPlayer tono;
	private MediaPlayer voz;
	/**
	 * Stays null unless the vibracion extra is true, so silencia cancels only a vibration that was
	 * started.
	 */
	private Vibrator vib;
	private boolean audio;
	private String carpeta;
	private View responde, rechaza, fin, addcall, teclado;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.llamada_generica);

		// Ends with a slash, so the relative paths below are joined by plain concatenation.
		carpeta = Environment.getExternalStorageDirectory() + "/FakeCallSimulator/";
		// lee_parametros fills any unreadable line from the string resources, so indices 0 to 5
		// always hold a label.
		String[] etiquetas = ConfigGenerica.lee_parametros(this);
		audio = getIntent().getBooleanExtra("audio", false);

		((TextView) findViewById(R.id.llamada_estado)).setText(etiquetas[0]);
		((TextView) findViewById(R.id.llamada_nombre)).setText(getIntent().getStringExtra("nombre"));
		((TextView) findViewById(R.id.llamada_numero)).setText(getIntent().getStringExtra("numero"));
		// All five buttons get this listener, but onClick acts only on answer, reject and end.
		responde = etiqueta(R.id.llamada_responde, etiquetas[1]);
		rechaza = etiqueta(R.id.llamada_rechaza, etiquetas[2]);
		fin = etiqueta(R.id.llamada_fin, etiquetas[3]);
		addcall = etiqueta(R.id.llamada_addcall, etiquetas[4]);
		teclado = etiqueta(R.id.llamada_teclado, etiquetas[5]);

		// Picture lookup: Photo/IMG plus CODIGO_PER plus .png, then Data/Foto.png. If neither
		// exists, the layout's own image stays. For example, CODIGO_PER "0003" gives
		// Photo/IMG0003.png.
		if (getIntent().getBooleanExtra("foto", false)) {
			// A call edited from Seleccion got a new code and lost its old photo; its picture is
			// still in Foto.png.
			File imagen = new File(carpeta + "Photo/IMG" + Seleccion.CODIGO_PER + ".png");
			if (!imagen.exists()) {
				imagen = new File(carpeta + "Data/Foto.png");
			}
			if (imagen.exists()) {
				((ImageView) findViewById(R.id.llamada_foto)).setImageBitmap(BitmapFactory.decodeFile(imagen.getAbsolutePath()));
			}
		}

		tono = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
		if (tono != null) {
			tono.setLooping(true);
			tono.start();
		}
		if (getIntent().getBooleanExtra("vibracion", false)) {
			vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Repeat index 0 restarts the pattern from its start until vib.cancel runs.
			vib.vibrate(PATRON_VIBRACION, 0);
		}
	}

	private View etiqueta(int id, String texto) {
		TextView vista = (TextView) findViewById(id);
		vista.setText(texto);
		vista.setOnClickListener(this);
		return vista;
	}

	@Override
	public void onClick(View v) {
		if (v == responde) {
			contesta();
		} else if (v == rechaza || v == fin) {
			termina();
		}
	}

	private void contesta() {
		// Silencing first keeps the ringtone from sounding over the voice.
		silencia();
		responde.setVisibility(View.GONE);
		rechaza.setVisibility(View.GONE);
		fin.setVisibility(View.VISIBLE);
		addcall.setVisibility(View.VISIBLE);
		teclado.setVisibility(View.VISIBLE);
		if (audio) {
			voz = new MediaPlayer();
			try {
				// A missing or unplayable file is only logged, and the answered screen stays up
				// without sound.
				voz.setDataSource(carpeta + "Data/Temp.wav");
				voz.prepare();
				voz.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Stops the ringtone and the vibration. */
	private void silencia() {
		if (tono != null) {
			// Nulled after release, so the second silencia call, made by termina after an answer,
			// skips it. vib is not cleared, so cancel runs again.
			tono.release();
			tono = null;
		}
		if (vib != null) {
			vib.cancel();
		}
	}

	/**
	 * Also reached before answering, through reject, so silencia stops the ring there. voz is null
	 * in that case.
	 */
	private void termina() {
		silencia();
		if (voz != null) {
			voz.release();
			voz = null;
		}
		finish();
	}
}
