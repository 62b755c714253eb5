/*
 * A clickable label that selects a construction point. When its point is set and not yet selected,
 * a click makes the point and its shape current, turns off the shape's fixed points, calls
 * selectItem with skipInvalidate raised, then refreshes the canvas once.
 */
package com.evvalio.matheditor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.construction.ConstructionEditor;
import app.construction.Point;
import app.construction.Shape;

public class PointSelector extends TextView implements View.OnClickListener {
    public KeyboardActivity activity;
    public LinearLayout container;
    public ConstructionEditor expression;
    public Shape element;
    public int kind;
    public Point point;
    public LinearLayout secondContainer;

    public PointSelector(Context ctx) {
        super(ctx);
    }

    @Override
    public void onClick(View view) {
        if (this.point != null && this.point != this.expression.selectedPoint) {
            this.expression.selectedPoint = this.point;
            this.expression.selectedObject = this.element;
            this.element.useFixedPoints = false;
            EditorState.skipInvalidate = true;
            // The index is the shape's last position in objects, or -1 if it is not there.
            EditorState.selectItem(this.expression, this.container, this.activity,
                    this.expression.objects.lastIndexOf(this.element), this.secondContainer);
            EditorState.skipInvalidate = false;
            EditorState.refreshCanvas(this.activity, this.expression);
        }
    }
}
