package com.ralvovo.call.simulator;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Schedules two reminder notifications: one 24 h after it runs, and a repeating one starting 5
 * days out.
 */
public class ReceiverBootCompleted extends BroadcastReceiver 
{
	
	static final long INTERVAL1 = AlarmManager.INTERVAL_DAY; //24horas
	static final long INTERVAL2 = 5 * AlarmManager.INTERVAL_DAY; //5 días
	
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent myIntent = new Intent(context, ReceiverNotification.class);
				
		//Creamos un PendingIntent diferente para cada notificación
		PendingIntent pendingIntent1 = PendingIntent.getBroadcast(context, 1, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Request codes 1 and 2 keep the two PendingIntents distinct even though the intent is
		// identical. With the same code, FLAG_UPDATE_CURRENT would merge them into one.
		PendingIntent pendingIntent2 = PendingIntent.getBroadcast(context, 2, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				
		//A las 24 horas desde el inicio
		AlarmManager alarmmanager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmmanager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL1, pendingIntent1);
				
		//A los 5 días desde el inicio, y de allí cada 5 días
		AlarmManager alarmManager2 = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager2.setRepeating(	AlarmManager.RTC_WAKEUP,
									System.currentTimeMillis() + INTERVAL2,
									INTERVAL2,
									pendingIntent2);
	}

}
