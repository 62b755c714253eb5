package com.evvalio.mathchat;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a saved equation selects it or clears its selection.
 */
public class ChatTouchListener implements View.OnTouchListener {
    SavedMessageActivity activity;

    public ChatTouchListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.chatClick(v);
        }
        // Returning true keeps the gesture with this listener, so ACTION_UP reaches it.
        return true;
    }
}
