/*
 * A custom View that draws a page of text blocks stacked top to bottom and scrolled sideways by
 * scrollX. On a draw where the page's widest content exceeds 95% of the activity's screen width
 * and page.needsLayout is still false, it computes a negative zoom, grows each block's line height
 * by that zoom, and lays the page out again. It then sets needsLayout to true so this shrink pass
 * is not repeated. It then clamps scrollX to the content width and paints every block in turn. Any
 * exception, including a null page or activity, is swallowed and leaves the canvas partly or
 * wholly blank.
 */
package com.evvalio.quizapp;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import app.equation.CanvasRenderer;
import charset.tables.EditController;
import charset.tables.TextBlock;
import charset.tables.Vector3;
import document.Page;

public class QuizCanvasView extends View {
    public Page page;
    public QuizEditActivity activity;
    public int width, height;
    public boolean needsLayout = false;
    public int scrollX = 0;
    int lastIndex = -1;

    public QuizCanvasView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Integer division happens before the float conversion: a screenWidth of 1000 gives
            // 1000*95/100 = 950.
            float mVpW = activity.screenWidth * 95 / 100 * 1.0f;
            float mCnW = 1.0f * page.maxWidth;
            if (mCnW > mVpW && !page.needsLayout)
            {
                // Example: a 950 viewport and a maxWidth of 1900 give 950/1900 - 1.05 = -0.55,
                // which the next check raises to -0.25.
                page.zoom = mVpW / mCnW - (float) 1.05;

                if (page.zoom < -0.25) {
                    page.zoom = (float) -0.25;
                }

                for (int i = 0; i < page.items.size(); i++) {
                    ((TextBlock) page.items.get(i)).laidOut = false;
                    ((TextBlock) page.items.get(i)).grow(((TextBlock) page.items.get(i)).lineHeight * page.zoom);
                }
                // maxWidth is reset so that layout can recompute it from the shrunken blocks; the
                // scroll clamp below reads the new value.
                page.maxWidth = 0;
                page.layout(activity);
                page.needsLayout = true;
            }

            mCnW = 1.0f * page.maxWidth;
            // Keeps the right edge of the viewport within the content. When the content is
            // narrower than the viewport, this goes negative and the next check pulls it back to
            // 0.
            if (scrollX + (activity.screenWidth * 95 / 100) > mCnW) {
                scrollX = (int) (mCnW - (activity.screenWidth * 95 / 100));
            }

            if (scrollX < 0) {
                scrollX = 0;
            }
            canvas.translate(scrollX * -1, 0);

            for (int i = 0; i < page.items.size(); i++) {
                // Canvas translations accumulate, so each block starts below the previous one,
                // with half a small line height of padding above and below it.
                canvas.translate(0, ((TextBlock) page.items.get(i)).smallLineHeight() / 2);
                ((CanvasRenderer) (EditController.getInstance().view)).measureMillis = 0;
                // The measured y becomes the block's top, and y + x is passed as the lower bound
                // to paint and used as the vertical advance.
                Vector3 v = ((TextBlock) page.items.get(i)).measure();
                ((TextBlock) page.items.get(i)).top = (int) (v.y);
                ((TextBlock) page.items.get(i)).paint(canvas, EditController.getInstance().mode, ((TextBlock) page.items.get(i)).top, (int) (v.y + v.x));
                canvas.translate(0, (int) (v.y + v.x) + ((TextBlock) page.items.get(i)).smallLineHeight() / 2);
            }
        } catch (Exception e) {

        }

    }

    public void setMyHeight(int height) {
        this.height = height;
    }

    public void setMyWidth(int width) {
        this.width = width;
    }
}
