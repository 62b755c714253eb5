package com.evvalio.quizapp;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a formula of the study list is passed to the screen's onClick.
 */
public class TopicTouchListener implements View.OnTouchListener {
    TopicListActivity1 activity;

    public TopicTouchListener(TopicListActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the lift counts; returning true consumes every event, so no separate click
            // fires.
            activity.onClick(view);
        }
        return true;
    }
}
