package com.evvalio.mathchat;

import android.widget.ScrollView;

/**
 * After a page is shown: scrolls to the entry refreshList chose (scrollPosition).
 */
public class ScrollDownTask implements Runnable {
    SavedMessageActivity activity;
    ScrollView scrollView;

    public ScrollDownTask(SavedMessageActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // scrollPosition is read when this runs, after refreshList has set it.
        scrollView.scrollTo(0, activity.scrollPosition);
    }
}
