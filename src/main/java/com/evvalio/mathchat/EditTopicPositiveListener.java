package com.evvalio.mathchat;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvalio.app.MathApp;

import app.database.TopicDatabase;

/**
 * OK of the rename topic dialog: stores the typed name and lists the topics again; an empty name
 * is refused with the topic name prompt.
 */
public class EditTopicPositiveListener implements DialogInterface.OnClickListener {
    SavedTopicListActivity activity;
    EditText input;
    int topicId;
    LinearLayout topicList;

    public EditTopicPositiveListener(SavedTopicListActivity activity, EditText input, int topicId, LinearLayout topicList) {
        this.activity = activity;
        this.input = input;
        this.topicId = topicId;
        this.topicList = topicList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimmed, so a name of only spaces counts as empty.
        String name = input.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(activity, MathApp.encodedStrings[73], Toast.LENGTH_LONG).show();
            // Nothing is stored on this path, so the old name stays.
            return;
        }
        TopicDatabase.getInstance(activity).updateTopicName(topicId, name);
        // The list is rebuilt from the database, so it shows the new name only after the update
        // above.
        activity.populateTopicList(topicList);
    }
}
