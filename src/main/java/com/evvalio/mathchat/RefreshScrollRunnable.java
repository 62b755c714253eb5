package com.evvalio.mathchat;

import android.widget.ScrollView;

/**
 * Scrolls the list back to where it was before an action redrew it.
 */
public class RefreshScrollRunnable implements Runnable {
    QuestionActivity activity;
    ScrollView scrollView;

    RefreshScrollRunnable(QuestionActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // scrollPosition is read when this runs, not when it is made. The horizontal position
        // stays 0.
        scrollView.scrollTo(0, activity.scrollPosition);
    }
}
