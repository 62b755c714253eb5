/*
 * Broadcast receiver whose onReceive does nothing, plus a factory for a broadcast PendingIntent
 * aimed at it.
 */
package com.evvalio.mathchat;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDelHandler extends BroadcastReceiver	
{	
	@Override
	public void onReceive(Context context, Intent intent)
	{	
	}

	public static PendingIntent createDeleteIntent(Context context)
	{
		int notifCancelCode = 192837;
		// With a fixed request code and FLAG_UPDATE_CURRENT, repeated calls reuse and update the
		// same PendingIntent.
		return PendingIntent.getBroadcast( context, notifCancelCode,
				new Intent( context, NotificationDelHandler.class ), PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
