/*
 * Commits numeric edits of a construction shape's parameters when an input field loses focus, and
 * selects the field's point when the field gains focus. paramKind picks the parameter. Rotated
 * boxes and arc shapes have their own mappings; other shapes handle point coordinates and a few
 * type-specific values. Each change is written to the shape and followed by
 * EditorState.refreshCanvas. setPointParameter converts typed coordinates to canvas positions
 * through EditorState's shared origin and the editor's scaleFactor, and it moves that origin when
 * the origin point itself is edited.
 */
package com.evvalio.matheditor;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.construction.ArcShape;
import app.construction.ConstructionEditor;
import app.construction.Point;
import app.construction.RotatedBox;
import app.construction.Shape;

import java.util.Objects;

public class ParameterEditText extends EditText implements View.OnFocusChangeListener {
    public KeyboardActivity activity;
    public LinearLayout container;
    public ConstructionEditor expression;
    public Shape element;
    public int paramKind;
    public Point point;
    public LinearLayout secondContainer;

    public ParameterEditText(Context ctx) {
        super(ctx);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            if (!hasFocus) {
                // Reads the text of the view that lost focus. Text that is not a number throws,
                // the catch below swallows it, and the edit is dropped.
                float value = Float.parseFloat(((ParameterEditText) view).getText().toString());
                if (this.element instanceof RotatedBox) {
                    RotatedBox rbox = (RotatedBox) this.element;
                    if (this.paramKind == 0 || this.paramKind == 1) {
                        setPointParameter(value);
                    }
                    if (this.paramKind == 2) {
                        // Rotations are stored negated, so typing 30 stores -30.
                        float newRot = value * -1.0f;
                        if (newRot != rbox.rotation) {
                            rbox.rotation = newRot;
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                    }
                } else if (this.element instanceof ArcShape) {
                    ArcShape arc = (ArcShape) this.element;
                    if (this.paramKind == 0 || this.paramKind == 1) {
                        setPointParameter(value);
                    }
                    if (this.paramKind == 2 && value != arc.radiusX) {
                        // Radii are stored multiplied by scaleFactor; with a scale of 50, typing 2
                        // stores 100.
                        arc.radiusX = value * this.expression.scaleFactor;
                        EditorState.refreshCanvas(this.activity, this.expression);
                    }
                    if (this.paramKind == 3 && value != arc.radiusY) {
                        arc.radiusY = value * this.expression.scaleFactor;
                        EditorState.refreshCanvas(this.activity, this.expression);
                    }
                    // Angles are entered in degrees and stored negated in radians.
                    if (this.paramKind == 4) {
                        // For example, typing 90 stores about -1.5708, that is, minus pi over two.
                        float newStart = (float) (value * 3.141592653589793d * -1.0d / 180.0d);
                        if (newStart != arc.startAngle) {
                            arc.startAngle = newStart;
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                    }
                    if (this.paramKind == 5) {
                        float newSweep = (float) (value * -1.0f * 3.141592653589793d / 180.0d);
                        if (newSweep != arc.sweepAngle) {
                            arc.sweepAngle = newSweep;
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                    }
                    if (this.paramKind == 6) {
                        float newRot = value * -1.0f;
                        if (newRot != arc.rotation) {
                            arc.rotation = newRot;
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                    }
                    if (this.paramKind == 7) {
                        // Kind 7 stores the value times 100 times scaleFactor, truncated to int,
                        // in params[1]; typing 1.5 at scale 2 gives 300.
                        float newVal = value * 100.0f;
                        newVal *= this.expression.scaleFactor;
                        if (this.element.params[1] != ((int) newVal)) {
                            this.element.params[1] = (int) newVal;
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                    }
                    if (this.paramKind == 8) {
                        // Kind 8 stores the negated value times 100, truncated, in params[2]: 0.25
                        // gives -25.
                        int newStart = (int) (100.0f * value * -1.0f);
                        if (this.element.params[2] != newStart) {
                            this.element.params[2] = newStart;
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                    }
                    if (this.paramKind == 9) {
                        // Kind 9 stores the value times 100, truncated, in params[3] without
                        // negation.
                        int newEnd = (int) (100.0f * value);
                        if (this.element.params[3] != newEnd) {
                            this.element.params[3] = newEnd;
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                    }
                } else if (Objects.nonNull(this.element)) {
                    // For other shapes, kinds 1 and below move the point. Higher kinds depend on
                    // the shape's type code, and unmatched combinations change nothing.
                    if (this.paramKind <= 1) {
                        setPointParameter(value);
                    } else {
                        // Types 28, 29 and 30 are scaled by scaleFactor, while 33 and 35 store the
                        // plain value times 100. These branches refresh even when the value is
                        // unchanged.
                        if (this.element.type == 28 && this.paramKind == 2) {
                            this.element.params[2] = (int) ((value * 100.0f) * this.expression.scaleFactor);
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                        if (this.element.type == 35 && this.paramKind == 2) {
                            this.element.params[2] = (int) (value * 100.0f);
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                        if (this.element.type == 33 && this.paramKind == 2) {
                            this.element.params[2] = (int) (value * 100.0f);
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                        if ((this.element.type == 29 || this.element.type == 30) && this.paramKind == 2) {
                            this.element.params[3] = (int) ((value * 100.0f) * this.expression.scaleFactor);
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                        if (this.element.type == 26 || this.element.type == 27) {
                            // For types 26 and 27 the kind is used directly as the params index,
                            // so a kind past the array's end throws and the catch drops the edit.
                            this.element.params[this.paramKind] = (int) ((value * 100.0f) * this.expression.scaleFactor);
                            EditorState.refreshCanvas(this.activity, this.expression);
                        }
                    }
                }
            } else if (this.point != null && this.point != this.expression.selectedPoint) {
                this.expression.selectedPoint = this.point;
                this.expression.selectedObject = this.element;
                this.element.useFixedPoints = false;
                // skipInvalidate is raised only for the selectItem call, and the canvas is then
                // refreshed once.
                EditorState.skipInvalidate = true;
                EditorState.selectItem(this.expression, this.container, this.activity,
                        this.expression.objects.lastIndexOf(this.element), this.secondContainer);
                EditorState.skipInvalidate = false;
                EditorState.refreshCanvas(this.activity, this.expression);
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Kind 0 sets x to originX plus the value times scaleFactor; kind 1 sets y to originY minus
     * it, so the y input runs opposite to the stored coordinate. With originY 500 and scale 40,
     * typing 2 gives y = 420. Only a changed value triggers a refresh.
     */
    void setPointParameter(float value) {
        if (this.paramKind == 0) {
            float newA = EditorState.originX + (value * this.expression.scaleFactor);
            if (newA != this.point.x) {
                this.point.x = newA;
                // The origin point also moves the shared centre.
                if (this.point.index == Integer.MAX_VALUE) {
                    EditorState.originX = this.point.x;
                }
                EditorState.refreshCanvas(this.activity, this.expression);
            }
        }
        if (this.paramKind == 1) {
            float newB = EditorState.originY - (value * this.expression.scaleFactor);
            if (newB != this.point.y) {
                this.point.y = newB;
                if (this.point.index == Integer.MAX_VALUE) {
                    EditorState.originY = this.point.y;
                }
                EditorState.refreshCanvas(this.activity, this.expression);
            }
        }
    }
}
