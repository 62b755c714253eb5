package remote;

import com.evvalio.app.MathApp;

import app.io.ImageDecoder;
import app.io.StorageUtils;
import server.ServerApi;

/**
 * Brings the signed-in user's profile picture from the server into the user image cache, so a
 * picture set on another device shows here too.
 */
public class ServerSync {

    public static void refresh() {
        // The name is read before the thread starts, so the picture is stored under the name that
        // asked for it.
        final String userName = MathApp.userName;
        new Thread(new Runnable() {
            public void run() {
                byte[] bytes = ServerApi.getProfileImage(userName);
                // A null or empty reply leaves the cached file and the current picture unchanged.
                if (bytes != null && bytes.length > 0) {
                    StorageUtils.writeFile(userName, bytes, true);
                    MathApp.profileImage = ImageDecoder.decodeBitmap(bytes, 256, 256, false);
                }
            }
        }).start();
    }
}
