package com.evvalio.quizapp;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a formula of the study list selects it or clears its selection.
 */
public class ChatTouchListener implements View.OnTouchListener {
    StudyFormulaListActivity activity;

    public ChatTouchListener(StudyFormulaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the lift counts; returning true consumes every event, so the row gets no
            // separate click.
            activity.chatClick(view);
        }
        return true;
    }
}
