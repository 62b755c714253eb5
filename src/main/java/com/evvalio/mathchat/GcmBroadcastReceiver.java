/*
 * Stores incoming push messages and raises a notification. Each "msg" extra is split on '&' into
 * group id, sender and text and saved through ChatDatabase under the locally registered user name.
 * The notification is shown only if at least one message was saved, and the result code is set to
 * RESULT_OK in every case.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class GcmBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        com.google.android.gms.gcm.b.a(context);
        Bundle extras = intent.getExtras();
        boolean updateView = false;

        for (String key : extras.keySet()) {

            if (key.equals("msg")) {
                String Value = extras.getString("msg");

                try {

                    String myUserName = RegisterActivity.loadUserName(context);
                    // Example: "12&7&hello" gives group 12, sender "7" and text "hello"; text that
                    // itself contains '&' keeps only the part before it, and too few parts or a
                    // non-numeric id throws, which skips the message without setting updateView.
                    String []parts = Value.split("&");

                    int groupId = Integer.parseInt(parts[0]);
                    int userId = Integer.parseInt(parts[1]);
                    String msg = parts[2];

                    ChatDatabase.getInstance(context).addMessage(groupId, parts[2], parts[1], myUserName);
                    updateView = true;

                }
                catch (Throwable ex) {

                }

            }
        }

        if (updateView) {
            syncGroups(context);
        }

        setResultCode(Activity.RESULT_OK);
    }

    private void syncGroups (Context context) {
        NotificationHelper.showNotification(context);
    }
}
