package notify;

import android.content.Context;

import com.evvalio.app.MathApp;
import com.evvalio.notif.PushNotificationService;

import app.database.ChatDatabase;

/**
 * The notification for messages from the legacy push receiver: "N New Message(s)", N being the
 * queued confirm actions, under id 1, which MainActivity cancels when it opens.
 */
public class NotificationHelper {

    public static void showNotification(Context context) {
        // The count is the queue size at call time, so 3 queued actions put "3" in front of the
        // text.
        int count = ChatDatabase.getInstance(context).getConfirmActions().size();
        PushNotificationService.showNotification(context, 1, count + MathApp.encodedStrings[276]);
    }
}
