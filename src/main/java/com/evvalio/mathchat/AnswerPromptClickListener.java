package com.evvalio.mathchat;

import android.view.View;

/**
 * "Click to answer" under an unanswered question opens the editor for an answer.
 */
public class AnswerPromptClickListener implements View.OnClickListener {
    QuestionActivity activity;

    AnswerPromptClickListener(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This works only on an UnansweredQuestionView; any other view makes the cast throw.
        activity.openAnswerEditor(((UnansweredQuestionView) v).post);
    }
}
