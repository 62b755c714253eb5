package com.evvalio.mathchat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The topic of a new picture question: the picture is uploaded under the tapped topic.
 */
public class ImageTopicChooserListener implements View.OnClickListener {
    QuestionActivity activity;
    LinearLayout topics;
    AlertDialog dialog;
    byte[] picture;

    ImageTopicChooserListener(QuestionActivity activity, LinearLayout topics, AlertDialog dialog, byte[] picture) {
        this.activity = activity;
        this.topics = topics;
        this.dialog = dialog;
        this.picture = picture;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The tapped row's position is the topic index, so rows must be direct children in topic
        // order; a non-child gives -1.
        activity.handleImageResult(picture, 0, topics.indexOfChild(v));
    }
}
