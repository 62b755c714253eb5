/*
 * Submits names on the register form against the server rule, first with the age unverified and
 * then with it verified. The first submit is refused with a dialog and the user name stays
 * "guest". AgeSignalsStandIn is then installed and set verified, and sync is initialised, all
 * before the next submit. After that an empty name is rejected in the result text, and "amy_r" is
 * created, stored and known to the server.
 */
package com.evvalio.mathchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evvalio.app.MathApp;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import server.ResponseCode;
import server.ServerApi;
import stubs.AgeSignalsStandIn;
import stubs.ServerRule;
import sync.SyncInitializer;

/** The old screen's user ID form, against the replacement server and behind the age gate. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    @After
    public void reset() {
        // Clears the verified flag after each test so that a later test starts at the age gate.
        AgeSignalsStandIn.setVerified(false);
    }

    /**
     * Polls at most 200 times at 25 ms apart, about 5 seconds, idling the main looper each time,
     * since the reply may come from another thread. The last idle runs work posted after the
     * condition turned true. If the dialog shows up on the third pass, the loop stops there and
     * one more idle runs.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String message(Dialog dialog) {
        // Reads the alert's text through the platform message view.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void submit(RegisterActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.userName)).setText(name);
        activity.findViewById(R.id.okButton).performClick();
    }

    @Test
    public void registersANameOnlyOnceTheAgeIsVerified() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class,
                new Intent(app, RegisterActivity.class)).setup().get();

        submit(activity, "amy_r");
        settle(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Signup is only permitting for age 16 and above", message(ShadowDialog.getLatestDialog()));
        // The name still being "guest" shows the refused submit stored nothing.
        assertEquals("guest", MathApp.userName);
        ShadowDialog.getLatestDialog().dismiss();

        AgeSignalsStandIn.install(app);
        AgeSignalsStandIn.setVerified(true);
        SyncInitializer.init(app);
        // Runs whatever the install, the flag and the sync setup posted before the form is used
        // again.
        shadowOf(Looper.getMainLooper()).idle();

        submit(activity, "");
        // An empty name gets an inline message in the result text.
        assertEquals("Please Create User ID", ((TextView) activity.findViewById(R.id.resultText)).getText().toString());

        // Clearing the latest dialog stops settle from returning at once on the earlier refusal.
        ShadowDialog.reset();
        submit(activity, "amy_r");
        settle(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("User ID amy_r created", message(ShadowDialog.getLatestDialog()));
        assertEquals("amy_r", RegisterActivity.loadUserName(activity));
        GroupRole account = RegisterActivity.loadUserInfo(activity);
        assertEquals(0, account.status);
        // The server's status for the stored user id and version code must equal this exact
        // string.
        assertEquals("amy_r&none&0&0", ServerApi.getStatus("amy_r", account.userId, account.versionCode).message);
        // A second register of the same name answers DUPLICATE_NAME, which proves the first one
        // reached the server.
        assertEquals(ResponseCode.DUPLICATE_NAME, ServerApi.register("amy_r", "a@b.c", "pw").status);

        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing OK on the success dialog finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
