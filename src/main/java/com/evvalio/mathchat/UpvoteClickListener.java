package com.evvalio.mathchat;

import app.editor.TextLine;

/**
 * Up vote (like) of the selected post.
 */
public class UpvoteClickListener extends MoreMenuItemListener {

    UpvoteClickListener(QuestionActivity activity) {
        super(activity);
    }

    @Override
    void act(TextLine post) {
        // true records an up vote; false would be a flag.
        activity.recordVote(post, true);
    }
}
