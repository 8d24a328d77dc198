/*
 * Tests the start screen. On first launch it seeds datos.txt, params.txt, the .nomedia files, the
 * Audio folder and five photos, and sends a one-time broadcast that schedules two reminder alarms.
 * A second launch rewrites nothing and broadcasts nothing. The tests also cover the start button,
 * the exit dialog on back, and the reminder notification.
 */
package com.ralvovo.call.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The start screen, its first-run seeding, the reminders and the exit. */
public class PrincipalCallTest extends AppTest {

	@Test
	public void firstLaunchSeedsOnceAfterTheInterstitialWait() throws Exception {
		// Unlike the "t" set by device(), this value makes the start screen show a loading dialog,
		// which the test waits out.
		Aviso.TIPOANUNCIO = "a";
		open(PrincipalCall.class);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Each round advances real time by 20 ms and runs pending main-looper tasks, for about two
		// seconds at most.
		for (int i = 0; i < 100 && loading.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertFalse(loading.isShowing());

		assertEquals(BUILT_INS, read("Data/datos.txt"));
		// The English defaults from the string resources, each followed by CRLF.
		assertEquals("Incoming call\r\nAnswer\r\nReject\r\nEnd call\r\nAdd call\r\nKeypad\r\n", read("Data/params.txt"));
		assertTrue(file("Data/.nomedia").exists() && file("Photo/.nomedia").exists());
		assertTrue(file("Audio").isDirectory());
		for (int i = 1; i <= 5; i++) {
			// Each seeded photo decodes to a width of 200.
			Bitmap photo = BitmapFactory.decodeFile(file("Photo/IMG000" + i + ".png").getPath());
			assertEquals(200, photo.getWidth());
		}

		// The one-time broadcast sets a reminder in 24 h and one every 5 days.
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(2, alarms.size());
		long now = System.currentTimeMillis();
		for (ScheduledAlarm alarm : alarms) {
			// The one-shot alarm has interval 0 and should fire INTERVAL1 from now. The repeating
			// one first fires after INTERVAL2. The 60000 ms margin covers the time spent between
			// scheduling and this check.
			long wait = alarm.interval == 0 ? ReceiverBootCompleted.INTERVAL1 : ReceiverBootCompleted.INTERVAL2;
			assertTrue(Math.abs(alarm.triggerAtTime - now - wait) < 60000);
			assertEquals(ReceiverNotification.class.getName(),
					shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		}
		// 432000000 ms is 5 × 86,400,000, five days. Added to the one-shot's 0, it pins the
		// repeating interval.
		assertEquals(432000000, alarms.get(0).interval + alarms.get(1).interval);

		// Clearing broadcasts lets the second launch be checked for sending none.
		shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
		open(PrincipalCall.class);
		assertEquals(BUILT_INS, read("Data/datos.txt"));
		// Still six labels. The split drops the trailing empty string after the last CRLF.
		assertEquals(6, read("Data/params.txt").split("\r\n").length);
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
	}

	@Test
	public void startOpensTipoAndBackAsksToExit() {
		PrincipalCall principal = open(PrincipalCall.class);
		principal.findViewById(R.id.repro).performClick();
		next(Tipo.class);
		assertTrue(principal.isFinishing());

		principal = open(PrincipalCall.class);
		// Back only opens the dialog. The activity finishes after the positive button.
		principal.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Do you want to Exit?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
		assertFalse(principal.isFinishing());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(principal.isFinishing());
	}

	@Test
	public void reminderNotificationOpensTheStartScreen() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Calls onReceive directly, as a fired reminder alarm would.
		new ReceiverNotification().onReceive(app, new Intent(app, ReceiverNotification.class));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(ReceiverNotification.NOTIF_ALERTA_ID);
		assertEquals(app.getString(R.string.service_notification_ticker), notification.tickerText.toString());
		assertEquals(app.getString(R.string.service_notification_title), shadowOf(notification).getContentTitle());
		assertEquals(PrincipalCall.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
