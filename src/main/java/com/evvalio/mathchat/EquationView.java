package com.evvalio.mathchat;

import android.content.Context;
import android.graphics.Canvas;

import com.evvalio.guilib.MathView;

import app.editor.PageLayout;

/**
 * A saved equation in a list, drawn as the dashboard's saved list draws it; selected marks it
 * for the list's actions.
 */
public class EquationView extends MathView {
    public PageLayout equation;

    public EquationView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Read at each draw, so equation must be set before the first draw and may change later;
        // the width follows layout.
        text = equation;
        viewWidth = getWidth();
        super.onDraw(canvas);
    }
}
