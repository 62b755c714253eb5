/*
 * Draws one shape as a standalone view sized to that shape. setContent stores the shape and its
 * size and sets layout params, and onDraw then paints the shape at the view's origin.
 */
package com.evvalio.matheditor;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import app.construction.Shape;

/**
 * One pickable shape in the draw dialog, sized to the shape's bounds.
 */
public class EquationView extends View {
    public Shape content;
    public int width;
    public int height;

    public EquationView(Context context) {
        super(context);
    }

    public void setContent(Shape shape, KeyboardActivity activity) {
        this.content = shape;
        // The width comes from the shape, while the height is its screen bounds' height cut down
        // to an int.
        this.width = shape.getWidth();
        this.height = (int) shape.getScreenBounds().height();
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // setContent must run before the first draw, since content is read here. The canvas shift
        // moves the bounds' top-left corner to 0,0; for example, bounds at left 30 and top 12 are
        // drawn 30 left and 12 up.
        canvas.translate(-content.getScreenBounds().left, -content.getScreenBounds().top);
        content.draw(canvas, false);
    }
}
