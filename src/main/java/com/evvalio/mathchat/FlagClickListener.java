package com.evvalio.mathchat;

import app.editor.TextLine;

/**
 * Flags the selected post as inappropriate: the down vote.
 */
public class FlagClickListener extends MoreMenuItemListener {

    FlagClickListener(QuestionActivity activity) {
        super(activity);
    }

    @Override
    void act(TextLine post) {
        // false records the flag as a down vote.
        activity.recordVote(post, false);
    }
}
