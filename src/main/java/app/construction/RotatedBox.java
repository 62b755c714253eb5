/*
 * A text label shape whose position is one anchor point (points[0], the top-left of the unrotated
 * box) and whose content is a TextBlock. Type 0 and types from 300 up are free labels placed by
 * their own coordinates. Other types hang off objects looked up by id in the shared
 * ConstructionEditor.objectsById: types 18 to 25 sit at a fixed offset from one point, and types
 * 31 and 32 lie along the edge between two points. refreshPoints is the central step: it
 * repositions attached labels, measures the text into bounds, and rotates the four corner handles
 * about the box centre, and those handles serve as fixedPoints for hit testing and dragging.
 * serialize and parse write and read the same Q-separated field layout, with the text layout
 * carried as Base64.
 */
package app.construction;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Base64;

import charset.tables.EditController;
import charset.tables.LineItem;
import charset.tables.TextBlock;
import charset.tables.TextPainter;
import charset.tables.TextRun;
import charset.tables.CharEntry;
import charset.tables.Vector3;

import app.equation.FontLoader;
import app.io.StorageUtils;

import com.evvalio.app.MathApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RotatedBox extends Shape {
    public TextBlock textLayout = new TextBlock();
    /**
     * Centre of the unrotated box, set by refreshPoints and used by transformPoints as the pivot
     * that is moved.
     */
    float centerX, centerY;
    /**
     * Set by hitTest when the box body is hit and cleared when a corner handle is hit; draw skips
     * drawCircle and sets the modified flag from it.
     */
    private boolean selected;
    /**
     * Text selection highlighted by draw; setLabel sets it and enableFixedPoints clears it.
     */
    private LineItem label2;

    public RotatedBox() {
    }

    public RotatedBox(float f, float f2) {
        initPoints(f, f2);
    }

    /**
     * The anchor must already be registered under params[0] and be a Point, otherwise the cast or
     * the field access fails.
     */
    public RotatedBox(int i, int[] iArr) {
        super(i, iArr);
        Point anchor = (Point) ConstructionEditor.objectsById.get(params[0]);
        initPoints(anchor.x, anchor.y);
    }

    /**
     * Free labels need no rebuild; attached ones recompute position, handles and bounds from their
     * anchors, and any failure such as a missing anchor makes the result false.
     */
    @Override public boolean build(ConstructionEditor editor) {
        boolean z = false;
        try {
            if (this.type == 0 || this.type >= 300 || this.type == 302) {
                return true;
            }
            updatePoints();
            refreshPoints();
            updateHandles();
            return true;
        } catch (Throwable unused) {
            return z;
        }
    }

    @Override public void centerHorizontally() {
    }

    @Override public void centerVertically() {
    }

    /**
     * Only makes sure a path object exists; the box geometry comes from bounds and handles, not
     * from this path.
     */
    @Override public CurvePath rebuildPath() {
        if (this.path == null) {
            this.path = new CurvePath();
        }
        return this.path;
    }

    /**
     * f to f4 are passed to Point.rotate the same way refreshPoints passes cos, sin and a pivot.
     * The new rotation is the angle of the transformed top edge: if it runs from (0,0) to (0,10),
     * atan2 gives π/2 and rotation becomes 90. The anchor then moves by as much as the transform
     * moves the box centre.
     */
    @Override public void transformPoints(float f, float f2, float f3, float f4) {
        Point point = (Point) this.points.get(0);
        Point transformPoint = this.topLeftHandle.copy();
        Point transformPoint2 = this.topRightHandle.copy();
        transformPoint.rotate(f, f2, f3, f4);
        transformPoint2.rotate(f, f2, f3, f4);
        this.rotation = (float) ((((float) Math.atan2((double) (transformPoint2.y - transformPoint.y), (double) (transformPoint2.x - transformPoint.x))) * 180.0f) / 3.141592653589793d);
        Point p = new Point(this.centerX, this.centerY, true);
        p.rotate(f, f2, f3, f4);
        ((Point) this.points.get(0)).offset(p.x - this.centerX, p.y - this.centerY);
        refreshPoints();
    }

    @Override
    public void draw(Object obj, boolean z) {
        int i2;
        int i3;
        EditController.getInstance().view.clear(obj);
        RectF rectF;
        float f;
        TextPainter textPainter;
        // Refreshing first makes bounds, handles and the anchor used for the translation current
        // for this frame.
        refreshPoints();
        EditController.getInstance().view.translate2(obj, ((Point) this.points.get(0)).x, ((Point) this.points.get(0)).y);
        rectF = this.bounds;
        // f and f2 are half the width and half the height, that is the box centre in the
        // translated coordinates.
        f = ((rectF.right + rectF.left) / 2.0f) - rectF.left;
        float f2 = ((rectF.bottom + rectF.top) / 2.0f) - rectF.top;
        textPainter = EditController.getInstance().view;
        if (!this.selected) {
            EditController.getInstance().view.drawCircle(obj, this.rotation, f, f2);
        }
        Vector3 measure = this.textLayout.measure();
        int i4 = (int) measure.y;
        this.textLayout.top = i4;
        int i5 = (int) (measure.y + measure.x);
        int i6 = EditController.getInstance().mode;
        // The global modified flag is saved and set from the selection only while this box paints,
        // and it is restored afterwards.
        boolean z2 = EditController.getInstance().modified;
        EditController.getInstance().modified = !this.selected;
        int i7 = (int) (this.bounds.right - this.bounds.left);
        rectF = this.bounds;
        // Fills the whole local box with the fill colour split into its ARGB parts before the text
        // is painted over it.
        textPainter.drawPatch(obj, 0, 0, i7, (int) (rectF.bottom - rectF.top), Color.alpha(this.fill), Color.red(this.fill), Color.green(this.fill), Color.blue(this.fill));
        this.textLayout.paint(obj, i6, i4, i5);
        Object found;
        // For type 302 the marks take their colours from the Shape whose id equals secondaryColor;
        // if there is no such Shape, no mark is drawn.
        if (this.type == 302 && (found = ConstructionEditor.objectsById.get(secondaryColor)) != null && found instanceof Shape) {
            Shape shape = (Shape) found;
            // The marks start one sixtieth of the diagram width after the end of the text.
            i3 = (int) ((i6 + measure.z) + ((float) (this.diagram.width / 60)));
            this.diagram.guidePaint.setTypeface(FontLoader.fonts[6]);
            this.diagram.guidePaint.setTextSize(this.textLayout.lineHeight);
            this.diagram.guidePaint.setColor(shape.strokeColor);
            textPainter.drawStringAt(obj, "R", i3, i4, this.diagram.guidePaint);
            if (shape.hasSecondaryStroke) {
                // "I" is placed after the measured width of "R" plus another gap of one sixtieth
                // of the diagram width.
                i2 = (int) ((this.diagram.guidePaint.measureText("R") + ((float) (this.diagram.width / 60))) + ((float) i3));
                this.diagram.guidePaint.setColor(shape.secondaryColor);
                textPainter.drawStringAt(obj, "I", i2, i4, this.diagram.guidePaint);
            }
        }
        if (this.label2 != null) {
            EditController.getInstance().paintSelection(obj, this.label2);
            this.textLayout.handleBreaks(this.label2);
            // Pick a highlight colour that contrasts with the fill
            if (luminance() < 80.0f) {
                textPainter.drawTile(obj, this.label2.startOffset, this.label2.endOffset, textPainter.getSize(), this.label2.width - this.label2.endOffset, 255, 255, 255);
            } else {
                textPainter.drawTile(obj, this.label2.startOffset, this.label2.endOffset, textPainter.getSize(), this.label2.width - this.label2.endOffset, 0, 0, 0);
            }
        }
        // When z is set, a red outline is drawn around the box in local
        // coordinates.
        if (z) {
            if (this.path == null) {
                this.path = new CurvePath();
            }
            this.path.reset();
            this.path.addRect(0.0f, 0.0f, this.bounds.right - this.bounds.left, this.bounds.bottom - this.bounds.top, Path.Direction.CW);
            textPainter.drawPath(obj, this.path, this.strokeWidth, Color.RED, 0, 1);
        }
        // Restored only after every painting step above, so the temporary value never outlives
        // this call.
        EditController.getInstance().modified = z2;
        EditController.getInstance().view.save2(obj);
        // For attached labels whose params[1] is an ArcShape, a small filled dot of a third of
        // pointRadius is drawn at the arc centre, using the centre's own coordinates.
        if (this.type != 0 && this.type < 300) {
            Object shape2 = ConstructionEditor.objectsById.get(params[1]);
            if (shape2 instanceof ArcShape) {
                Point point = ((ArcShape) shape2).center;
                if (this.path == null) {
                    this.path = new CurvePath();
                }
                this.path.reset();
                this.path.addCircle(point.x, point.y, (float) (ConstructionEditor.pointRadius / 3), Path.Direction.CW);
                textPainter.drawPath(obj, this.path, this.strokeWidth, this.strokeColor, this.strokeColor, 0);
            }
        }
    }

    @Override public void mirrorHorizontally(float f) {
    }

    @Override public void mirrorVertically(float f) {
    }

    /**
     * Tests against the axis-aligned rectangle that also encloses every rotated corner handle. A
     * point within handleRadius of a corner returns this with selected cleared, so it counts as a
     * handle grab. A point inside the rectangle selects the box, and anything else gives null.
     */
    @Override public Object hitTest(int i, int i2) {
        Point point = new Point((float) i, (float) i2, true);
        RectF rectF = new RectF(this.topLeftHandle.x, this.topLeftHandle.y, this.bottomRightHandle.x, this.bottomRightHandle.y);
        for (Point point2 : (List<Point>) this.fixedPoints) {
            if (ConstructionEditor.distance(point2, point) < ConstructionEditor.handleRadius) {
                this.selected = false;
                return this;
            }
            if (point2.x < rectF.left) {
                rectF.left = point2.x;
            }
            if (point2.y < rectF.top) {
                rectF.top = point2.y;
            }
            if (point2.x > rectF.right) {
                rectF.right = point2.x;
            }
            if (point2.y > rectF.bottom) {
                rectF.bottom = point2.y;
            }
        }
        if (((float) i) < rectF.left || ((float) i) > rectF.right || ((float) i2) < rectF.top || ((float) i2) > rectF.bottom) {
            return null;
        }
        this.selected = true;
        return this;
    }

    /**
     * Width is text width plus 7% plus 5, truncated: a text width of 100 gives 112. Height is
     * measure.x plus measure.y plus the small line height. The bounds field is updated as a side
     * effect, and refreshPoints relies on it; callers get the result of copyRect.
     */
    @Override public RectF getScreenBounds() {
        Vector3 measure = this.textLayout.measure();
        this.bounds.left = ((Point) this.points.get(0)).x;
        this.bounds.top = ((Point) this.points.get(0)).y;
        RectF rectF = this.bounds;
        rectF.right = rectF.left + ((float) ((int) (measure.z + (measure.z * 0.07f) + ((float) 5))));
        this.bounds.bottom = this.bounds.top + ((float) ((int) (measure.x + measure.y + this.textLayout.smallLineHeight())));
        return ConstructionEditor.copyRect(this.bounds);
    }

    /**
     * Order matters: the anchor must be current before bounds are measured, and the centre must be
     * taken from the unrotated corners before the handles are rotated about it. With rotation 90,
     * cos is 0 and sin is 1.
     */
    @Override public List refreshPoints() {
        updatePoints();
        getScreenBounds();
        this.topRightHandle.y = this.bounds.top;
        this.topLeftHandle.y = this.bounds.top;
        this.topRightHandle.x = this.bounds.right;
        this.topLeftHandle.x = this.bounds.left;
        this.bottomRightHandle.y = this.bounds.bottom;
        this.bottomLeftHandle.y = this.bounds.bottom;
        this.bottomRightHandle.x = this.bounds.right;
        this.bottomLeftHandle.x = this.bounds.left;
        this.fixedPoints.clear();
        this.centerX = (this.topLeftHandle.x + this.bottomRightHandle.x) / 2.0f;
        this.centerY = (this.topLeftHandle.y + this.bottomRightHandle.y) / 2.0f;
        float cos = (float) Math.cos((((double) this.rotation) * 3.141592653589793d) / 180.0d);
        float sin = (float) Math.sin((((double) this.rotation) * 3.141592653589793d) / 180.0d);
        this.topLeftHandle.rotate(cos, sin, this.centerX, this.centerY);
        this.topRightHandle.rotate(cos, sin, this.centerX, this.centerY);
        this.bottomLeftHandle.rotate(cos, sin, this.centerX, this.centerY);
        this.bottomRightHandle.rotate(cos, sin, this.centerX, this.centerY);
        this.fixedPoints.add(this.topLeftHandle);
        this.fixedPoints.add(this.topRightHandle);
        this.fixedPoints.add(this.bottomLeftHandle);
        this.fixedPoints.add(this.bottomRightHandle);
        return this.fixedPoints;
    }

    /**
     * f is in radians and rotation in degrees, so π/2 adds 90; the handles follow only on the next
     * refreshPoints.
     */
    @Override public void rotate(float f) {
        this.rotation += (float) (((double) (f * 180.0f)) / 3.141592653589793d);
    }

    /**
     * Both this and disableFixedPoints clear useFixedPoints; this one also drops the selection and
     * the highlighted text.
     */
    @Override public void enableFixedPoints() {
        this.useFixedPoints = false;
        this.selected = false;
        this.label2 = null;
    }

    /**
     * For attached labels, refreshPoints calls updatePoints, which resets the anchor from the
     * anchors' positions, so the move does not last.
     */
    @Override public void translate(float f, float f2) {
        ((Point) this.points.get(0)).offset(f, f2);
        refreshPoints();
    }

    /**
     * Example: with line height 30 and f = 0.5 the result would be 15, which is below 22, so the
     * text grows by -8 to reach 22. Factors of 1 or more are never clamped.
     */
    @Override public void scale(float f) {
        float lineHeight = this.textLayout.lineHeight;
        float scaled = lineHeight * f;
        // Shrinking never goes below a line height of 22
        this.textLayout.grow(((scaled < 22.0f && f < 1.0f) ? 22.0f : scaled) - lineHeight);
        refreshPoints();
    }

    /**
     * Scales the anchor about (f2, f3) and then scales the text size by the same factor.
     */
    @Override protected void scaleAround(float f, float f2, float f3) {
        ((Point) this.points.get(0)).scale(f, f2, f3);
        scale(f);
    }

    /**
     * parseAttributes reads the common style fields first. For free labels the next token is
     * "x[Qindex[Qrotation]]" followed by a y token, and both coordinates are scaled by f. An index
     * of 0 takes a new id from nextId. For attached labels the tokens are "id0[Qrotation]" and
     * then id1, and the position stays (0,0) until build. The returned token is the one after the
     * Base64 text.
     */
    @Override public String parse(TokenReader tokenReader, float f) {
        parseAttributes(tokenReader);
        String[] split = tokenReader.nextToken().split("Q");
        int parseInt;
        if (this.type == 0 || this.type >= 300) {
            float parseFloat = Float.parseFloat(split[0]) * f;
            if (split.length > 1) {
                parseInt = Integer.parseInt(split[1]);
                if (parseInt == 0) {
                    parseInt = ConstructionEditor.nextId + 1;
                    ConstructionEditor.nextId = parseInt;
                }
            } else {
                parseInt = 0;
            }
            if (split.length > 2) {
                this.rotation = Float.parseFloat(split[2]);
            }
            initPoints(parseFloat, Float.parseFloat(tokenReader.nextToken()) * f);
            // The stored index is applied to the anchor only while a document is loading.
            if (ConstructionEditor.loading) {
                ((Point) this.points.get(0)).index = parseInt;
            }
        } else {
            this.params = new int[2];
            this.params[0] = Integer.parseInt(split[0]);
            if (split.length > 1) {
                this.rotation = Float.parseFloat(split[1]);
            }
            this.params[1] = Integer.parseInt(tokenReader.nextToken());
            initPoints(0.0f, 0.0f);
        }
        // Flag 1 is NO_PADDING; the decoded bytes replace all existing runs before the text is
        // measured again.
        byte[] decode = Base64.decode(tokenReader.nextToken(), 1);
        this.textLayout.items.clear();
        this.textLayout.readHeader(decode, 1);
        this.textLayout.laidOut = false;
        this.textLayout.measure();
        return tokenReader.nextToken();
    }

    @Override public void disableFixedPoints() {
        this.useFixedPoints = false;
        this.selected = true;
    }

    /**
     * Offsets the box by four point radii along the unit normal (-dy/len, dx/len) of the segment;
     * when both points coincide, len is zero and the normal is NaN. The first fillBox call uses
     * the true side; type 31 switches to the other side when x1 ends right of point2 (or level
     * with it and above), and type 32 switches in the mirrored cases, so the two types keep to
     * opposite sides.
     */
    public Shape.ArrowPoints computeEndpoints(Point point, Point point2) {
        float pointRadius2 = (float) (ConstructionEditor.pointRadius * 4);
        float sqrt = (float) Math.sqrt(((point2.y - point.y) * (point2.y - point.y)) + ((point2.x - point.x) * (point2.x - point.x)));
        Shape.ArrowPoints arrowPoints = new Shape.ArrowPoints();
        fillBox(arrowPoints, point, point2, -((point2.y - point.y) / sqrt), (point2.x - point.x) / sqrt, true, pointRadius2);
        if (this.type == 31) {
            if (arrowPoints.x1 > point2.x) {
                fillBox(arrowPoints, point, point2, -((point2.y - point.y) / sqrt), (point2.x - point.x) / sqrt, false, pointRadius2);
            }
            if (arrowPoints.x1 == point2.x && arrowPoints.y1 < point2.y) {
                fillBox(arrowPoints, point, point2, -((point2.y - point.y) / sqrt), (point2.x - point.x) / sqrt, false, pointRadius2);
            }
        }
        if (this.type == 32) {
            if (arrowPoints.x1 < point2.x) {
                fillBox(arrowPoints, point, point2, -((point2.y - point.y) / sqrt), (point2.x - point.x) / sqrt, false, pointRadius2);
            }
            if (arrowPoints.x1 == point2.x && arrowPoints.y1 > point2.y) {
                fillBox(arrowPoints, point, point2, -((point2.y - point.y) / sqrt), (point2.x - point.x) / sqrt, false, pointRadius2);
            }
        }
        return arrowPoints;
    }

    /**
     * The free layout is ":SE:width:strokeQsecondary:styleQlayerQidQtype:fill:xQindexQrotation:y:"
     * followed by the Base64 text, matching what parse reads after parseAttributes.
     */
    @Override public void serialize(StringBuffer stringBuffer) {
        Point first;
        if (this.type == 0 || this.type >= 300) {
            first = (Point) this.points.get(0);
            stringBuffer.append(String.format(Locale.ROOT, ":SE:%.1f:%dQ%d:%d%s%d%s%d%s%d:%d:%.2f%s%d%s%.2f:%.2f:", new Object[]{Float.valueOf(this.strokeWidth), Integer.valueOf(this.strokeColor), Integer.valueOf(this.secondaryColor), Integer.valueOf(this.strokeStyle), "Q", Integer.valueOf(this.layer), "Q", Integer.valueOf(this.uniqueId), "Q", Integer.valueOf(this.type), Integer.valueOf(this.fill), Float.valueOf(first.x), "Q", Integer.valueOf(first.index), "Q", Float.valueOf(this.rotation), Float.valueOf(first.y)}));
        } else {
            // Attached labels store the ids of their anchors instead of a position
            stringBuffer.append(String.format(Locale.ROOT, ":SE:%.1f:%d:%d%s%d%s%d%s%d:%d:%d%s%.2f:%d:", new Object[]{Float.valueOf(this.strokeWidth), Integer.valueOf(this.strokeColor), Integer.valueOf(this.strokeStyle), "Q", Integer.valueOf(this.layer), "Q", Integer.valueOf(this.uniqueId), "Q", Integer.valueOf(this.type), Integer.valueOf(this.fill), Integer.valueOf(this.params[0]), "Q", Float.valueOf(this.rotation), Integer.valueOf(this.params[1])}));
        }
        // Without NO_WRAP the encoder can insert line breaks, which would split the token, so they
        // are removed.
        stringBuffer.append(Base64.encodeToString(this.textLayout.serialize(), 1).replace("\n", ""));
    }

    /**
     * Only handles owned by this box can be dragged, and any handle moves the whole box by the
     * offset.
     */
    @Override public boolean dragPoint(Point point, float f, float f2) {
        if (this.fixedPoints.indexOf(point) < 0) {
            return false;
        }
        ((Point) this.points.get(0)).offset(f, f2);
        return true;
    }

    /**
     * The copy is a free label at the same position with cloned text and the same stroke and fill,
     * and it starts unselected with no highlighted text.
     */
    @Override
    public RotatedBox duplicate() {
        RotatedBox rotatedBox = new RotatedBox(((Point) this.points.get(0)).x, ((Point) this.points.get(0)).y);
        rotatedBox.textLayout = this.textLayout.clone();
        rotatedBox.selected = false;
        rotatedBox.useFixedPoints = false;
        rotatedBox.label2 = null;
        rotatedBox.strokeColor = this.strokeColor;
        rotatedBox.fill = this.fill;
        rotatedBox.strokeStyle = this.strokeStyle;
        rotatedBox.strokeWidth = this.strokeWidth;
        rotatedBox.textLayout.measure();
        rotatedBox.updateHandles();
        return rotatedBox;
    }

    /**
     * Both params must be ids of Point objects.
     */
    public Shape.ArrowPoints getEndpoints() {
        return computeEndpoints((Point) ConstructionEditor.objectsById.get(this.params[0]), (Point) ConstructionEditor.objectsById.get(this.params[1]));
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Rec. 709 weighting of the fill on a 0 to 255 scale: pure red gives about 54. Fills with
     * alpha below 200 count as fully bright.
     */
    float luminance() {
        if (Color.alpha(this.fill) < 200) {
            return 255.0f;
        }
        return (float) ((((double) Color.red(this.fill)) * 0.2126d) + (((double) Color.green(this.fill)) * 0.7152d) + (((double) Color.blue(this.fill)) * 0.0722d));
    }

    /**
     * Replaces the point list with a single anchor and adds one text run styled with
     * CharEntry.wallTile. The line height is the app's font size converted from dp to pixels.
     */
    public void initPoints(float f, float f2) {
        this.points = new ArrayList();
        this.points.add(new Point(f, f2, true));
        this.textLayout.lineHeight = StorageUtils.dpToPx((float) MathApp.resources.fontSize);
        TextRun textRun = new TextRun(this.textLayout);
        textRun.style = CharEntry.wallTile;
        this.textLayout.items.add(textRun);
        this.useFixedPoints = false;
        this.textLayout.measure();
        updateHandles();
    }

    /**
     * Only attached types move. With pointRadius 10, f3 is 50 and f4 is 5, so type 18 sits 50 left
     * of the anchor point, type 20 sits 50 above it, type 22 sits 5 right of it and type 24 sits 5
     * below it. Other attached types get no offset.
     */
    public void updatePoints() {
        if (this.type != 0 && this.type < 300) {
            Point point = (Point) ConstructionEditor.objectsById.get(this.params[0]);
            Point point2 = (Point) this.points.get(0);
            int i = ConstructionEditor.pointRadius;
            float f3 = (float) (i * 5);
            float f4 = (float) (i / 2);
            float f = 0.0f;
            float f2 = 0.0f;
            if (this.type == 31 || this.type == 32) {
                // Centre the label along the edge between the two anchors and align it with the edge
                Shape.ArrowPoints endpoints = getEndpoints();
                float sqrt = (float) Math.sqrt(((endpoints.y2 - endpoints.y1) * (endpoints.y2 - endpoints.y1)) + ((endpoints.x2 - endpoints.x1) * (endpoints.x2 - endpoints.x1)));
                float f5 = (endpoints.x2 - endpoints.x1) / sqrt;
                float f6 = (endpoints.y2 - endpoints.y1) / sqrt;
                // f7 is the free length of the edge: a 200-long edge with 80-wide text starts the
                // text 60 along the edge.
                float f7 = sqrt - this.textLayout.measure().z;
                f = f5 * f7 / 2.0f;
                f2 = f7 * f6 / 2.0f;
                point2.x = endpoints.x1 + f;
                point2.y = endpoints.y1 + f2;
                float atan2 = (float) Math.atan2((double) (endpoints.y2 - endpoints.y1), (double) (endpoints.x2 - endpoints.x1));
                float cos = (float) Math.cos((double) atan2);
                float sin = (float) Math.sin((double) atan2);
                float f8 = (endpoints.x2 + endpoints.x1) / 2.0f;
                float f9 = (endpoints.y2 + endpoints.y1) / 2.0f;
                Point point3 = (Point) this.points.get(0);
                getScreenBounds();
                float boxCenterX = (this.bounds.left + this.bounds.right) / 2.0f;
                float boxCenterY = (this.bounds.top + this.bounds.bottom) / 2.0f;
                // The label takes the edge angle, and its box centre is turned about the edge
                // midpoint; the anchor moves by the same amount.
                this.rotation = (float) ((atan2 * 180.0f) / 3.141592653589793d);
                Point point4 = new Point(boxCenterX, boxCenterY, true);
                point4.rotate(cos, sin, f8, f9);
                ((Point) this.points.get(0)).offset(point4.x - boxCenterX, point4.y - boxCenterY);
            } else {
                // Offset the label from its anchor according to the attachment type
                switch (this.type) {
                    case 18:
                        f = 0.0f - f3;
                        break;
                    case 19:
                        f = 0.0f - f4;
                        f2 = 0.0f - f3;
                        break;
                    case 20:
                        f2 = 0.0f - f3;
                        break;
                    case 21:
                        f = f4 + 0.0f;
                        f2 = 0.0f - f3;
                        break;
                    case 22:
                        f = f4 + 0.0f;
                        break;
                    case 23:
                        f = 0.0f + f4;
                        f2 = f;
                        break;
                    case 24:
                        f2 = f4 + 0.0f;
                        break;
                    case 25:
                        f = 0.0f - f4;
                        f2 = 0.0f + f4;
                        break;
                }
            }
            if (!(this.type == 31 || this.type == 32)) {
                point2.x = point.x + f;
                point2.y = point.y + f2;
            }
        }
    }

    public void select() {
        this.selected = true;
    }

    public void deselect() {
        this.selected = false;
    }

    /**
     * Set from outside and painted as a highlight by draw until enableFixedPoints clears it.
     */
    public void setLabel(LineItem lineItem) {
        this.label2 = lineItem;
    }
}
