package com.evvalio.quizapp;

import android.view.View;

/**
 * Makes the text of the HTML study items one level smaller (levels 0 to 2) and lays the list
 * out again.
 */
public class FontDecreaseListener implements View.OnClickListener {
    StudyFormulaListActivity activity;

    public FontDecreaseListener(StudyFormulaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clamped at level 0, the smallest; the list is rebuilt even when the level did not
        // change.
        if (activity.fontSizeLevel > 0) {
            activity.fontSizeLevel--;
        }
        activity.buildChatList(false);
    }
}
