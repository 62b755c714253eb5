/*
 * Shows a full-screen splash screen with a version label, then opens MainActivity after half a
 * second and finishes itself. The version name is looked up through the package manager and stored
 * in the shared MathApp.versionName. If any setup step throws, MainActivity is opened at once
 * instead.
 */
package com.evvalio.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvalio.app.MathApp;
import com.evvalio.mathchat.R;

import app.editor.LoadMode;
import app.editor.Request;

public class SplashActivity extends AppCompatActivity {
    private static final String tag = MathApp.encodedStrings[187];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Android requires requestWindowFeature to run before setContentView; calling it later
            // throws, and the outer catch would then go straight to MainActivity.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_splash);
            TextView versionText = (TextView) findViewById(R.id.versionString);
            // Fallback taken from the shared string table; it stays in place if the package lookup
            // below fails.
            MathApp.versionName = MathApp.encodedStrings[188];
            try {
                MathApp.versionName = MathApp.getAppContext().getPackageManager()
                        .getPackageInfo(MathApp.getAppContext().getPackageName(), 0).versionName;
            } catch (Exception ex) {
            }
            versionText.setText(MathApp.encodedStrings[189] + MathApp.versionName);
            getSupportActionBar().hide();

            Request request = new Request();
            request.loadMode = LoadMode.INITIAL;

            // finish() after the launch keeps Back from returning to the splash screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }, 500);
        } catch (Throwable ex) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
