package com.evvalio.mathchat;

/**
 * Uploads a picture as a new question under the chosen topic (level), then lists again from the
 * newest.
 */
public class QuestionImageUploadTask extends PostImageUploadTask {

    QuestionImageUploadTask(QuestionActivity activity, byte[] data, int qid, int level) {
        super(activity, "NQ", data);
        // With no parent post, the fields sent stay 0 and bottom carries level as the topic.
        this.post = null;
        this.topic = level;
    }

    @Override
    void posted() {
        // A new question is listed from the newest instead of refreshing one thread.
        activity.setSortMode(activity.userType);
    }
}
