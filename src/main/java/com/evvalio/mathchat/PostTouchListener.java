package com.evvalio.mathchat;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a post's formulas selects it (or clears the selection).
 */
public class PostTouchListener implements View.OnTouchListener {
    QuestionActivity activity;

    PostTouchListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger's lift counts as a tap. Returning true takes the whole gesture, so
        // ACTION_UP reaches this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.questionClick(v);
        }
        return true;
    }
}
