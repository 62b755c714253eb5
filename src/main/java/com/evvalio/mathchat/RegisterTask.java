/*
 * Checks the age gate, loads the user info, sends the name and signs in on result 0, all in the
 * background; the UI thread then clears the progress and shows the outcome.
 */
package com.evvalio.mathchat;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.evvalio.app.MathApp;

import app.dialogs.Alerts;
import sync.SyncInitializer;

/**
 * Registers the typed name with the server, behind the age gate as SignupActivity does; on success
 * the server's session id becomes the signed-in account.
 */
public class RegisterTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Returned when signup is refused, kept apart from 0, which means the name was registered.
     */
    static final int REFUSED = -2;

    RegisterActivity activity;
    Activity a;
    String name;

    RegisterTask(RegisterActivity activity, Activity a) {
        this.activity = activity;
        this.a = a;
        // Read in the constructor, on the thread that builds the task, because doInBackground must
        // not touch views.
        this.name = ((EditText) activity.findViewById(R.id.userName)).getText().toString().trim();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        if (!SyncInitializer.isSignupAllowed()) {
            return REFUSED;
        }
        GroupRole gr = RegisterActivity.loadUserInfo(a);
        int result = RegisterActivity.sendWithRetry(name, gr);
        if (result == 0) {
            MathApp.applyLogin(name, gr.userId);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Hides the progress and re-enables OK on every outcome, refusal included.
        activity.findViewById(R.id.myProgress).setVisibility(View.GONE);
        activity.findViewById(R.id.okButton).setEnabled(true);
        if (result == REFUSED) {
            Alerts.showDialog(activity, "Error", "Signup is only permitting for age 16 and above");
        } else if (result == 0) {
            activity.showResult("User ID " + name + " created");
        } else {
            activity.showResult(MathApp.strings[174]);
        }
    }
}
