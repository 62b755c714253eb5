package com.evvalio.mathchat;

import app.editor.EditType;
import app.editor.TextLine;

/**
 * Edits one's own post: a formula in the editor, a picture by picking a new one.
 */
public class EditClickListener extends MoreMenuItemListener {

    EditClickListener(QuestionActivity activity) {
        super(activity);
    }

    @Override
    void act(TextLine post) {
        // Level 1 is a picture post; the flag, set before picking, sends the picked picture
        // straight on instead of to the topic chooser.
        if (post.level == 1) {
            activity.awaitingImageSave = true;
            PostEditor.pickImage(activity);
        } else {
            PostEditor.open(activity, post, EditType.FORUM_EDIT, "ED");
        }
    }
}
