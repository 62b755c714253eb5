/*
 * Draws an ExpressionLayout's text blocks stacked from top to bottom on a white tile a quarter of
 * the screen wide, using the shared EditController painter.
 */
package com.evvalio.matheditor;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import charset.tables.EditController;
import charset.tables.TextBlock;
import charset.tables.TextPainter;
import charset.tables.Vector3;

public class ExpressionView extends View {
    public BaseEquationActivity editor;
    public ExpressionLayout layout;
    public int width;
    public int height;
    public boolean selected = false;
    public int drawIndex = 0;

    public ExpressionView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawIndex = 0;
        canvas.translate(0, 0.0F);
        TextPainter painter = EditController.getInstance().view;
        // Clear the row background to white once, before the blocks are painted.
        painter.drawTile(canvas, 0, 0, editor.screenWidth / 4 - 1, height - 1, 255, 255, 255);
        int i = 0;
        while (i < layout.items.size()) {
            TextBlock block = (TextBlock) layout.items.get(i);
            ((CanvasRenderer) EditController.getInstance().view).measureMillis = 0;
            // Each block's top comes from size.y and its bottom from top plus size.x. With y 10
            // and x 40, the block paints rows 10 to 50, then the canvas shifts down by 50 plus the
            // small line height for the next block.
            Vector3 size = block.measure();
            float top = size.y;
            int y = block.top = (int) top;
            int bottom = (int) (top + size.x);
            block.paint(canvas, EditController.getInstance().mode, y, bottom);
            canvas.translate(0, bottom + block.smallLineHeight());
            i++;
        }
    }

    /**
     * height sizes the white tile in onDraw.
     */
    public void setMyHeight(int h) {
        this.height = h;
    }

    public void setMyWidth(int w) {
        this.width = w;
    }
}
