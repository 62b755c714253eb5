package com.evvalio.mathchat;

import android.view.View;
import android.widget.TextView;

/**
 * Turns the unanswered-questions filter on or off (the button shows it) and lists again from the
 * newest.
 */
public class UnansweredFilterClickListener implements View.OnClickListener {
    static final int ON_COLOR = 0xffdd3377;
    static final int OFF_COLOR = 0xffc6d9f1;

    QuestionActivity activity;
    TextView questionFlag;

    UnansweredFilterClickListener(QuestionActivity activity, TextView questionFlag) {
        this.activity = activity;
        this.questionFlag = questionFlag;
    }

    @Override
    public void onClick(View v) {
        // The selected state is the filter flag; the colour is set from it after the toggle, so
        // the two stay in step.
        questionFlag.setSelected(!questionFlag.isSelected());
        questionFlag.setBackgroundColor(questionFlag.isSelected() ? ON_COLOR : OFF_COLOR);
        // Clears the mark the topic chooser sets, before listing again.
        activity.topicsLoaded = false;
        activity.setSortMode(activity.userType);
    }
}
