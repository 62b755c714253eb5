/*
 * Removes the equations selected on the saved screen from the database, one delete call for each,
 * and then refreshes the list.
 */
package com.evvalio.mathchat;

import android.view.View;

import app.database.ChatDatabase;
import app.editor.PageLayout;

/**
 * The saved list's delete button: removes the selected equations.
 */
public class DeleteClickListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public DeleteClickListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        for (PageLayout equation : activity.selectedEquations()) {
            ChatDatabase.getInstance(activity).deleteSavedMessage(equation);
        }
        // The list is refreshed once, after every deletion has run.
        activity.refreshList();
    }
}
