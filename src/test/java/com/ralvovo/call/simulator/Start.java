package com.ralvovo.call.simulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

/**
 * The app's start: does the device's part (storage mounted, media playable, a microphone that
 * delivers in real time, a media store for the camera's output), then launches the app as the
 * launcher does and builds each activity that the app starts, printing each screen, until the app
 * starts no more.
 * Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** Media files play for this long. */
	static final int DURACION_MS = 3000;

	static void dispositivo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source reports DURACION_MS, so playback ends after that long.
		ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(DURACION_MS, 0));
		ShadowAudioRecord.setSourceProvider(grabadora -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] datos, int desde, int cuantos, boolean bloquea) {
				try {
					// Sleeps as long as capturing the bytes takes at SAMPLE_RATE with two bytes
					// each: SAMPLE_RATE * 2 bytes take 1000 ms. The long factor keeps the product
					// from overflowing int.
					Thread.sleep(cuantos * 1000L / (AudioRecorderWav.SAMPLE_RATE * 2));
				} catch (InterruptedException e) {
					// An interrupted read gives no bytes, so a recorder that is stopping ends
					// without more data.
					return 0;
				}
				// The samples are silence.
				Arrays.fill(datos, desde, desde + cuantos, (byte) 0);
				return cuantos;
			}
		});
		// Registered under the media store's authority so the camera's scan_file call reaches it.
		Robolectric.setupContentProvider(AlmacenDeMedios.class, MediaStore.AUTHORITY);
	}

	/**
	 * The device's media store, as far as the camera needs it. The platform hands a file:// output
	 * of an app that targets SDK 22 to scan_file, which answers with a content Uri of that file;
	 * what the camera writes through that Uri lands in the file.
	 */
	public static class AlmacenDeMedios extends ContentProvider {

		@Override
		public Bundle call(String metodo, String ruta, Bundle extras) {
			if (!"scan_file".equals(metodo)) {
				return null;
			}
			Bundle respuesta = new Bundle();
			respuesta.putParcelable(Intent.EXTRA_STREAM, new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
					.authority(MediaStore.AUTHORITY).path(ruta).build());
			return respuesta;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String modo) throws FileNotFoundException {
			// The Uri's path is the file path that call put into it, so the camera's writes land
			// in that file.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.parseMode(modo));
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues valores) {
			return null;
		}

		@Override
		public int delete(Uri uri, String seleccion, String[] argumentos) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) {
			return 0;
		}
	}

	@Test
	public void run() throws Exception {
		dispositivo();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Stops once no activity is started, or the intent names no component, as a market link
		// does.
		while (intent != null && intent.getComponent() != null) {
			Activity pantalla = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			// Cleared so the loop waits only for an activity started by this screen.
			intent = null;
			// Lets the screen's posted and background work run until it starts another one.
			for (int i = 0; i < 40 && intent == null; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				intent = shadowOf(app).getNextStartedActivity();
				if (intent == null) {
					Thread.sleep(50);
				}
			}
			StringBuilder textos = new StringBuilder();
			textos(pantalla.getWindow().getDecorView(), textos);
			// The latest dialog may come from an earlier screen; only a showing one is printed.
			Dialog dialogo = ShadowDialog.getLatestDialog();
			if (dialogo != null && dialogo.isShowing()) {
				textos(dialogo.getWindow().getDecorView(), textos);
			}
			System.out.println(pantalla.getClass().getSimpleName() + ":" + textos);
		}
	}

	private static void textos(View vista, StringBuilder textos) {
		// A hidden view's children are skipped too.
		if (vista.getVisibility() != View.VISIBLE) {
			return;
		}
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
			textos.append(" \"").append(((TextView) vista).getText()).append('"');
		} else if (vista instanceof ImageView && vista.getContentDescription() != null) {
			textos.append(" [").append(vista.getContentDescription()).append(']');
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				textos(((ViewGroup) vista).getChildAt(i), textos);
			}
		}
	}
}
