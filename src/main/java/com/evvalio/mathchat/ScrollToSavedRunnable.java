package com.evvalio.mathchat;

import android.widget.ScrollView;

/**
 * Scrolls the list to the remembered position (the post seen last).
 */
public class ScrollToSavedRunnable implements Runnable {
    QuestionActivity activity;
    ScrollView scrollView;

    ScrollToSavedRunnable(QuestionActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // scrollPosition is read when this runs, not when it is made.
        scrollView.scrollTo(0, activity.scrollPosition);
    }
}
