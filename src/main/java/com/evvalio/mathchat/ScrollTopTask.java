package com.evvalio.mathchat;

import android.widget.ScrollView;

/**
 * After a page is shown with no entry to scroll to: the top of the list.
 */
public class ScrollTopTask implements Runnable {
    ScrollView scrollView;

    public ScrollTopTask(SavedMessageActivity activity, ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // Always the top, whatever scrollPosition holds.
        scrollView.scrollTo(0, 0);
    }
}
