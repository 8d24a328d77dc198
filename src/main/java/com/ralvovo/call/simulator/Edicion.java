/*
 * Runs the edit screen for a fake-call entry. It fills the form fresh or from a saved record, lets
 * the user toggle vibration and voice, record or play audio, and pick and crop a photo. On OK it
 * writes a record and schedules the call screen. Form state crosses trips to other screens through
 * public static fields, because the recorder and config paths finish this activity and the crop
 * result starts a fresh instance. Saved entries are star-separated lines in datos.txt keyed by a
 * four-digit code, with matching IMG<code>.png and AUD<code>.wav files, while work in progress
 * lives in Data/Foto.png and Data/Temp.wav.
 */
package com.ralvovo.call.simulator;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralvovo.call.simulator.params.ConfigGenerica;
import com.ralvovo.call.simulator.params.Info;
import com.google.analytics.tracking.android.EasyTracker;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class Edicion extends Anuncios implements View.OnClickListener, MediaPlayer.OnCompletionListener{

	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the gallery, camera and crop results apart.
	 */
	public static final int REQUEST_CODE_GALLERY = 0x1;
	public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
	public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

	/**
	 * Static flags outlive any one instance, so the next onCreate reads them to rebuild the form.
	 * HA_GRABADO is cleared when voice is switched off, on back, and when the delayed call starts.
	 * While it is set, playback uses Temp.wav instead of the saved clip.
	 */
	public static boolean TIENE_MICRO=false;
	public static boolean TIENE_REPRO=false;
	public static boolean HA_GRABADO=false;
	public static boolean TIENE_FOTO=false;
	public static boolean VOCES_ESTADO=false;
	public static boolean VIBRA_ESTADO=false;	
	/**
	 * When true, recupera_campos blanks the form. The photo and recorder paths set it false before
	 * leaving, and a valid OK sets it back to true.
	 */
	public static boolean COMIENZA=true;
	public static boolean ES_PARAM=false;	
	public static String NOMBRE="";
	public static int TELEFONO=0;
	private static String mFileName=null;
	private static String audioFile=null;
	/**
	 * Name and number carried across activity restarts: almacena_campos and the config click write
	 * them, and recupera_campos writes them back into the fields.
	 */
	public static String nom="";
	public static String num="";

	public static String LINEA_VALOR = "";
	public static int POSI=0;
	/**
	 * Snapshot of the form taken before the config screen opens. ESTA_EDITANDO tells the next
	 * onCreate to restore it. SEG_TEMP holds a spinner position from 0 to 4, not a number of
	 * seconds.
	 */
	public static boolean ESTA_EDITANDO = false;
	public static String NOMBRE_TEMP="";
	public static String NUMERO_TEMP="";
	public static boolean VIBRA_TEMP=false;
	public static boolean VOCES_TEMP=false;
	public static boolean REPRO_TEMP=false;
	public static int SEG_TEMP=0;

	/**
	 * True only between a successful start and either completion or a manual stop. The play button
	 * reads it to decide whether a tap starts or stops playback.
	 */
	public boolean esta_marchando=false;
	/**
	 * Replaced on every play and set to null after a manual stop or a failed prepare, which is why
	 * onBackPressed checks for null.
	 */
	private MediaPlayer sonido = new MediaPlayer();	
	private EditText nombre;
	private EditText numero;
	private Bitmap bmFoto;
	private Vibrator vib;
	private List<String> lista;
	private String texto_valor = "";
	/**
	 * dur is the delay in seconds before the call screen appears, parsed in lanza_ok. vi, au and
	 * fo are the extras handed to the call screen.
	 */
	private int dur=0;
	private boolean vi=false;
	private boolean au=false;
	private boolean fo=false;
	private SharedPreferences pref;	
	private Animation pulsar;

	private LinearLayout ban;
	private LinearLayout padre;
	private ToggleButton vibra;
	private ToggleButton voces;
	private ImageView micro;
	private ImageView reproducir;
	private ImageView foto;
	private ImageView seleccion;
	private ImageView ok;
	private ImageView titulo;
	private ImageView config;
	private Spinner segundos;

	/**
	 * Points at Data/Foto.png, the working photo that the camera, the gallery copy and the crop
	 * step all write.
	 */
	private File mFileTemp;
	private String nombreTemp="";
	

	/**
	 * Builds the form from one of two sources: the static flags for a new entry, or datos.txt for
	 * a saved one (Tipo.ES_GUARDADO). A pending config snapshot is then applied on top of either.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.fake_edicion);	
		
		ban = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(ban);
		if (Aviso.pantalla == 1) {
			llamadaPubliIntest();
		}

		lista=new ArrayList<String>();		

		nombre = (EditText) findViewById(R.id.Name_edit);
		numero = (EditText) findViewById(R.id.number_edit);

		vibra = (ToggleButton)findViewById (R.id.vibra_on_off);
		voces = (ToggleButton)findViewById (R.id.voz_on_off);
		ok=(ImageView)findViewById(R.id.boton_ok);
		segundos = (Spinner) findViewById(R.id.segundos);
		titulo = (ImageView)findViewById(R.id.titulo_ed);
		micro = (ImageView)findViewById(R.id.micro);
		reproducir = (ImageView)findViewById(R.id.repro);
		foto = (ImageView)findViewById(R.id.fotaco);
		seleccion = (ImageView)findViewById(R.id.selec_foto);
		config = (ImageView) findViewById(R.id.bt_config);
		padre = (LinearLayout)findViewById(R.id.ll_padre_edicion);

		ok.setClickable(true);

		// New entry: it gets the next code after the last line in datos.txt, zero-padded to four
		// digits. A last code of 0007 gives "0008", 42 gives "0043", and 1234 gives "1235".
		if(!Tipo.ES_GUARDADO){
			padre.setBackgroundResource(R.drawable.fondo_custom);
			int aux=ultimo_codigo();
			// aux is incremented inside this first test, so every later branch already sees the
			// incremented value.
			if(++aux>0 && aux<10){
				Seleccion.CODIGO_PER="000"+String.valueOf(aux);
			}else{
				if(aux>=10 && aux<100){
					Seleccion.CODIGO_PER="00"+String.valueOf(aux);
				}else{
					if(aux>=100 && aux<1000){
						Seleccion.CODIGO_PER="0"+String.valueOf(aux);
					}else{
						Seleccion.CODIGO_PER=String.valueOf(aux);
					}
				}
			}
			
			if(TIENE_MICRO){
				micro.setImageResource(R.drawable.mic_act);
			}				
			
			if(!HA_GRABADO){
				voces.setChecked(false);				
				micro.setImageResource(R.drawable.mic_desact);
				TIENE_MICRO=false;
				TIENE_REPRO=false;
			}
			
			// Voice stays on only if a recording exists and the selec_foto click stored the voice
			// state as on before leaving for the photo picker.
			if(HA_GRABADO && VOCES_ESTADO){
				voces.setChecked(true);				
				micro.setImageResource(R.drawable.mic_act);
				reproducir.setImageResource(R.drawable.play_act);
				TIENE_REPRO=true;
			}else{
				voces.setChecked(false);				
				micro.setImageResource(R.drawable.mic_desact);
				reproducir.setImageResource(R.drawable.play_desact);
				TIENE_REPRO=false;
			}
				
			
			if(VIBRA_ESTADO){						
				vibra.setChecked(true);
			}else{						
				vibra.setChecked(false);
			}

			// TIENE_FOTO means Data/Foto.png holds a picked photo, so it is shown from there.
			if(TIENE_FOTO){
				establece_foto();
			}
		}else{
			// Codes 0001 to 0005 are built-in entries: their photo is loaded straight from the
			// Photo folder, the voice toggle refuses them, and OK never saves them.
			padre.setBackgroundResource(R.drawable.fondo_myfc);
			if(Seleccion.CODIGO_PER.equals("0001") || Seleccion.CODIGO_PER.equals("0002") ||
					Seleccion.CODIGO_PER.equals("0003") || Seleccion.CODIGO_PER.equals("0004") ||
					Seleccion.CODIGO_PER.equals("0005")){

				String ruta = Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/IMG"+Seleccion.CODIGO_PER+".png";
				File imgFile = new File(ruta);
				bmFoto = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				foto.setImageBitmap(bmFoto);
				fo=true;
			}
		}

		// Both paths depend on CODIGO_PER, so they can only be built after the code is settled
		// above.
		mFileName=Environment.getExternalStorageDirectory().getAbsolutePath()+"/FakeCallSimulator/Data/Temp.wav";
		audioFile=Environment.getExternalStorageDirectory().getAbsolutePath()+"/FakeCallSimulator/Audio/AUD"+Seleccion.CODIGO_PER+".wav";

		// lanza_ok parses the leading digits of these labels into seconds, and obtiene_datos_* map
		// stored seconds back to these positions, so the order and text must stay in step.
		lista.add("5 seconds");
		lista.add("15 seconds");
		lista.add("30 seconds");
		lista.add("60 seconds");		
		lista.add("300 seconds");

		ArrayAdapter<String> adaptador = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lista);			  
		adaptador.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		segundos.setAdapter(adaptador);

		vibra.setOnClickListener(this);
		voces.setOnClickListener(this);
		ok.setOnClickListener(this);
		micro.setOnClickListener(this);
		reproducir.setOnClickListener(this);
		seleccion.setOnClickListener(this);
		config.setOnClickListener(this);

		// When voice has not been switched on in this session, the mic and play buttons are
		// enabled only if a recording already exists.
		if(!TIENE_MICRO){
			if(HA_GRABADO){
				micro.setClickable(true);
				reproducir.setClickable(true);				
			}else{
				micro.setClickable(false);
				reproducir.setClickable(false);
			}
		}

		// Saved entry: a fresh recording plus a config return keeps voice on. Either one alone
		// loads every field except the voice state from file. Neither loads the full record.
		if(Tipo.ES_GUARDADO){
			titulo.setImageResource(R.drawable.titulo_myfake);
			ok.setImageResource(R.drawable.btn_ok2);
			seleccion.setVisibility(View.GONE);

			establece_foto_guardada(Seleccion.CODIGO_PER);
			if(HA_GRABADO || ESTA_EDITANDO){
				if(HA_GRABADO && ESTA_EDITANDO){
					voces.setChecked(true);				
					micro.setImageResource(R.drawable.mic_act);
					reproducir.setImageResource(R.drawable.play_act);
					TIENE_REPRO=true;
				}else{
					if(Tipo.ES_GUARDADO || ESTA_EDITANDO){
						obtiene_datos_parciales();
					}
				}
			}else{
				obtiene_datos_completos();
			}
			// Built-in codes always show voice off, overriding whatever was loaded above.
			if(Seleccion.CODIGO_PER.equals("0001") || Seleccion.CODIGO_PER.equals("0002") ||
					Seleccion.CODIGO_PER.equals("0003") || Seleccion.CODIGO_PER.equals("0004") ||
					Seleccion.CODIGO_PER.equals("0005")){
				voces.setChecked(false);				
				micro.setImageResource(R.drawable.mic_desact);
				reproducir.setImageResource(R.drawable.play_desact);
			}						
		}

		// mFileTemp must be set before any camera, gallery or crop callback runs, since they all
		// write through it.
		nombreTemp=Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/Foto.png";
		mFileTemp = new File(nombreTemp);
		
		// A new entry either gets its name and number back or is blanked, depending on COMIENZA
		// and ES_PARAM.
		if(!Tipo.ES_GUARDADO){
			recupera_campos();
		}	
		// This runs last so that values stashed before opening the config screen override whatever
		// was loaded from file above. It runs once, on the return from the config screen.
		if(ESTA_EDITANDO){
			ESTA_EDITANDO=false;
			obtiene_parametros_temp();
		}
	}
	
	/**
	 * Copies the live form into the *_TEMP statics. The play state counts only while voice is on,
	 * so voice off always stores REPRO_TEMP false.
	 */
	public void guarda_parametros_temp(){
		NOMBRE_TEMP = String.valueOf(nombre.getText());
		NUMERO_TEMP = String.valueOf(numero.getText());
		if(vibra.isChecked()){
			VIBRA_TEMP = true;
		}else{
			VIBRA_TEMP = false;
		}
		
		if(voces.isChecked()){
			VOCES_TEMP=true;
			if(reproducir.isClickable()){
				REPRO_TEMP=true;
			}else{
				REPRO_TEMP=false;
			}
		}else{
			VOCES_TEMP=false;
			REPRO_TEMP=false;
		}
		
		// Positions 0 to 3 are stored as they are. Anything else, including -1 when nothing is
		// selected, is stored as 4.
		if(segundos.getSelectedItemPosition()==0){
			SEG_TEMP = 0;
		}else if(segundos.getSelectedItemPosition()==1){
			SEG_TEMP = 1;
		}else if(segundos.getSelectedItemPosition()==2){
			SEG_TEMP = 2;
		}else if(segundos.getSelectedItemPosition()==3){
			SEG_TEMP = 3;
		}else{
			SEG_TEMP = 4;
		}			
	}
	
	/**
	 * Writes the *_TEMP snapshot back into the widgets. Voice off disables both mic and play, and
	 * voice on enables mic, and play only if REPRO_TEMP.
	 */
	public void obtiene_parametros_temp(){
		establece_foto_guardada(Seleccion.CODIGO_PER);
		nombre.setText(NOMBRE_TEMP);
		numero.setText(NUMERO_TEMP);
		if(VIBRA_TEMP){
			vibra.setChecked(true);
		}else{
			vibra.setChecked(false);
		}
		if(VOCES_TEMP){
			voces.setChecked(true);
			micro.setImageResource(R.drawable.mic_act);
			micro.setClickable(true);
			if(REPRO_TEMP){
				reproducir.setImageResource(R.drawable.play_act);
				reproducir.setClickable(true);
			}else{
				reproducir.setImageResource(R.drawable.play_desact);
				reproducir.setClickable(false);
			}
		}else{
			voces.setChecked(false);
			micro.setImageResource(R.drawable.mic_desact);
			reproducir.setImageResource(R.drawable.play_desact);
			micro.setClickable(false);
			reproducir.setClickable(false);
		}
		
		int posicion;
		if(SEG_TEMP==0){
			posicion=0;
		}else if(SEG_TEMP==1){
			posicion=1;
		}else if(SEG_TEMP==2){
			posicion=2;
		}else if(SEG_TEMP==3){
			posicion=3;
		}else{
			posicion=4;
		}
		segundos.setSelection(posicion);
	}
	
	/**
	 * Fills every field from the last datos.txt line whose first four characters equal CODIGO_PER.
	 * The line looks like "0012*IMG0012*Joe*555*s*n*AUD0012*30", and the code below peels it from
	 * the left.
	 */
	public void obtiene_datos_completos(){
		String info="";
		String estado = Environment.getExternalStorageState();
		String linea="";
		int posicion;			

		if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {
			try {
				FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt");
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				linea=br.readLine();			

				while (linea!=null) {
					// If several lines share a code, the last one wins. A line shorter than four
					// characters throws, which ends the read and keeps any match found so far.
					if(linea.substring(0, 4).equals(Seleccion.CODIGO_PER)){
						info=linea;	
					}
					linea=br.readLine();	
				}
				fis.close();
			}catch (Exception e) {}
		}

		// Skips the code, the photo name and both stars: 4 + 1 + 7 + 1 = 13 characters. With no
		// matching line, info is still empty and this call throws.
		info=info.substring(13, info.length());
		establece_foto_guardada(Seleccion.CODIGO_PER);

		nombre.setText(info.substring(0, info.indexOf("*")));

		info=info.substring(info.indexOf("*")+1, info.length());
		numero.setText(info.substring(0, info.indexOf("*")));

		info=info.substring(info.indexOf("*")+1, info.length());
		if(info.substring(0, 1).equals("s")){
			vibra.setChecked(true);
		}else{
			vibra.setChecked(false);
		}
		// Drops the vibration flag and its star, leaving the voice flag first.
		info=info.substring(2, info.length());
		if(info.substring(0, 1).equals("s")){
			voces.setChecked(true);
			micro.setImageResource(R.drawable.mic_act);
			reproducir.setImageResource(R.drawable.play_act);
			micro.setClickable(true);
			reproducir.setClickable(true);
		}else{
			voces.setChecked(false);				
			micro.setImageResource(R.drawable.mic_desact);
			reproducir.setImageResource(R.drawable.play_desact);
			micro.setClickable(false);
			reproducir.setClickable(false);
		}
		info=info.substring(2, info.length());
		// The first call drops the voice flag and its star. The second drops "AUD0012*" (8
		// characters), leaving only the duration, for example "30".
		info=info.substring(8, info.length());

		// Maps stored seconds to spinner positions. Any other value, 300 included, lands on
		// position 4.
		if(info.equals("5")){
			posicion=0;
		}else{
			if(info.equals("15")){
				posicion=1;
			}else{
				if(info.equals("30")){
					posicion=2;
				}else{
					if(info.equals("60")){
						posicion=3;
					}else{
						posicion=4;
					}
				}
			}
		}
		segundos.setSelection(posicion);
	}	

	/**
	 * Parses the same line as obtiene_datos_completos but leaves the voice widgets alone, so a
	 * recording made in this session is not overridden by the stored flag.
	 */
	public void obtiene_datos_parciales(){

		String info="";
		String estado = Environment.getExternalStorageState();
		String linea="";
		int posicion;			

		if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {
			try {
				FileInputStream fis = new FileInputStream(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt");
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				linea=br.readLine();			

				while (linea!=null) {
					if(linea.substring(0, 4).equals(Seleccion.CODIGO_PER)){
						info=linea;	
					}
					linea=br.readLine();	
				}
				fis.close();
			}catch (Exception e) {}
		}

		info=info.substring(13, info.length());
		establece_foto_guardada(Seleccion.CODIGO_PER);

		nombre.setText(info.substring(0, info.indexOf("*")));

		info=info.substring(info.indexOf("*")+1, info.length());
		numero.setText(info.substring(0, info.indexOf("*")));

		info=info.substring(info.indexOf("*")+1, info.length());
		if(info.substring(0, 1).equals("s")){
			vibra.setChecked(true);
		}else{
			vibra.setChecked(false);
		}
		// Skips the vibration star, the voice flag and its star in one step (4 characters),
		// ignoring the stored voice choice.
		info=info.substring(4, info.length());
		
		// A fresh recording turns voice on but leaves the buttons' clickable state as it is.
		if(HA_GRABADO){
			voces.setChecked(true);
			micro.setImageResource(R.drawable.mic_act);
			reproducir.setImageResource(R.drawable.play_act);
		}
		info=info.substring(8, info.length());

		if(info.equals("5")){
			posicion=0;
		}else{
			if(info.equals("15")){
				posicion=1;
			}else{
				if(info.equals("30")){
					posicion=2;
				}else{
					if(info.equals("60")){
						posicion=3;
					}else{
						posicion=4;
					}
				}
			}
		}
		segundos.setSelection(posicion);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		// Before the photo chooser opens, the voice state and name and number are stored, and
		// COMIENZA is set false so the restart after cropping does not blank the form.
		case R.id.selec_foto:
			efecto_pulsacion(v);
			if(TIENE_MICRO){
				VOCES_ESTADO=true;
			}else{
				VOCES_ESTADO=false;
			}			
			COMIENZA=false;
			almacena_campos();
			dialogo_camera_gallery();
			break;

		// Config path: the snapshot plus ESTA_EDITANDO makes the next onCreate restore the form,
		// and ES_PARAM keeps recupera_campos from clearing it.
		case R.id.bt_config:
			efecto_pulsacion(v);
			ESTA_EDITANDO=true;
			guarda_parametros_temp();
			
			ES_PARAM=true;
			nom=String.valueOf(nombre.getText());
			num=String.valueOf(numero.getText());
			
			pref = PreferenceManager.getDefaultSharedPreferences(this);			
			// The preference defaults to true when absent, so the Info screen is shown instead of
			// the config screen until something stores primeraVez1 as false.
			if (pref.getBoolean("primeraVez1", true)){
				lanza_info();				
			}else{
				lanza_parametros();
			}			
			break;

		case R.id.vibra_on_off:
			// The toggle has already flipped when onClick runs, so text "on" means it was just
			// switched on, and a 50 ms buzz confirms it.
			if (vibra.getText().toString().equals("on")){
				vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
				vib.vibrate(50);
				VIBRA_ESTADO=true;
				vi=true;
			}else{
				VIBRA_ESTADO=false;
				vi=false;
			}
			break;	

		// Built-in codes cannot carry audio: the toggle is forced back off and a toast explains
		// why.
		case R.id.voz_on_off:
			if(Seleccion.CODIGO_PER.equals("0001") || Seleccion.CODIGO_PER.equals("0002") ||
					Seleccion.CODIGO_PER.equals("0003") || Seleccion.CODIGO_PER.equals("0004") ||
					Seleccion.CODIGO_PER.equals("0005")){
				voces.setChecked(false);
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_audio), Toast.LENGTH_SHORT).show();
			}else{
				if(voces.getText().toString().equals("on")){
					vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
					vib.vibrate(50);
					micro.setImageResource(R.drawable.mic_act);
					micro.setClickable(true);
					TIENE_MICRO=true;

				}else{
					// Switching voice off also forgets any recording, so a later save treats the
					// entry as silent.
					micro.setImageResource(R.drawable.mic_desact);
					reproducir.setImageResource(R.drawable.play_desact);
					micro.setClickable(false);
					reproducir.setClickable(false);
					TIENE_MICRO=false;
					TIENE_REPRO=false;
					HA_GRABADO=false;
				}
			}
			break;	

		// The recorder screen replaces this one. Name and number are stored first because this
		// instance finishes.
		case R.id.micro:
			efecto_pulsacion(v);
			COMIENZA=false;
			almacena_campos();

			Intent i = new Intent(this, StartRecordingActivity.class);
			startActivity(i);
			finish();
			break;

		// One button serves both play and stop, chosen by esta_marchando.
		case R.id.repro:
			efecto_pulsacion(v);
			if (esta_marchando==false){
				reproduce_sonido();
			}else{
				detiene_sonido();
			}
			break;	

		case R.id.boton_ok:
			efecto_pulsacion(v);
			try {
				// OK is disabled first to keep a second tap from saving the entry twice. It comes
				// back when lanza_ok refuses the form, and stays off once the screen finishes.
				ok.setClickable(false);
				lanza_ok();
				ok.setClickable(!isFinishing());
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Opens the Info screen and finishes this one. The form survives only through the statics set
	 * beforehand.
	 */
	public void lanza_info(){
		Intent i = new Intent(this,Info.class);
		startActivity(i);
		finish();
	}

	/**
	 * Appends six localized strings to params.txt, each followed by CRLF. The file is opened in
	 * append mode, so each call adds another block.
	 */
	public void inicia_fichero_gen(){
		String ruta = Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/params.txt";
		String estado = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {
			try {
				FileOutputStream fos = new FileOutputStream(ruta,true);				
				fos.write(getResources().getString(R.string.entrante).getBytes());
				fos.write("\r\n".getBytes());				
				fos.write(getResources().getString(R.string.responde).getBytes());
				fos.write("\r\n".getBytes());				
				fos.write(getResources().getString(R.string.rechaza).getBytes());
				fos.write("\r\n".getBytes());				
				fos.write(getResources().getString(R.string.fin).getBytes());
				fos.write("\r\n".getBytes());				
				fos.write(getResources().getString(R.string.addcall).getBytes());
				fos.write("\r\n".getBytes());
				fos.write(getResources().getString(R.string.teclado).getBytes());
				fos.write("\r\n".getBytes());

				fos.close();
			}catch (Exception e) {}
		}
	}

	public void lanza_parametros(){

		Intent i = new Intent(getApplicationContext(),ConfigGenerica.class);
		startActivity(i);
		finish();
	}

	/**
	 * Keeps the typed name and number in statics so the next instance can restore them.
	 */
	public void almacena_campos(){
		nom=String.valueOf(nombre.getText());
		num=String.valueOf(numero.getText());
	}

	/**
	 * Restores name and number. On a fresh start that does not follow a config return, it then
	 * blanks them and resets the photo. ES_PARAM is cleared here, so it shields only one restore.
	 */
	public void recupera_campos(){
		nombre.setText(nom);
		numero.setText(num);

		if(COMIENZA==true && ES_PARAM==false){
			nombre.setText("");
			numero.setText("");
			foto.setImageResource(R.drawable.foto);
			TIENE_FOTO=false;
		}
		ES_PARAM=false;
	}

	/**
	 * Validates the form, saves it, and schedules the call. On the first failing check (photo for
	 * new entries, then name, then number) it shows a toast and returns with nothing saved.
	 */
	public void lanza_ok() throws IOException{
		boolean tiene_audio=false;
		// An audio file already saved under the current code counts as audio even without a new
		// recording.
		File fileAudio = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Audio/AUD"+Seleccion.CODIGO_PER+".wav");
		if(fileAudio.exists()){
			tiene_audio=true;
		}
		
		ESTA_EDITANDO = false;
		nom=String.valueOf(nombre.getText());
		num=String.valueOf(numero.getText());
		vi = vibra.isChecked();
		if(HA_GRABADO || tiene_audio){
			au = true;
		}else{
			au = false;
		}

		texto_valor=segundos.getSelectedItem().toString();

		// "5 seconds" gives 5, "300 seconds" gives 300, and every other label gives its first two
		// digits, such as 15, 30 or 60.
		if(texto_valor.startsWith("5")){
			dur=Integer.parseInt(texto_valor.substring(0, 1));				
		}else{
			if(texto_valor.startsWith("300")){
				dur=Integer.parseInt(texto_valor.substring(0, 3));
			}else{
				dur=Integer.parseInt(texto_valor.substring(0, 2));
			}
		}

		if (TIENE_FOTO==false && Tipo.ES_GUARDADO==false){
			Toast.makeText(getApplicationContext(), getString(R.string.no_foto), Toast.LENGTH_SHORT).show();
		}else{
			if (nom.equals("")==true){
				Toast.makeText(getApplicationContext(), getString(R.string.no_nombre), Toast.LENGTH_SHORT).show();
			}else{
				if (num.equals("")==true){
					Toast.makeText(getApplicationContext(), getString(R.string.no_numero), Toast.LENGTH_SHORT).show();
				}else{
					COMIENZA=true;
					// Built-in entries are never written, but the call is still scheduled below.
					if(Seleccion.CODIGO_PER.equals("0001") || Seleccion.CODIGO_PER.equals("0002") ||
							Seleccion.CODIGO_PER.equals("0003") || Seleccion.CODIGO_PER.equals("0004") ||
							Seleccion.CODIGO_PER.equals("0005")){
						Toast.makeText(getApplicationContext(), "No Saved", Toast.LENGTH_SHORT).show();
					}else{
						// Editing appends the entry under a fresh code, then removes the old line
						// and its files. guarda_info must run first because it copies the old
						// photo and audio into the working files before elimina_info deletes them.
						if(Tipo.ES_GUARDADO==false){
							guarda_info();
						}else{
							guarda_info();
							String cadena = obtiene_linea();
							elimina_info(cadena, Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt");
						}
					}					
					selecciona_modelo();
				}
			}
		}
	}

	/**
	 * Returns the code of the last line in datos.txt, not the largest code. It returns 0 if
	 * storage is unavailable or the file can't be opened, and on a bad line it returns the code
	 * parsed so far.
	 */
	public int ultimo_codigo(){

		int codigo=0;
		String estado = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {

			FileInputStream fis=null;
			try {	
				fis = new FileInputStream(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt");//ruta del fichero txt no el de cadena
			}catch (Exception e) {
				return codigo;
			}
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				String linea=br.readLine();
				String aux="";				

				while (linea!=null) {					
					// Leading zeros are stripped before parsing: "0007" becomes "7", "0042"
					// becomes "42", and "0100" becomes "100".
					aux=linea.substring(0, 4);

					if(aux.startsWith("000")==true){
						aux=aux.substring(3,4);
					}else{
						if (aux.startsWith("00")==true){
							aux=aux.substring(2, 4);
						}else{
							if(aux.startsWith("0")==true){
								aux=aux.substring(1, 4);
							}
						}
					}
					codigo=Integer.parseInt(aux);					
					linea=br.readLine();	
				}
				fis.close();
				return codigo;
			}catch (Exception e) {return codigo;}
		}
		return codigo;
	}

	/**
	 * Re-encodes the working photo as a full-quality PNG named IMG<codigo>.png in the Photo
	 * folder.
	 */
	public void guarda_foto(String codigo) throws IOException{		

		Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/Foto.png");
		File f = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/"+"IMG"+codigo+".png");

		try {
			FileOutputStream outStream= new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
			outStream.flush();
			outStream.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		File ft = new File(Environment.getExternalStorageDirectory()+"FakeCallSimulator/Data/Foto.png");		
		ft.delete();

	}

	/**
	 * Copies Temp.wav to AUD<codigo>.wav through a channel transfer, and swallows any error.
	 */
	public void guarda_audio(String codigo){

		try{
			// The input is opened first, so a missing Temp.wav throws before the output is created
			// and no empty AUD file is left.
			FileInputStream inStream=new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FakeCallSimulator/Data/Temp.wav");
			FileOutputStream outStream=new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FakeCallSimulator/Audio/AUD"+codigo+".wav");
			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();

			inChannel.transferTo(0, inChannel.size(), outChannel);
			//Close both streams
			inStream.close();
			outStream.close();
		}catch(Exception e){}		
	}

	/**
	 * Returns the last datos.txt line that starts with the current code, or "" if none matches or
	 * the file can't be read.
	 */
	public String obtiene_linea(){
		String estado = Environment.getExternalStorageState();
		String linea="";
		String elegida="";

		if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {
			FileInputStream fis=null;
			try {				
				fis = new FileInputStream(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt");
			}catch (Exception e) {return elegida;}
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				linea=br.readLine();
				while (linea!=null) {
					if(linea.startsWith(Seleccion.CODIGO_PER)){
						elegida=linea;						
					}
					linea=br.readLine();					
				}
				fis.close();				
				return elegida;
				} catch (Exception e){}
		}		
		return elegida;
	}

	/**
	 * Removes every line equal to line, ignoring case, from the file at filePath, and deletes the
	 * audio and photo for the line's code. line must be at least four characters long.
	 */
	public static void elimina_info(String line, String filePath){
		Scanner read = null;
		PrintWriter pw = null;
		FileChannel src = null;
		FileChannel dest = null;
		FileOutputStream fos = null;			
		FileInputStream fis = null;
		File file = new File(filePath); 		        
		File file2 = new File(file.getParent()+"/temp"+file.getName()); 
		String codigo = line.substring(0, 4);
		// The files are deleted before the text is rewritten, so they are gone even if the rewrite
		// fails.
		elimina_ficheros(codigo);	

		try { 
			// Kept lines go to temp<name> in the same folder and are then copied back over the
			// original through channels, which truncates and refills it in place.
			pw = new PrintWriter(file2); 
			read = new Scanner (file); 
			while (read.hasNextLine()) { 
				String currline = read.nextLine(); 
				if(!line.equalsIgnoreCase(currline)) { 
					pw.println(currline); 
				} 
			} 
			pw.flush();	
			fis = new FileInputStream(file2);
			src=fis.getChannel();
			fos = new FileOutputStream(file);
			dest=fos.getChannel();
			dest.transferFrom(src, 0, src.size());

		} catch (IOException e) { 
			e.printStackTrace(); 
		}finally {
            pw.close(); 
            read.close();
            try {
				fis.close();
				fos.close();
				src.close();
				dest.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
            if(file2.delete()){
            	System.out.println("File is deleted"); 
            }else{
                System.out.println("Error occured! File: "+file2.getName()+" is not deleted!");
            }}	
	}

	/**
	 * Deletes AUD<cod>.wav and IMG<cod>.png if present. Missing files are skipped.
	 */
	public static void elimina_ficheros(String cod){		
		File fileAudio = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Audio/AUD"+cod+".wav");
		if(fileAudio.exists()){
			fileAudio.delete();
		}

		File filePhoto = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/IMG"+cod+".png");
		if(filePhoto.exists()){
			filePhoto.delete();
		}
	}

	/**
	 * Copies a saved photo into the working Foto.png so guarda_foto can save it again under a new
	 * code. If the source is missing, the error is swallowed and Foto.png is left as it was.
	 */
	public void sustituye_foto_temporal(String codigo){
		FileInputStream inStream=null;
		FileOutputStream outStream=null;
		try{
			inStream=new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FakeCallSimulator/Photo/IMG"+codigo+".png");
			outStream=new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FakeCallSimulator/Data/Foto.png");
			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();

			inChannel.transferTo(0, inChannel.size(), outChannel);
			//Close both streams
			inStream.close();
			outStream.close();
		}catch(Exception e){}		
	}
	
	/**
	 * Copies a saved clip into Temp.wav so guarda_audio can save it again under a new code. If the
	 * source is missing, Temp.wav is left as it was.
	 */
	public void sustituye_audio_temporal(String codigo){
		FileInputStream inStream=null;
		FileOutputStream outStream=null;
		try{			
			inStream=new FileInputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FakeCallSimulator/Audio/AUD"+codigo+".wav");
			outStream=new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath()+"/FakeCallSimulator/Data/Temp.wav");
			
			FileChannel inChannel = inStream.getChannel();
			FileChannel outChannel = outStream.getChannel();

			inChannel.transferTo(0, inChannel.size(), outChannel);
			//Close both streams
			inStream.close();
			outStream.close();
		}catch(Exception e){}
	}

	/**
	 * Writes the working photo and audio under a new code, then appends the record line to
	 * datos.txt.
	 */
	public void guarda_info() throws IOException{
		
		// For a new entry no IMG file exists under the current code yet, so this copy fails
		// quietly and the picked photo stays in Foto.png.
		sustituye_foto_temporal(Seleccion.CODIGO_PER);
		if(!HA_GRABADO){
			sustituye_audio_temporal(Seleccion.CODIGO_PER);
		}
		
		String cadena;
		String ruta = Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt";
		String co;
		int cod=ultimo_codigo();

		// The code after the last one is padded like in onCreate. For example, a last code of 0009
		// gives 10, which becomes "0010".
		if(++cod>1 && cod<10){
			co="000"+cod;
		}else{
			if(cod>=10 && cod<100){
				co="00"+cod;
			}else{
				if(cod>=100 && cod<1000){
					co="0"+cod;
				}else{
					co=String.valueOf(cod);
				}
			}
		}

		guarda_foto(co);
		String pho = "IMG"+co;
		String v1,v2;

		if(vi){
			v1="s";}else{v1="n";}
		// With voice off, Temp.wav is deleted, so guarda_audio right after copies nothing and the
		// record stores only the AUD name.
		if(voces.isChecked()){
			v2="s";
		}else{v2="n";
		File fileAudio = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/Temp.wav");
		if(fileAudio.exists()){
			fileAudio.delete();
		}
		}
		guarda_audio(co);
		String aud = "AUD"+co;

		// Example line: "0013*IMG0013*Joe*555*s*n*AUD0013*30" followed by CRLF. The
		// obtiene_datos_* parsers depend on these exact field widths and star positions.
		cadena=co+"*"+pho+"*"+nom+"*"+num+"*"+v1+"*"+v2+"*"+aud+"*"+dur+"\r\n";

		String estado = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {
			try {
				FileOutputStream fos = new FileOutputStream(ruta,true);				
				fos.write(cadena.getBytes());

				fos.close();
			}catch (Exception e) {}			
		}
	}

	/**
	 * Finishes at once and posts the call screen to run after dur seconds. For example, 30 gives a
	 * delay of 30000 ms.
	 */
	public void selecciona_modelo(){				

		finish();		
		// The Handler is made on the UI thread, so the runnable runs on the main looper even
		// though this activity has already finished.
		new Handler().postDelayed(new Runnable(){
			@Override
			public void run(){		

				Intent in = new Intent(getApplicationContext(), LlamadaGenerica.class);
				in.putExtra("nombre", nom);
				in.putExtra("numero", num);
				in.putExtra("vibracion", vi);
				in.putExtra("audio", au);
				in.putExtra("foto", fo);
				startActivity(in);
				PrincipalCall.COMPLETADO=false;
				HA_GRABADO=false;
			}}, dur*1000);
	}

	/**
	 * Shows the working photo if it exists. fo is set true either way.
	 */
	public void establece_foto(){
		String ruta = Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/Foto.png";
		File imgFile = new  File(ruta);
		if(imgFile.exists()){
			bmFoto = BitmapFactory.decodeFile(imgFile.getAbsolutePath());	        
			foto.setImageBitmap(bmFoto);
		}
		fo=true;
	}

	/**
	 * Shows the saved photo for code cod if it exists. Like establece_foto, it sets fo true either
	 * way.
	 */
	public void establece_foto_guardada(String cod){
		String ruta = Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/IMG"+cod+".png";
		File imgFile = new  File(ruta);
		if(imgFile.exists()){
			bmFoto = BitmapFactory.decodeFile(imgFile.getAbsolutePath());	        
			foto.setImageBitmap(bmFoto);
		}
		fo=true;

	}

	/**
	 * Clears the editing flags, returns to the main screen, and stops playback.
	 */
	@Override
	public void onBackPressed(){

		super.onBackPressed();

		ESTA_EDITANDO=false;
		VIBRA_ESTADO=false;

		HA_GRABADO=false;


		Intent i = new Intent(this, PrincipalCall.class);
		startActivity(i);
		finish();

		// Clearing the code means the next screen starts without a current entry.
		Seleccion.CODIGO_PER="";

		// the player is released and cleared once playback is stopped by hand
		if(sonido!=null && sonido.isPlaying()){
			detiene_sonido();
		}
	}

	/**
	 * Asks for camera or gallery. The dialog cannot be cancelled, so one of the two must be
	 * chosen.
	 */
	public void dialogo_camera_gallery(){

		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("Choose a photo option...");

		builder.setPositiveButton("Camera", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				takePicture();   
			}   
		});

		builder.setNegativeButton("Gallery", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int which){
				openGallery();
			}   
		});

		builder.show();
	}

	/**
	 * A new player is made each time, and the last one is released. A just-recorded clip or a new
	 * entry plays Temp.wav; a saved entry plays its own audio file. A file that can't be played
	 * plays nothing.
	 */
	private void reproduce_sonido() {
		if (sonido != null) sonido.release();
		sonido = new MediaPlayer();
		try {
			if(HA_GRABADO || Tipo.ES_GUARDADO==false){
				sonido.setDataSource(mFileName);
			}else{
				sonido.setDataSource(audioFile);
			}
			
			sonido.setOnCompletionListener(this);
			sonido.prepare();
		} catch (Exception e) {
			e.printStackTrace();
			// After a failure, esta_marchando stays false, so the next tap tries to play again
			// instead of stopping a null player.
			sonido.release();
			sonido = null;
			return;}

		Toast.makeText(getApplicationContext(), "Playing...", Toast.LENGTH_SHORT).show();
		sonido.start();
		reproducir.setImageResource(R.drawable.stop_act);
		esta_marchando=true;

	}

	/**
	 * Releases the player rather than pausing it, so the next play builds a new one. It relies on
	 * sonido being non-null, which holds whenever esta_marchando is true.
	 */
	private void detiene_sonido(){
		sonido.release();
		sonido = null;
		reproducir.setImageResource(R.drawable.play_act);
		esta_marchando=false;
	}

	public void efecto_pulsacion(View v){
		pulsar=AnimationUtils.loadAnimation(this, R.anim.pulse);
		v.startAnimation(pulsar);
	}

	/**
	 * The finished player is kept until the next play or stop releases it. Only the button and
	 * flag are reset here.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {		
		reproducir.setImageResource(R.drawable.play_act);
		esta_marchando=false;		
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. It does not close either stream.
	 */
	public static void copyStream(InputStream input, OutputStream output) throws IOException{
		byte[] buffer = new byte[1024];        
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Results that are not RESULT_OK, such as a cancelled pick, are ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GALLERY:
				try {
					// The picked image is copied into Foto.png so the crop step can work on a
					// local file.
					InputStream inputStream = getContentResolver().openInputStream(data.getData());
					FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();
					TIENE_FOTO=true;
					startCropImage();

				} catch (Exception e) {
					Log.e("Candi", "Error while creating temp file", e);
				}
				break;
			// The camera wrote straight into mFileTemp through EXTRA_OUTPUT, so cropping can start
			// right away.
			case REQUEST_CODE_TAKE_PICTURE:
				TIENE_FOTO=true;
				startCropImage();
				break;

			case REQUEST_CODE_CROP_IMAGE:
				// A null image-path means no crop result, and nothing else happens.
				String path = data.getStringExtra("image-path");
				if(path!=null){
					Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath());
					// Halves each side before saving. For example, a 400x400 crop is stored as
					// 200x200.
					bitmap=Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/2, bitmap.getHeight()/2,true);

					try {
						FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
						fileOutputStream.close();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// Restarts this screen so onCreate shows the new photo through TIENE_FOTO.
					Intent i = new Intent(getBaseContext(), Edicion.class);
					startActivity(i);
					finish();
				}
				break;
			}
		}
	}

	private void openGallery() {
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		startActivityForResult(photoPickerIntent, REQUEST_CODE_GALLERY);
	}

	/**
	 * Crops the working photo. An aspect ratio of 2:2 keeps the selection square.
	 */
	private void startCropImage() {
		Intent intent = new Intent(this, CropImage.class);
		intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getAbsolutePath());
		intent.putExtra(CropImage.SCALE, true);

		intent.putExtra(CropImage.ASPECT_X, 2);
		intent.putExtra(CropImage.ASPECT_Y, 2);
		startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
	}

	/**
	 * Asks the camera to write into mFileTemp. If storage is not mounted nothing happens, and a
	 * missing camera app is only logged.
	 */
	private void takePicture() {
		Intent intent;
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
				intent.putExtra("return-data", true);
				startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
			}
		} catch (ActivityNotFoundException e) {
			Log.d("Candi", "cannot take picture", e);
		}
	}

	/**
	 * Analytics start and stop are paired with the activity's visible lifetime.
	 */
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
