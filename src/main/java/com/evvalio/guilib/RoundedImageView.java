/*
 * Draws the image drawable's bitmap as a circle inside a white, shadowed border ring. onMeasure
 * takes the exact size from the layout when given and keeps innerWidth and innerHeight, the size
 * less the border on each side; onDraw centres both circles using innerWidth alone. A BitmapShader
 * fills the inner circle, drawn over a slightly larger border circle.
 */
package com.evvalio.guilib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    /**
     * When true, the bitmap is stretched to the canvas size on every draw; otherwise it is used at
     * its own size from the top-left, with edge pixels extended.
     */
    public boolean scaleBitmap = false;

    public RoundedImageView(Context context) {
        super(context);
        initPaints();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    /**
     * Added directly to pixel coordinates in onDraw and onMeasure; setBorderWidth stores its
     * argument here unchanged.
     */
    private int borderWidth = 1;
    private Bitmap bitmap;
    private BitmapShader shader;
    private Paint bitmapPaint;
    private Paint borderPaint;
    private int innerWidth;
    private int innerHeight;

    private int measureWidth(int maxWidth) {
        int width;
        int mode = MeasureSpec.getMode(maxWidth);
        int widthRoomAvailable = MeasureSpec.getSize(maxWidth);
        if (mode == MeasureSpec.EXACTLY) {
            width = widthRoomAvailable;
        } else {
            // Without an exact spec, the inner width from the previous measure is reused, which is
            // 0 the first time.
            width = innerWidth;
        }
        return width;
    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int height;
        int mode = MeasureSpec.getMode(measureSpecHeight);
        int heightRoomAvailable = MeasureSpec.getSize(measureSpecHeight);
        if (mode == MeasureSpec.EXACTLY) {
            height = heightRoomAvailable;
        } else {
            height = innerHeight;
        }
        // Two pixels are always added, so an exact height of 100 measures 102.
        return height + 2;
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        borderPaint = new Paint();
        this.setBorderColor(Color.WHITE);
        borderPaint.setAntiAlias(true);

        // A software layer is used so that the shadow set below is drawn on the border circle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.WHITE);
    }

    private void loadBitmap() {
        // Expects the drawable to be a BitmapDrawable, or the cast throws; with no drawable the
        // last loaded bitmap stays in use.
        BitmapDrawable bitmapDrawable = (BitmapDrawable)this.getDrawable();
        if (bitmapDrawable != null)
            bitmap = ((BitmapDrawable) this.getDrawable()).getBitmap();
    }

    @Override
    public void onDraw(Canvas canvas) {
        loadBitmap();
        if (bitmap != null) {

            if(scaleBitmap == false) {
                shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            } else {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, canvas.getWidth(), canvas.getHeight(), false);
                shader = new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            }

            bitmapPaint.setShader(shader);
            // Both circles are centred on the width: width 100 with border 1 gives inner 98,
            // centre 50, a border radius of 46 and an image radius of 45.
            int circleCenter = innerWidth / 2;
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, ((innerWidth) / 2) + borderWidth - 4.0f, borderPaint);
            canvas.drawCircle(circleCenter + borderWidth, circleCenter + borderWidth, ((innerWidth) / 2) - 4.0f, bitmapPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec, widthMeasureSpec);
        // The inner sizes saved here are what onDraw and later measures read.
        innerWidth = width - (borderWidth*2);
        innerHeight = height - (borderWidth*2);
        setMeasuredDimension(width, height);
    }

    public void setBorderColor(int color) {
        if (borderPaint != null)
            borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int dp) {
        this.borderWidth = dp;
        invalidate();
    }

}
