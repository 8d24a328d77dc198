/*
 * Builds and posts the reminder notification when an alarm scheduled by ReceiverBootCompleted
 * fires; tapping the notification opens PrincipalCall.
 */
package com.ralvovo.call.simulator;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

public class ReceiverNotification extends BroadcastReceiver 
{		
	/**
	 * A single fixed id, so each new alert replaces the previous one instead of stacking.
	 */
	public static final int NOTIF_ALERTA_ID = 1;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		
		
		// Large-icon side of 64 scaled units, converted to pixels and rounded: 96 for a
		// scaledDensity of 1.5, and 128 for 2.0.
		int x = Math.round(64 * context.getResources().getDisplayMetrics().scaledDensity);
		
		Bitmap myLogo = BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon); 
		// Scaled to an x by x square, so a launcher icon that is not square is stretched.
		myLogo= Bitmap.createScaledBitmap(myLogo, x, x, true);		
		
		Uri sonido = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				
		
		 // The vibration pattern waits 500 ms, vibrates for 500 ms, then pauses 500 ms.
		 // Auto-cancel removes the alert once it is tapped.
		 NotificationCompat.Builder notif = new NotificationCompat.Builder(context)
		 
		                    // obligatorio
		                    // ajustes de la notificación
		                    .setSmallIcon(context.getApplicationInfo().icon)	
		                    .setLargeIcon(myLogo)
		                    // texto del ticker
		                    .setTicker(context.getResources().getString(R.string.service_notification_ticker))
		                    // titulo de la notificación
		                    .setContentTitle(context.getResources().getString(R.string.service_notification_title))
		                    // mensaje de la notificación
		                    .setContentText(context.getResources().getString(R.string.service_notification_text))
		                    // hora a mostrar en la notificación
		                    .setWhen(System.currentTimeMillis())
		                    // vibración
		                    .setVibrate(new long[] {500, 500, 500})
		                    
		                    .setAutoCancel(true)
		                    .setSound(sonido);
				                    		
		 		 
		 
			// Request code 0 and flags 0 give every alert the same PendingIntent, which starts
			// PrincipalCall.
			Intent resultIntent = new Intent(context, PrincipalCall.class);
			PendingIntent resultPendingIntent = 
			PendingIntent.getActivity(context, 0, resultIntent, 0);
			
			notif.setContentIntent(resultPendingIntent);			
			 	 
		 
		                //a partir de aquí, lanzamos la notificación
		                 
	    NotificationManager mNotificationManager =
	        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	            // notificationID permite actualizar la notificación más tarde.
	            mNotificationManager.notify( NOTIF_ALERTA_ID , notif.build());
		
	}

}
