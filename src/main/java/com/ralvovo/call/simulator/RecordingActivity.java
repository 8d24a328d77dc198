/*
 * Records a voice clip into Temp.wav under the app's Data folder, then lets the user stop, play
 * back, re-record or keep it. Two flags carry the state: grabar while recording and reprod while
 * playing. The stop/play image flips between the two, and the save and repeat buttons stay hidden
 * while recording. Recording starts as soon as the screen is created and starts again when the
 * activity returns from the background.
 */
package com.ralvovo.call.simulator;

import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.IOException;

/**
 * Records to Data/Temp.wav, lets the user play it back, and returns RESULT_OK on save or
 * RESULT_CANCELED on back.
 */
public class RecordingActivity extends Anuncios
{
	private LinearLayout ban;	
	/**
	 * When playback ends, reprod is reset and onPlay(false) runs, which releases the player and
	 * restores the play icon, so the next press plays from the start.
	 */
	private MediaPlayer.OnCompletionListener completeListener = new MediaPlayer.OnCompletionListener()
	{		
		
		@Override
		public void onCompletion(MediaPlayer mp) 
		{
			reprod = false;
			onPlay(reprod);
			
		}
	};

    /**
     * Full path of Temp.wav, fixed in onCreate. Each start of recording deletes and rewrites this
     * file.
     */
    private static String mFileName = null;

    ImageView btnStopPlay;
    ImageView btnSave;
    ImageView btnRepeat;
    
    boolean grabar;
    boolean reprod; 
    
    Vibrator vib; 
        
    private MediaPlayer   mPlayer = null;
    private AudioRecorderWav mRecorder = null;
    
    

    @Override
    protected void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        
        setContentView(R.layout.fake_recording);
        
        ban = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(ban);
        
        grabar = false;
        reprod = false;
        
        mFileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FakeCallSimulator/Data/";
        
        File folder  = new File (mFileName);
        
        if (!folder.exists())
        {
        	folder.mkdirs();
        }
        
        mFileName += "Temp.wav";
               
        
        btnStopPlay = (ImageView) findViewById(R.id.btnStopPlay);
        btnSave = (ImageView) findViewById(R.id.btnSaveRecording);
        btnRepeat = (ImageView) findViewById(R.id.btnRepeatRecording);
        
        // The first take starts without any tap; save and repeat stay hidden until it is stopped.
        grabar = true;
		onRecord(grabar);
      
    }
    
    /**
     * Stops any playback first, because onPlay(false) releases the player, then starts a fresh
     * take only if none is running; startRecording deletes the previous Temp.wav.
     */
    public void doRepeat (View v)
    {
    	if (reprod ) 	 { reprod = false; onPlay(reprod);}
    	    	
    	if (!grabar) 
    	{
    		grabar = true; 
    		onRecord(grabar);
    	}
    	
    }
    
    /**
     * Releases the recorder and the player before returning RESULT_OK and setting the two Edicion
     * flags that the caller reads.
     */
    public void doSaveRecording (View v)
    {
    	 if (mRecorder != null)
         {
             mRecorder.release();
             mRecorder = null;
         }

         if (mPlayer != null)
         {
             mPlayer.release();
             mPlayer = null;
         }
         
         setResult(RESULT_OK, getIntent());
         Edicion.HA_GRABADO = true;
         Edicion.VOCES_ESTADO = true;
         finish();
    }
    
    /**
     * During the first take grabar is true, so one press stops it. After that grabar is false, and
     * each later press toggles reprod, alternately starting and stopping playback.
     */
    public void doStop (View v)
    {
    	
    	if (grabar) {grabar = !grabar; onRecord(grabar);}
		else {	reprod = !reprod; onPlay(reprod);}
    	
    }
        

    @Override
    public void onBackPressed() 
    {
    	   	
    	if (mRecorder != null)
        {
            mRecorder.release();
            mRecorder = null;
        }

        if (mPlayer != null)
        {
            mPlayer.release();
            mPlayer = null;
        }
    	
    	 setResult(RESULT_CANCELED, getIntent());
    	 finish();
    	 super.onBackPressed();
    }
    
    
    private void onPlay(boolean start)
    {    
        if (start)
        {
            startPlaying();
            Toast.makeText(this, "Playing...", Toast.LENGTH_SHORT).show();
            
            btnStopPlay.setImageDrawable(getResources().getDrawable(R.drawable.stop));
        }
        else
        {
            stopPlaying();
            btnStopPlay.setImageDrawable(getResources().getDrawable(R.drawable.play));
        }
    }
    
    private void onRecord(boolean start)
    {	
    	if (start)
    	{
			startRecording();
			Toast.makeText(this, "Recording...", Toast.LENGTH_SHORT).show();		
			btnStopPlay.setImageDrawable(getResources().getDrawable(R.drawable.stop));
			
			//escondemos guardar y repetir
			btnSave.setVisibility(View.GONE);
			btnRepeat.setVisibility(View.GONE);
			
		}
		else 
		{					
			stopRecording();
			btnStopPlay.setImageDrawable(getResources().getDrawable(R.drawable.play));
			
			//mostramos guardar y repetir
			btnSave.setVisibility(View.VISIBLE);
			btnRepeat.setVisibility(View.VISIBLE);
			
		}
    }
    
    

    /**
     * The completion listener is attached before prepare, so reaching the end of the file calls
     * onCompletion and resets the button.
     */
    private void startPlaying()
    {
        mPlayer = new MediaPlayer();
        try
        {
            mPlayer.setDataSource(mFileName);   
            mPlayer.setOnCompletionListener(completeListener);
            mPlayer.prepare();
            mPlayer.start();
            
        }
        catch (IOException e)
        {
           
        }
    }
    

    private void startRecording()
    {
    	//si existe mFileName lo borramos
    	   		
		File fTemp = new File(mFileName);
        
        if (fTemp.exists())
        {
        	fTemp.delete();
        }
    	
    	
    	// Devices whose Build.DEVICE contains S5830i get the true variant of the recorder
    	// instance; every other device gets false.
    	if (Build.DEVICE.contains("S5830i"))
    	{
    		 mRecorder = AudioRecorderWav.getInstance(true);   		 
    	}
    	else
    	{
    		mRecorder = AudioRecorderWav.getInstance(false);
    	}
    	
    	
        mRecorder.setOutputFile(mFileName);    	
       
        mRecorder.prepare();          
        mRecorder.start();
        
    }

    /**
     * Expects mPlayer to be set. Callers reach this only while reprod is true, which happens only
     * after startPlaying.
     */
    private void stopPlaying()
    {
        mPlayer.release();
        mPlayer = null;
    }
    

    private void stopRecording()
    {      
           	
    	// stop followed by reset keeps the recorder object, which is released later in save, back
    	// or onStop.
    	mRecorder.stop();
        mRecorder.reset();
       
    }
    
    //Lanzar análitica
	@Override
	   protected void onStart()
	   {
	      super.onStart();
	      // Paired with activityStop in onStop, so analytics records this screen's visible span.
	      EasyTracker.getInstance(this).activityStart(this);
	   }
	   
	   @Override
	   protected void onStop()
	   {
	      super.onStop();
	      EasyTracker.getInstance(this).activityStop(this);
	      // Leaving while recording frees the microphone; onRestart starts a new take.
	      if (grabar && mRecorder != null)
	      {
	          mRecorder.release();
	          mRecorder = null;
	      }
	   }

	   @Override
	   protected void onRestart()
	   {
	      // onStop released the recorder but left grabar true, so a restart calls onRecord(true),
	      // which deletes Temp.wav and records over it.
	      super.onRestart();
	      if (grabar) onRecord(grabar);
	   }
	      
}
