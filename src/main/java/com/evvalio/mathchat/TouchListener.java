package com.evvalio.mathchat;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a formula row is passed to the screen's chatClick.
 */
public class TouchListener implements View.OnTouchListener {
    AdvancedListActivity activity;

    TouchListener(AdvancedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the finger lift acts; returning true consumes every event, so the row fires no
        // separate click or long press.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.chatClick(view);
        }
        return true;
    }
}
