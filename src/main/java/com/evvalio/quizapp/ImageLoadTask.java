package com.evvalio.quizapp;

/**
 * Lays the study list out again on the UI thread, which starts loading the images it shows.
 */
public class ImageLoadTask implements Runnable {
    StudyFormulaListActivity activity;
    boolean downloadedComplete;

    public ImageLoadTask(StudyFormulaListActivity activity, boolean downloadedComplete) {
        this.activity = activity;
        this.downloadedComplete = downloadedComplete;
    }

    @Override
    public void run() {
        // Must run on the UI thread; downloadedComplete is passed to buildChatList unchanged.
        activity.buildChatList(downloadedComplete);
    }
}
