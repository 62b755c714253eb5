package com.evvalio.matheditor;

import android.view.View;

/**
 * The "LINE & MATRIX OPTIONS" tab beside the rows: a tap opens the options menu of the active row.
 */
public class OptionsTabClickListener implements View.OnClickListener {
    QuizKeyboardActivity activity;

    public OptionsTabClickListener(QuizKeyboardActivity a) {
        this.activity = a;
    }

    @Override
    public void onClick(View view) {
        // The menu opens at (0, 0) for the active row, not at a touch point.
        this.activity.showLongClickMenu(this.activity.activeRow, 0, 0);
    }
}
