/*
 * Follows the config button from Edicion through Info to ConfigGenerica and back. It checks that
 * saving writes the six labels to params.txt in a fixed order and that Back leaves the file as it
 * was. Info appears only the first time. The typed name and number are restored once, later edits
 * persist, and the form is empty after a call is saved.
 */
package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralvovo.call.simulator.params.ConfigGenerica;
import com.ralvovo.call.simulator.params.Info;

import org.junit.Test;

/** The call-screen settings, opened from Edicion. */
public class SettingsTest extends AppTest {

	@Test
	public void labelsAreSavedAndTheFormComesBack() throws Exception {
		seed();
		Edicion edicion = open(Edicion.class);
		type(edicion, "Ana", "555123");
		edicion.findViewById(R.id.bt_config).performClick();
		next(Info.class);
		// Edicion closes while the settings are open, so the typed fields must come back from
		// elsewhere.
		assertTrue(edicion.isFinishing());

		Info info = open(Info.class);
		info.findViewById(R.id.info_ok).performClick();
		next(ConfigGenerica.class);
		assertTrue(info.isFinishing());

		ConfigGenerica config = open(ConfigGenerica.class);
		assertEquals("Incoming call", text(config, R.id.param_entrante));
		assertEquals("Keypad", text(config, R.id.param_teclado));
		((EditText) config.findViewById(R.id.param_entrante)).setText("Llamada");
		config.findViewById(R.id.param_guardar).performClick();
		// One label per CRLF line, and the edited first label replaces its default.
		assertEquals("Llamada\r\nAnswer\r\nReject\r\nEnd call\r\nAdd call\r\nKeypad\r\n", read("Data/params.txt"));
		next(Edicion.class);

		edicion = open(Edicion.class);
		assertEquals("Ana", text(edicion, R.id.Name_edit));
		assertEquals("555123", text(edicion, R.id.number_edit));
		// The form is restored once: what is changed later stays when Edicion starts again.
		type(edicion, "Ana", "555999");
		takePhoto(edicion);
		edicion = open(Edicion.class);
		// A photo round trip after the restore keeps the new number rather than the number saved
		// before the settings.
		assertEquals("555999", text(edicion, R.id.number_edit));

		// Info is shown the first time only; Back from the settings saves nothing.
		edicion.findViewById(R.id.bt_config).performClick();
		// On the second press Info is skipped.
		next(ConfigGenerica.class);
		config = open(ConfigGenerica.class);
		((EditText) config.findViewById(R.id.param_fin)).setText("Colgar");
		config.onBackPressed();
		next(Edicion.class);
		assertEquals("Llamada", lines("Data/params.txt").get(0));
		// The fourth line still holds its default even though a field was edited before Back.
		assertEquals("End call", lines("Data/params.txt").get(3));

		edicion = open(Edicion.class);
		tap(edicion.findViewById(R.id.boton_ok));
		// The saved record gets code 0006, the next after the five built-ins.
		assertTrue(lines("Data/datos.txt").contains("0006*IMG0006*Ana*555999*n*n*AUD0006*5"));
		edicion = open(Edicion.class);
		assertEquals("", text(edicion, R.id.Name_edit));
		assertEquals("", text(edicion, R.id.number_edit));
	}
}
