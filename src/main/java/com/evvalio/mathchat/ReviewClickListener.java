package com.evvalio.mathchat;

import app.editor.EditType;
import app.editor.TextLine;

/**
 * Writes a review of the selected post in the editor's review mode.
 */
public class ReviewClickListener extends MoreMenuItemListener {

    ReviewClickListener(QuestionActivity activity) {
        super(activity);
    }

    @Override
    void act(TextLine post) {
        // Uses the same editor path as a post, with the comment type CO.
        PostEditor.open(activity, post, EditType.FORUM_REVIEWEDIT, "CO");
    }
}
