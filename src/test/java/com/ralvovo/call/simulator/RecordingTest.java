/*
 * Records a voice for a new call. One flow goes from Edicion to StartRecordingActivity to
 * RecordingActivity, checks the WAV header after each take, plays, repeats and saves, then sees
 * the voice on in Edicion. Other tests check that leaving mid-take closes the file with a
 * consistent header, and that backing out of recording leaves the voice off.
 */
package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Recording a voice for a new call. */
public class RecordingTest extends AppTest {

	/**
	 * Filled by the create listener in creation order, so lastPlayer is the most recently created
	 * player.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<>();

	private ShadowMediaPlayer lastPlayer() {
		return players.get(players.size() - 1);
	}

	@Test
	public void recordStopPlayRepeatAndSave() throws Exception {
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		seed();
		Edicion edicion = open(Edicion.class);
		// The voice switch is turned on before micro opens the recording start screen.
		edicion.findViewById(R.id.voz_on_off).performClick();
		edicion.findViewById(R.id.micro).performClick();
		next(StartRecordingActivity.class);
		assertTrue(edicion.isFinishing());

		StartRecordingActivity start = open(StartRecordingActivity.class);
		start.findViewById(R.id.grabar).performClick();
		Intent recording = shadowOf(start).getNextStartedActivityForResult().intent;
		RecordingActivity recorder = open(RecordingActivity.class, recording);
		// The file exists as soon as the recording screen opens, before any take ends.
		assertTrue(file("Data/Temp.wav").exists());
		View save = recorder.findViewById(R.id.btnSaveRecording);
		assertEquals(View.GONE, save.getVisibility());
		// Samples are read on the recorder's own thread, so real time must pass, not looper time.
		Thread.sleep(500);

		View stopPlay = recorder.findViewById(R.id.btnStopPlay);
		stopPlay.performClick();
		assertEquals(View.VISIBLE, save.getVisibility());
		byte[] wav = Files.readAllBytes(file("Data/Temp.wav").toPath());
		ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4));
		assertEquals("WAVE", new String(wav, 8, 4));
		// The RIFF size at offset 4 is 36 plus the data size, which equals the file length minus
		// 8. The data size at offset 40 is the length minus the 44-byte header.
		assertEquals(wav.length - 8, header.getInt(4));
		assertEquals(wav.length - 44, header.getInt(40));
		// At 8000 samples a second of 2 bytes each, 500 ms would give about 8000 bytes. The check
		// asks only for 4000 bytes, a quarter second.
		assertTrue(wav.length - 44 >= AudioRecorderWav.SAMPLE_RATE / 2);

		stopPlay.performClick();
		assertEquals(State.STARTED, lastPlayer().getState());
		assertEquals(DataSource.toDataSource(file("Data/Temp.wav").getPath()), lastPlayer().getDataSource());
		// Idles one second past the whole seconds of Start.DURACION_MS, long enough for playback
		// to be released.
		idleFor(Start.DURACION_MS / 1000 + 1);
		assertEquals(State.END, lastPlayer().getState());

		recorder.findViewById(R.id.btnRepeatRecording).performClick();
		assertEquals(View.GONE, save.getVisibility());
		Thread.sleep(200);
		stopPlay.performClick();
		// Repeat starts a fresh take. More than 44 bytes means samples followed the header.
		assertTrue(Files.size(file("Data/Temp.wav").toPath()) > 44);

		save.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
		assertTrue(recorder.isFinishing());
		// Hands the recorder's result to the start screen as the system would. The start screen
		// then starts Edicion.
		shadowOf(start).receiveResult(recording, Activity.RESULT_OK, shadowOf(recorder).getResultIntent());
		next(Edicion.class);

		edicion = open(Edicion.class);
		assertTrue(((ToggleButton) edicion.findViewById(R.id.voz_on_off)).isChecked());
		edicion.findViewById(R.id.repro).performClick();
		assertEquals(State.STARTED, lastPlayer().getState());
		assertEquals(DataSource.toDataSource(file("Data/Temp.wav").getPath()), lastPlayer().getDataSource());
	}

	/** The size of Temp.wav, after checking that its header gives that size. */
	private static long takeSize() throws Exception {
		byte[] wav = Files.readAllBytes(file("Data/Temp.wav").toPath());
		// Offset 40 holds the little-endian data size written when the take stops.
		assertEquals(wav.length - 44, ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(40));
		return wav.length;
	}

	@Test
	public void leavingWhileRecordingEndsTheTakeAndReturningRecordsAgain() throws Exception {
		// Opened with no extras. setup alone starts a take.
		ActivityController<RecordingActivity> controller = Robolectric.buildActivity(RecordingActivity.class).setup();
		Thread.sleep(300);
		controller.pause().stop();
		// Pause and stop end the take. An unchanged size 200 ms later shows the reader thread
		// wrote nothing more.
		long size = takeSize();
		Thread.sleep(200);
		assertEquals(size, Files.size(file("Data/Temp.wav").toPath()));

		// Coming back records a new take that the stop button ends normally.
		controller.restart().resume();
		Thread.sleep(300);
		controller.get().findViewById(R.id.btnStopPlay).performClick();
		assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btnSaveRecording).getVisibility());
		assertTrue(takeSize() > 44);
	}

	@Test
	public void backFromRecordingLeavesVoiceOff() {
		seed();
		// Flags set as if a take had been recorded and the voice turned on, so the test can see
		// back clear them.
		Edicion.TIENE_MICRO = Edicion.HA_GRABADO = Edicion.VOCES_ESTADO = true;
		StartRecordingActivity start = open(StartRecordingActivity.class);
		start.onBackPressed();
		next(Edicion.class);
		Edicion edicion = open(Edicion.class);
		assertFalse(((ToggleButton) edicion.findViewById(R.id.voz_on_off)).isChecked());
		assertFalse(edicion.findViewById(R.id.repro).isClickable());
	}
}
