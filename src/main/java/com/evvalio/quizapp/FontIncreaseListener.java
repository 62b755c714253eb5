package com.evvalio.quizapp;

import android.view.View;

/**
 * Makes the text of the HTML study items one level larger (levels 0 to 2) and lays the list
 * out again.
 */
public class FontIncreaseListener implements View.OnClickListener {
    StudyFormulaListActivity activity;

    public FontIncreaseListener(StudyFormulaListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Clamped at level 2, the last ChatHtmlBuilder size; the list is rebuilt even when
        // unchanged.
        if (activity.fontSizeLevel < 2) {
            activity.fontSizeLevel++;
        }
        activity.buildChatList(false);
    }
}
