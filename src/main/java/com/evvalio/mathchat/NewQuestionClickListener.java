package com.evvalio.mathchat;

import android.view.View;

import app.editor.EditType;

/**
 * New question, written in the editor or sent as a picture; for signed-in users only.
 */
public class NewQuestionClickListener implements View.OnClickListener {
    QuestionActivity activity;

    NewQuestionClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The guest name marks a user without an id, who is asked to create one instead of
        // posting.
        if ("guest".equals(activity.userName)) {
            activity.showCreateIdMessage();
            return;
        }
        // No post is passed, because a new question has no parent post.
        PostEditor.choose(activity, null, EditType.FORUM_NEWQ, "NQ");
    }
}
