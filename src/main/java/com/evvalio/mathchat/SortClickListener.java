package com.evvalio.mathchat;

import android.view.View;
import android.widget.Button;

/**
 * Switches the list between question id order and recent activity and lists again from the
 * newest; the button's text is set when the list is drawn.
 */
public class SortClickListener implements View.OnClickListener {
    QuestionActivity activity;

    SortClickListener(QuestionActivity activity, Button button) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each tap flips the order. topicsLoaded is cleared before setSortMode lists again.
        activity.sortById = !activity.sortById;
        activity.topicsLoaded = false;
        activity.setSortMode(activity.userType);
    }
}
