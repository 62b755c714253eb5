package com.evvalio.matheditor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import charset.tables.EditController;

/**
 * The key area: the engine paints key page mode into keyWidth by keyHeight.
 */
public class KeyView extends View {
    public int mode;
    public int keyWidth;
    public int keyHeight;

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted until keyWidth and keyHeight are both positive, since both start at
        // 0; mode picks the key page.
        if (keyWidth > 0 && keyHeight > 0) {
            EditController.getInstance().paintGrid(canvas, keyWidth, keyHeight, mode);
        }
    }
}
