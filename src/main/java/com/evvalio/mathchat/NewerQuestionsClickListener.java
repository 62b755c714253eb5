package com.evvalio.mathchat;

import android.view.View;
import android.widget.ScrollView;

/**
 * Shows the previous ten questions; at the first loaded one (after going to an id) the list is
 * loaded again from the newest.
 */
public class NewerQuestionsClickListener implements View.OnClickListener {
    QuestionActivity activity;

    NewerQuestionsClickListener(QuestionActivity activity, ScrollView scrollView) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.anchorNewest = false;
        // Pages go back ten at a time and stop at 0. For example, pageStart 7 gives 0, not -3.
        if (activity.pageStart > 0) {
            activity.pageStart = Math.max(0, activity.pageStart - 10);
            // The new page's first question becomes the anchor.
            activity.anchorIndex = activity.pageStart;
            activity.renderChat(false);
        } else {
            activity.hasMore = false;
            activity.setSortMode(activity.userType);
        }
    }
}
