/*
 * Moves the page window one page on. When older questions are already held, it renders them from
 * memory; otherwise it downloads from startQid under the current topic.
 */
package com.evvalio.mathchat;

import android.view.View;
import android.widget.ScrollView;

/**
 * Shows the next ten (older) questions, downloading them when they are not loaded yet.
 */
public class MoreQuestionsClickListener implements View.OnClickListener {
    QuestionActivity activity;

    /**
     * The scroll view is accepted but not kept.
     */
    MoreQuestionsClickListener(QuestionActivity activity, ScrollView scrollView) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.anchorNewest = false;
        activity.pageStart = activity.pageEnd;
        activity.anchorIndex = activity.pageStart;
        // A pageEnd at or past the held count means no older questions are held yet.
        if (activity.pageEnd < activity.questionsById.size()) {
            activity.renderChat(false);
        } else {
            QuestionActivity.downloadPage(1, activity.startQid, activity.topic, activity, false);
        }
    }
}
