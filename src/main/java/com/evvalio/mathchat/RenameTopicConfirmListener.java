package com.evvalio.mathchat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evvalio.app.MathApp;

import app.database.TopicDatabase;

/**
 * OK of the rename dialog of the topic chooser: stores the typed name, closes the chooser and
 * shows the list again; an empty name is refused with the topic name prompt.
 */
public class RenameTopicConfirmListener implements DialogInterface.OnClickListener {
    SavedMessageActivity activity;
    EditText input;
    int topicId;
    Dialog topicDialog;

    public RenameTopicConfirmListener(SavedMessageActivity activity, EditText input, int topicId, LinearLayout topicList, Dialog topicDialog) {
        this.activity = activity;
        this.input = input;
        this.topicId = topicId;
        this.topicDialog = topicDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Trimmed, so a name of spaces only counts as empty.
        String name = input.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(activity, MathApp.encodedStrings[73], Toast.LENGTH_LONG).show();
            // Nothing is stored, and the chooser stays open.
            return;
        }
        // The name is stored first. Then the chooser closes and the list is drawn with the new
        // name.
        TopicDatabase.getInstance(activity).updateTopicName(topicId, name);
        topicDialog.dismiss();
        activity.refreshList();
    }
}
