/*
 * Offers two choices, the saved calls list (Seleccion) or a new custom call (Edicion). The first
 * tap on either choice, while the "primeraV" preference is still missing or true, opens the rating
 * prompt instead and sets the preference to false, so the user has to tap again to move on. Before
 * it moves on, it sets ES_GUARDADO and Aviso.pantalla for the next screen and closes itself. Back
 * goes to PrincipalCall.
 */
package com.ralvovo.call.simulator;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class Tipo extends Anuncios implements View.OnClickListener {

	/**
	 * Static, so it is shared with other screens: true when the saved list is chosen and false for
	 * customizing.
	 */
	public static boolean ES_GUARDADO = false;
	private ImageView customize, creados;
	private Animation pulsar;
	private LinearLayout ban;
	SharedPreferences prefe;

	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_tipo);
        
        prefe = PreferenceManager.getDefaultSharedPreferences(this);
        ban = (LinearLayout) findViewById(R.id.hueco_banner);
        customize = (ImageView) findViewById(R.id.cust);
        creados = (ImageView) findViewById(R.id.calls);

        llamadaPubliIntest();
		llamadaPubliBanner(ban);
        
        customize.setOnClickListener(this);
        creados.setOnClickListener(this);
    }


	public void onClick(View v) {
		Intent i;
		
		switch(v.getId()){
			case R.id.calls:
				// An absent key counts as true, so the prompt shows on the very first tap.
				// commit() writes the change at once, so the next tap goes past this branch.
				if (prefe.getBoolean("primeraV", true)) {
					prefe.edit().putBoolean("primeraV", false).commit();
					i = new Intent(this,StarsDialogo.class);
					startActivity(i);
				}
				else {
					efecto_pulsacion(creados);
					ES_GUARDADO = true;
	
					Intent in = new Intent(this,Seleccion.class);
					// Set to 1 on this path and to 2 on the customize path before each screen
					// starts.
					Aviso.pantalla = 1;
					startActivity(in);
					finish();
				}
				break;
			case R.id.cust:
				if (prefe.getBoolean("primeraV", true)) {
					prefe.edit().putBoolean("primeraV", false).commit();
					i = new Intent(this,StarsDialogo.class);
					startActivity(i);
				}
				else {
					efecto_pulsacion(customize);
					ES_GUARDADO = false;

					i = new Intent(this,Edicion.class);
					Aviso.pantalla = 2;
					startActivity(i);
					finish();
				}
				break;
		}
	}
	
	
	public void efecto_pulsacion(View iv) {
		pulsar = AnimationUtils.loadAnimation(this, R.anim.pulse);
		iv.startAnimation(pulsar);
	}

	
	public void onBackPressed() {
		// The superclass call already finishes this activity, and PrincipalCall is then started
		// explicitly.
		super.onBackPressed();

		Intent i = new Intent(this,PrincipalCall.class);
		startActivity(i);
		finish();
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
	
}
