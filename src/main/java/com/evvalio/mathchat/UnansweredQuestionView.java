package com.evvalio.mathchat;

import android.content.Context;
import android.widget.TextView;

import app.editor.TextLine;

/**
 * The "not answered yet" row under a question without answers.
 */
public class UnansweredQuestionView extends TextView {
    /**
     * The question this row stands under.
     */
    TextLine post;

    public UnansweredQuestionView(Context context) {
        super(context);
    }
}
