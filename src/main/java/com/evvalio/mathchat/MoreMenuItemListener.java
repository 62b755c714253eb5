package com.evvalio.mathchat;

import android.view.View;

import app.editor.TextLine;

/**
 * A post menu entry: closes the menu and acts on the selected post, if there is one.
 */
public abstract class MoreMenuItemListener implements View.OnClickListener {
    QuestionActivity activity;

    MoreMenuItemListener(QuestionActivity activity) {
        this.activity = activity;
    }

    abstract void act(TextLine post);

    @Override
    public void onClick(View v) {
        // Hidden first, so the menu closes even when no post is selected and act is skipped.
        activity.findViewById(R.id.moremenulist).setVisibility(View.GONE);
        if (activity.selectedPost != null) {
            act(activity.selectedPost);
        }
    }
}
