package com.evvalio.mathchat;

import android.view.View;

/**
 * The saved list's filter button: the topic chooser, whose pick becomes the listed topic.
 */
public class FilterClickListener implements View.OnClickListener {
    SavedMessageActivity activity;

    public FilterClickListener(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // false makes the pick filter the list, unlike EntryClickListener's move.
        activity.showTopicChooser(false);
    }
}
