package com.evvalio.mathchat;

import android.widget.ScrollView;

/**
 * Scrolls a freshly drawn list to its top.
 */
public class DefaultScrollRunnable implements Runnable {
    ScrollView scrollView;

    DefaultScrollRunnable(QuestionActivity activity, ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // This runs as a posted task, so it scrolls once the list is laid out.
        scrollView.scrollTo(0, 0);
    }
}
