/*
 * One Robolectric test after a database reset: it broadcasts a receive Intent carrying a msg
 * extra, then checks the queued confirm action in the chat database and the notification posted.
 */
package com.evvalio.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.ChatDatabase;
import app.database.Databases;
import entries.ConfirmAction;

/** A legacy push, delivered to the manifest receiver as Play services would send it. */
@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {

    @Before
    public void freshDatabases() throws Exception {
        Databases.reset();
    }

    @Test
    public void pushedMessageIsQueuedAndNotified() {
        Application app = RuntimeEnvironment.getApplication();
        // The msg extra holds fields split at '&'; the assertions read the first as the action
        // type and the third as its key, and the middle field is not checked.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("msg", "12&34&hello"));
        shadowOf(Looper.getMainLooper()).idle();

        List<ConfirmAction> actions = ChatDatabase.getInstance(app).getConfirmActions();
        assertEquals(1, actions.size());
        assertEquals("12", actions.get(0).type);
        assertEquals("hello", actions.get(0).key);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 carries a count of new messages, one here.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("1 New Message(s)", shadowOf(shown).getContentText().toString());
    }
}
