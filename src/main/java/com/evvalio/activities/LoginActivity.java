/*
 * Signs a user in: the login button checks age verification, then attemptLogin runs the server
 * call off the main thread while a progress dialog is shown. On success the returned token,
 * username and version code are stored and applied app-wide, and the screen closes; otherwise a
 * failure dialog appears. Results reach the UI through posts to MathApp.mainHandler rather than
 * through onPostExecute, and progressDialog2 is the state shared between the two threads. The
 * signup button applies the same age check and replaces this screen with SignupActivity.
 */
package com.evvalio.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.dialogs.Alerts;
import app.editor.Span;
import app.equation.BaseEquationActivity;
import app.io.StorageUtils;
import sync.SyncInitializer;
import charset.tables.LineItem;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import server.ResponseCode;
import server.ServerApi;
import server.ServerResponse;

public class LoginActivity extends BaseEquationActivity {


    /**
     * Set on the main thread before the task starts and cancelled from posted runnables; being
     * cancelable, the user may also dismiss it early.
     */
    ProgressDialog progressDialog2;
    /**
     * Must run on the main thread because it creates a dialog; the credentials are sent exactly as
     * typed, untrimmed.
     */
    private void attemptLogin(String userName, String password) {

        progressDialog2 = ProgressDialog.show(this,
                MathApp.strings[34],
                MathApp.strings[35], true);
        progressDialog2.setCancelable(true);

        AsyncTask login = new AsyncTask <Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {

                ServerResponse res = ServerApi.login(userName, password);

                // Login counts as successful only when status equals ResponseCode.UNKNOWN and the
                // message is exactly 32 characters; that message is then the credential passed to
                // applyLogin. Any other response, including a null message, takes the failure
                // path.
                if (res.status.equals(ResponseCode.UNKNOWN) && res.message != null &&
                        res.message.length() == 32) {
                    // The Span stores the token with the current version code in start and 0 in
                    // end, and writeUiState persists it.
                    Span u = new Span();
                    u.end = 0;
                    u.start = StorageUtils.getVersionCode();
                    u.text = res.message;

                    StorageUtils.writeUiState(u);
                    StorageUtils.writeUserName(userName);
                    MathApp.applyLogin(userName, u.text);

                    // UI work is posted because doInBackground runs off the main thread; finish
                    // closes the screen after the dialog is dismissed.
                    MathApp.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Dialog dialog = progressDialog2;
                            if (dialog != null) {
                                dialog.cancel();
                            }
                            LoginActivity.this.finish();
                        }
                    });

                    return "";
                }

                MathApp.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception from cancelling the dialog or showing the failure alert is
                        // dropped.
                        try {
                            progressDialog2.cancel();
                            Alerts.showDialog(LoginActivity.this, MathApp.strings[36],
                                    MathApp.strings[37]);
                        } catch (Throwable t) {
                        }
                    }
                });

                // Both paths return an empty string, so onPostExecute carries no outcome;
                // onLoginResult is empty and results reach the user only through the posted
                // runnables.
                return "";
            }

            @Override
            protected void onPostExecute(String result) {
                onLoginResult(result);
            }

            protected void onLoginResult(String result) {}
        };

        // The three null Void arguments are ignored by doInBackground.
        login.execute(new Void[]{null, null, null});
    }

    /**
     * Required base callbacks with no role on the login screen.
     */
    @Override
    public void onEquationReady(Object source, LineItem eqTokens) {
    }

    @Override
    public void setModeFlag(int mode, boolean value) {
    }

    @Override
    public void onPlotCleared() {
    }

    @Override
    public void onIndexChanged(int index) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Fullscreen is set and the title feature dropped before setContentView, which is when
        // window features must be requested.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // The theme must supply a support action bar, since the result is used without a null
        // check.
        getSupportActionBar().hide();

        findViewById(R.id.logButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is refused with an error dialog until SyncInitializer reports that the age
                // check passed.
                if (!SyncInitializer.isAgeVerified()){
                    Alerts.showDialog(LoginActivity.this, "Error",
                            "Login is only permitting for age 16 and above");
                } else {
                    EditText userText = (EditText) findViewById(R.id.loginUserName);
                    EditText pwText = (EditText) findViewById(R.id.loginPassword);
                    attemptLogin(userText.getText().toString(), pwText.getText().toString());
                }
            }
        });

        findViewById(R.id.emailsignup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SyncInitializer.isAgeVerified()){
                    Alerts.showDialog(LoginActivity.this, "Error",
                            "Signup is only permitting for age 16 and above");
                } else {
                    // Finishing after starting signup removes login from the back stack, so back
                    // from signup does not return here.
                    Intent launch = new Intent(LoginActivity.this, SignupActivity.class);
                    startActivity(launch);
                    LoginActivity.this.finish();
                }
            }
        });
    }
}
