package startup;

import android.content.Context;

import app.database.ChatDatabase;

/**
 * Start-up for the legacy push receiver, where it once started Google Cloud Messaging: opens the
 * chat database it then writes to on the application context, not on the receiver's short-lived one.
 */
public class AppInitializer {

    public static void init(Context context) {
        // Called only to open the database; the returned instance is not kept.
        ChatDatabase.getInstance(context.getApplicationContext());
    }
}
