package com.evvalio.mathchat;

/**
 * Rebuilds the topic list on the UI thread; refresh also starts a new download.
 */
public class TopicRefreshRunnable implements Runnable {
    AdvancedTopicListActivity activity;
    boolean refresh;

    TopicRefreshRunnable(AdvancedTopicListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void run() {
        // buildTopicList rebuilds views, so this must run on the UI thread.
        activity.buildTopicList(refresh);
    }
}
