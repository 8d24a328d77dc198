/*
 * Shows a rating prompt whose question and two button labels are read from string resources in
 * onCreate, with the question drawn in a font loaded from the assets. The rate button tries to
 * open this app's store page and then closes the prompt, and the no button only closes it. Every
 * key press is reported as unhandled, and the superclass key handling is never called.
 */
package com.ralvovo.call.simulator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class StarsDialogo extends Activity implements View.OnClickListener {

	private String contenido = "", botonRate = "", botonNo = "";
	private TextView contenidoView;
	private Button rate, no;

	    
	/**
	 * Lint would flag setFinishOnTouchOutside on older API levels; the version check below keeps
	 * that call off those devices.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Keeps the dialog-styled activity open on outside touches; the call exists only from
			// Honeycomb.
			setFinishOnTouchOutside(false);
		}
		setContentView(R.layout.starsdialogo);
		contenido =getResources().getString(R.string.pregunta);
		botonRate = getResources().getString(R.string.rate);
		botonNo = getResources().getString(R.string.no);

		contenidoView = (TextView) findViewById(R.id.contenido);
		// The font is read from the assets each time the prompt is created and is set only on the
		// question text, not on the buttons.
		Typeface roboto = Typeface.createFromAsset(getAssets(), "roboto.ttf");
		contenidoView.setTypeface(roboto);

		rate = (Button) findViewById(R.id.btn_rate);
		no = (Button) findViewById(R.id.btn_no);

    	contenidoView.setText(contenido);
    	rate.setText(botonRate);
    	no.setText(botonNo);

    	rate.setOnClickListener(this);
    	no.setOnClickListener(this);
	}

	
    /**
     * Returns false for every key without calling super, so this override takes over all key-down
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return false;
    }   
    
	
	@Override
	public void onClick(View v) {
		// Only the two button ids act; any other view id falls through with no effect.
		switch(v.getId()){
		case R.id.btn_rate:
			lanza_rate();
			break;
		case R.id.btn_no:
			finish();
			break;
		default: break;
		}
	}
	
	
	public void lanza_rate() { 

        // Opens this app's page in the store through a market URI; without a store app to handle
        // it, the prompt just closes.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+"com.ralvovo.call.simulator"));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException sinTienda) {
        }
        finish();
    }
	
	
}
