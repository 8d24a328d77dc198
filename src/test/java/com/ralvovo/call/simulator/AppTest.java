/*
 * Base for the Robolectric tests. Before each test it resets the static fields of Start, Aviso,
 * Tipo, Seleccion and Edicion, because static values outlive one test in the same JVM and would
 * leak into the next. It also clears parse.store, so Aviso sees no remote store unless a test sets
 * one. The helpers open activities through the whole lifecycle and drain the main looper, take the
 * next started activity off the queue, stand in for touch, camera and crop, and read or write
 * files under the same external FakeCallSimulator folder that the app uses.
 */
package com.ralvovo.call.simulator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import eu.janmuller.android.simplecropimage.CropImage;

/** Base of the app's tests: the device of Start, and the app's static state as at a first start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	/**
	 * Five records, each ending in CRLF, that PrincipalCallTest compares byte for byte with
	 * Data/datos.txt after the first launch.
	 */
	static final String BUILT_INS = "0001*IMG0001*Elliot*555010001*s*n*IMG0001*15\r\n"
			+ "0002*IMG0002*Sara*555010002*s*n*IMG0002*15\r\n" + "0003*IMG0003*Bernard*555010003*s*n*IMG0003*15\r\n"
			+ "0004*IMG0004*Samanta*555010004*s*n*IMG0004*15\r\n" + "0005*IMG0005*Roger*555010005*s*n*IMG0005*15\r\n";

	static List<String> builtIns() {
		// String.split drops the trailing empty string after the last CRLF, so the list has
		// exactly five entries.
		return Arrays.asList(BUILT_INS.split("\r\n"));
	}

	@Before
	public void device() {
		Start.dispositivo();
		// Only AvisoTest.store sets this property. Clearing it gives every other test the no-store
		// path.
		System.clearProperty("parse.store");
		Aviso.TIPOANUNCIO = "t";
		Aviso.TIPOBANNER = "a";
		Aviso.TIPOANUNCIOSEC = "t";
		Aviso.pantalla = 2;
		Tipo.ES_GUARDADO = false;
		Seleccion.CODIGO_PER = "";
		Edicion.TIENE_MICRO = Edicion.TIENE_REPRO = Edicion.HA_GRABADO = Edicion.TIENE_FOTO = false;
		Edicion.VOCES_ESTADO = Edicion.VIBRA_ESTADO = Edicion.ES_PARAM = Edicion.ESTA_EDITANDO = false;
		Edicion.COMIENZA = true;
		Edicion.nom = Edicion.num = "";
	}

	static <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup runs create, start, resume and visible. idle then runs the work those steps posted
		// to the main thread.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** The next activity that the app started, and checks that it is of the given class. */
	static Intent next(Class<?> type) {
		// Removes the intent from the queue, so the next call sees the activity started after it.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** A finger's tap, which, unlike performClick, a view that takes no taps ignores. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Touch coordinates are relative to the view, so this is its centre. Down and up share one
		// timestamp.
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/** A 300x200 picture, as a camera or gallery gives it. */
	static void picture(OutputStream out) throws Exception {
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/** Camera, as the device's camera app does it, then the crop screen; Edicion starts again. */
	static void takePhoto(Edicion edicion) throws Exception {
		edicion.findViewById(R.id.selec_foto).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		IntentForResult shot = shadowOf(edicion).getNextStartedActivityForResult();
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture goes to the URI the app chose, as a camera app does. The result therefore
		// carries no data.
		picture(edicion.getContentResolver().openOutputStream(output));
		shadowOf(edicion).receiveResult(shot.intent, Activity.RESULT_OK, null);
		crop(edicion);
	}

	/** The crop screen that Edicion started, whose result starts Edicion again. */
	static void crop(Edicion edicion) {
		IntentForResult crop = shadowOf(edicion).getNextStartedActivityForResult();
		// The crop screen runs with the exact intent Edicion sent, and its result code and intent
		// are fed back to Edicion.
		CropImage cropper = open(CropImage.class, crop.intent);
		shadowOf(edicion).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
		next(Edicion.class);
		// Clearing the queue keeps the restarted Edicion out of the test's later next calls.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity edicion, String name, String number) {
		((TextView) edicion.findViewById(R.id.Name_edit)).setText(name);
		((TextView) edicion.findViewById(R.id.number_edit)).setText(number);
	}

	static File file(String path) {
		return new File(Environment.getExternalStorageDirectory(), "FakeCallSimulator/" + path);
	}

	static String read(String path) throws Exception {
		return new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8);
	}

	static List<String> lines(String path) throws Exception {
		return Files.readAllLines(file(path).toPath());
	}

	static void write(String path, String text) throws Exception {
		// mkdirs lets a test write files before seed has created the folders.
		file(path).getParentFile().mkdirs();
		Files.write(file(path).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** A first launch's files, as the start screen writes them. */
	static void seed() {
		open(PrincipalCall.class);
		// The start screen may start other activities. Clearing them leaves next to see only what
		// the test triggers.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}
}
