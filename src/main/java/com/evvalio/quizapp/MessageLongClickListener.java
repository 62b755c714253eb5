package com.evvalio.quizapp;

import android.view.View;

/**
 * Takes the long press on an HTML study item, so the page starts no text selection.
 */
public class MessageLongClickListener implements View.OnLongClickListener {

    public MessageLongClickListener(StudyFormulaListActivity activity) {
    }

    @Override
    public boolean onLongClick(View view) {
        // Consumed and nothing else happens; the activity argument is not kept.
        return true;
    }
}
