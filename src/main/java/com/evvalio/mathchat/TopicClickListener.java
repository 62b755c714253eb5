package com.evvalio.mathchat;

import android.view.View;

/**
 * A topic's name in the topic list: opens that topic's saved equations.
 */
public class TopicClickListener implements View.OnClickListener {
    SavedTopicListActivity activity;

    public TopicClickListener(SavedTopicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast means this listener may only be set on a TopicTextView; any other view throws
        // ClassCastException.
        activity.openSavedMessage(((TopicTextView) v).topicId);
    }
}
