package com.evvalio.mathchat;

import android.view.View;

import app.editor.PageLayout;

/**
 * The line above a saved equation, which shows its topic: the topic chooser, whose pick moves
 * the equation to that topic.
 */
public class EntryClickListener implements View.OnClickListener {
    SavedMessageActivity activity;
    PageLayout equation;

    public EntryClickListener(SavedMessageActivity activity, PageLayout equation) {
        this.activity = activity;
        this.equation = equation;
    }

    @Override
    public void onClick(View v) {
        // Set before the chooser opens, since its pick acts on selectedEquation; true makes the
        // pick a move, not a filter.
        activity.selectedEquation = equation;
        activity.showTopicChooser(true);
    }
}
