package com.evvalio.mathchat;

import app.editor.EditType;
import app.editor.TextLine;

/**
 * Comments on the selected post, as a formula or a picture.
 */
public class CommentClickListener extends MoreMenuItemListener {

    CommentClickListener(QuestionActivity activity) {
        super(activity);
    }

    @Override
    void act(TextLine post) {
        // Unlike an answer, the comment attaches to the selected post itself.
        PostEditor.choose(activity, post, EditType.FORUM_COMMENT, "CO");
    }
}
