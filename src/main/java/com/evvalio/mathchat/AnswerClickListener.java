package com.evvalio.mathchat;

import app.editor.EditType;
import app.editor.TextLine;

/**
 * Answers the selected post's question, as a formula or a picture.
 */
public class AnswerClickListener extends MoreMenuItemListener {

    AnswerClickListener(QuestionActivity activity) {
        super(activity);
    }

    @Override
    void act(TextLine post) {
        // The question is looked up by the post's lineNumber, so the answer attaches to the
        // question rather than to the selected post.
        activity.selectedPost = (TextLine) activity.questionsById.get(post.lineNumber);
        PostEditor.choose(activity, activity.selectedPost, EditType.FORUM_ANSWER, "AN");
    }
}
