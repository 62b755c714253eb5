package com.evvalio.mathchat;

import android.view.View;

/**
 * A tap on an image post selects it (or clears the selection).
 */
public class ImagePostClickListener implements View.OnClickListener {
    QuestionActivity activity;

    ImagePostClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The cast requires this listener be set only on ImagePostView instances.
        activity.selectImagePost((ImagePostView) v);
    }
}
