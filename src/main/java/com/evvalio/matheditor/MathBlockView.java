package com.evvalio.matheditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import charset.tables.TextBlock;

/**
 * One editor row, shifted left by scrollX: the current row shows the activity's row bitmap, any
 * other row the bitmap it kept when it stopped being current.
 */
public class MathBlockView extends View {
    public KeyboardActivity activity;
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
        Bitmap shown = (activity != null && activity.currentRow == this) ? activity.getCurrentRowBitmap() : bitmap;
        if (shown != null) {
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
