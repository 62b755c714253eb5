/*
 * Keeps a question screen and a message, and on run shows that message as a long toast on the
 * screen.
 */
package com.evvalio.mathchat;

import android.widget.Toast;

/**
 * Shows a message on the main thread.
 */
public class ToastRunnable implements Runnable {
    QuestionActivity activity;
    String text;

    ToastRunnable(QuestionActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        // Toast.show needs a thread with a Looper, so this runs on the UI thread, not in
        // background work.
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
