/*
 * Forwards the finger lift on a formula row to the list screen's chatClick, which gets the touched
 * row view.
 */
package com.evvalio.mathchat;

import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on a formula row selects or deselects it.
 */
public class FormulaListTouchListener implements View.OnTouchListener {
    FormulaListActivity activity;

    FormulaListTouchListener(FormulaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.chatClick(view);
        }
        // Returning true takes every event, the first down included, so this row keeps getting the
        // gesture up to its lift.
        return true;
    }
}
