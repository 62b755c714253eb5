/*
 * Hands a tapped ExpressionView's items to the activity: a quiz activity pastes them, and any
 * other is cast to KeyboardActivity and shows them. Other views and any exception are ignored.
 */
package com.evvalio.matheditor;

import android.view.View;

import app.equation.BaseEquationActivity;

public class PreviewClickListener implements View.OnClickListener {
    /**
     * No constructor sets this field, so it must be assigned before taps arrive.
     */
    BaseEquationActivity activity;

    @Override
    public void onClick(View view) {
        try {
            if (view instanceof ExpressionView) {
                if (this.activity instanceof QuizKeyboardActivity)
                    ((QuizKeyboardActivity) this.activity).pasteSelection(((ExpressionView) view).layout.items);
                else
                    ((KeyboardActivity) this.activity).showExpressionItems(((ExpressionView) view).layout.items);
            }
        } catch (Throwable th) {
        }
    }
}
