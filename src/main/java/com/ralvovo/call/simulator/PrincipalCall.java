/*
 * Start screen of the fake-call app. On creation it shows a banner, may run an ad-wait task,
 * prepares folders and seed files on external storage, and sends a one-time broadcast to the alarm
 * receiver. inicia_carpetas decides what to seed: datos.txt and params.txt are filled only right
 * after they are created, so copia_imagenes and inicia_fichero run together, and the image names
 * they use match. Tapping the start image opens Tipo and closes this screen. Back presses go
 * through ad calls and then either a two-press count or an exit dialog.
 */
package com.ralvovo.call.simulator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PrincipalCall extends Anuncios implements View.OnClickListener
{
	/**
	 * Shared by LoadInterstitial: it is created and shown in onPreExecute and dismissed in
	 * onPostExecute.
	 */
	ProgressDialog pDialog;	
	private ImageView start;
	private LinearLayout ban;
	private SharedPreferences preferencias2;
	
	private int contadorsalida = 0;
	/**
	 * Back-press count, used only when the ad type is "m". The first press raises it from 0 to 1,
	 * and the second press sees 1 and closes the activity.
	 */
	int contador = 0;
	private String marca = "", modelo = "";
	
	private Animation pulsar;
	/**
	 * Static flag that onClick clears before leaving for Tipo; nothing in this class sets it to
	 * true.
	 */
	public static boolean COMPLETADO = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.fake_principal);
		
		ban = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(ban);
				
		start = (ImageView) findViewById(R.id.repro);
		start.setOnClickListener(this);
		
		// The loading task, and with it the progress dialog, starts only when the ad type is "a".
		if (Aviso.TIPOANUNCIO.equals("a"))  new LoadInterstitial().execute();
		
		// Both steps run on every creation. Each file and preference is checked first, so repeat
		// runs change nothing that already exists.
		inicia_carpetas();
		lanza_broadcast();
						 
	}

	  
	/**
	 * Does nothing unless external storage is mounted. mkdirs runs on all three folders every time
	 * and simply returns false when they already exist.
	 */
	public void inicia_carpetas() 
	{
			
		marca = Build.MANUFACTURER;
		modelo = android.os.Build.MODEL;
		
        //si hay sd creamos el directorio y ponemos en el los textos y la imagen
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
        	
         //create directorios   	
    	File dataFolder = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/");
    	dataFolder.mkdirs();
    	
    	File photoFolder = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/");
    	photoFolder.mkdirs();
    	
    	File audioFolder = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Audio/");
    	audioFolder.mkdirs();
    	
         /*fichero nomedia   	
         * evitamos que Android muestre las imágenes de los contactos en la galería */
    	 File nomedia = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/.nomedia");
	             
    	if (!nomedia.exists()) 
    	{
    		try {
				nomedia.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
         /*fichero nomedia   	
         * evitamos que Android muestre las imágenes de los contactos en la galería */
    	 File nomedia2 = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/.nomedia");
	             
    	if (!nomedia2.exists()) 
    	{
    		try {
				nomedia2.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}    
    	          
    	//creamos el fichero datos.xt donde almacenaremos los perfiles
    	File fichero = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt");
	             
    	// A missing datos.txt marks a first run: the file is created empty, then the five photos
    	// are copied and the five profiles appended. If createNewFile throws, both seeding calls
    	// are skipped, and the next creation finds the file still missing and tries again.
    	if (!fichero.exists()) 
    	{
    		try {
				fichero.createNewFile();
    			copia_imagenes();
    			inicia_fichero();
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
    	
    	//creo txt con parametros
    	File fichero3 = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/params.txt");
	             
    	// params.txt is checked separately from datos.txt, so if only one of the two files is
    	// gone, only that one is rebuilt.
    	if (!fichero3.exists()) 
    	{
    		try {
				fichero3.createNewFile();
			    inicia_fichero_gen();
    			
			} catch (IOException e) {
				e.printStackTrace();
			}
    	}
    	
       }           
         
	} 
	
	/**
	 * Appends six lines to params.txt, one per string resource in the order entrante, responde,
	 * rechaza, fin, addcall, teclado, each ended by CRLF. The stream opens in append mode, so
	 * running this on a non-empty file adds a second set; inicia_carpetas calls it only right
	 * after creating the file. getBytes() encodes with the platform default charset. Any exception
	 * silently abandons the remaining lines.
	 */
	public void inicia_fichero_gen() 
	{		
	String fichero3 = "";	
	fichero3 = Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/params.txt";
    String estado = Environment.getExternalStorageState();
    	
    // Writes only when storage is mounted for writing; MEDIA_MOUNTED_READ_ONLY is a separate state
    // value, so MEDIA_MOUNTED alone already implies read-write.
    if ((Environment.MEDIA_MOUNTED.equals(estado))    && 
    	(!Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)))
		{
			      	    
			//si hay sd escribimos el fichero...
			
	        try 
	        { 
	        // escribimos llamada entrante
	        FileOutputStream fos = new FileOutputStream(fichero3, true);
	        fos.write(getResources().getString(R.string.entrante).getBytes());
	        fos.write("\r\n".getBytes());
	        
	            //escribimos llamada responde
		        fos.write(getResources().getString(R.string.responde).getBytes());
		        fos.write("\r\n".getBytes());
		        
				    //escribimos rechaza llamada
			        fos.write(getResources().getString(R.string.rechaza).getBytes());
			        fos.write("\r\n".getBytes());
			        
			        //escribimos finaliza
			        fos.write(getResources().getString(R.string.fin).getBytes());
			        fos.write("\r\n".getBytes());
			        
			        //escribimos add call
			        fos.write(getResources().getString(R.string.addcall).getBytes());
			        fos.write("\r\n".getBytes());
			        
			        //escribimos teclado
			        fos.write(getResources().getString(R.string.teclado).getBytes());
			        fos.write("\r\n".getBytes());
		        	        
		            //cerramos el flujo de escritura    		
		            fos.close(); 	
	        
	        }
	
	        catch(Exception ex)
	        {  
	          }
		}	
	
	}

	/**
	 * Decodes five bundled drawables and writes each as a PNG to Photo/IMG0001.png through
	 * IMG0005.png, the names the profiles in datos.txt refer to. PNG is lossless, so the quality
	 * value 100 has no effect. All five writes share one try block, so a failure on one skips the
	 * rest without any report.
	 */
	public void copia_imagenes()
	{
		Bitmap bm1 = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.photo1);
		
		Bitmap bm2 = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.photo2);
		
		Bitmap bm3 = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.photo3);
		
		Bitmap bm4 = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.photo4);
		
		Bitmap bm5 = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.photo5);
		
		 try 
  	 	{
   			
   			File file1 = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/", "IMG0001"+".png");
   			
   			FileOutputStream outStream = new FileOutputStream(file1);
   			bm1.compress(Bitmap.CompressFormat.PNG, 100, outStream);   			
   			Bitmap.createScaledBitmap(bm1, bm1.getWidth()/2, bm1.getHeight()/2, true);   			
   		 
   			outStream.flush();
   	        outStream.close();
		 
   	        File file2 = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/", "IMG0002"+".png");
   			
   			FileOutputStream outStream1 = new FileOutputStream(file2);
   			bm2.compress(Bitmap.CompressFormat.PNG, 100, outStream1);   			
   			Bitmap.createScaledBitmap(bm2, bm2.getWidth()/2, bm2.getHeight()/2, true);   			
   		 
   			outStream1.flush();
   	        outStream1.close();
   			
   	        File file3 = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/", "IMG0003"+".png");
   			
   			FileOutputStream outStream2 = new FileOutputStream(file3);
   			bm3.compress(Bitmap.CompressFormat.PNG, 100, outStream2);   			
   			Bitmap.createScaledBitmap(bm3, bm3.getWidth()/2, bm3.getHeight()/2, true);   			
   		 
   			outStream2.flush();
   	        outStream2.close();
   			
   	        File file4 = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/", "IMG0004"+".png");
   			
   			FileOutputStream outStream3 = new FileOutputStream(file4);
   			bm4.compress(Bitmap.CompressFormat.PNG, 100, outStream3);   			
   			Bitmap.createScaledBitmap(bm4, bm4.getWidth()/2, bm4.getHeight()/2, true);   			
   		 
   			outStream3.flush();
   	        outStream3.close();
   	        
   	        File file5 = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/", "IMG0005"+".png");
   			
   			FileOutputStream outStream4 = new FileOutputStream(file5);
   			bm5.compress(Bitmap.CompressFormat.PNG, 100, outStream4);   			
   			Bitmap.createScaledBitmap(bm5, bm5.getWidth()/2, bm5.getHeight()/2, true);   			
   		 
   			outStream4.flush();
   	        outStream4.close();	
   	        
   		} catch (Exception e)
   		{
   	  			
   		}
	
	}
	
	/**
	 * Appends five star-separated profile lines to datos.txt. Each line holds an id, an image
	 * name, a display name, a number, the flags s and n, the image name again and 15. The first
	 * line, for example, names IMG0001 in both image fields, matching the PNG written by
	 * copia_imagenes. Append mode relies on the file having just been created empty.
	 */
	public void inicia_fichero() 
	{		
	String cadenaU_00 = "", cadenaU_01 = "", cadenaU_02 = "", cadenaU_03 = "", cadenaU_04 = "", fichero = ""; 
	    
	fichero = Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt";
    String estado = Environment.getExternalStorageState();
    
    cadenaU_00 = "0001*IMG0001*Elliot*555010001*s*n*IMG0001*15"+"\r\n";
    cadenaU_01 = "0002*IMG0002*Sara*555010002*s*n*IMG0002*15"+"\r\n";
    cadenaU_02 = "0003*IMG0003*Bernard*555010003*s*n*IMG0003*15"+"\r\n";
    cadenaU_03 = "0004*IMG0004*Samanta*555010004*s*n*IMG0004*15"+"\r\n";
    cadenaU_04 = "0005*IMG0005*Roger*555010005*s*n*IMG0005*15"+"\r\n";
   
	   	
    // Uses the same read-write check as inicia_fichero_gen. If storage is not writable, nothing is
    // written and no error is reported.
    if ((Environment.MEDIA_MOUNTED.equals(estado))    && 
    	(!Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)))
		{
			      	    
			//si hay sd escribimos el fichero...
			
	        try 
	        {  
	        FileOutputStream fos = new FileOutputStream(fichero, true);
	         //escribimos los perfiles
		        fos.write(cadenaU_00.getBytes());
		        fos.write(cadenaU_01.getBytes());
		        fos.write(cadenaU_02.getBytes());
		        fos.write(cadenaU_03.getBytes());
		        fos.write(cadenaU_04.getBytes());
		        
		        
		            //cerramos el flujo de escritura    		
		            fos.close(); 	
	        
	        }
	
	        catch(Exception ex)
	        {  
	        	
	          }
		}	
	
	}

	@Override
	public void onClick (View v)
	{		
		
		efecto_pulsacion(v);	
		
		// Clears the shared static selection state so the next flow starts with no profile chosen.
		// This screen then finishes, so Back from Tipo does not return here.
		COMPLETADO = false;
		Seleccion.CODIGO_PER = "";
		Intent i = new Intent(PrincipalCall.this, Tipo.class);
	    startActivity(i);
		PrincipalCall.this.finish();
	
		
   }
	
	
	public void efecto_pulsacion(View v)
	{
		pulsar = AnimationUtils.loadAnimation(this, R.anim.pulse);
		v.startAnimation(pulsar);
	}
	
	 /**
	  * With ad type "m", the first Back press calls the interstitial and counts, moving contador
	  * from 0 to 1, and the second press finishes the activity. With any other type, every press
	  * calls the interstitial and then asks for confirmation in DialogoSalida, and never finishes
	  * directly.
	  */
	 @Override
	    public void onBackPressed() {
	    	    	
			if (Aviso.TIPOANUNCIO.equals("m"))
			{
				if (contador == 1)
		    	{
		    		PrincipalCall.this.finish();
		    	}
		       	else
		       	{
		       		llamadaPubliIntest();
			       	contador++;	       		
		       	}
			}   
			
			else
			{
				llamadaPubliIntest();
				DialogoSalida();
			}
			
	    }
	 
	 
	 /**
	  * The dialog is not cancelable, so only its buttons close it: Yes finishes the activity and
	  * No just dismisses the dialog. Its texts are fixed English strings, not resources.
	  */
	 public void DialogoSalida()
	 {
		
		String descripcion, botonSi, botonNo;		
			descripcion = "Do you want to Exit?";		
			botonSi = "Yes";
			botonNo = "No";
				
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setCancelable(false);    
		builder.setMessage(descripcion);		
		// Acción Si
		builder.setPositiveButton( botonSi , new DialogInterface.OnClickListener()
		{
		    public void onClick(DialogInterface dialog, int id)
		    {
		        PrincipalCall.this.finish();
		    }
		});

		// Acción NO
		builder.setNegativeButton(botonNo, new DialogInterface.OnClickListener()
		{
		    public void onClick(DialogInterface dialog, int id)
		    {    
		    	dialog.dismiss();	    	
		    }
		});
		builder.show(); 
	 }
	 
	 
	 /**
	  * Holds the progress dialog until an ad reports loaded, or failed, for at most 5 s. Without a
	  * network it waits a fixed 5 s instead.
	  */
	 public class LoadInterstitial extends AsyncTask<Void, Void, Void> 
     {
      
        /**
         * espera is tested before it is incremented, so values 0 through 49 pass and the 51st test
         * fails. That allows at most 50 sleeps of 100 ms. An interrupt is only logged and the loop
         * carries on, so it does not shorten the wait.
         */
        @Override
        protected Void doInBackground(Void... params) 
        {
            if (isInternetAllowed(PrincipalCall.this))
            {
    	           // esperamos hasta que se cargue algún anuncio, 5 s como mucho
    	           int espera = 0;
    	           while (!AnunciosNew.getInstance(PrincipalCall.this).isLoaded() &&
    	        		   !AnunciosNew.getInstance(PrincipalCall.this).isLoadedTap() && espera++ < 50)
    	           {
    	                    try 
    	                    {
    	                    Thread.sleep(100);
    	                    } 
    	                    catch (InterruptedException e) 
    	                    {
    	                    e.printStackTrace();
    	                    }
                   }

            }
            else
            {
                try 
                {			
                Thread.sleep(5000);
                } 
                catch (InterruptedException e) 
                {
                e.printStackTrace();
                }
            }
            
            
            return null;
        }
          
     
    	/**
    	 * Treats the device as online only when an active network exists and reports itself both
    	 * available and connected; a null from getActiveNetworkInfo counts as offline.
    	 */
    	private boolean isInternetAllowed(Activity a)
    	{
    		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(
    				Context.CONNECTIVITY_SERVICE);
    		NetworkInfo ni = cm.getActiveNetworkInfo();
    		return (ni != null && ni.isAvailable() && ni.isConnected());
    	}    	
    	
    	  @Override
    	  protected void onPostExecute(Void result)
    	  {                    	   
    		 
    		 // The user cannot cancel this dialog, so this is the one place where it closes.
    		 pDialog.dismiss();			    	        		    			    	    	
    	            	   
    	      super.onPostExecute(result);
    	  }

    	
		    // set up the dialog that is presented until the request is finished
    	@Override
    	protected void onPreExecute() 
    	{	
    	    
    		// Fetches the ad singleton on the UI thread before doInBackground polls it from the
    		// worker thread.
    		AnunciosNew.getInstance(PrincipalCall.this);
    		
    		pDialog = new ProgressDialog(PrincipalCall.this);
    	    pDialog.setIndeterminate(true);
    	    pDialog.setMessage("Loading...");
	    	pDialog.setCancelable(false);
    	    pDialog.show();
    	    super.onPreExecute();
    	}

    }
	 
	 /**
	  * One-time trigger. The preference primeraVezBroadcast defaults to true and is committed as
	  * false before sending, so later starts skip the broadcast. The explicit intent reaches
	  * ReceiverBootCompleted, which schedules one notification alarm a day later and a repeating
	  * one every five days.
	  */
	 public void lanza_broadcast()   	 
		{
		
		preferencias2 = PreferenceManager.getDefaultSharedPreferences(this);
		//antes de nada, comprobamos si la aplicación está corriendo por primera vez
	    if(preferencias2.getBoolean("primeraVezBroadcast", true))
	    {
	        //Si es la primera vez, revertimos la propiedad a false y lanzamos el broadcast
	        preferencias2.edit().putBoolean("primeraVezBroadcast",false).commit();
	         
	        sendBroadcast(new Intent(PrincipalCall.this, ReceiverBootCompleted.class));
	         
	           
	    }
		
		
		}
	 
	 
	 @Override
	   protected void onStart()
	   {
	      super.onStart();
	      // Paired with activityStop in onStop, so analytics records the span in which this screen
	      // is visible.
	      EasyTracker.getInstance(this).activityStart(this);
	   }
	   
	   @Override
	   protected void onStop()
	   {
	      super.onStop();
	      EasyTracker.getInstance(this).activityStop(this);
	   }
	 
}
