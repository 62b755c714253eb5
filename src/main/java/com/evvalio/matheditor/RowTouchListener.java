package com.evvalio.matheditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on a read-only row of the quiz item: a tap only puts the cursor where the row was
 * touched.
 */
public class RowTouchListener implements View.OnTouchListener {
    public QuizKeyboardActivity activity;

    public RowTouchListener(QuizKeyboardActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only the lift moves the cursor; the view must be a MathBlockView, and consuming
            // every event stops click and long press.
            this.activity.selectRowAt((MathBlockView) view, (int) event.getX(), (int) event.getY());
        }
        return true;
    }
}
