package com.evvalio.mathchat;

import android.view.View;

import app.database.ChatDatabase;
import app.editor.PageLayout;

/**
 * The saved list's duplicate button: saves each selected equation again as a new entry of its
 * topic.
 */
public class DuplicateClickListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public DuplicateClickListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (PageLayout equation : activity.selectedEquations()) {
            // The shown entry takes the new id; the list is read again below.
            ChatDatabase.getInstance(activity).insertSavedMessage(equation);
        }
        // Read once after the loop, so the list is redrawn a single time however many equations
        // were duplicated.
        activity.refreshList();
    }
}
