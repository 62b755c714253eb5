package com.evvalio.mathchat;

import android.app.Dialog;
import android.view.View;

import app.database.ChatDatabase;

/**
 * A topic picked in the chooser: opened from an equation's topic line (forSharing) it moves that
 * equation to the topic, opened by the filter it lists the topic's equations from the first
 * page.
 */
public class TopicSelectListener implements View.OnClickListener {
    SavedMessageActivity activity;
    boolean forSharing;
    Dialog topicDialog;

    public TopicSelectListener(SavedMessageActivity activity, boolean forSharing, Dialog topicDialog) {
        this.activity = activity;
        this.forSharing = forSharing;
        this.topicDialog = topicDialog;
    }

    @Override
    public void onClick(View v) {
        int id = ((TopicTextView) v).topicId;
        if (forSharing) {
            // Moving changes only the equation's topic, then writes that equation back.
            activity.selectedEquation.topicId = id;
            ChatDatabase.getInstance(activity).updateSavedMessageSize(activity.selectedEquation);
        } else {
            // The filter topic is static, so it outlives this screen instance.
            SavedMessageActivity.topicId = id;
            // Paging restarts at the first page, so an old offset cannot run past the new topic's
            // list.
            activity.firstIndex = 0;
        }
        topicDialog.dismiss();
        activity.refreshList();
    }
}
