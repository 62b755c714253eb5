package com.evvalio.matheditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import charset.tables.TextBlock;

/**
 * One editor row: shows the last rendered bitmap of its block, shifted left by scrollX.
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
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, -scrollX, 0, null);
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
