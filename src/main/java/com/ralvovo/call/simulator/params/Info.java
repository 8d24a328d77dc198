package com.ralvovo.call.simulator.params;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.ralvovo.call.simulator.Edicion;
import com.ralvovo.call.simulator.R;

/**
 * Explains the call-screen settings the first time they are opened from Edicion. OK clears
 * "primeraVez1" and goes on to ConfigGenerica; Back returns to Edicion.
 */
public class Info extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info);
		findViewById(R.id.info_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// commit writes synchronously, so the flag is stored before ConfigGenerica opens.
		PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("primeraVez1", false).commit();
		startActivity(new Intent(this, ConfigGenerica.class));
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, Edicion.class));
		finish();
	}
}
