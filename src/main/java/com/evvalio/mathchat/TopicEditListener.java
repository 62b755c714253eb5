/*
 * Opens the rename dialog for a topic when its edit icon is tapped. The icon carries only the
 * topic id, so the listener finds that topic's current name in the shown topic list and passes the
 * name, id and list layout to the screen.
 */
package com.evvalio.mathchat;

import android.view.View;
import android.widget.LinearLayout;

import app.editor.Topic;

import java.util.List;

/**
 * A topic's edit icon in the topic list: asks for the topic's new name.
 */
public class TopicEditListener implements View.OnClickListener {
    SavedTopicListActivity activity;
    LinearLayout topicList;
    List<Topic> topics;

    public TopicEditListener(SavedTopicListActivity activity, LinearLayout topicList, List<Topic> topics) {
        this.activity = activity;
        this.topicList = topicList;
        this.topics = topics;
    }

    @Override
    public void onClick(View v) {
        int id = ((TopicIconView) v).topicId;
        // This is a linear search: no match opens nothing, and each topic with a matching id opens
        // one dialog.
        for (Topic topic : topics) {
            if (topic.id == id) {
                activity.showEditTopicDialog(topic.name, id, topicList);
            }
        }
    }
}
