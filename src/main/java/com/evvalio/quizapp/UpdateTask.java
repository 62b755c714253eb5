package com.evvalio.quizapp;

/**
 * Rebuilds the study list on the UI thread; image also fetches the images the rebuilt list waits
 * for.
 */
public class UpdateTask implements Runnable {
    TopicListActivity1 activity;
    boolean image;

    public UpdateTask(TopicListActivity1 activity, boolean image) {
        this.activity = activity;
        this.image = image;
    }

    @Override
    public void run() {
        activity.buildQuizList(false);
        // Images are fetched only after the rebuild queues them, and only when some are pending.
        if (image && activity.pendingImages.size() > 0) {
            new ImageDownloadTask(activity).execute();
        }
    }
}
