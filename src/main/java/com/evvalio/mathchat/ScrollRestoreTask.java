package com.evvalio.mathchat;

import android.widget.ScrollView;

/**
 * Back from another screen: scrolls to where onPause left the list (scrollPosition).
 */
public class ScrollRestoreTask implements Runnable {
    SavedMessageActivity activity;
    ScrollView scrollView;

    public ScrollRestoreTask(SavedMessageActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // scrollPosition is read when this runs. The horizontal position stays 0.
        scrollView.scrollTo(0, activity.scrollPosition);
    }
}
