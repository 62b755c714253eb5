package com.evvalio.mathchat;

/**
 * Replaces the picture of the user's selected image post (an edit, ED), then refreshes its
 * thread.
 */
public class AnswerImageUploadTask extends PostImageUploadTask {

    AnswerImageUploadTask(QuestionActivity activity, byte[] data) {
        super(activity, "ED", data);
    }

    @Override
    void posted() {
        // The post's thread is reloaded, so the replaced picture shows.
        QuestionActivity.refreshChat(post.lineNumber, activity);
    }
}
