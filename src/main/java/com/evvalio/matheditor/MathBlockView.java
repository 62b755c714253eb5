package com.evvalio.matheditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.equation.BaseEquationActivity;
import charset.tables.TextBlock;

/**
 * One editor row, shifted left by scrollX: the current row shows the activity's row bitmap, any
 * other row the bitmap it kept when it stopped being current. The activity is the equation editor
 * or the quiz notes editor.
 */
public class MathBlockView extends View {
    public BaseEquationActivity activity;
    public TextBlock formula;
    public Bitmap bitmap;
    public int myWidth;
    public int myHeight;
    public float scrollX = 0;

    public MathBlockView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A row that is not current shows its own kept bitmap, while the current row shows the
        // activity's live bitmap, so edits appear without copying.
        Bitmap shown = bitmap;
        if (activity instanceof KeyboardActivity && ((KeyboardActivity) activity).currentRow == this)
            shown = ((KeyboardActivity) activity).getCurrentRowBitmap();
        if (activity instanceof QuizKeyboardActivity && ((QuizKeyboardActivity) activity).activeRow == this)
            shown = ((QuizKeyboardActivity) activity).currentBitmap();
        // A null bitmap draws nothing.
        if (shown != null) {
            // The negative offset scrolls the content left, e.g. scrollX 30 puts pixel 30 at the
            // left edge.
            canvas.drawBitmap(shown, -scrollX, 0, null);
        }
    }

    public int getMyWidth() {
        return myWidth;
    }

    public void setMyWidth(int w) {
        this.myWidth = w;
    }

    public void setMyHeight(int h) {
        this.myHeight = h;
    }
}
