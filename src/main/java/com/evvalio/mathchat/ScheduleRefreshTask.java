package com.evvalio.mathchat;

/**
 * Posted by scheduleRefresh: shows the saved list again.
 */
public class ScheduleRefreshTask implements Runnable {
    SavedMessageActivity activity;

    public ScheduleRefreshTask(SavedMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A Runnable so the refresh can be posted rather than called directly.
        activity.refreshList();
    }
}
