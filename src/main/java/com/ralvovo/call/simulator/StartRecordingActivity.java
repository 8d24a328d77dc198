/*
 * Shows an ad banner slot and a recording entry point. doRecord pulses the tapped view and starts
 * RecordingActivity for a result. An OK result under the matching request code opens Edicion and
 * closes this screen. Back clears two Edicion flags and returns to Edicion, and the screen's start
 * and stop are reported to the analytics tracker.
 */
package com.ralvovo.call.simulator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

public class StartRecordingActivity extends Anuncios {

	/**
	 * Request code matched in onActivityResult; it is static and not final, so any code can change
	 * it.
	 */
	public static int RECORD_AUDIO = 1;
	private LinearLayout ban;
	private Animation pulsar;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_start_recording);

		ban = (LinearLayout) findViewById(R.id.hueco_banner);
		
		llamadaPubliBanner(ban);
	}
	
	
    public void doRecord(View v) {
    	efecto_pulsacion(v);
        Intent intent = new Intent(this, RecordingActivity.class);
        startActivityForResult(intent,RECORD_AUDIO);
    }
    
    
	public void efecto_pulsacion(View v) {
		pulsar = AnimationUtils.loadAnimation(this, R.anim.pulse);
		v.startAnimation(pulsar);
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Both checks must pass, so a cancelled or failed recording leaves this screen open and
	    // does not move on to Edicion.
	    if(resultCode == RESULT_OK && requestCode == RECORD_AUDIO) {

	    	Intent intent = new Intent(this, Edicion.class);
	        startActivity(intent);
	        finish();
	    }
	    super.onActivityResult(requestCode, resultCode, data);
	}	
	
	

	public void onBackPressed() {
		super.onBackPressed();
		
		// Both flags are cleared before Edicion is started again, so it opens with them false.
		Edicion.HA_GRABADO = false;
		Edicion.TIENE_MICRO = false;

		Intent i = new Intent(this,Edicion.class);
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
