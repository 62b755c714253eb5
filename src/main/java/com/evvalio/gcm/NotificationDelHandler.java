/*
 * Receives a broadcast and ignores it, because onReceive has an empty body.
 */
package com.evvalio.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationDelHandler extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
