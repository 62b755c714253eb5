package com.evvalio.mathchat;

import android.view.View;
import android.widget.LinearLayout;

import app.database.TopicDatabase;

/**
 * A topic's delete icon in the topic list: removes the topic and lists the rest.
 */
public class TopicDeleteListener implements View.OnClickListener {
    SavedTopicListActivity activity;
    LinearLayout topicList;

    public TopicDeleteListener(SavedTopicListActivity activity, LinearLayout topicList) {
        this.activity = activity;
        this.topicList = topicList;
    }

    @Override
    public void onClick(View v) {
        // The cast requires a TopicIconView; the topic is deleted at once, with no confirmation.
        TopicDatabase.getInstance(activity).deleteTopic(((TopicIconView) v).topicId);
        // The whole list is rebuilt from the database, so the deleted row disappears.
        activity.populateTopicList(topicList);
    }
}
