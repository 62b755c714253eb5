/*
 * Handles a broadcast whose extras may hold a "msg" entry, recording it through
 * ChatDatabase.addConfirmAction for the current user name and raising a notification when that
 * call returns true. AppInitializer.init runs first, before MathApp.userName is read.
 */
package com.evvalio.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvalio.app.MathApp;

import app.database.ChatDatabase;

import notify.NotificationHelper;

import startup.AppInitializer;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    public static final String messageAction = MathApp.encodedStrings[270];

    private void showMessage(Context context) {
        NotificationHelper.showNotification(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean requestFocus = false;
        AppInitializer.init(context);
        Bundle extras = intent.getExtras();
        // The "msg" value is split on "&": for "12&34&abc" the user id is 12, "34" is passed as
        // the second string and "abc" as the first. The first two fields must parse as integers;
        // otherwise, or with fewer than three fields, the exception is swallowed and nothing is
        // recorded.
        for (String key : extras.keySet()) {
            if (key.equals("msg")) {
                String msg = extras.getString("msg");
                try {
                    String userName = MathApp.userName;
                    String[] details = msg.split("&");
                    int userId = Integer.parseInt(details[0]);
                    int messageId = Integer.parseInt(details[1]);
                    requestFocus = ChatDatabase.getInstance(context).addConfirmAction(userId, details[2], details[1], userName);
                } catch (Throwable fail) {
                }
            }
        }
        // Only a true result from addConfirmAction shows a notification.
        if (requestFocus) {
            showMessage(context);
        }
        setResultCode(Activity.RESULT_OK);
    }
}
