/*
 * Runs SyncInitializer.init three times and checks that age verification and sign-up permission
 * stay false until AgeSignalsStandIn is installed and set to verified, after which both turn true
 * together.
 */
package sync;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.AgeSignalsStandIn;

@RunWith(RobolectricTestRunner.class)
public class SyncInitializerTest {

    @After
    public void reset() {
        // Puts the verified flag back to false after each test so the next one starts unverified.
        AgeSignalsStandIn.setVerified(false);
    }

    static void ask(Application app) {
        SyncInitializer.init(app);
        // Idling the main looper runs whatever init posted to it before the flags are read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ageGateRefusesUnlessTheServiceVerifies() {
        Application app = RuntimeEnvironment.getApplication();
        // no age service bound: refused
        ask(app);
        assertFalse(SyncInitializer.isAgeVerified());
        assertFalse(SyncInitializer.isSignupAllowed());
        // the Play service stand-in answers "not verified" by default
        AgeSignalsStandIn.install(app);
        ask(app);
        assertFalse(SyncInitializer.isAgeVerified());
        assertFalse(SyncInitializer.isSignupAllowed());
        AgeSignalsStandIn.setVerified(true);
        ask(app);
        assertTrue(SyncInitializer.isAgeVerified());
        assertTrue(SyncInitializer.isSignupAllowed());
    }
}
