/*
 * Shows a bitmap at one-to-one pixel size and lets the user drag a green crop rectangle over it.
 * cropLeft, cropTop, cropWidth and cropHeight are public, and ImageCropper both seeds them and
 * reads them back when cropping. updateRect turns them into edge values used for drawing and for
 * corner hit tests. A touch-down chooses which corners, if any, are grabbed, and each later move
 * changes the rectangle by the finger's movement since the last event.
 */
package com.evvalio.guilib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import app.io.StorageUtils;

public class CropperView extends View implements View.OnTouchListener {
    public Bitmap bitmap;

    /**
     * Euclidean distance truncated to an int; for (0,0) to (3,4) it returns 5.
     */
    public int distance(int x1, int y1 , int x2, int y2) {
        return (int) Math.sqrt((x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1));
    }
    public int cropLeft=0;
    public int cropTop=0;
    public int cropWidth=0;
    public int cropHeight=0;

    public int viewWidth;
    public int viewHeight;

    public Paint paint = new Paint();

    int left;
    int right;
    int top;
    int bottom;

    /**
     * Runs at the start of onDraw and after each move, so corner hit tests use the current edges.
     */
    void updateRect() {
        left = cropLeft;
        right = cropLeft + cropWidth;
        top = cropTop;
        bottom = cropTop + cropHeight;
    }

    boolean moved;
    int downX;
    int downY;
    public boolean keepAspect = true;

    /**
     * Grab radius is 20 dp converted to pixels; a touch within it of a corner grabs that corner.
     */
    final int handleRadius = StorageUtils.dpToPx(20.0F);
    public boolean isNearBottomLeft(int x, int y) {
        if(distance(left,bottom,x,y) <= handleRadius) return true;
        return false;
    }
    public boolean isNearBottomRight(int x, int y) {
        if(distance(right,bottom,x,y) <= handleRadius) return true;
        return false;
    }
    public boolean isNearTopLeft(int x, int y) {
        if(distance(left,top,x,y) <= handleRadius) return true;
        return false;
    }
    public boolean isNearTopRight(int x, int y) {
        if(distance(right,top,x,y) <= handleRadius) return true;
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateRect();

        // Source and destination rectangles are equal, so the bitmap is drawn unscaled from the
        // top-left; ImageCropper sizes the view to the bitmap.
        Rect rect = new Rect(0,0,viewWidth, viewHeight);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(StorageUtils.spToPxInt(0.5f));
        canvas.drawRect(rect,paint );

        if(bitmap != null) {
            canvas.drawBitmap(bitmap, rect, rect, null);
        }

        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        // With cropping off, only the image is drawn and the frame is hidden.
        if(cropEnabled)
            canvas.drawRect(left,top, right, bottom, paint);

        return;
    }

    boolean touchTopLeft =false;
    boolean touchTopRight =false;
    boolean touchBottomLeft =false;
    boolean touchBottomRight =false;

    /**
     * Toggled by the crop button in ImageCropper; when false, touches are ignored and the full
     * image is used.
     */
    boolean cropEnabled = true;

    public CropperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int lastX=0;
    int lastY=0;

    @Override
    public boolean onTouch(View v, MotionEvent evt) {
        // Returns true even when disabled, so the view still consumes the gesture.
        if(cropEnabled != true) return true;

        if(evt.getAction() == MotionEvent.ACTION_MOVE) {
            int touchX = (int) evt.getX();
            int touchY = (int) evt.getY();
            // Delta from the previous event, not from the touch-down point.
            int dx = touchX-lastX;
            int dy = touchY - lastY;

            lastX=touchX;
            lastY=touchY;

            boolean updated = false;
            // Several flags can be set at once when the rectangle is small enough that two corners
            // lie within the grab radius; each then applies its change. Dragging the top-left
            // corner by dx = 10 makes width 10 smaller and left 10 larger, so the right edge stays
            // put.
            if (touchTopLeft) {
                cropWidth -= dx;
                cropLeft += dx;
                cropHeight -= dy;
                cropTop += dy;
                updated =true;
            }
            if (touchTopRight) {
                cropWidth += dx;
                cropHeight -= dy;
                cropTop += dy;
                updated =true;
            }
            if (touchBottomLeft) {
                cropWidth -= dx;
                cropLeft += dx;
                cropHeight += dy;
                updated =true;
            }
            if (touchBottomRight) {
                cropWidth += dx;
                cropHeight += dy;
                updated =true;
            }
            // A touch away from every corner moves the whole rectangle. No bounds are enforced
            // here; ImageCropper clamps the values when it crops.
            if(updated==false) {
                cropLeft += dx;
                cropTop += dy;
            } else if(keepAspect != true) {
                cropHeight = cropWidth;
            }

            updateRect();

            v.invalidate();
        }
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) evt.getX();
            downY = (int) evt.getY();

            // Corners are chosen once, at touch-down, and kept for the whole drag.
            touchTopLeft = isNearTopLeft(downX, downY);
            touchTopRight = isNearTopRight(downX, downY);
            touchBottomLeft = isNearBottomLeft(downX, downY);
            touchBottomRight = isNearBottomRight(downX, downY);

            // Resetting the last point here stops the first move from jumping by the previous
            // gesture's offset.
            lastX=downX;
            lastY=downY;

            moved = false;
        }

        return true;
    }
}
