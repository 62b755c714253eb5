package com.evvalio.mathchat;

import android.content.Context;
import android.graphics.Canvas;

import com.evvalio.guilib.MathView;

import app.editor.TextLine;

/**
 * A forum post's formulas, drawn as the forum draws them (MathView); selected is MathView's.
 */
public class QuestionView extends MathView {
    TextLine post;
    int questionId;

    public QuestionView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The post is given to MathView on every draw, so a post set after creation is what gets
        // drawn.
        text = post;
        super.onDraw(canvas);
    }
}
