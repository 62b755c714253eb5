/*
 * Sends a tap on a TokenTextView to the activity with the view's kind and owner: a quiz activity
 * gets applyRowOption, and any other is cast to KeyboardActivity and gets onBlockItemClick.
 */
package com.evvalio.matheditor;

import android.view.View;

import app.equation.BaseEquationActivity;

public class ItemClickListener implements View.OnClickListener {
    BaseEquationActivity activity;

    public ItemClickListener(BaseEquationActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        // Any exception, such as a failed cast, is swallowed and the tap does nothing.
        try {
            TokenTextView t = (TokenTextView) view;
            if (this.activity instanceof QuizKeyboardActivity)
                ((QuizKeyboardActivity) this.activity).applyRowOption(t.kind, (MathBlockView) t.owner);
            else
                ((KeyboardActivity) this.activity).onBlockItemClick(t.kind, (MathBlockView) t.owner);
        } catch (Throwable th) {
        }
    }
}
