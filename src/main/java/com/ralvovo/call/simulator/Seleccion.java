package com.ralvovo.call.simulator;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.channels.FileChannel;
import java.util.Scanner;

/**
 * Lists the records in FakeCallSimulator/Data/datos.txt as a carousel of photos; tapping one opens
 * it for editing or offers to delete it.
 */
public class Seleccion extends Anuncios implements AdapterView.OnItemClickListener {

	public static int face = 0;
	public static String CODIGO_PER = "";
	/**
	 * Overwritten by the adapter constructor with count-1, so the carousel always opens on the
	 * last record; -1 when the file is missing or has no records.
	 */
	public static int ULTIMA = 0;  // Posición del último elemento, la que se selecciona al abrir
	private PhotoSlider cf;
	private LinearLayout ban;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.fake_elegir);

		ban = (LinearLayout) findViewById(R.id.hueco_banner);
		llamadaPubliBanner(ban);
		
		cf = (PhotoSlider) findViewById(R.id.coverflow2);
    	cf.setAdapter(new ImageAdapter(this));
    	cf.setSpacing(0);
    	cf.setSelection(ULTIMA);
    	cf.setAnimationDuration(500);
    	cf.setOnItemClickListener(this);   	
	}


	public void onBackPressed() {
		super.onBackPressed();

		Intent i = new Intent(this,Tipo.class);
		startActivity(i);
		finish();
	}


	public class ImageAdapter extends BaseAdapter {
		private Context mContext;

		int mGalleryItemBackground;
		private String imagenes[];
		private FileInputStream fis;

		public ImageAdapter(Context c) {
			mContext = c;
			// The array is sized by counting lines not starting with "-", so it must be read with
			// the same rule before being filled.
			imagenes = new String[cuenta_elementos()];
			rellena_vector();
			ULTIMA = cuenta_elementos()-1;
		}


		// Método que se va a encargar de contar los números de registros/imágenes
		public int cuenta_elementos() {
			int elementos = 0;

			String estado = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {  // Solo lectura?
				FileInputStream fis;

				try {
					fis = new FileInputStream  (new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt"));
				} catch (Exception e) { return elementos; }
	      		
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(fis));
					String linea = br.readLine();

					while (linea!=null) {
						if (!linea.startsWith("-")) elementos++;
						linea = br.readLine();
					}
					fis.close();
				} catch (Exception ioe) { return elementos; }
			}
			return elementos;
		}



		public void rellena_vector() {
			int cont = 0;

			String estado = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {  // Solo lectura?
				FileInputStream fis;

				try {
					fis = new FileInputStream  (new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt"));
				} catch (Exception e) { return; }
	      		
				try {
					BufferedReader br = new BufferedReader(new InputStreamReader(fis));
					String linea = br.readLine();

					while (linea!=null) {
						if (!linea.startsWith("-")) {
							// Takes the first four characters as the record code; a line shorter
							// than four characters throws, and the catch below stops filling,
							// leaving the rest null.
							String cod = linea.substring(0,4);
							imagenes[cont] = cod;
							// Lines starting with "-" are not counted, so the codes fill the
							// array in order.
							cont++;
						}					
						linea = br.readLine();
					}
					fis.close();
				} catch (Exception ioe) { return; }
			}
		}


		// Devuelve el número de elementos del array de identificadores
		public int getCount() {
			return imagenes.length;
		}

		// Podemos devolver el item que se le pida, en este caso devolvemos la posición
		public Object getItem(int position) {
			return position;
		}

		// Genera el Id del item
		public long getItemId(int position) {
			return position;
		}


		// Genera un una imageview con las propiedades en función de la posición
		public View getView(int position, View convertView, ViewGroup parent) {			
			 DisplayMetrics dm = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics (dm);
			 final int pantallaAncho = dm.widthPixels;
			 final int pantallaAlto = dm.heightPixels;

			final ImageView i = new ImageView(mContext);

			// The code may be null if the file could not be read in full; the image path then ends
			// in "IMGnull.png".
			String codi = imagenes[position];

			File imgFile = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/IMG"+codi+".png");
			if(imgFile.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
				i.setImageBitmap(bitmap);
				// The tag carries the record code to onItemClick; views without a found image get
				// no tag.
				i.setTag(codi);
			}			
			
			// Each item takes a third of the screen width and half its height, e.g. 240x400 on a
			// 720x800 screen.
			i.setLayoutParams(new Gallery.LayoutParams(pantallaAncho/3, pantallaAlto/2));
			i.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			if (i.getDrawable() != null) ((BitmapDrawable)i.getDrawable()).setAntiAlias(true);
			return i;
		}

		// Devuelve el factor de escalado pero nunca menor a 0
		public float getScale(boolean focused, int offset) {
			// Halves per step away from centre: offset 0 gives 1, offset 2 gives 0.25.
			return Math.max(0f, 1.0f / (float)Math.pow(2, Math.abs(offset)));
		}
	}


	/**
	 * Codes 0001 to 0005 are the built-in characters and go straight to editing; any other code
	 * offers Open or Remove.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		// No tag when the tapped view had no image file; such an item does nothing.
		if (v.getTag() == null) return;
		CODIGO_PER = (String) v.getTag();

		// Comprobamos si se ha seleccionado otro personaje
		if (!CODIGO_PER.equals("0001") && !CODIGO_PER.equals("0002") && !CODIGO_PER.equals("0003") && !CODIGO_PER.equals("0004") && !CODIGO_PER.equals("0005")) 
			lanza_accion();
		else
			lanza_edicion(); // Se ha seleccionado uno de los personajes 'estandar'
	}



	public void lanza_edicion() {		
		Intent i = new Intent(this,Edicion.class);
		startActivity(i);
		finish();
	}


	public void lanza_accion() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("What you want to do?");

		builder.setPositiveButton("Open", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				lanza_edicion();
			}
		});

		builder.setNegativeButton("Remove", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Repeats the built-in check so those five records can never be deleted from this
				// dialog.
				if (!CODIGO_PER.equals("0001") && !CODIGO_PER.equals("0002") && !CODIGO_PER.equals("0003") && !CODIGO_PER.equals("0004") && !CODIGO_PER.equals("0005"))  {
					elimina_personaje();

					// Restarts this screen so the adapter is rebuilt from the updated file.
					Intent i = new Intent(getApplicationContext(),Seleccion.class);
					startActivity(i);
					finish();
				} else Toast.makeText(getApplicationContext(), "Can not delete this record", Toast.LENGTH_SHORT).show();
			}
		});

		builder.show();
	}


	/**
	 * Returns the last line starting with the given code, or "" if none or the file cannot be
	 * read.
	 */
	public static String obtiene_linea(String codi) {
		String elegida = "";

		String estado = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(estado) && !Environment.MEDIA_MOUNTED_READ_ONLY.equals(estado)) {  // Solo lectura?
			FileInputStream fis;

			try {
				fis = new FileInputStream  (new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt"));
			} catch (Exception e) { return elegida; }

			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(fis));
				String linea = br.readLine();

				while (linea!=null) {
					if (linea.startsWith(codi)) elegida = linea;
					linea = br.readLine();
				}
				fis.close();
			} catch (Exception ioe) { return elegida; }
		}
		return elegida;
	}


	/**
	 * Deletes the audio and photo of CODIGO_PER, then rewrites datos.txt without its line by
	 * writing a temp file and copying it back.
	 */
	public static void elimina_personaje() {
		elimina_ficheros(CODIGO_PER);

		// Obtenemos el string a eliminar
		String lineToRemove = obtiene_linea(CODIGO_PER);

		//Construct the temp file that will later be copied over the original file.
		File dataFile = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Data/datos.txt");
		File tempFile = new File(dataFile.getParent() + "/temp" + dataFile.getName());

		PrintWriter pw = null;
		Scanner scanner = null; 
		FileInputStream fis = null;
		FileOutputStream fos = null;
		FileChannel src = null;
		FileChannel dest = null;

		try {
			//Construct the new PrintWriter object. (Temp File)
			pw = new PrintWriter(tempFile);
			//Construct the Scanner object. (Existing File)
			scanner = new Scanner(dataFile);       

			//Read the content from the existing file and write
			//it to the new file(temp file) skipping the content
			//that needs to be removed.
			while(scanner.hasNextLine()){
				final String currentLine = scanner.nextLine();

				// Compared ignoring case; every line equal to the found line is dropped, including
				// duplicates.
				if(!lineToRemove.equalsIgnoreCase(currentLine)) pw.println(currentLine);
			}
			pw.flush();             

			//Copy the temp file over the existing file.
			fis = new FileInputStream (tempFile);
			src = fis.getChannel();				
			fos = new FileOutputStream (dataFile);
			dest = fos.getChannel();				
			// The original is truncated on open, so it is replaced by the temp contents whatever
			// its old length.
			dest.transferFrom(src, 0, src.size());
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		} finally{
			//Close the Scanner and PrintWriter
			pw.close();
			scanner.close();     

			try {
				fis.close();
				fos.close();
				src.close();
				dest.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
			//After closing the files, delete the temp file.
			if (tempFile.delete()) {
				System.out.println("File is deleted");
			} else {
				System.out.println("Error occured! File: " + tempFile.getName() + " is not deleted!");
			}
		}
	}


	public static void elimina_ficheros(String cod) {
		File fichero;

		fichero = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Audio/AUD"+cod+".wav");
		if (fichero.exists()) fichero.delete();

		fichero = new File(Environment.getExternalStorageDirectory()+"/FakeCallSimulator/Photo/IMG"+cod+".png");
		if (fichero.exists()) fichero.delete();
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
