/*
 * A Runnable that later hands a stored touch point, truncated to whole pixels, to its activity,
 * then clears that activity's pending-action reference and marks the action done.
 */
package com.evvalio.matheditor;

import app.equation.BaseEquationActivity;

public class DeferredPointAction implements Runnable {
    int x, y;
    BaseEquationActivity activity;

    public DeferredPointAction(float px, float py, BaseEquationActivity ctx) {
        this.x = (int) px;
        this.y = (int) py;
        this.activity = ctx;
    }

    @Override
    public void run() {
        if (this.activity instanceof QuizKeyboardActivity) {
            QuizKeyboardActivity quiz = (QuizKeyboardActivity) this.activity;
            quiz.handleTapAt(this.x, this.y);
            quiz.longPressTask = null;
            quiz.longPressFired = true;
            return;
        }
        // Any activity that is not a quiz activity must be a KeyboardActivity, or this cast
        // throws.
        KeyboardActivity editor = (KeyboardActivity) this.activity;
        editor.handlePoint(this.x, this.y);
        editor.pendingPointAction = null;
        editor.pointActionDone = true;
    }
}
