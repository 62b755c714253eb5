/*
 * Shows each incoming push message as a notification and records a read confirmation for it.
 * onMessageReceived takes the qid and text from the data payload and passes them to the static
 * showNotification. For a positive qid it also stores a confirm action in ChatDatabase.
 * showNotification posts a silent, low-priority notification under the qid as its id, and tapping
 * it opens MainActivity. onNewToken saves the latest messaging token in private preferences.
 */
package com.evvalio.notif;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evvalio.activities.MainActivity;
import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.database.ChatDatabase;

import androidx.core.app.NotificationCompat;

public class PushNotificationService extends FirebaseMessagingService {
    static final int STATUS_CONFIRM_READ = 99;
    /**
     * Set from the first context that calls showNotification and reused by every later call in the
     * process.
     */
    private static NotificationManager notificationManager = null;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A missing or non-numeric qid makes parseInt throw, so that message shows no
        // notification.
        int qid = Integer.parseInt(remoteMessage.getData().get("qid"));
        String text = remoteMessage.getData().get("message");
        showNotification(this, qid, text);
        // Only positive qids get a confirm action, and it stores the raw qid string from the
        // payload rather than the parsed int.
        if (qid > 0) {
            ChatDatabase.getInstance(this).addConfirmAction(STATUS_CONFIRM_READ,
                    remoteMessage.getData().get("qid"),"NA","NA");
        }
    }

    public static void showNotification(Context context, int qid, String text) {
        String channelId = MathApp.encodedStrings[275];
        if(notificationManager==null)
        {
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        }
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist from Android O on, so the channel is created once and found by id
            // afterwards, with low importance, no vibration and no sound.
            if (notificationManager.getNotificationChannel(channelId) == null)
            {

                NotificationChannel notificationChannel = new NotificationChannel(channelId, "MathEditor", NotificationManager.IMPORTANCE_LOW);
                notificationChannel.enableVibration(false);
                notificationChannel.setSound(null,null);
                notificationManager.createNotificationChannel(notificationChannel);

            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in the task forward
            // instead of stacking a new one.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
            notification = builder
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setColor(Color.WHITE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSubText(text)
                    .setSound(null)
                    .build();
        } else {
            // Before O there are no channels, so low priority is set on the notification itself.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_IMMUTABLE);
            notification = builder
                    .setContentText(text)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setColor(Color.WHITE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setSubText(text)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setSound(null)
                    .build();

        }


        // A notification posted with a qid already in use replaces the earlier one, so repeated
        // messages for one qid show as a single entry.
        notificationManager.notify(qid, notification);
    }
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // apply writes the token asynchronously into the preferences file "_" under "fcm_token",
        // replacing any earlier token.
        SharedPreferences keys = getSharedPreferences("_", MODE_PRIVATE);
        keys.edit().putString("fcm_token", token).apply();
    }
}
