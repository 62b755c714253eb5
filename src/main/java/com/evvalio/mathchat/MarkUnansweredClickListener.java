package com.evvalio.mathchat;

import app.editor.TextLine;

/**
 * Unanswered questions: the title bar's filter, from the menu.
 */
public class MarkUnansweredClickListener extends MoreMenuItemListener {

    MarkUnansweredClickListener(QuestionActivity activity) {
        super(activity);
    }

    @Override
    void act(TextLine post) {
        // Reuses the title bar button's click, so both paths share one filter state.
        activity.findViewById(R.id.chatuns).performClick();
    }
}
