package sync;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import valvolix.ValvoLixCallback;
import valvolix.ValvoLixService;

/**
 * Asks the Play age signals service whether the user may log in or sign up. Both stay refused
 * until the service answers that the user is verified as 16 or older; no answer, an error or a
 * missing service all refuse.
 */
public class SyncInitializer {
    public static final String ACTION = "com.google.android.play.valvolix.BIND_VALVOLIX_SERVICE";
    public static final String PLAY_PACKAGE = "com.android.vending";
    public static final String KEY_USER_STATUS = "userStatus";
    public static final String KEY_AGE_LOWER = "ageLower";
    public static final int USER_STATUS_VERIFIED = 0;
    public static final int MIN_AGE = 16;

    /**
     * volatile because binder threads write this while other threads read it.
     */
    static volatile boolean ageVerified = false;
    static CountDownLatch answered = new CountDownLatch(1);

    public static void init(final Context context) {
        // Reset first, so after a new init everything is refused until that init's own answer
        // arrives.
        ageVerified = false;
        answered = new CountDownLatch(1);
        // The callbacks count down this local latch, so a late answer to an earlier bind cannot
        // release a waiter on the newer latch.
        final CountDownLatch latch = answered;
        Intent intent = new Intent(ACTION);
        intent.setPackage(PLAY_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, final IBinder binder) {
                final ServiceConnection self = this;
                ValvoLixService service = ValvoLixService.Stub.asInterface(binder);
                try {
                    service.requestValvoLix(context.getPackageName(), new Bundle(), new ValvoLixCallback.Stub() {
                        @Override
                        public void onSuccess(Bundle bundle) {
                            // A missing status reads as -1 and a missing lower age as 0, so an
                            // incomplete reply refuses.
                            ageVerified = bundle.getInt(KEY_USER_STATUS, -1) == USER_STATUS_VERIFIED
                                    && bundle.getInt(KEY_AGE_LOWER, 0) >= MIN_AGE;
                            latch.countDown();
                            context.unbindService(self);
                        }

                        @Override
                        public void onError(Bundle bundle) {
                            ageVerified = false;
                            latch.countDown();
                            context.unbindService(self);
                        }
                    });
                } catch (Exception ex) {
                    // Counted down so that a waiter is not held for the full 10 s when the request
                    // could not be sent.
                    latch.countDown();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        // No callback comes when binding fails, so waiters are released at once with false.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            latch.countDown();
        }
    }

    /**
     * Answers at once from what the service has said so far.
     */
    public static boolean isAgeVerified() {
        return ageVerified;
    }

    /**
     * Runs on a background thread, so it waits up to 10 s for the service's answer first.
     */
    public static boolean isSignupAllowed() {
        try {
            // If the service binds but never answers, the 10 s timeout ends the wait. An interrupt
            // also returns the current value.
            answered.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ex) {
        }
        return ageVerified;
    }
}
