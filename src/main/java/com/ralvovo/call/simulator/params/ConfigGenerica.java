package com.ralvovo.call.simulator.params;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.ralvovo.call.simulator.Edicion;
import com.ralvovo.call.simulator.R;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * Edits the six call-screen labels of Data/params.txt (incoming, answer, reject, end, add call,
 * keypad). Save rewrites the file; either way Edicion comes back with its form as it was left.
 */
public class ConfigGenerica extends Activity implements View.OnClickListener {

	/**
	 * Same order as the lines of params.txt and as TEXTOS; index i ties a field, a line and a
	 * default.
	 */
	private static final int[] CAMPOS = { R.id.param_entrante, R.id.param_responde, R.id.param_rechaza,
			R.id.param_fin, R.id.param_addcall, R.id.param_teclado };
	private static final int[] TEXTOS = { R.string.entrante, R.string.responde, R.string.rechaza, R.string.fin,
			R.string.addcall, R.string.teclado };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_generica);
		String[] parametros = lee_parametros(this);
		for (int i = 0; i < CAMPOS.length; i++) {
			((EditText) findViewById(CAMPOS[i])).setText(parametros[i]);
		}
		findViewById(R.id.param_guardar).setOnClickListener(this);
	}

	public static String ruta_parametros() {
		return Environment.getExternalStorageDirectory() + "/FakeCallSimulator/Data/params.txt";
	}

	/**
	 * The six labels, one a line of params.txt in order; the string resources stand for the
	 * lines that can't be read.
	 */
	public static String[] lee_parametros(Context context) {
		String[] parametros = new String[TEXTOS.length];
		try {
			// A missing file throws here, so every label falls back to its string resource.
			BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(ruta_parametros())));
			for (int i = 0; i < parametros.length; i++) {
				// readLine returns null past the last line, so a short file gets defaults for the
				// rest. An empty line stays an empty label.
				parametros[i] = br.readLine();
			}
			br.close();
		} catch (Exception e) {
		}
		for (int i = 0; i < parametros.length; i++) {
			if (parametros[i] == null) {
				parametros[i] = context.getResources().getString(TEXTOS[i]);
			}
		}
		return parametros;
	}

	@Override
	public void onClick(View v) {
		try {
			// Truncates the file. A failed write is dropped and the screen still returns to
			// Edicion.
			FileOutputStream fos = new FileOutputStream(ruta_parametros());
			for (int campo : CAMPOS) {
				fos.write(String.valueOf(((EditText) findViewById(campo)).getText()).getBytes());
				// Each of the six values ends with CRLF, the layout lee_parametros reads line by
				// line.
				fos.write("\r\n".getBytes());
			}
			fos.close();
		} catch (Exception e) {
		}
		vuelve_edicion();
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity; Edicion is then started again, as after Save.
		super.onBackPressed();
		vuelve_edicion();
	}

	private void vuelve_edicion() {
		startActivity(new Intent(this, Edicion.class));
		finish();
	}
}
