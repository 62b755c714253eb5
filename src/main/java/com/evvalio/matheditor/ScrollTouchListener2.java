/*
 * Scrolls a MathBlockView sideways by dragging and turns a tap into a cell selection. ACTION_DOWN
 * remembers the touched block and its x. Each ACTION_MOVE past a threshold shifts the block's
 * scrollX, clamps it and redraws. ACTION_UP either ends the drag or, when there was no drag,
 * passes the touch point to selectCell. dragged and dragging carry the gesture between calls.
 */
package com.evvalio.matheditor;

import android.view.MotionEvent;
import android.view.View;

public class ScrollTouchListener2 implements View.OnTouchListener, View.OnClickListener {
    KeyboardActivity activity;
    MathBlockView dragged;
    boolean dragging = false;
    long downTime;
    private int downY;
    int lastX;

    public ScrollTouchListener2(KeyboardActivity a) {
        this.activity = a;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // ACTION_UP ends any drag.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (this.dragging) {
                    this.dragging = false;
                    this.dragged = null;
                } else if (this.dragged != null) {
                    // A tap without a drag puts the cursor where the row was touched.
                    this.activity.selectCell(this.dragged, (int) (event.getX() + this.dragged.scrollX), (int) event.getY());
                    this.dragged = null;
                }
            }
            // On ACTION_CANCEL the offset applied here is not clamped.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (this.dragging) {
                    int x = (int) event.getX();
                    event.getY();
                    if (this.dragged != null && Math.abs(x - this.lastX) > this.activity.screenWidth / 50) {
                        this.dragged.scrollX -= (float) (x - this.lastX);
                        this.dragged.invalidate();
                        this.dragging = true;
                        this.lastX = x;
                    }
                }
                this.dragged = null;
            }
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.dragged = (MathBlockView) view;
                this.lastX = (int) event.getX();
                this.downY = (int) event.getY();
                this.downTime = System.currentTimeMillis();
            }
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int x2 = (int) event.getX();
                event.getY();
                // Moves count only past screenWidth/50, about 21 pixels on a 1080 pixel wide
                // screen. lastX changes only then, so small moves add up until they cross the
                // threshold.
                if (this.dragged != null && Math.abs(x2 - this.lastX) > this.activity.screenWidth / 50) {
                    this.dragged.scrollX -= (float) (x2 - this.lastX);
                    // Keep the scroll offset within the block's width.
                    if (this.dragged.scrollX + ((float) ((this.activity.screenWidth * 9) / 10)) > ((float) this.dragged.getMyWidth())) {
                        this.dragged.scrollX = (float) (this.dragged.getMyWidth() - ((this.activity.screenWidth * 9) / 10));
                    }
                    if (this.dragged.scrollX < 0.0f) {
                        this.dragged.scrollX = 0.0f;
                    }
                    this.dragged.invalidate();
                    this.dragging = true;
                    this.lastX = x2;
                }
            }
        } catch (Throwable th) {
        }
        // Returning true for every event, including ACTION_DOWN, keeps the rest of the gesture
        // coming to this listener.
        return true;
    }

    @Override
    public void onClick(View view) {
    }
}
