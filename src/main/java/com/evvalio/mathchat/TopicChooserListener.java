/*
 * Applies a topic tapped in the topic chooser dialog to the question screen. It closes the dialog,
 * sets the chosen topic, resets the search words and paging fields, and then asks the screen to
 * list again by the user's sort mode.
 */
package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The topic filter: lists again from the newest the questions of the tapped topic.
 */
public class TopicChooserListener implements View.OnClickListener {
    QuestionActivity activity;
    LinearLayout topics;
    AlertDialog dialog;

    TopicChooserListener(QuestionActivity activity, LinearLayout topics, AlertDialog dialog) {
        this.activity = activity;
        this.topics = topics;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The topic number is the tapped view's position among the layout's children, so rows must
        // be added in topic order.
        activity.topic = topics.indexOfChild(v);
        activity.topicsLoaded = true;
        activity.lastWords = "";
        activity.nextQid = 9999999;
        activity.pageStart = 0;
        // Runs last, after the topic and the reset paging fields are in place.
        activity.setSortMode(activity.userType);
    }
}
