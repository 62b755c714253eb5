package com.evvalio.mathchat;

import android.view.View;

/**
 * The topic list's add button: asks for the new topic's name.
 */
public class AddTopicClickListener implements View.OnClickListener {
    SavedTopicListActivity activity;

    public AddTopicClickListener(SavedTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This only opens the name dialog with the current lessonList; no topic is added here.
        activity.showAddTopicDialog(activity.lessonList);
    }
}
