package com.evvalio.mathchat;

/**
 * Rebuilds the topic rows on the UI thread; force also starts a new download.
 */
public class ReloadTopicsTask implements Runnable {
    FormulaTopicListActivity activity;
    boolean force;

    ReloadTopicsTask(FormulaTopicListActivity activity, boolean force) {
        this.activity = activity;
        // force is fixed when the task is made, not when it runs.
        this.force = force;
    }

    @Override
    public void run() {
        activity.populateTopics(force);
    }
}
