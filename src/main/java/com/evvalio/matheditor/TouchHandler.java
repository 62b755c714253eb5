package com.evvalio.matheditor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on an editable row of the quiz notes editor: a tap puts the cursor where the row was
 * touched; a press held 500 ms does the same and opens the row's options menu.
 */
public class TouchHandler implements View.OnTouchListener {
    public QuizKeyboardActivity activity;
    long downTime;

    public TouchHandler(QuizKeyboardActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The press time is kept so the hold can be measured at the lift.
            this.downTime = event.getEventTime();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            MathBlockView row = (MathBlockView) view;
            // The cursor is placed on every lift, short or long, before any menu opens.
            this.activity.selectRowAt(row, (int) event.getX(), (int) event.getY());
            // The hold is measured only at the lift, so the menu opens after release; 500 ms or
            // more counts as long.
            if (event.getEventTime() - this.downTime >= 500) {
                this.activity.showLongClickMenu(row, event.getX(), event.getY());
            }
        }
        return true;
    }
}
