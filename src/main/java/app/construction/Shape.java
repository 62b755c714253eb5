/*
 * Builds, draws, edits and saves one construction object, stored as a list of PathSegments plus
 * paint settings. Derived shapes are rebuilt from other objects: build reads the ids in params,
 * looks them up in ConstructionEditor.objectsById and fills segments according to type. It then
 * calls rebuildPath, which turns the segments into a CurvePath, recomputes bounds, moves the eight
 * resize handles and refreshes the list of distinct points. serialize and parse use one
 * colon-separated layout in which the number of params written per type matches the number read
 * back. useFixedPoints decides whether hit testing and dragging act on the bounding-box handles or
 * on the shape's own points. Static state in ConstructionEditor (nextId, loading, pointRadius,
 * handleRadius, objectCache) is shared by every shape.
 */
package app.construction;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;

import charset.tables.EditController;
import charset.tables.TextPainter;
import app.equation.PaintWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Several methods test for the subclasses RotatedBox, ArcShape and ExpressionGroup with instanceof
 * and skip the plain-path logic for them, so behaviour changes there affect those subclasses too.
 */
public class Shape
{
    public String label = "";
    public boolean hidden = false;
    /**
     * Raw List of PathSegment and the source of the geometry; points, bounds, handles and the
     * cached path are all derived from it by rebuildPath and refreshPoints.
     */
    public List segments = new ArrayList();
    /**
     * Filled by rebuildPath through computeBounds; handle positions, hitTest, rotate, scale, the
     * mirror helpers and computeArcPoint all read it, so it reflects the geometry only as of the
     * last rebuild.
     */
    protected RectF bounds = new RectF();
    public float rotation = 0;
    public boolean locked = false;
    public int layer = 0;
    /**
     * Selects the builder in build, the extra decorations in rebuildPath and the token layout in
     * serialize and parse; 0 and 300 are stored as raw segments, other values through params.
     */
    public int type = 0;
    /**
     * Referenced object ids, followed by sizes in hundredths and stored point indexes. Its length
     * depends on type: 1 for 11/12, 4 for 33, 5 for 28/35, 6 for 29/30, 8 for 26/27 and 2
     * otherwise, as allocated by parse.
     */
    public int[] params = null;
    /**
     * Distinct Point objects taken from the segments in path order; they are the same objects the
     * segments hold, so moving one moves the segment vertex.
     */
    public List points = new ArrayList();
    /**
     * The eight bounding-box handles in the order written by updateHandles; nextPoint and
     * previousPoint walk this order when useFixedPoints is set.
     */
    List fixedPoints = new ArrayList();
    /**
     * IntersectionRecords used by type 36 so that an intersection keeps the same point index each
     * time the shape is rebuilt; serialize writes them and parse reads them back.
     */
    public List joints = new ArrayList();
    public List snapPoints = new ArrayList();
    /**
     * Plot data for types 38 and 39 in plot units: y values, a second series of y values in
     * weights, and x values, each saved with five decimals.
     */
    public float[] yCoords;
    public float[] weights;
    public float[] xCoords;
    /**
     * Screen line coordinates built by buildCurveSegments, four floats (x1, y1, x2, y2) for each
     * pair of consecutive samples.
     */
    public float[] fillCoords;
    public float[] strokeCoords;

    /**
     * Handle objects whose positions updateHandles rewrites from bounds; dragPoint tells them
     * apart by identity, so these fields must not be replaced with new objects.
     */
    Point topLeftHandle = new Point(0, 0, true);
    Point topRightHandle = new Point(0, 0, true);
    Point bottomLeftHandle = new Point(0, 0, true);
    Point bottomRightHandle = new Point(0, 0, true);
    Point topHandle = new Point(0, 0, true);
    Point bottomHandle = new Point(0, 0, true);
    Point leftHandle = new Point(0, 0, true);
    Point rightHandle = new Point(0, 0, true);
    /**
     * When true, hitTest, dragPoint, buildHandlePath and the point walkers use fixedPoints; when
     * false they use points; updateFixedFlag and refreshPoints can change it.
     */
    public boolean useFixedPoints = true;
    public int strokeColor = Color.BLACK;
    public int secondaryColor = Color.RED;
    /**
     * 0 is treated as no fill; rebuildPath and buildPointOnCircle copy strokeColor in so that
     * their dots are drawn solid.
     */
    public int fill = 0;
    public int strokeStyle = 0;
    public float strokeWidth = 0.3f;
    /**
     * A finished shape is written with the SF tag, has only its segments drawn, always uses handle
     * editing in updateFixedFlag, and is refused by insertJoin, connectPoint and breakAt.
     */
    public boolean finished = false;
    /**
     * Set by buildCurveSegments when the weights series holds a usable value; draw then also draws
     * strokeCoords for type 38.
     */
    boolean hasSecondaryStroke = false;
    /**
     * Set only by build and the line builders; drawDimension does nothing while it is null, and
     * buildCurveSegments reads its scaleFactor and height.
     */
    public ConstructionEditor diagram;
    /**
     * Cached drawing path created on first use and then reset and refilled in place, so a
     * CurvePath returned earlier keeps tracking the shape.
     */
    protected CurvePath path;
    /**
     * Key used in serialized records and as the shape id in intersection records; taken from the
     * shared counter ConstructionEditor.nextId.
     */
    public int uniqueId;

    public int getWidth()
    {
        // Uses bounds from the last rebuildPath and truncates the width toward zero.
        return (int) (bounds.right - bounds.left);
    }

    /** Builds an arrow line between the two referenced points */
    public boolean buildLine()
    {
        // Both ids are looked up in the shared object map; a missing id or an object that is not a
        // Point ends in an exception, which build catches and reports as false.
        Point p1 = (Point) ConstructionEditor.objectsById.get(params[0]);
        Point p2 = (Point) ConstructionEditor.objectsById.get(params[1]);

        // Types 8 and 9 put the arrow head at the middle of the line. A copy of p2 is moved to the
        // midpoint, so the referenced point itself is never changed, and computeArrow then pushes
        // that copy forward by half the head length.
        if (type == 9 || type == 8)
        {
            Point np = p2.copy();
            np.x = (p1.x + p2.x) / 2;
            np.y = (p1.y + p2.y) / 2;
            p2 = np;
        }
        // The segments draw only the head, wing to tip to wing, with no shaft. For example, p1
        // (0,0), p2 (100,0) and pointRadius 10 give wings at (82.68, 10) and (82.68, -10) around
        // the tip at (100,0).
        ArrowPoints ap = computeArrow(0, p1, p2);
        segments.clear();
        segments.add(new PathSegment(PathVerb.MOVE, ap.x1, ap.y1));
        segments.add(new PathSegment(PathVerb.LINE, p2.x, p2.y));
        segments.add(new PathSegment(PathVerb.LINE, ap.x2, ap.y2));

        // A double-headed line repeats the head at p1 by swapping the arguments, so the second
        // head points back toward p1.
        if (type == 5)
        {
            // draw other end

            ap = computeArrow(0, p2, p1);
            segments.add(new PathSegment(PathVerb.MOVE, ap.x1, ap.y1));
            segments.add(new PathSegment(PathVerb.LINE, p1.x, p1.y));
            segments.add(new PathSegment(PathVerb.LINE, ap.x2, ap.y2));
        }

        return true;
    }

    /** Compute arrow geometry for a line */
    public ArrowPoints computeArrow(int lineStyle, Point p1, Point p2)
    {
        // d1 is √3 times the radius. With the wings placed d1 back along the line and radius out
        // to each side, each wing makes 30° with the line, giving a 60° head.
        float radius = ConstructionEditor.pointRadius;
        float d1 = 1.7320508f * radius;
        // Coincident points give d = 0, and the direction cosines ca and sa become NaN.
        float d = (float) Math.sqrt((p2.y - p1.y) * (p2.y - p1.y) + (p2.x - p1.x) * (p2.x - p1.x));

        float ca = (p2.x - p1.x) / d;
        float sa = (p2.y - p1.y) / d;
        // For the middle-arrow types this writes into the passed p2, moving it half a head length
        // forward so the head straddles the midpoint; buildLine passes a copy for this reason.
        if (type == 9 || type == 8)
        {
            p2.x = p2.x + ca * d1 / 2;
            p2.y = p2.y + sa * d1 / 2;
        }
        ArrowPoints ap = new ArrowPoints();

        // (-sa, ca) is the unit normal to the line, so the two wings lie symmetrically on either
        // side of the line, d1 behind the tip.
        ap.x1 = p2.x - d1 * ca + radius * -sa;
        ap.y1 = p2.y - d1 * sa + radius * ca;

        ap.x2 = p2.x - d1 * ca - radius * -sa;
        ap.y2 = p2.y - d1 * sa - radius * ca;
        return ap;
    }

    /** Compute a tick across the line end p2, perpendicular to the line */
    public ArrowPoints computeTick(int lineStyle, Point p1, Point p2)
    {
        // The tick is centred on p2, perpendicular to p1→p2, and reaches pointRadius to each side.
        // For p1 (0,0), p2 (0,50) and radius 10, ca = 0 and nx = -1, giving ends (-10,50) and
        // (10,50).
        float radius = ConstructionEditor.pointRadius;
        float d = (float) Math.sqrt((p2.y - p1.y) * (p2.y - p1.y) + (p2.x - p1.x) * (p2.x - p1.x));
        float ca = (p2.x - p1.x) / d;
        float nx = -((p2.y - p1.y) / d);
        ArrowPoints ap = new ArrowPoints();
        ap.x1 = p2.x + nx * radius;
        ap.y1 = p2.y + ca * radius;
        ap.x2 = p2.x - nx * radius;
        ap.y2 = p2.y - ca * radius;
        return ap;
    }

    /**
     * Builds the geometry for the shape's type.
     */
    public boolean build(ConstructionEditor diagram1)
    {
        // The diagram is stored before dispatching because later builders and drawDimension read
        // it.
        this.diagram = diagram1;
        try
        {
            boolean rc;
            // For many types the builder depends on whether params[1] names an ArcShape, so the
            // same type code draws on a line between two points or on an arc.
            switch (type)
            {
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                    rc = (ConstructionEditor.objectsById.get(params[1]) instanceof ArcShape ?
                            buildArc() : buildLine());
                    break;
                case 10:
                case 17:
                    rc = (ConstructionEditor.objectsById.get(params[1]) instanceof ArcShape ?
                            buildArcSpan() : buildSector());
                    break;
                case 11:
                    // Dimension lines are forced to light grey on each build, overriding any
                    // colour that was loaded.
                    strokeColor = Color.LTGRAY;
                    rc = buildHorizontalLine(diagram1);
                    break;
                case 12:
                    strokeColor = Color.LTGRAY;
                    rc = buildVerticalLine(diagram1);
                    break;
                case 13:
                case 14:
                case 15:
                case 16:
                {
                    // Types 13 to 16 map to 1 to 4 evenly spaced ticks.
                    int cnt = 1;
                    if (type == 14)
                    {
                        cnt = 2;
                    }
                    if (type == 15)
                    {
                        cnt = 3;
                    }
                    if (type == 16)
                    {
                        cnt = 4;
                    }
                    rc = (ConstructionEditor.objectsById.get(params[1]) instanceof ArcShape ?
                            buildArcRays(diagram1, cnt) : buildRayFan(diagram1, cnt));
                    break;
                }
                case 26:
                    rc = buildRect(diagram1);
                    break;
                case 27:
                    rc = buildRotatedRect(diagram1);
                    break;
                case 28:
                    rc = (buildCenterTick(diagram1));
                    break;
                case 29:
                case 30:
                    rc = buildSimpleArrow(diagram1);
                    break;
                case 33:
                    rc = buildPointOnCircle(diagram1);
                    break;
                case 35:
                    rc = buildRangeLine(diagram1);
                    break;
                case 36:
                    rc = buildJoinedPoints(diagram1);
                    break;
                case 38:
                case 39:
                    rc = buildCurveSegments();
                    break;
                case 300:
                    // Type 300 keeps its stored segments as they are; rebuildPath below still
                    // draws them and adds its dot.
                    rc = true;
                    break;
                default:
                    // Unknown types report failure, but the path is still rebuilt from whatever
                    // segments exist.
                    rc = false;
                    break;
            }
            // Runs even when the builder returned false, so bounds, handles and points always
            // match the current segments.
            rebuildPath();
            return rc;

        } catch (Throwable ignore)
        {
            return false;
        }
    }

    public void addSegment(PathSegment seg)
    {
        segments.add(seg);
        // Each call rebuilds the whole path, so adding many segments this way costs one rebuild
        // per segment.
        rebuildPath();
    }

    protected void scaleAround(float scaleFactor, float px, float py)
    {
        for (Point p : (List<Point>) points)
        {
            // Points are scaled in place about (px, py), so the segments that share them move as
            // well before the path is rebuilt.
            p.scale(scaleFactor, px, py);
        }
        rebuildPath();
    }

    /**
     * A pair of end points shared by the arrow, tick and box helpers; callers read x1, y1 and x2,
     * y2 as the two ends of a short stroke.
     */
    class ArrowPoints
    {
        float x1;
        float y1;
        float x2;
        float y2;
    }

    /**
     * Builds a derived shape from a type code and its referenced ids and values; the geometry is
     * not computed until build is called.
     */
    public Shape(int type, int[] params)
    {
        this.params = params;
        this.type = type;
        // Every shape takes the next value of the shared ConstructionEditor counter. Loading may later
        // overwrite it with the stored id.
        uniqueId = ++ConstructionEditor.nextId;
    }

    public Shape()
    {
        // params stays null here, so this form is for raw-path shapes, or for shapes that parse
        // fills in.
        uniqueId = ++ConstructionEditor.nextId;
    }

    public void serialize(StringBuffer sb)
    {
        // Only the tag differs between finished (SF) and unfinished (SH) shapes. For width 0.3,
        // black, red, style 0, layer 0, id 7, type 26 and fill 0, this writes
        // ":SH:0.3:-16777216Q-65536:0Q0Q7Q26:0"; the width is rounded to one decimal place.
        if (finished)
        {
            sb.append(String.format(Locale.ROOT, ":SF:%.1f:%dQ%d:%d%s%d%s%d%s%d:%d",
                    strokeWidth, strokeColor, secondaryColor,
                    strokeStyle, "Q", layer, "Q",
                    uniqueId, "Q", type, fill));

        } else
        {
            sb.append(String.format(Locale.ROOT, ":SH:%.1f:%dQ%d:%d%s%d%s%d%s%d:%d", strokeWidth, strokeColor, secondaryColor,
                    strokeStyle, "Q", layer, "Q",
                    uniqueId, "Q", type, fill));
        }
        // The tail written here must match the case in parse that reads it, token for token, or
        // every later record in the stream is read out of step.
        switch (type)
        {
            case 0:
            case 300:
                // Raw paths write their segments through PathSegment.appendTo, which parse reads
                // back as letter-coded tokens.
                for (PathSegment seg : (List<PathSegment>) segments)
                {
                    seg.appendTo(sb);
                }
                break;
            case 11:
            case 12:
                sb.append(String.format(Locale.ROOT, ":%d", params[0]));
                break;
            case 33:
                sb.append(String.format(Locale.ROOT, ":%d:%d:%d:%d", params[0], params[1], params[2], params[3]));
                break;
            case 28:
            case 35:
                sb.append(String.format(Locale.ROOT, ":%d:%d:%d:%d:%d", params[0], params[1], params[2], params[3], params[4]));
                break;
            case 36:
                sb.append(String.format(Locale.ROOT, ":%d:%d", params[0], params[1]));
                // Intersection records are written after a count, six integers each, in the same
                // field order parse reads them.
                sb.append(String.format(Locale.ROOT, ":%d", joints.size()));
                for (int u = 0; u < joints.size(); u++)
                {
                    IntersectionRecord ir = (IntersectionRecord) joints.get(u);
                    sb.append(String.format(Locale.ROOT, ":%d:%d:%d:%d:%d:%d", ir.shapeA, ir.positionA, ir.shapeB, ir.positionB, ir.index, ir.pointId));
                }
                break;
            case 38:
            case 39:
                // Each array is written as its length followed by its values, in the order y, x,
                // weights, which parse expects.
                sb.append(String.format(Locale.ROOT, ":%d", yCoords.length));
                for (int p = 0; p < yCoords.length; p++)
                {
                    sb.append(String.format(Locale.ROOT, ":%.5f", yCoords[p]));
                }
                sb.append(String.format(Locale.ROOT, ":%d", xCoords.length));
                for (int p = 0; p < xCoords.length; p++)
                {
                    sb.append(String.format(Locale.ROOT, ":%.5f", xCoords[p]));
                }
                sb.append(String.format(Locale.ROOT, ":%d", weights.length));
                for (int p = 0; p < weights.length; p++)
                {
                    sb.append(String.format(Locale.ROOT, ":%.5f", weights[p]));
                }
                break;
            case 26:
            case 27:
                sb.append(String.format(Locale.ROOT, ":%d:%d:%d:%d:%d:%d:%d:%d", params[0], params[1], params[2], params[3], params[4],
                        params[5], params[6], params[7]));
                break;
            case 29:
            case 30:
                sb.append(String.format(Locale.ROOT, ":%d:%d:%d:%d:%d:%d", params[0], params[1], params[2], params[3], params[4], params[5]));
                break;
            default:
                // Every other derived type stores exactly two params.
                sb.append(String.format(Locale.ROOT, ":%d:%d", params[0], params[1]));
        }
    }

    /** Returns the built path, lazy-building if needed */
    public CurvePath ensurePath()
    {
        // Callers can use this instead of reading path directly, because path stays null until the
        // first rebuild.
        if (path == null)
        {
            rebuildPath();
        }
        return path;
    }

    /** Rebuilds the drawing path and bounds from the segments */
    public CurvePath rebuildPath()
    {
        // The existing path is reset rather than replaced, so references previously returned by
        // ensurePath or rebuildPath stay valid.
        Path current = this.path;
        if (current == null)
        {
            this.path = new CurvePath();
        } else
        {
            current.reset();
        }
        if (!finished)
        {
            for (PathSegment seg : (List<PathSegment>) segments)
            {
                seg.drawTo(this.path);
            }
            // Types 6 and 7 add a dot that marks the end without a head. On an arc, type 7 puts it
            // at the end angle and type 6 at the start angle; on a line it sits on params[0]. The
            // radius is integer division, so pointRadius 10 gives 6.
            if (type == 7 || type == 6)
            {
                if (ConstructionEditor.objectsById.get(params[1]) instanceof ArcShape)
                {
                    ArcShape arc = (ArcShape) ConstructionEditor.objectsById.get(params[1]);
                    Point center = arc.center;
                    float x;
                    float y;
                    if (type == 7)
                    {
                        x = (float) (center.x + arc.radiusX * Math.cos(arc.startAngle + arc.sweepAngle));
                        y = (float) (center.y + arc.radiusX * Math.sin(arc.startAngle + arc.sweepAngle));
                    } else
                    {
                        x = 0;
                        y = 0;
                    }
                    if (type == 6)
                    {
                        x = (float) (center.x + arc.radiusX * Math.cos(arc.startAngle));
                        y = (float) (center.y + arc.radiusX * Math.sin(arc.startAngle));
                    }
                    this.path.addCircle(x, y, ConstructionEditor.pointRadius * 2 / 3, Path.Direction.CW);
                } else
                {
                    Point p = (Point) ConstructionEditor.objectsById.get(params[0]);
                    this.path.addCircle(p.x, p.y, ConstructionEditor.pointRadius * 2 / 3, Path.Direction.CW);
                }
                // The dot is a closed circle, and copying the stroke colour into an unset fill
                // makes it appear solid.
                if (fill == 0)
                {
                    fill = strokeColor;
                }
            }
            // A centre tick of length 0 gets a small dot at the midpoint instead.
            if (type == 28)
            {
                if (params[2] == 0)
                {
                    Point a = (Point) ConstructionEditor.objectsById.get(params[0]);
                    Point b = (Point) ConstructionEditor.objectsById.get(params[1]);
                    this.path.addCircle((a.x + b.x) / 2, (a.y + b.y) / 2, ConstructionEditor.pointRadius / 3, Path.Direction.CW);
                }
            }
            if (type == 300 || type == 33)
            {
                // points may still be empty for a freshly parsed shape, so they are collected
                // before reading the first one.
                if (points.size() == 0)
                {
                    refreshPoints();
                }
                this.path.addCircle(((Point) points.get(0)).x, ((Point) points.get(0)).y, ConstructionEditor.pointRadius / 3, Path.Direction.CW);
            }
            if (type == 36)
            {
                if (points.size() == 0)
                {
                    refreshPoints();
                }
                for (Point p : (List<Point>) points)
                {
                    this.path.addCircle(p.x, p.y, ConstructionEditor.pointRadius / 3, Path.Direction.CW);
                }
            }
            // Plotted curves are drawn from fillCoords and strokeCoords, not from the path, so
            // their path is emptied and their bounds come out empty.
            if (type == 38 || type == 39)
            {
                try
                {
                    this.path.reset();
                } catch (Exception ignore)
                {
                }
            }
        } else
        {
            for (PathSegment seg : (List<PathSegment>) segments)
            {
                seg.drawTo(this.path);
            }
        }
        // computeBounds with true measures the exact geometry, and the handles and points are then
        // refreshed from the new bounds and segments.
        this.path.computeBounds(bounds, true);
        updateHandles();
        refreshPoints();
        return this.path;
    }

    public CurvePath toPath()
    {
        CurvePath p = new CurvePath();
        // In handle mode there are no control lines to show, so the result is an empty path.
        if (useFixedPoints)
        {
            return p;
        }
        Point last = null;
        for (PathSegment seg : (List<PathSegment>) segments)
        {
            // For a quadratic curve the control polygon is drawn: previous end to control point to
            // the curve's end. For a cubic, the previous end to the first control and the second
            // control to the end are drawn, which are the two tangent handles.
            if (seg.type.equals(PathVerb.QUAD))
            {
                Point p1 = (Point) seg.points.get(0);

                if (last != null)
                {
                    p.addMove(last);
                    p.addLine(p1);
                } else
                {
                    p.addMove(p1);
                }
                last = (Point) seg.points.get(1);
                p.addLine(last);
            }
            if (seg.type.equals(PathVerb.CUBIC))
            {
                Point p1 = (Point) seg.points.get(0);

                if (last != null)
                {
                    p.addMove(last);
                    p.addLine(p1);
                }
                last = (Point) seg.points.get(1);
                p.addMove(last);
                last = (Point) seg.points.get(2);
                p.addLine(last);
            }
            // Segments after the first CLOSE are not drawn.
            if (seg.type.equals(PathVerb.CLOSE))
            {
                break;
            }
            // MOVE and LINE segments draw nothing here but update last, so the next curve's handle
            // starts from the right vertex.
            last = (Point) seg.points.get(seg.points.size() - 1);
        }

        return p;
    }

    public CurvePath buildHandlePath(Point ignore)
    {
        CurvePath path1 = new CurvePath();
        if (useFixedPoints)
        {
            for (Point p : (List<Point>) fixedPoints)
            {
                // Every handle gets a circle of pointRadius; in point mode the point passed in is
                // skipped, compared by identity.
                path1.addCircle(p.x, p.y, ConstructionEditor.pointRadius, android.graphics.Path.Direction.CW);
            }
        } else
        {
            for (Point p : (List<Point>) points)
            {
                if (p == ignore)
                {
                    continue;
                }
                path1.addCircle(p.x, p.y, ConstructionEditor.pointRadius, android.graphics.Path.Direction.CW);
            }
        }
        return path1;
    }

    public void updateHandles()
    {
        // Corners come straight from bounds; the side handles are then derived from pairs of
        // corners, so the corners must be set first.
        topLeftHandle.y = topRightHandle.y = bounds.top;
        topLeftHandle.x = bottomLeftHandle.x = bounds.left;
        bottomLeftHandle.y = bottomRightHandle.y = bounds.bottom;
        topRightHandle.x = bottomRightHandle.x = bounds.right;
        // The list is rebuilt in the order top-left, top-right, bottom-left, bottom-right, top,
        // left, right, bottom, which fixes the order used by nextPoint and previousPoint.
        fixedPoints.clear();

        fixedPoints.add(topLeftHandle);
        fixedPoints.add(topRightHandle);
        fixedPoints.add(bottomLeftHandle);
        fixedPoints.add(bottomRightHandle);

        topLeftHandle.midpoint(topRightHandle, topHandle);
        topLeftHandle.midpoint(bottomLeftHandle, leftHandle);
        bottomRightHandle.midpoint(topRightHandle, rightHandle);
        bottomRightHandle.midpoint(bottomLeftHandle, bottomHandle);

        fixedPoints.add(topHandle);
        fixedPoints.add(leftHandle);
        fixedPoints.add(rightHandle);
        fixedPoints.add(bottomHandle);
    }

    public RectF getScreenBounds()
    {
        return ConstructionEditor.copyRect(bounds);
    }

    public void transformPoints(float a, float b, float c, float d)
    {
        // a and b come from rotate as the cosine and sine of the angle, c and d as the centre;
        // each point is rotated in place before the path is rebuilt.
        for (Point p : (List<Point>) points)
        {
            p.rotate(a, b, c, d);
        }
        rebuildPath();
    }

    /** Rotate points around the centre of the bounds */
    public void rotate(float radians)
    {
        float c = (float) Math.cos(radians);
        float d = (float) Math.sin(radians);
        // The centre comes from the bounds of the last rebuild; for a quarter turn, radians π/2
        // gives a cosine near 0 and a sine of 1.
        float cx = (bounds.left + bounds.right) / 2;
        float cy = (bounds.top + bounds.bottom) / 2;
        transformPoints(c, d, cx, cy);
    }

    public void parseAttributes(TokenReader st)
    {
        String widthToken;
        widthToken = st.nextToken();

        // Tokens are read in the order serialize writes them: width, colours joined by Q, then
        // style, layer, id and type joined by Q, then fill.
        strokeWidth = Float.parseFloat(widthToken);
        String sc = st.nextToken();
        String[] ss = sc.split("Q");
        strokeColor = Integer.parseInt(ss[0]);
        if (ss.length > 1)
        {
            secondaryColor = Integer.parseInt(ss[1]);    // secondary colour
        }
        String st0 = st.nextToken();
        String[] sa = st0.split("Q");
        strokeStyle = Integer.parseInt(sa[0]);

        if (sa.length > 1)
        {
            layer = Integer.parseInt(sa[1]);            // layer
        }
        // The stored id is adopted only while ConstructionEditor.loading is set; otherwise the id
        // given by the constructor is kept. A stored 0 takes a fresh id from the counter.
        if (ConstructionEditor.loading)
        {
            if (sa.length > 2)    // uid
            {
                uniqueId = Integer.parseInt(sa[2]);
                if (uniqueId == 0)
                {
                    uniqueId = ++ConstructionEditor.nextId;
                }
            }
        }
        // "0Q2Q15Q26" gives style 0, layer 2, id 15 when loading, and type 26; shorter tokens
        // leave the remaining fields unchanged.
        if (sa.length > 3)
        {
            type = Integer.parseInt(sa[3]);            // type
        }
        fill = Integer.parseInt(st.nextToken());    // fill
    }

    /** Reads the shape from tokens and returns the first token not consumed */
    public String parse(TokenReader st, float scale)
    {
        // Attributes come first because they set type, which decides how the rest of the record is
        // read.
        parseAttributes(st);
        if (type != 0 && type != 300)
        {
            switch (type)
            {
                case 11:
                case 12:
                    // Each case allocates params at the size the builders and serialize use for
                    // that type, then reads one token per entry.
                    params = new int[1];
                    params[0] = Integer.parseInt(st.nextToken());
                    break;
                case 33:
                    params = new int[4];
                    params[0] = Integer.parseInt(st.nextToken());
                    params[1] = Integer.parseInt(st.nextToken());
                    params[2] = Integer.parseInt(st.nextToken());
                    params[3] = Integer.parseInt(st.nextToken());
                    break;
                case 28:
                case 35:
                    params = new int[5];
                    params[0] = Integer.parseInt(st.nextToken());
                    params[1] = Integer.parseInt(st.nextToken());
                    params[2] = Integer.parseInt(st.nextToken());
                    params[3] = Integer.parseInt(st.nextToken());
                    params[4] = Integer.parseInt(st.nextToken());
                    break;
                case 36:
                {
                    params = new int[2];
                    params[0] = Integer.parseInt(st.nextToken());
                    params[1] = Integer.parseInt(st.nextToken());
                    // The count written by serialize tells how many six-integer intersection
                    // records follow.
                    int count = Integer.parseInt(st.nextToken());
                    for (int m = 0; m < count; m++)
                    {
                        IntersectionRecord ir = new IntersectionRecord();
                        ir.shapeA = Integer.parseInt(st.nextToken());
                        ir.positionA = Integer.parseInt(st.nextToken());
                        ir.shapeB = Integer.parseInt(st.nextToken());
                        ir.positionB = Integer.parseInt(st.nextToken());
                        ir.index = Integer.parseInt(st.nextToken());
                        ir.pointId = Integer.parseInt(st.nextToken());
                        joints.add(ir);
                    }
                    break;
                }
                case 38:
                case 39:
                {
                    // Each array is read as a count followed by that many values, in the order y,
                    // x, weights.
                    int count = Integer.parseInt(st.nextToken());
                    yCoords = new float[count];
                    for (int m = 0; m < count; m++)
                    {
                        yCoords[m] = Float.parseFloat(st.nextToken());
                    }
                    count = Integer.parseInt(st.nextToken());
                    xCoords = new float[count];
                    for (int m = 0; m < count; m++)
                    {
                        xCoords[m] = Float.parseFloat(st.nextToken());
                    }
                    count = Integer.parseInt(st.nextToken());
                    weights = new float[count];
                    for (int m = 0; m < count; m++)
                    {
                        weights[m] = Float.parseFloat(st.nextToken());
                    }
                    break;
                }
                case 26:
                case 27:
                    params = new int[8];
                    params[0] = Integer.parseInt(st.nextToken());
                    params[1] = Integer.parseInt(st.nextToken());
                    params[2] = Integer.parseInt(st.nextToken());
                    params[3] = Integer.parseInt(st.nextToken());
                    params[4] = Integer.parseInt(st.nextToken());
                    params[5] = Integer.parseInt(st.nextToken());
                    params[6] = Integer.parseInt(st.nextToken());
                    params[7] = Integer.parseInt(st.nextToken());
                    break;
                case 29:
                case 30:
                    params = new int[6];
                    params[0] = Integer.parseInt(st.nextToken());
                    params[1] = Integer.parseInt(st.nextToken());
                    params[2] = Integer.parseInt(st.nextToken());
                    params[3] = Integer.parseInt(st.nextToken());
                    params[4] = Integer.parseInt(st.nextToken());
                    params[5] = Integer.parseInt(st.nextToken());
                    break;
                default:
                    params = new int[2];
                    params[0] = Integer.parseInt(st.nextToken());
                    params[1] = Integer.parseInt(st.nextToken());
                    break;
            }
            // Derived records have a fixed length, so the next token is returned to the caller as
            // the start of whatever follows.
            return st.nextToken();
        }
        String token = st.nextToken();
        int[] indexes = new int[3];
        PathSegment seg = null;
        // Raw paths are read letter by letter until a token that is not a path letter, or the end
        // of input (null), which is returned.
        for (; token != null; token = st.nextToken())
        {
            switch (token)
            {
                case "A":
                    break;
                case "C":
                {
                    // Cubic segments carry three points, so six coordinates and up to three point
                    // indexes are read.
                    float[] coords = readCoords(st, 6, scale, indexes);
                    seg = new PathSegment(PathVerb.CUBIC, coords);
                    // Point indexes stored with the coordinates are restored only while loading,
                    // so pasted or new shapes keep freshly assigned indexes.
                    if (ConstructionEditor.loading)
                    {
                        for (int m = 0; m < 3; m++)
                        {
                            ((Point) seg.points.get(m)).index = indexes[m];
                        }
                    }
                    break;
                }
                case "L":
                {
                    // LINE and MOVE carry one point; QUAD below carries a control point and an end
                    // point, so four coordinates.
                    float[] coords = readCoords(st, 2, scale, indexes);
                    seg = new PathSegment(PathVerb.LINE, coords);
                    if (ConstructionEditor.loading)
                    {
                        ((Point) seg.points.get(0)).index = indexes[0];
                    }
                    break;
                }
                case "M":
                {
                    float[] coords = readCoords(st, 2, scale, indexes);
                    seg = new PathSegment(PathVerb.MOVE, coords);
                    if (ConstructionEditor.loading)
                    {
                        ((Point) seg.points.get(0)).index = indexes[0];
                    }
                    break;
                }
                case "Q":
                {
                    float[] coords = readCoords(st, 4, scale, indexes);
                    seg = new PathSegment(PathVerb.QUAD, coords);
                    if (ConstructionEditor.loading)
                    {
                        for (int m = 0; m < 2; m++)
                        {
                            ((Point) seg.points.get(m)).index = indexes[m];
                        }
                    }
                    break;
                }
                case "Z":
                    seg = new PathSegment(PathVerb.CLOSE, null);
                    break;
                // The first unknown token ends this shape and is handed back to the caller.
                default:
                    return token;
            }
            if (seg != null)
            {
                segments.add(seg);
            }
        }
        return token;
    }

    /** Reads scaled coordinates; x tokens may carry a point index after "Q" */
    float[] readCoords(TokenReader st, int count, float scale, int[] indexes)
    {
        float[] coords = new float[count];
        for (int m = 0; m < count; m++)
        {
            // Only x coordinates can carry a point index, written as "xQindex"; "12.5Q40" at scale
            // 2 gives coordinate 25 and index 40 for that point.
            if (m % 2 == 0)
            {
                String[] parts = st.nextToken().split("Q");
                coords[m] = Float.parseFloat(parts[0]) * scale;
                if (parts.length > 1 && (indexes[m / 2] = Integer.parseInt(parts[1])) == 0)
                {
                    this.uniqueId = ++ConstructionEditor.nextId;
                }
            } else
            {
                // y tokens are plain numbers and are only scaled.
                coords[m] = Float.parseFloat(st.nextToken()) * scale;
            }
        }
        return coords;
    }

    /** Builds a line of the given length from b along the bisector of the angle a-b-c */
    public boolean buildSimpleArrow(ConstructionEditor diagram)
    {
        try
        {
            // params[0] to [2] are the points of the angle a-b-c, params[3] is the length in
            // hundredths and params[4], [5] hold the point indexes of the built segment.
            Point a = (Point) ConstructionEditor.objectsById.get(params[0]);
            Point b = (Point) ConstructionEditor.objectsById.get(params[1]);
            Point c = (Point) ConstructionEditor.objectsById.get(params[2]);
            float len = (params[3] * 1.0f / 100);
            boolean counterclockwise = (type == 30);

            float xa = a.x;
            float xb = b.x;
            float ya = a.y;
            float yb = b.y;
            float xc = c.x - xb;
            float yc = c.y - yb;

            // Both directions are measured from b, and their difference in degrees decides the
            // bisector.
            float aAngle = (float) Math.atan2(ya - yb, xa - xb);
            float bAngle = (float) Math.atan2(yc, xc);

            float aAngleDeg = (float) (aAngle * 180 / Math.PI);
            float aAngleD = aAngleDeg - (float) (bAngle * 180 / Math.PI);
            // The counterclockwise type uses the other arc between the two directions, so the
            // arrow points into the reflex side of the angle.
            if (counterclockwise)
            {
                if (aAngleD < 0)
                {
                    aAngleD = 360 - Math.abs(aAngleD);
                } else
                {
                    aAngleD = (360 - aAngleD) * -1;
                }
            }

            // newAngle works out to the mean of the two directions. For a at (10,0), b at the
            // origin and c at (0,10), the directions are 0° and 90°, aAngleD is -90 and the arrow
            // points at 45°; the counterclockwise type gives aAngleD 270 and points at -135°.
            float newAngle = aAngleDeg - (aAngleD / 2);
            float xx = (float) (b.x + len * Math.cos(newAngle * Math.PI / 180));
            float yy = (float) (b.y + len * Math.sin(newAngle * Math.PI / 180));

            // The first build creates the segments. Later builds move the existing Point objects
            // instead, so their identity and indexes survive and anything that refers to them
            // keeps working.
            if (segments.size() == 0)
            {
                segments.add(new PathSegment(PathVerb.MOVE, b.x, b.y));
                segments.add(new PathSegment(PathVerb.LINE, xx, yy));
            } else
            {
                // refreshPoints is called first so that points.get(0) and get(1) are the MOVE and
                // LINE points of the existing segments.
                refreshPoints();
                ((Point) points.get(0)).x = b.x;
                ((Point) points.get(0)).y = b.y;
                ((Point) points.get(1)).x = xx;
                ((Point) points.get(1)).y = yy;
            }
            refreshPoints();

            // A non-zero stored index (from loading) is pushed onto the points; otherwise the
            // points' current indexes are recorded in params so serialize saves them.
            if (params[4] != 0)
            {
                ((Point) (points.get(0))).index = params[4];
                ((Point) (points.get(1))).index = params[5];
            } else
            {
                params[4] = ((Point) (points.get(0))).index;
                params[5] = ((Point) (points.get(1))).index;
            }
            return true;
        } catch (Throwable t)
        {
            return false;
        }
    }

    /**
     * Builds a segment the same length as params[2] / 100, parallel to a-b and offset to the side
     * by the height params[3] / 100; params[4] / 100 moves the start back along the line and
     * params[5] centres the segment on the midpoint.
     */
    private boolean buildRect(ConstructionEditor diagram)
    {
        Point a = (Point) ConstructionEditor.objectsById.get(params[0]);
        Point b = (Point) ConstructionEditor.objectsById.get(params[1]);
        float dist = (float) Math.sqrt((b.y - a.y) * (b.y - a.y) + (b.x - a.x) * (b.x - a.x));

        // A width of 0 means unset; it is replaced by the current distance and stored, so later
        // builds keep that width even if a and b move.
        if (params[2] == 0)
        {
            params[2] = (int) (dist * 100); // % width
        }
        float widthForeshortened = params[2] * 1.0f / 100;
        float height = params[3] * 1.0f / 100;
        float start = params[4] * 1.0f / 100;
        boolean isCenter = (params[5] != 0);

        float rc = (b.x - a.x) / dist; // direction cosine
        float rs = (b.y - a.y) / dist; // direction sine

        // For a (0,0), b (100,0), width 100, height 20 and start 0, the segment runs from (0,20)
        // to (100,20); with the centre flag and width 50 it runs from (25,20) to (75,20).
        float x1a = a.x - rc * start + -rs * height;
        float y1a = a.y - rs * start + rc * height;

        if (isCenter)
        {
            x1a = (a.x + b.x) / 2 + -rs * height - rc * widthForeshortened / 2;
            y1a = (a.y + b.y) / 2 + rc * height - rs * widthForeshortened / 2;
        }
        float x2a = x1a + rc * widthForeshortened;
        float y2a = y1a + rs * widthForeshortened;

        if (segments.size() == 0)
        {
            segments.add(new PathSegment(PathVerb.MOVE, x1a, y1a));
            segments.add(new PathSegment(PathVerb.LINE, x2a, y2a));
        } else
        {
            refreshPoints();
            ((Point) points.get(0)).x = x1a;
            ((Point) points.get(0)).y = y1a;
            ((Point) points.get(1)).x = x2a;
            ((Point) points.get(1)).y = y2a;
        }
        refreshPoints();
        // Indexes in params[6] and [7] are applied or recorded exactly as in buildSimpleArrow.
        if (params[6] != 0)
        {
            ((Point) (points.get(0))).index = params[6];
            ((Point) (points.get(1))).index = params[7];
        } else
        {
            params[6] = ((Point) (points.get(0))).index;
            params[7] = ((Point) (points.get(1))).index;
        }
        return true;
    }

    /**
     * Like buildRect, but the segment runs along the normal (-rs, rc) instead of along a-b.
     */
    private boolean buildRotatedRect(ConstructionEditor diagram)
    {
        Point a = (Point) ConstructionEditor.objectsById.get(params[0]);
        Point b = (Point) ConstructionEditor.objectsById.get(params[1]);
        float dist = (float) Math.sqrt((b.y - a.y) * (b.y - a.y) + (b.x - a.x) * (b.x - a.x));

        if (params[2] == 0)
        {
            params[2] = (int) (dist * 100); // % width
        }
        float widthForeshortened = params[2] * 1.0f / 100;
        float height = params[3] * 1.0f / 100;
        float start = params[4] * 1.0f / 100;
        boolean isCenter = (params[5] != 0);

        float rc = (b.x - a.x) / dist; // direction cosine
        float rs = (b.y - a.y) / dist; // direction sine

        // For a (0,0), b (100,0), width 100, height 20 and start 0, the segment runs from (0,20)
        // to (0,120); with the centre flag it runs from (50,-30) to (50,70).
        float x1a = a.x - rc * start + -rs * height;
        float y1a = a.y - rs * start + rc * height;

        if (isCenter)
        {
            x1a = (a.x + b.x) / 2 + -rs * height - -rs * widthForeshortened / 2;
            y1a = (a.y + b.y) / 2 + rc * height - rc * widthForeshortened / 2;
        }

        float x2a = x1a + -rs * widthForeshortened;
        float y2a = y1a + rc * widthForeshortened;

        if (segments.size() == 0)
        {
            segments.add(new PathSegment(PathVerb.MOVE, x1a, y1a));
            segments.add(new PathSegment(PathVerb.LINE, x2a, y2a));
        } else
        {
            refreshPoints();
            ((Point) points.get(0)).x = x1a;
            ((Point) points.get(0)).y = y1a;
            ((Point) points.get(1)).x = x2a;
            ((Point) points.get(1)).y = y2a;
        }
        refreshPoints();
        if (params[6] != 0)
        {
            ((Point) (points.get(0))).index = params[6];
            ((Point) (points.get(1))).index = params[7];
        } else
        {
            params[6] = ((Point) (points.get(0))).index;
            params[7] = ((Point) (points.get(1))).index;
        }
        return true;
    }

    /** Builds evenly spaced tick marks across the line between two points */
    private boolean buildRayFan(ConstructionEditor diagram, int arrowCount)
    {
        // Tick spacing is three quarters of pointRadius in integer arithmetic, so pointRadius 12
        // gives 9.
        int d1 = ConstructionEditor.pointRadius * 3 / 4;

        Point p1 = (Point) ConstructionEditor.objectsById.get(params[0]);
        Point p2 = (Point) ConstructionEditor.objectsById.get(params[1]);

        float d = (float) Math.sqrt((p2.y - p1.y) * (p2.y - p1.y) + (p2.x - p1.x) * (p2.x - p1.x));

        // A line too short for count + 1 spacings is rejected before segments are cleared, so the
        // previous ticks are kept; with spacing 9, three ticks need a length of at least 36.
        if (d < d1 * (arrowCount + 1))
        {
            return false;
        }
        float ca = (p2.x - p1.x) / d;
        float sa = ((p2.y - p1.y) / d);
        float offset = arrowCount - 1;

        float m1x = ca * d1;
        float m1y = sa * d1;

        segments.clear();

        // The first tick is placed near the midpoint, shifted back along the line by (arrowCount -
        // 1) / 2, and each later tick moves one spacing toward p2.
        Point selector = new Point((p1.x + p2.x) / 2 - ca * offset / 2, (p1.y + p2.y) / 2 - offset * sa / 2);

        for (int u = 0; u < arrowCount; u++)
        {
            // Each tick is a computeTick at the moving position, so it crosses the line at right
            // angles with pointRadius on each side.
            ArrowPoints ap = computeTick(0, p1, selector);
            segments.add(new PathSegment(PathVerb.MOVE, ap.x1, ap.y1));
            segments.add(new PathSegment(PathVerb.LINE, ap.x2, ap.y2));

            selector.x += m1x;
            selector.y += m1y;
        }
        return true;
    }

    /** Builds an arrow head on an arc */
    public boolean buildArc()
    {
        // The head length √3·pointRadius is turned into an angle by dividing by the radius. For
        // radius 100 and pointRadius 10, d1 is about 0.173 rad, or 9.9°.
        float pixelLen = ConstructionEditor.pointRadius;
        float d = pixelLen * 1.7320508f;
        ArcShape arc = (ArcShape) ConstructionEditor.objectsById.get(params[1]);
        // only circular arcs are supported
        if (arc.radiusX != arc.radiusY)
        {
            return false;
        }
        Point center = arc.center;
        float x1 = (float) (center.x + arc.radiusX * Math.cos(arc.startAngle));
        float y1 = (float) (center.y + arc.radiusY * Math.sin(arc.startAngle));
        ArrowPoints ap = new ArrowPoints();
        float d1 = d / arc.radiusX;
        boolean arrowLeft = false;
        // The wings sit on circles pointRadius inside and outside the arc, on the radial line at
        // the offset angle, while the tip lies on the arc itself.
        float small = arc.radiusX - pixelLen;
        float big = pixelLen + arc.radiusX;

        segments.clear();
        // For a negative sweep the offset is applied the other way, so the wings always sit behind
        // the tip along the direction of travel.
        if (arc.sweepAngle < 0)
        {
            arrowLeft = true;
        }
        // The arc is recorded in ConstructionEditor.objectCache by each arc-based builder.
        ConstructionEditor.objectCache.add(arc);

        switch (type)
        {
            // Types 3 and 6 put the head at the end of the arc; rebuildPath adds the start dot for
            // type 6.
            case 3:
            case 6:
                addArcSegments(ap,
                        (float) (center.x + arc.radiusX * Math.cos(arc.startAngle + arc.sweepAngle)),
                        (float) (center.y + arc.radiusX * Math.sin(arc.startAngle + arc.sweepAngle)),
                        arrowLeft ? arc.startAngle + arc.sweepAngle + d1 : arc.startAngle + arc.sweepAngle - d1,
                        small, big, center);
                break;
            // Types 4 and 7 put the head at the start; rebuildPath adds the end dot for type 7.
            case 4:
            case 7:
                // arrow at start of arc
                addArcSegments(ap, x1, y1, arrowLeft ? arc.startAngle - d1 : arc.startAngle + d1, small, big, center);
                break;
            case 5:
            {
                addArcSegments(ap, x1, y1, arrowLeft ? arc.startAngle - d1 : arc.startAngle + d1, small, big, center);
                float x2 = (float) (center.x + arc.radiusX * Math.cos(arc.startAngle + arc.sweepAngle));
                float y2 = (float) (center.y + arc.radiusX * Math.sin(arc.startAngle + arc.sweepAngle));
                float sweep = arc.sweepAngle;
                addArcSegments(ap, x2, y2, sweep < 0 ? arc.startAngle + sweep + d1 : arc.startAngle + sweep - d1, small, big, center);
                break;
            }
            // Types 8 and 9 centre a head on the arc's midpoint, spanning d1, with the tip on one
            // side of the midpoint and the wings on the other; the two types point in opposite
            // directions.
            case 8:
            {
                float half = d1 / 2;
                float x;
                float y;
                float endAngle_a;
                if (arc.sweepAngle < 0)
                {
                    x = (float) (center.x + arc.radiusX * Math.cos(arc.startAngle + arc.sweepAngle / 2 - half));
                    y = (float) (center.y + arc.radiusX * Math.sin(arc.startAngle + arc.sweepAngle / 2 - half));
                    endAngle_a = arc.startAngle + arc.sweepAngle / 2 + half;
                } else
                {
                    x = (float) (center.x + arc.radiusX * Math.cos(arc.startAngle + arc.sweepAngle / 2 + half));
                    y = (float) (center.y + arc.radiusX * Math.sin(arc.startAngle + arc.sweepAngle / 2 + half));
                    endAngle_a = arc.startAngle + arc.sweepAngle / 2 - half;
                }
                addArcSegments(ap, x, y, endAngle_a, small, big, center);
                break;
            }
            case 9:
            {
                float half = d1 / 2;
                float x;
                float y;
                float endAngle_a;
                if (arc.sweepAngle < 0)
                {
                    x = (float) (center.x + arc.radiusX * Math.cos(arc.startAngle + arc.sweepAngle / 2 + half));
                    y = (float) (center.y + arc.radiusX * Math.sin(arc.startAngle + arc.sweepAngle / 2 + half));
                    endAngle_a = arc.startAngle + arc.sweepAngle / 2 - half;
                } else
                {
                    x = (float) (center.x + arc.radiusX * Math.cos(arc.startAngle + arc.sweepAngle / 2 - half));
                    y = (float) (center.y + arc.radiusX * Math.sin(arc.startAngle + arc.sweepAngle / 2 - half));
                    endAngle_a = arc.startAngle + arc.sweepAngle / 2 + half;
                }
                addArcSegments(ap, x, y, endAngle_a, small, big, center);
                break;
            }
            default:
                break;
        }

        return true;
    }

    /** Builds evenly spaced tick marks across an arc */
    private boolean buildArcRays(ConstructionEditor diagram, int arrowCount)
    {
        // d is the radial half-length of each tick; d1, three quarters of it in integer
        // arithmetic, is the arc length between neighbouring ticks before it is turned into an
        // angle.
        int d = ConstructionEditor.pointRadius;
        int d1 = d * 3 / 4;

        ArcShape arc = (ArcShape) ConstructionEditor.objectsById.get(params[1]);
        Point center = arc.center;
        // only circular arcs are supported
        if (arc.radiusX != arc.radiusY)
        {
            return false;
        }
        float angle = d1 / arc.radiusX;
        // arc span must be large for this
        if (Math.abs(arc.sweepAngle) < (arrowCount + 1) * angle)
        {
            return false;
        }
        ConstructionEditor.objectCache.add(arc);

        boolean arrowLeft = (arc.sweepAngle < 0);
        // The ticks are centred on the arc's middle angle: the first one sits (count - 1) / 2
        // spacings before it, measured against the sweep direction, and each later one steps one
        // spacing forward.
        float angle_a = arc.startAngle + arc.sweepAngle / 2;
        float offset = (arrowCount - 1) * angle / 2;
        float mid = angle_a;
        angle_a = mid - offset;
        if (arrowLeft)
        {
            angle_a = mid + offset;
        }
        float small = arc.radiusX - d;
        float big = arc.radiusX + d;

        segments.clear();
        for (int m = 0; m < arrowCount; m++)
        {
            float x1 = (float) (center.x + small * Math.cos(angle_a));
            float y1 = (float) (center.y + small * Math.sin(angle_a));
            float x2 = (float) (center.x + big * Math.cos(angle_a));
            float y2 = (float) (center.y + big * Math.sin(angle_a));
            segments.add(new PathSegment(PathVerb.MOVE, x1, y1));
            segments.add(new PathSegment(PathVerb.LINE, x2, y2));
            if (arrowLeft)
            {
                angle_a -= angle;
            } else
            {
                angle_a += angle;
            }
        }
        return true;
    }

    /** Places a point dividing a line or arc in the ratio params[2] / 100 */
    private boolean buildPointOnCircle(ConstructionEditor diagram)
    {
        Object s = ConstructionEditor.objectsById.get(params[1]);
        // u is the ratio in hundredths; -1 would make u + 1 zero in both formulas, so it is nudged
        // to -1.01.
        float u = params[2] * 1.0f / 100;
        if (u == -1.0f)
        {
            u = -1.01f;
        }
        float x;
        float y;
        if (s instanceof ArcShape)
        {
            ArcShape arc = (ArcShape) s;
            // On an arc the angle is start + sweep / (u + 1): u = 1 lands halfway, u = 0 at the
            // end, and larger u moves toward the start.
            float angle_a = arc.startAngle + arc.sweepAngle / (u + 1);
            x = (float) (arc.center.x + arc.radiusX * Math.cos(angle_a));
            y = (float) (arc.center.y + arc.radiusY * Math.sin(angle_a));
        } else // points
        {
            Point p1 = (Point) ConstructionEditor.objectsById.get(params[0]);
            Point p2 = (Point) ConstructionEditor.objectsById.get(params[1]);
            // On a line this is the section formula with p1P : Pp2 = u : 1; u = 1 gives the
            // midpoint and u = 3 gives the point three quarters of the way to p2.
            x = (p1.x + p2.x * u) / (u + 1);
            y = (p1.y + p2.y * u) / (u + 1);
        }


        if (segments.size() == 0)
        {
            segments.add(new PathSegment(PathVerb.MOVE, x, y));
        } else
        {
            refreshPoints();
            ((Point) points.get(0)).x = x;
            ((Point) points.get(0)).y = y;
        }
        refreshPoints();
        // params[3] stores the index of the single point, restored or recorded as in
        // buildSimpleArrow.
        if (params[3] != 0)
        {
            ((Point) (points.get(0))).index = params[3];
        } else
        {
            params[3] = ((Point) (points.get(0))).index;
        }
        // Copying the stroke colour into fill makes the dot added by rebuildPath solid.
        fill = strokeColor;
        refreshPoints();
        return true;
    }

    public boolean buildHorizontalLine(ConstructionEditor diagram)
    {
        this.diagram = diagram;
        Point a = (Point) ConstructionEditor.objectsById.get(params[0]);
        // The line spans the full diagram width at the point's height, with heads at both ends.
        addLineSegment(new Point(0, a.y), new Point(diagram.width, a.y));
        return true;
    }

    public boolean buildVerticalLine(ConstructionEditor diagram)
    {
        this.diagram = diagram;
        Point a = (Point) ConstructionEditor.objectsById.get(params[0]);
        // Spans the full diagram height at the point's x position.
        addLineSegment(new Point(a.x, 0), new Point(a.x, diagram.height));
        return true;
    }

    /** Replaces the segments with a line from a to b with arrow heads at both ends */
    public boolean addLineSegment(Point a, Point b)
    {
        segments.clear();
        segments.add(new PathSegment(PathVerb.MOVE, a.x, a.y));
        segments.add(new PathSegment(PathVerb.LINE, b.x, b.y));
        // Each end gets a wing-tip-wing V from computeArrow, built on the new Point objects a and
        // b.
        ArrowPoints ap = computeArrow(0, a, b);
        segments.add(new PathSegment(PathVerb.MOVE, ap.x1, ap.y1));
        segments.add(new PathSegment(PathVerb.LINE, b.x, b.y));
        segments.add(new PathSegment(PathVerb.LINE, ap.x2, ap.y2));
        ArrowPoints ap2 = computeArrow(0, b, a);
        segments.add(new PathSegment(PathVerb.MOVE, ap2.x1, ap2.y1));
        segments.add(new PathSegment(PathVerb.LINE, a.x, a.y));
        segments.add(new PathSegment(PathVerb.LINE, ap2.x2, ap2.y2));
        return true;
    }

    public void appendSegments(Shape sh)
    {
        // Adds references to sh's own PathSegment objects, not copies, so later edits to either
        // shape affect both; shapes that are not plain paths add nothing.
        if (sh.isPlainPath())
        {
            for (int m = 0; m < sh.segments.size(); m++)
            {
                PathSegment seg = (PathSegment) sh.segments.get(m);
                segments.add(seg);
            }
        }
    }

    /** Records an intersection point, reusing the point index stored for the same intersection */
    public void addIntersection(int shapeA, int aPosA, int B, int aPosB, int indexNo, Point p, List jointPoints)
    {
        boolean found = false;
        IntersectionRecord ir = null;
        for (Iterator j = joints.iterator(); j.hasNext(); )
        {
            ir = (IntersectionRecord) j.next();
            // A record matches when both shapes, both positions and the intersection number are
            // equal, in either order of the two shapes.
            if ((ir.shapeA == shapeA && ir.positionA == aPosA && ir.shapeB == B && ir.positionB == aPosB && ir.index == indexNo) ||
                    (ir.shapeA == B && ir.positionA == aPosB && ir.shapeB == shapeA && ir.positionB == aPosA && ir.index == indexNo))
            {
                found = true;
                break;
            }
        }
        // Without a match, ir still holds the last record the loop examined, so it is cleared
        // before the test below.
        if (!found)
        {
            ir = null;
        }
        if (ir == null)
        {
            ir = new IntersectionRecord();
            ir.shapeA = shapeA;
            ir.positionA = aPosA;
            ir.shapeB = B;
            ir.positionB = aPosB;
            // A new intersection records the point's current index; a known one gives the point
            // the stored index, so the same intersection keeps its index across rebuilds.
            ir.pointId = p.index;
            ir.index = indexNo;
            joints.add(ir);
        } else
        {
            p.index = ir.pointId;
        }
        // Every point is collected, whether new or known, and syncSegments later turns the list
        // into segments.
        jointPoints.add(p);
    }

    private boolean buildJoinedPoints(ConstructionEditor diagram)
    {
        Shape s1 = (Shape) ConstructionEditor.objectsById.get(params[0]);
        Shape s2 = (Shape) ConstructionEditor.objectsById.get(params[1]);

        boolean s1IsArc = (s1 instanceof ArcShape);
        boolean s2IsArc = (s2 instanceof ArcShape);

        // Only arcs and paths made of MOVE, LINE and CLOSE segments can be intersected; anything
        // else, or any elliptical arc, makes the build fail.
        if (!(s1IsArc || s1.isLinearPath()))
        {
            return false;
        }
        if (!(s2IsArc || s2.isLinearPath()))
        {
            return false;
        }
        if (s1IsArc)
        {
            if (((ArcShape) s1).radiusX != ((ArcShape) s1).radiusY)
            {
                return false;
            }
        }
        if (s2IsArc)
        {
            if (((ArcShape) s2).radiusX != ((ArcShape) s2).radiusY)
            {
                return false;
            }
        }

        List jointPoints = new ArrayList();
        if (s1IsArc && s2IsArc)
        {
            // only circles
            ArcShape arc1 = (ArcShape) s1;
            ArcShape arc2 = (ArcShape) s2;
            ConstructionEditor.objectCache.add(arc1);
            ConstructionEditor.objectCache.add(arc2);
            // Two circles are keyed by their uniqueIds and centre indexes, with the intersection's
            // position in the result list as its number.
            List ips = ConstructionEditor.circleCircleIntersections(arc1, arc2);
            for (int m = 0; m < ips.size(); m++)
            {
                Point p1 = (Point) ips.get(m);
                addIntersection(arc1.uniqueId, arc1.center.index, arc2.uniqueId, arc2.center.index, m, p1, jointPoints);
            }
            syncSegments(jointPoints);
            return true;
        }

        // one arc and one path
        boolean oneArc = s1IsArc || s2IsArc;
        Shape other;
        // Roles are rearranged so that s2 holds the arc when there is one and other holds the path
        // whose edges are walked.
        if (s2IsArc)
        {
            other = s1;
        } else
        {
            other = s2;
            s2 = s1;
        }

        Point first = null;
        if (oneArc)
        {
            ArcShape arc = (ArcShape) s2;
            ConstructionEditor.objectCache.add(arc);
            LineSegment lnl = new LineSegment();
            Point previous = null;
            // The path is walked as a polyline: each segment's first point is the next vertex, and
            // CLOSE returns to the first vertex, so the closing edge is tested too.
            for (PathSegment k : (List<PathSegment>) other.segments)
            {
                Point current;
                if (k.type.equals(PathVerb.CLOSE))
                {
                    current = first;
                } else
                {
                    current = (Point) k.points.get(0);
                }
                first = (first == null) ? current : first;
                if (previous != null)
                {
                    lnl.start = previous;
                    lnl.end = current;
                    List ips = ConstructionEditor.lineCircleIntersections(lnl, arc);
                    for (int m = 0; m < ips.size(); m++)
                    {
                        Point p3 = (Point) ips.get(m);
                        // Line-circle intersections are keyed by the indexes of the edge's two end
                        // points and the arc, so moving a vertex keeps the same keys.
                        addIntersection(lnl.start.index, lnl.end.index, arc.uniqueId, arc.center.index, m, p3, jointPoints);
                    }
                }
                previous = current;
            }
        } else // both line/curve
        {
            LineSegment lnl = new LineSegment();
            Point previous = null;
            // With two paths, each edge of s1 is tested against every edge of the other shape.
            for (PathSegment k : (List<PathSegment>) s1.segments)
            {
                Point current;
                if (k.type.equals(PathVerb.CLOSE))
                {
                    current = first;
                } else
                {
                    current = (Point) k.points.get(0);
                }
                if (first == null)
                {
                    first = current;
                }
                if (previous != null)
                {
                    lnl.start = previous;
                    lnl.end = current;
                    collectIntersections(lnl, other, jointPoints);
                }
                previous = current;
            }
        }
        // The collected points replace or update this shape's MOVE segments, one per intersection.
        syncSegments(jointPoints);
        return true;
    }

    /** Computes a point beside the midpoint of a and b, preferring the side outside the bounds */
    public Point computeArcPoint(Point a, Point b)
    {
        // The result lies ConstructionEditor.handleRadius away from the midpoint of a-b, perpendicular to the
        // line. Of the two sides, the first is used unless it falls inside the current bounds.
        float radius = ConstructionEditor.handleRadius;
        // With a at (0,0), b at (100,0) and handleRadius 20, the midpoint is (50,0) and the
        // candidates are (50,20) and (50,-20); (50,-20) is returned when (50,20) lies inside the
        // bounds.
        Point c = new Point(0, 0, true);
        c.x = a.x;
        c.y = a.y;
        float x2 = b.x;
        float y2 = b.y;
        float t = (float) (Math.atan2(
                y2 - c.y,
                x2 - c.x));
        float mx = (c.x + x2) / 2;
        float my = (c.y + y2) / 2;

        float px1 = (float) (mx - radius * Math.sin(t));
        float py1 = (float) (my + radius * Math.cos(t));

        float px2 = (float) (mx + radius * Math.sin(t));
        float py2 = (float) (my - radius * Math.cos(t));

        Point mc;
        if (px1 >= bounds.left && px1 <= bounds.right &&
                py1 >= bounds.top && py1 <= bounds.bottom)
        {
            mc = new Point(px2, py2, true);
        } else
        {
            mc = new Point(px1, py1, true);
        }
        return mc;
    }

    public void updateFixedFlag()
    {
        // These subclasses keep whatever mode they already have.
        if (this instanceof RotatedBox)
        {
            return;
        }
        if (this instanceof ArcShape)
        {
            return;
        }
        if (this instanceof ExpressionGroup)
        {
            return;
        }
        if (finished)
        {
            useFixedPoints = true;
            return;
        }
        // A single curve segment after a MOVE is edited through its own points, so its control
        // points can be dragged.
        if (segments.size() == 2)
        {
            if (((PathSegment) segments.get(0)).type.equals(PathVerb.MOVE) &&
                    ((PathSegment) segments.get(1)).type.equals(PathVerb.QUAD))
            {
                useFixedPoints = false;
                return;
            }
            if (((PathSegment) segments.get(0)).type.equals(PathVerb.MOVE) &&
                    ((PathSegment) segments.get(1)).type.equals(PathVerb.CUBIC))
            {
                useFixedPoints = false;
                return;
            }
        }
        // Other paths use point editing only when every segment is LINE or MOVE; a CLOSE or any
        // curve in a longer path switches to handle editing.
        useFixedPoints = false;
        for (PathSegment seg : (List<PathSegment>) segments)
        {
            if (!(seg.type.equals(PathVerb.LINE) ||
                    seg.type.equals(PathVerb.MOVE)))
            {
                useFixedPoints = true;
                return;
            }
        }
    }

    public void enableFixedPoints()
    {
        useFixedPoints = true;
    }

    public void disableFixedPoints()
    {
        useFixedPoints = false;
    }

    public void fillBox(ArrowPoints ap, Point p1, Point p2, float ca, float sa, boolean reverse, float offset)
    {
        // The segment p2→p1 is shifted along (ca, sa) by offset, forward when reverse is set and
        // backward otherwise.
        if (reverse)
        {
            ap.x1 = p2.x + ca * offset;
            ap.y1 = p2.y + sa * offset;
            ap.x2 = p1.x + ca * offset;
            ap.y2 = p1.y + sa * offset;
        } else
        {
            ap.x1 = p2.x - ca * offset;
            ap.y1 = p2.y - sa * offset;
            ap.x2 = p1.x - ca * offset;
            ap.y2 = p1.y - sa * offset;
        }

        // order the end points
        if (ap.y2 < ap.y1)
        {
            float y = ap.y2;
            float x = ap.x2;
            ap.y2 = ap.y1;
            ap.x2 = ap.x1;
            ap.x1 = x;
            ap.y1 = y;
        } else if (ap.x2 < ap.x1)
        {
            float y = ap.y2;
            float x = ap.x2;
            ap.y2 = ap.y1;
            ap.x2 = ap.x1;
            ap.x1 = x;
            ap.y1 = y;
        }
    }

    /** Builds a tick mark across the middle of the line between two points */
    private boolean buildCenterTick(ConstructionEditor diagram)
    {
        Point p1 = (Point) ConstructionEditor.objectsById.get(params[0]);
        Point p2 = (Point) ConstructionEditor.objectsById.get(params[1]);

        float d = (float) Math.sqrt((p2.y - p1.y) * (p2.y - p1.y) + (p2.x - p1.x) * (p2.x - p1.x));
        // params[2] / 100 is the full tick length. For p1 (0,0), p2 (100,0) and params[2] = 2000,
        // the tick runs from (50,10) to (50,-10).
        float halfArrow = (params[2] * 1.0f / 100) / 2;

        float ca = (p2.x - p1.x) / d;

        float m1x = (p1.x + p2.x) / 2;
        float m1y = (p1.y + p2.y) / 2;

        float nx = -((p2.y - p1.y) / d);

        if (segments.size() == 0)
        {
            segments.add(new PathSegment(PathVerb.MOVE, m1x + nx * halfArrow, m1y + ca * halfArrow));
            segments.add(new PathSegment(PathVerb.LINE, m1x - nx * halfArrow, m1y - ca * halfArrow));
        } else
        {
            refreshPoints();
            ((Point) points.get(0)).x = m1x + nx * halfArrow;
            ((Point) points.get(0)).y = m1y + ca * halfArrow;
            ((Point) points.get(1)).x = m1x - nx * halfArrow;
            ((Point) points.get(1)).y = m1y - ca * halfArrow;
        }
        refreshPoints();
        // params[3] and [4] hold the two point indexes, restored or recorded as in
        // buildSimpleArrow.
        if (params[3] != 0)
        {
            ((Point) (points.get(0))).index = params[3];
            ((Point) (points.get(1))).index = params[4];
        } else
        {
            params[3] = ((Point) (points.get(0))).index;
            params[4] = ((Point) (points.get(1))).index;
        }

        return true;
    }

    /** Builds a line through two points, stretched to params[2] percent of their distance */
    private boolean buildRangeLine(ConstructionEditor diagram)
    {
        Point p1 = (Point) ConstructionEditor.objectsById.get(params[0]);
        Point p2 = (Point) ConstructionEditor.objectsById.get(params[1]);

        float d = (float) Math.sqrt((p2.y - p1.y) * (p2.y - p1.y) + (p2.x - p1.x) * (p2.x - p1.x));
        float ca = (p2.x - p1.x) / d;
        float sa = (p2.y - p1.y) / d;

        // 0 means unset and is stored as 100 percent, which leaves the ends exactly on p1 and p2.
        if (params[2] == 0)
        {
            params[2] = (100);
        }
        // Each end is extended by half the extra length. For d = 100 and params[2] = 150, barLen
        // is 25, so the line runs 25 beyond each point, 150 in total; values below 100 give a
        // negative barLen and shorten the line.
        float barLen = (params[2] * d / 100 - d) / 2;
        float startX = p1.x - barLen * ca;
        float startY = p1.y - barLen * sa;

        float endX = p2.x + barLen * ca;
        float endY = p2.y + barLen * sa;

        if (segments.size() == 0)
        {
            segments.add(new PathSegment(PathVerb.MOVE, startX, startY));
            segments.add(new PathSegment(PathVerb.LINE, endX, endY));
        } else
        {
            refreshPoints();
            ((Point) points.get(0)).x = startX;
            ((Point) points.get(0)).y = startY;
            ((Point) points.get(1)).x = endX;
            ((Point) points.get(1)).y = endY;
        }

        refreshPoints();
        if (params[3] != 0)
        {
            ((Point) (points.get(0))).index = params[3];
            ((Point) (points.get(1))).index = params[4];
        } else
        {
            params[3] = ((Point) (points.get(0))).index;
            params[4] = ((Point) (points.get(1))).index;
        }
        return true;
    }

    /** Draws scale ticks and distance labels along a dimension line */
    public void drawDimension(Point a, Point b, Object canvas)
    {
        if (diagram == null) return;

        Path path = new CurvePath();
        // A line whose end points differ in y is treated as vertical; draw calls this for types 11
        // and 12 with the first two points, the line's two ends.
        boolean vertical = (a.y != b.y);
        Point zeroP = (Point) ConstructionEditor.objectsById.get(params[0]);

        float width = diagram.width;
        // Ticks are spaced a tenth of the diagram width apart. Each tick is labelled in steps of
        // width / (scaleFactor × 10).
        float mark = width / 10;

        // For width 1000 and scaleFactor 50, ticks are 100 pixels apart and the labels step by
        // 2.0.
        float markDistance = diagram.width * 1.0f / (diagram.scaleFactor * 10);
        float start = zeroP.x;

        float startX = zeroP.x + mark;
        float endX = zeroP.x + mark;
        // Ticks are pointRadius / 2 to each side of the line, in integer arithmetic, and start one
        // spacing from the zero point.
        float startY = a.y - ConstructionEditor.pointRadius / 2;
        float endY = a.y + ConstructionEditor.pointRadius / 2;

        if (vertical)
        {
            startY = zeroP.y + mark;
            endY = zeroP.y + mark;

            startX = (a.x - ConstructionEditor.pointRadius / 2);
            endX = (ConstructionEditor.pointRadius / 2 + a.x);
        }
        // The number of ticks on each side of the zero point is the room to that side divided by
        // the spacing. The vertical case measures its room against the height.
        int maxNumberA = (int) ((vertical ? diagram.height - zeroP.y : width - start) / mark);
        // maxNumberB counts the ticks that fit between the zero point and the left edge, or the
        // top edge for a vertical line.
        int maxNumberB = (int) (start / mark);
        if (vertical)
        {
            maxNumberB = (int) (zeroP.y / mark);
        }
        float accumulatingDistance = 0;
        for (int m = 0; m < maxNumberA; m++)
        {
            if (vertical)
            {
                // Going down the screen the vertical labels become negative, while going right the
                // horizontal labels become positive, so values grow upward and rightward.
                accumulatingDistance -= markDistance;
                // The break stops ticks once they pass the diagram edge, even if the count allows
                // more.
                if (startY > diagram.height) break;
            } else
            {
                accumulatingDistance += markDistance;
                if (startX > width) break;
            }
            String distance = String.format(Locale.ROOT, "%.1f", accumulatingDistance);
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);

            // draw distance text

            if (vertical)
            {
                // Labels are drawn straight away with the diagram's stroke paint, while the tick
                // lines collect in the local path and are drawn together at the end.
                EditController.getInstance().view.drawText2(canvas, distance, endX + ConstructionEditor.pointRadius / 2, startY, diagram.strokePaint);
                startY += mark;
                endY += mark;
            } else
            {
                EditController.getInstance().view.drawText2(canvas, distance, startX, endY + ConstructionEditor.pointRadius * 3, diagram.strokePaint);
                startX += mark;
                endX += mark;
            }
        }

        // The second pass starts one spacing on the other side of the zero point and moves away
        // from it, with the label signs reversed.
        startX = zeroP.x - mark;
        endX = zeroP.x - mark;
        startY = a.y - ConstructionEditor.pointRadius / 2;
        endY = a.y + ConstructionEditor.pointRadius / 2;

        if (vertical)
        {
            startY = zeroP.y - mark;
            endY = zeroP.y - mark;

            startX = (a.x - ConstructionEditor.pointRadius / 2);
            endX = (ConstructionEditor.pointRadius / 2 + a.x);
        }
        accumulatingDistance = 0;
        for (int m = 0; m < maxNumberB; m++)
        {
            if (vertical)
            {
                accumulatingDistance += markDistance;
                if (startY < 0) break;
            } else
            {
                accumulatingDistance -= markDistance;
                if (startX < 0) break;
            }
            String distance = String.format(Locale.ROOT, "%.1f", accumulatingDistance);
            path.moveTo(startX, startY);
            path.lineTo(endX, endY);

            // draw distance text

            if (vertical)
            {
                EditController.getInstance().view.drawText2(canvas, distance, endX + ConstructionEditor.pointRadius / 2, startY, diagram.strokePaint);
                startY -= mark;
                endY -= mark;
            } else
            {
                EditController.getInstance().view.drawText2(canvas, distance, startX, endY + ConstructionEditor.pointRadius * 3, diagram.strokePaint);
                startX -= mark;
                endX -= mark;
            }
        }

        // All ticks from both passes are drawn together in the shape's own stroke settings.
        EditController.getInstance().view.drawPath(canvas, path, strokeWidth, strokeColor, fill, strokeStyle);
    }

    /** Draws the shape, rotated about the centre of its bounds */
    public void draw(Object canvas, boolean selected)
    {
        CurvePath shapePath = ensurePath();
        float cx = (bounds.left + bounds.right) / 2;
        float cy = (bounds.top + bounds.bottom) / 2;
        EditController.getInstance().view.clear(canvas);
        EditController.getInstance().view.drawCircle(canvas, rotation, cx, cy);
        // Plotted curves are drawn from their coordinate arrays; every other type is drawn from
        // its path.
        if (type != 38 && type != 39)
        {
            if (selected)
            {
                // Selected shapes are drawn in red with their fill, except type 300, which gets a
                // fixed colour and no fill.
                if (type == 300)
                {
                    EditController.getInstance().view.drawPath(canvas, shapePath, strokeWidth, 1610612736, 0, strokeStyle);
                } else
                {
                    EditController.getInstance().view.drawPath(canvas, shapePath, strokeWidth, Color.RED, fill, strokeStyle);
                }
            } else
            {
                EditController.getInstance().view.drawPath(canvas, shapePath, strokeWidth, strokeColor, fill, strokeStyle);
            }
        } else
        {
            // selected curves are drawn half transparent
            int color = selected ? strokeColor & 0x80ffffff : strokeColor;
            TextPainter view = EditController.getInstance().view;
            PaintWrapper.PaintStyle style = PaintWrapper.PaintStyle.STROKE;
            view.drawPositions(canvas, fillCoords, color, style);
            // The weights series is drawn only for type 38; type 39 uses the weights to cut gaps
            // out of the main series instead.
            if (hasSecondaryStroke && type != 39)
            {
                int color2 = selected ? secondaryColor & 0x80ffffff : secondaryColor;
                EditController.getInstance().view.drawPositions(canvas, strokeCoords, color2, style);
            }
        }
        if (type == 11 || type == 12)
        {
            drawDimension((Point) points.get(0), (Point) points.get(1), canvas);
        }
        EditController.getInstance().view.save2(canvas);
    }

    /** Returns the handle or point near (x, y), this shape if inside the bounds, else null */
    public Object hitTest(int x, int y)
    {
        float px = x;
        float py = y;
        Point touch = new Point(px, py, true);
        if (useFixedPoints)
        {
            // In handle mode the first handle within handleRadius wins, in list order, so a corner
            // takes precedence over a side handle close by.
            for (Point p : (List<Point>) fixedPoints)
            {
                if (ConstructionEditor.distance(p, touch) < ConstructionEditor.handleRadius)
                {
                    return p;
                }
            }
            // The tests are written as negations, so NaN bounds, as on plotted curves, count as
            // outside and give null.
            if (!(px >= bounds.left) || !(px <= bounds.right) || !(py >= bounds.top) || !(py <= bounds.bottom))
            {
                return null;
            }
        } else
        {
            // In point mode the nearest point within handleRadius is returned, so overlapping
            // points resolve to the closest one.
            float best = 9.999999E06F;
            Point nearest = null;
            for (Point p : (List<Point>) points)
            {
                float dist = ConstructionEditor.distance(p, touch);
                if (dist < ConstructionEditor.handleRadius)
                {
                    if (dist < best)
                    {
                        nearest = p;
                        best = dist;
                    }
                }
            }
            if (nearest != null)
            {
                return nearest;
            }
            if (!(px >= bounds.left) || !(px <= bounds.right) || !(py >= bounds.top) || !(py <= bounds.bottom))
            {
                return null;
            }
        }
        // A touch inside the bounds but away from any handle selects the whole shape, for moving
        // it.
        return this;
    }

    /** Returns a new shape with copies of the segments and the paint settings */
    public Shape duplicate()
    {
        Shape copy = new Shape();
        for (PathSegment seg : (List<PathSegment>) segments)
        {
            // Coordinates are copied into new arrays, so the copy gets its own Point objects and
            // editing it leaves the original alone.
            float[] coords = new float[seg.points.size() * 2];
            int n = 0;
            for (Point p : (List<Point>) seg.points)
            {
                coords[n] = p.x;
                coords[n + 1] = p.y;
                n += 2;
            }
            PathSegment segCopy = new PathSegment(seg.type, coords);
            copy.segments.add(segCopy);
        }
        // Only the paint settings are copied; type, params, label, layer and colours beyond these
        // are not, so the copy is a raw path with type 0 and a new uniqueId.
        copy.strokeColor = strokeColor;
        copy.fill = fill;
        copy.strokeStyle = strokeStyle;
        copy.strokeWidth = strokeWidth;
        copy.rebuildPath();
        return copy;
    }

    /** Opens the outline at the given point */
    public void breakAt(Point p)
    {
        // Only unfinished paths made of MOVE, LINE and CLOSE with at least two segments can be
        // opened; other shapes are left unchanged.
        if (!isLinearPath() || segments.size() < 2 || finished)
        {
            return;
        }
        PathSegment last = (PathSegment) segments.get(segments.size() - 1);
        PathSegment first = (PathSegment) segments.get(0);
        boolean opened = false;
        for (int m = 0; m < segments.size(); m++)
        {
            PathSegment seg = (PathSegment) segments.get(m);
            if (seg.type.equals(PathVerb.LINE))
            {
                // A LINE ending at p becomes a MOVE, which removes that edge and leaves a gap.
                if (((Point) seg.points.get(seg.points.size() - 1)).equals(p))
                {
                    seg.type = PathVerb.MOVE;
                    opened = true;
                }
            }
            // If p is the start point, the CLOSE edge is the one removed, by turning it into a
            // MOVE back to a copy of the start.
            if (seg.type.equals(PathVerb.CLOSE) && ((Point) first.points.get(0)).equals(p))
            {
                seg.type = PathVerb.MOVE;
                seg.points.add(((Point) first.points.get(0)).copy());
                opened = true;
            }
        }
        // When the break is elsewhere, a CLOSE would now return to the new MOVE's point instead of
        // the original start, so it is replaced with an explicit LINE to a copy of the start.
        if (opened && last.type.equals(PathVerb.CLOSE))
        {
            last.type = PathVerb.LINE;
            last.points.clear();
            last.points.add(((Point) first.points.get(0)).copy());
        }
        rebuildPath();
    }

    /**
     * Adds an arrow head at angle endAngle_a pointing to (x, y)
     */
    public void addArcSegments(ArrowPoints ap, float x, float y, float endAngle_a, float small, float big, Point center)
    {
        // Segments are appended, not replaced, so callers clear the list first when they want only
        // this head; ap is overwritten with the two wing positions.
        float start = (float) (center.x + small * Math.cos(endAngle_a));
        ap.x1 = start;
        ap.y1 = (float) (center.y + small * Math.sin(endAngle_a));
        ap.x2 = (float) (center.x + big * Math.cos(endAngle_a));
        ap.y2 = (float) (center.y + big * Math.sin(endAngle_a));
        segments.add(new PathSegment(PathVerb.MOVE, ap.x1, ap.y1));
        segments.add(new PathSegment(PathVerb.LINE, x, y));
        segments.add(new PathSegment(PathVerb.LINE, ap.x2, ap.y2));
    }

    /** Synchronise PathSegments list with number of intersection points calculated */
    private void syncSegments(List jointPoints)
    {
        Point p;
        int no1 = 0;
        int no2 = 0;
        // On the first build one MOVE is created per intersection, each carrying that
        // intersection's index.
        if (segments.size() == 0)
        {
            for (Iterator m = jointPoints.iterator(); m.hasNext(); )
            {
                p = (Point) m.next();
                PathSegment lm = new PathSegment(PathVerb.MOVE, p.x, p.y);
                ((Point) lm.points.get(0)).index = p.index;
                segments.add(lm);
            }
            refreshPoints();
            return;
        }
        refreshPoints();
        no1 = segments.size();
        no2 = jointPoints.size();
        int limit = (no1 < no2) ? no1 : no2;
        // On later builds the existing segments are reused in order and their first points are
        // overwritten, so Point identities persist and only the count changes. Two segments and
        // three intersections update two and add one; three segments and one intersection update
        // one and remove two.
        for (int m = 0; m < limit; m++)
        {
            p = (Point) jointPoints.get(m);
            PathSegment lm = (PathSegment) segments.get(m);
            ((Point) lm.points.get(0)).index = p.index;
            ((Point) lm.points.get(0)).x = p.x;
            ((Point) lm.points.get(0)).y = p.y;
        }
        // add new points

        if (limit < no2)
        {
            for (int m = limit; m < no2; m++)
            {
                p = (Point) jointPoints.get(m);
                PathSegment lm = new PathSegment(PathVerb.MOVE, p.x, p.y);
                ((Point) lm.points.get(0)).index = p.index;
                segments.add(lm);
            }
        }
        // remove trailing points

        List removal = new ArrayList();
        // Surplus segments are collected first and then removed by object, because removing by
        // position inside the index loop would shift the later ones.
        for (int m = limit; m < no1; m++)
        {
            PathSegment k = (PathSegment) segments.get(m);
            removal.add(k);
        }
        for (Iterator m = removal.iterator(); m.hasNext(); )
        {
            PathSegment k = (PathSegment) m.next();
            segments.remove(k);
        }

    }

    public void collectIntersections(LineSegment lnl, Shape s2, List jointPoints)
    {
        LineSegment lnl2 = new LineSegment();
        Point first = null;
        Point previous = null;
        // s2's segments are walked as a polyline, with CLOSE supplying the edge back to its first
        // point, and each edge is tested against the single edge lnl.
        for (PathSegment k : (List<PathSegment>) s2.segments)
        {
            Point current;
            if (k.type.equals(PathVerb.CLOSE))
            {
                current = first;
            } else
            {
                current = (Point) k.points.get(0);
            }
            if (first == null)
            {
                first = current;
            }
            if (previous != null)
            {
                lnl2.start = previous;
                lnl2.end = current;
                // A null result means the two edges do not meet; each pair of edges contributes at
                // most one point, so the intersection number is always 0.
                Point p3 = ConstructionEditor.intersectLines(lnl, lnl2);
                if (p3 != null)
                {
                    addIntersection(lnl.start.index, lnl.end.index, lnl2.start.index, lnl2.end.index, 0, p3, jointPoints);
                }
            }
            previous = current;
        } // for k in segments
    }

    public void mirrorVertically(float posY)
    {
        List exceptions = new ArrayList();
        List excepted_arcs = new ArrayList();
        if (this instanceof ExpressionGroup)
        {
            for (Shape s : (List<Shape>) ((ExpressionGroup) this).children)
            {
                if (s instanceof ArcShape)
                {

                    ArcShape a = (ArcShape) s;
                    exceptions.add(a.center);
                    excepted_arcs.add(a);
                }
            }
        }
        if (this instanceof ArcShape)
        {
            // mirror an arc
            ArcShape a = (ArcShape) this;
            // Reflecting across a horizontal line negates every angle, and the centre's y becomes
            // 2·posY - y; posY 50 turns y 20 into 80.
            a.startAngle *= -1;
            a.sweepAngle *= -1;
            a.center.y = posY * 2 - a.center.y;
        } else
        {
            for (Iterator m = points.iterator(); m.hasNext(); )
            {
                Point p = (Point) m.next();
                p.y = posY * 2 - p.y;
            }
            // Child arcs of a group are also mirrored through their own method, so their angles
            // are flipped as well as their centres.
            for (Iterator m = excepted_arcs.iterator(); m.hasNext(); )
            {
                ArcShape as = (ArcShape) m.next();
                as.mirrorVertically(posY);
            }

        }
        rebuildPath();
    }

    public void centerVertically()
    {
        // Mirroring about the middle of the bounds flips the shape upside down in place.
        float midY = (bounds.bottom + bounds.top) / 2;
        mirrorVertically(midY);
    }

    public boolean isLinearPath()
    {
        if (this instanceof RotatedBox)
        {
            return false;
        }
        if (this instanceof ArcShape)
        {
            return false;
        }
        if (this instanceof ExpressionGroup)
        {
            return false;
        }
        // Only MOVE, LINE and CLOSE are allowed; a shape with no segments counts as linear.
        for (PathSegment seg : (List<PathSegment>) segments)
        {
            if (!(seg.type.equals(PathVerb.LINE)
                    || seg.type.equals(PathVerb.MOVE)
                    || seg.type.equals(PathVerb.CLOSE)))
            {
                return false;
            }
        }
        return true;
    }

    public boolean isPlainPath()
    {
        if (this instanceof RotatedBox)
        {
            return false;
        }
        if (this instanceof ArcShape)
        {
            return false;
        }
        if (this instanceof ExpressionGroup)
        {
            return false;
        }
        // appendSegments uses this test to decide whether another shape's segments can be added to
        // this one.
        for (PathSegment seg : (List<PathSegment>) segments)
        {
            if (!(seg.type.equals(PathVerb.LINE)
                    || seg.type.equals(PathVerb.MOVE)
                    || seg.type.equals(PathVerb.CLOSE)))
            {
                return false;
            }
        }
        return true;
    }

    /** Inserts a line segment beside the given point */
    public boolean insertJoin(Point p)
    {
        if (finished)
        {
            return false;
        }
        int maxSegments = segments.size();
        boolean finding = true;
        PathSegment following = null;
        PathSegment status = null;
        Point c = null;
        Point nextPoint;
        int m = 0;

        while (true)
        {
            if (m >= maxSegments)
            {
                nextPoint = null;
                break;
            }
            // Finds the first segment whose last point is p (by identity) and remembers the
            // previous vertex c and the segment before which the new point goes; once found, the
            // next pass records the following segment instead.
            PathSegment recent = (PathSegment) segments.get(m);
            if (!finding)
            {
                nextPoint = recent.type.equals(PathVerb.CLOSE)
                        ? (Point) ((PathSegment) segments.get(0)).points.get(0)
                        : (Point) recent.points.get(0);
                following = recent;
                break;
            }
            int seg = recent.points.size();
            if (seg > 0 && recent.points.get(seg - 1) == p)
            {
                // When p is the start of a closed path, the edge to split is the closing edge,
                // from the point before the CLOSE back to p, so the new point is inserted before
                // the CLOSE.
                if (recent.type.equals(PathVerb.MOVE))
                {
                    PathSegment lastSegment = (PathSegment) segments.get(segments.size() - 1);
                    if (lastSegment.type.equals(PathVerb.CLOSE) && maxSegments >= 2)
                    {
                        c = (Point) ((PathSegment) segments.get(maxSegments - 2)).points.get(0);
                        status = lastSegment;
                    }
                } else
                {
                    // For any other segment ending at p, the edge from the previous vertex to p is
                    // split by inserting before that segment.
                    PathSegment lastSegment = (PathSegment) segments.get(m - 1);
                    if (lastSegment.points.size() >= 1)
                    {
                        c = (Point) lastSegment.points.get(lastSegment.points.size() - 1);
                        status = recent;
                    } else if (lastSegment.type.equals(PathVerb.CLOSE))
                    {
                        c = (Point) ((PathSegment) (segments.get(0))).points.get(0);
                        status = recent;
                    }
                }
                finding = false;
            }
            m++;
        }
        if (status != null && c != null)
        {
            // The new vertex sits handleRadius to one side of the edge's midpoint, chosen by
            // computeArcPoint, so the edge becomes a bend the user can drag.
            Point p1 = computeArcPoint(c, p);
            int index = segments.indexOf(status);
            segments.add(index, new PathSegment(PathVerb.LINE, p1.x, p1.y));
            return true;
        }
        // An open path's start point has no incoming edge, so the edge to the following vertex is
        // split instead.
        if (following != null && nextPoint != null)
        {
            Point p1 = computeArcPoint(p, nextPoint);
            int index = segments.indexOf(following);
            segments.add(index, new PathSegment(PathVerb.LINE, p1.x, p1.y));
            return true;
        }
        // No insertion happened; when one does happen, the path, bounds and points are not
        // refreshed here.
        return false;
    }

    public boolean dragPoint(Point p1, float dx, float dy)
    {
        // indexOf is used only to check that p1 belongs to the active set; -1 returns false
        // without changes.
        int index = points.indexOf(p1);
        if (useFixedPoints)
        {
            index = fixedPoints.indexOf(p1);
        }
        List exceptions = new ArrayList();
        List excepted_arcs = new ArrayList();
        if (this instanceof ExpressionGroup)
        {
            for (Shape s : (List<Shape>) ((ExpressionGroup) this).children)
            {
                if (s instanceof ArcShape)
                {
                    ArcShape a = (ArcShape) s;
                    exceptions.add(a.center);
                    excepted_arcs.add(a);
                }
            }
        }
        if (index >= 0)
        {
            if (useFixedPoints)
            {
                // nb is the new bounds after moving the edges the dragged handle controls, and
                // trDraggedCorner is the opposite corner, which must stay still.
                RectF nb = new RectF(bounds);
                boolean widthChange = false;
                boolean heightChange = false;

                // drag corners

                boolean set = false;
                Point trDraggedCorner = topLeftHandle.copy();
                if (p1 == topLeftHandle)
                {
                    nb.top += dy;
                    nb.left += dx;
                    trDraggedCorner = bottomRightHandle.copy();
                    set = true;
                }
                if (p1 == topRightHandle)
                {
                    nb.top += dy;
                    nb.right += dx;
                    trDraggedCorner = bottomLeftHandle.copy();
                    set = true;
                }

                if (p1 == bottomLeftHandle)
                {
                    nb.bottom += dy;
                    nb.left += dx;
                    trDraggedCorner = topRightHandle.copy();
                    set = true;
                }

                if (p1 == bottomRightHandle)
                {
                    nb.bottom += dy;
                    nb.right += dx;
                    trDraggedCorner = topLeftHandle.copy();
                    set = true;
                }

                // drag sides

                if (p1 == topHandle)
                {
                    nb.top += dy;
                    trDraggedCorner = bottomRightHandle.copy();
                    set = true;
                    heightChange = true;
                }
                if (p1 == bottomHandle)
                {
                    nb.bottom += dy;
                    trDraggedCorner = topRightHandle.copy();
                    set = true;
                    heightChange = true;
                }

                if (p1 == leftHandle)
                {
                    nb.left += dx;
                    trDraggedCorner = bottomRightHandle.copy();
                    set = true;
                    widthChange = true;
                }
                if (p1 == rightHandle)
                {
                    nb.right += dx;
                    trDraggedCorner = bottomLeftHandle.copy();
                    set = true;
                    widthChange = true;
                }

                if (set)
                {
                    // work out scale factors for x and y axis, all points derive from these

                    float cx = (bounds.left + bounds.right) / 2;
                    float cy = (bounds.top + bounds.bottom) / 2;
                    float nWidth = nb.width();
                    float nHeight = nb.height();
                    float oWidth = bounds.width();
                    float oHeight = bounds.height();
                    float sfx = 1.0f;
                    float sfy = 1.0f;
                    // A zero-width or zero-height box keeps a factor of 1 on that axis. Dragging
                    // the right handle of a 100-wide box by 50 gives sfx 1.5.
                    if (oWidth != 0)
                    {
                        sfx = nWidth / oWidth;
                    }
                    if (oHeight != 0)
                    {
                        sfy = nHeight / oHeight;
                    }
                    // A corner drag scales both axes by one factor, preferring the x factor when
                    // it changed, so the shape keeps its proportions.
                    boolean useX = (sfx != 1.0f);

                    // Arcs scale through their own methods and are not shifted back to the anchor.
                    if (this instanceof ArcShape)
                    {
                        ArcShape a = (ArcShape) this;
                        if (widthChange || heightChange)
                        {
                            if (widthChange)
                            {
                                a.scaleX(sfx, cx, cy);
                            } else
                            {
                                a.scaleY(sfy, cx, cy);
                            }
                        } else
                        {
                            if (useX)
                            {
                                a.scaleAround(sfx, cx, cy);
                            } else
                            {
                                a.scaleAround(sfy, cx, cy);
                            }
                        }
                    } else
                    {
                        for (Iterator m = points.iterator(); m.hasNext(); )
                        {
                            Point q = (Point) m.next();
                            if (widthChange || heightChange)
                            {
                                if (widthChange)
                                {
                                    q.scaleX(sfx, cx, cy);
                                } else
                                {
                                    q.scaleY(sfy, cx, cy);
                                }
                                continue;
                            }
                            if (useX)
                            {
                                q.scale(sfx, cx, cy);
                            } else
                            {
                                q.scale(sfy, cx, cy);
                            }
                        }

                        // opposite corner should stay in place, so offset points to correct

                        Point selectedCorner = trDraggedCorner.copy();
                        if (widthChange || heightChange)
                        {
                            if (widthChange)
                            {
                                selectedCorner.scaleX(sfx, cx, cy);
                            } else
                            {
                                selectedCorner.scaleY(sfy, cx, cy);
                            }
                        } else
                        {
                            if (useX)
                            {
                                selectedCorner.scale(sfx, cx, cy);
                            } else
                            {
                                selectedCorner.scale(sfy, cx, cy);
                            }
                        }
                        float selectedInDx = trDraggedCorner.x - selectedCorner.x;
                        float selectedInDy = trDraggedCorner.y - selectedCorner.y;

                        // A group's child arcs are scaled separately about the same centre before
                        // the shared translation.
                        for (Iterator m = excepted_arcs.iterator(); m.hasNext(); )
                        {
                            ArcShape as = (ArcShape) m.next();
                            if (widthChange || heightChange)
                            {
                                if (widthChange)
                                {
                                    as.scaleX(sfx, cx, cy);
                                } else
                                {
                                    as.scaleY(sfy, cx, cy);
                                }
                                continue;
                            }
                            if (useX)
                            {
                                as.scaleAround(sfx, cx, cy);
                            } else
                            {
                                as.scaleAround(sfy, cx, cy);
                            }
                        }
                        translate(selectedInDx, selectedInDy);
                    }
                }
            } else
            {
                // In point mode the dragged point moves by the delta, along with every segment
                // that shares it.
                p1.x += dx;
                p1.y += dy;
            }

            rebuildPath();
            return true;

        } else
        {
            return false;
        }
    }

    public void translate(float dx, float dy)
    {
        // Box types move by changing their height and start params in hundredths, with truncation
        // to int, and are not rebuilt here: dx 5 and dy 2 add 200 to params[3] and subtract 500
        // from params[4].
        if (type == 26 || type == 27)
        {
            params[3] += dy * 100;
            params[4] -= dx * 100;
            return;
        }
        // Type 33 is positioned from its parent geometry, so a direct move is ignored.
        if (type == 33)
        {
            return;
        }
        for (Iterator m = points.iterator(); m.hasNext(); )
        {
            Point p = (Point) m.next();
            p.offset(dx, dy);
        }
        rebuildPath();
    }

    public void centerHorizontally()
    {
        // Mirroring about the vertical centre line of the bounds flips the shape left to right in
        // place.
        float cx = (bounds.left + bounds.right) / 2;
        mirrorHorizontally(cx);
    }

    public void mirrorHorizontally(float midX)
    {
        List exceptions = new ArrayList();
        List excepted_arcs = new ArrayList();
        if (this instanceof ExpressionGroup)
        {
            for (Shape s : (List<Shape>) ((ExpressionGroup) this).children)
            {
                if (s instanceof ArcShape)
                {

                    ArcShape a = (ArcShape) s;
                    exceptions.add(a.center);
                    excepted_arcs.add(a);
                }
            }
        }

        if (this instanceof ArcShape)
        {
            // mirror an arc
            ArcShape a = (ArcShape) this;
            // An arc is reflected about x = midX: its centre moves to the mirror position and its
            // start angle and sweep are reflected.
            a.startAngle = (float) (Math.PI - a.startAngle);
            a.sweepAngle *= -1;
            a.center.x = midX * 2 - a.center.x;
        } else
        {
            for (Iterator m = points.iterator(); m.hasNext(); )
            {
                Point p = (Point) m.next();
                // x becomes 2·midX - x, so midX 50 turns x 20 into 80.
                p.x = midX * 2 - p.x;
            }
            for (Iterator m = excepted_arcs.iterator(); m.hasNext(); )
            {
                ArcShape as = (ArcShape) m.next();
                as.mirrorHorizontally(midX);
            }
        }
        rebuildPath();
    }

    /** Scales the shape, through its parameters where it is built from them */
    public void scale(float sf)
    {
        // Shapes built from params are scaled through their size parameter, stored in hundredths,
        // and are not rebuilt here.
        // Type 33 sits on its parent geometry and ignores scaling.
        if (type == 33)
        {
            return;
        }
        if (type == 28 || type == 35)
        {
            // The length in hundredths is scaled and truncated to int: 2000 with sf 1.5 becomes
            // 3000.
            params[2] *= sf;
            return;
        }
        if (type == 26 || type == 27)
        {
            params[2] *= sf;
            return;
        }
        if (type == 29 || type == 30)
        {
            params[3] *= sf;
            return;
        }

        float cx = (bounds.left + bounds.right) / 2;
        float cy = (bounds.top + bounds.bottom) / 2;
        // Other shapes scale their points about the centre of the current bounds and are rebuilt.
        for (Iterator m1 = points.iterator(); m1.hasNext(); )
        {
            Point p = (Point) m1.next();
            p.scale(sf, cx, cy);
        }
        rebuildPath();
    }

    /** Builds a tick across an arc at its start or, for type 17, at its end */
    public boolean buildArcSpan()
    {
        float pixelLen = ConstructionEditor.pointRadius;
        ArcShape arc = (ArcShape) ConstructionEditor.objectsById.get(params[1]);

        Point center = arc.center;
        // only circular arcs are supported
        if (arc.radiusX != arc.radiusY)
        {
            return false;
        }
        float small = arc.radiusX - pixelLen;
        float big = arc.radiusX + pixelLen;

        // Type 10 ticks the start of the arc and type 17 its end, radially from pointRadius inside
        // the arc to pointRadius outside.
        float angle_a = arc.startAngle;
        if (type == 17)
        {
            angle_a = arc.startAngle + arc.sweepAngle;
        }

        ConstructionEditor.objectCache.add(arc);
        float x1 = (float) (center.x + small * Math.cos(angle_a));
        float y1 = (float) (center.y + small * Math.sin(angle_a));
        float x2 = (float) (center.x + big * Math.cos(angle_a));
        float y2 = (float) (center.y + big * Math.sin(angle_a));

        segments.clear();
        segments.add(new PathSegment(PathVerb.MOVE, x1, y1));
        segments.add(new PathSegment(PathVerb.LINE, x2, y2));
        return true;
    }

    public List refreshPoints()
    {
        // Type 300 always uses point mode.
        if (type == 300)
        {
            useFixedPoints = false;
        }
        if (points == null)
        {
            points = new ArrayList();
        }
        // The list is cleared and refilled in segment order, skipping points that are already
        // present by equals, so a point shared by two segments appears once.
        points.clear();
        for (Iterator n = segments.iterator(); n.hasNext(); )
        {
            PathSegment seg = (PathSegment) n.next();
            for (Iterator p = seg.points.iterator(); p.hasNext(); )
            {
                Point pt = (Point) p.next();
                if (!points.contains(pt))
                {
                    points.add(pt);
                }
            }
        }
        // Returns the set that matches useFixedPoints, for callers that walk the current handles.
        if (useFixedPoints)
        {
            return fixedPoints;
        } else
        {
            return points;
        }
    }

    public Point nextPoint(Point p)
    {
        if (useFixedPoints)
        {
            // ConstructionEditor.nextIndex supplies the following position in the list, given its size.
            int no1 = fixedPoints.indexOf(p);
            no1 = ConstructionEditor.nextIndex(no1, fixedPoints.size());
            p = (Point) fixedPoints.get(no1);
            return p;
        } else
        {
            int no1 = points.indexOf(p);
            no1 = ConstructionEditor.nextIndex(no1, points.size());
            p = (Point) points.get(no1);
            return p;
        }
    }

    public Point previousPoint(Point p)
    {
        if (useFixedPoints)
        {
            int no1 = fixedPoints.indexOf(p);
            // Same as nextPoint, stepping the other way.
            no1 = ConstructionEditor.previousIndex(no1, fixedPoints.size());
            p = (Point) fixedPoints.get(no1);
            return p;
        } else
        {
            int no1 = points.indexOf(p);
            no1 = ConstructionEditor.previousIndex(no1, points.size());
            p = (Point) points.get(no1);
            return p;
        }
    }

    public Point findNeighbour(Point p)
    {
        PathSegment k = null;

        int maxPoints = segments.size();
        Point pr = null;
        int no = 0;
        // For a plain two-point line the other end is returned; this relies on points having been
        // refreshed.
        if (isTwoPointLine())
        {
            if (points.get(1) == p)
            {
                return (Point) points.get(0);
            }
            if (points.get(0) == p)
            {
                return (Point) points.get(1);
            }
            return null;
        }
        for (int m = 0; m < maxPoints; m++)
        {
            k = (PathSegment) segments.get(m);
            no = k.points.size();
            // Returns the vertex before p along the path, found the same way as in insertJoin;
            // when the previous segment is a curve no neighbour is returned.
            if (no > 0 && ((Point) (k.points.get(no - 1)) == p))
            {
                if (k.type.equals(PathVerb.MOVE))
                {
                    k = (PathSegment) segments.get(segments.size() - 1);
                    // For the start of a closed path the neighbour is the vertex before the CLOSE.
                    if (k.type.equals(PathVerb.CLOSE) && maxPoints >= 2)
                    {
                        pr = (Point) ((PathSegment) segments.get(maxPoints - 2)).points.get(0);
                        return pr;
                    }
                } else
                {
                    PathSegment l = (PathSegment) segments.get(m - 1);
                    if (l.points.size() >= 1 && (l.type.equals(PathVerb.LINE) || l.type.equals(PathVerb.MOVE)))
                    {
                        pr = (Point) l.points.get(l.points.size() - 1);
                        return pr;
                    } else if (l.type.equals(PathVerb.CLOSE))
                    {
                        pr = (Point) ((PathSegment) segments.get(0)).points.get(0);
                        return pr;
                    }
                }
            } // k.points.size
        } // for
        return null;
    }

    /** Builds a tick across the end of the line between two points */
    public boolean buildSector()
    {
        // The tick crosses the end params[1] at right angles to the line from params[0].
        ArrowPoints ap = computeTick(0, (Point) ConstructionEditor.objectsById.get(params[0]), (Point) ConstructionEditor.objectsById.get(params[1]));
        segments.clear();
        segments.add(new PathSegment(PathVerb.MOVE, ap.x1, ap.y1));
        segments.add(new PathSegment(PathVerb.LINE, ap.x2, ap.y2));

        return true;
    }

    /** Turns the segments on both sides of the point into curves */
    public boolean connectPoint(Point p)
    {
        if (finished)
        {
            return false;
        }
        int maxSegments = segments.size();
        Point controlPoint = null;
        int m = 0;
        PathSegment status = null;
        Point b = null;
        boolean finding = true;
        PathSegment next;
        Point nextPoint;
        while (true)
        {
            if (m >= maxSegments)
            {
                nextPoint = null;
                next = null;
                break;
            }
            next = (PathSegment) segments.get(m);
            // The first matching segment, the one ending at p by identity, becomes status with
            // previous vertex b; the loop then moves one further to pick up the segment after it
            // as next.
            if (finding)
            {
                int seg = next.points.size();
                if (seg > 0)
                {
                    Point t2 = (Point) (next.points.get(seg - 1));
                    if (t2 == p)
                    {
                        if (next.type.equals(PathVerb.MOVE))
                        {
                            PathSegment lastSegment = (PathSegment) segments.get(segments.size() - 1);
                            if (lastSegment.type.equals(PathVerb.CLOSE) && maxSegments >= 2)
                            {
                                b = (Point) ((PathSegment) segments.get(maxSegments - 2)).points.get(0);
                                status = lastSegment;
                            }
                        } else
                        {
                            PathSegment lastSegment = (PathSegment) segments.get(m - 1);
                            if (lastSegment.points.size() >= 1)
                            {
                                b = (Point) lastSegment.points.get(lastSegment.points.size() - 1);
                                status = next;
                            } else if (lastSegment.type.equals(PathVerb.CLOSE))
                            {
                                b = (Point) ((PathSegment) (segments.get(0))).points.get(0);
                                status = next;
                            }
                        }
                        finding = false;
                    }
                }
                m++;
                continue;
            }
            if (next.type.equals(PathVerb.CLOSE))
            {
                nextPoint = (Point) ((PathSegment) segments.get(0)).points.get(0);
            } else
            {
                nextPoint = (Point) next.points.get(0);
            }
            break;
        }
        boolean applied;
        if (status != null && b != null)
        {
            controlPoint = computeArcPoint(b, p);
            // The checks run in order QUAD, LINE, CLOSE, so a segment is raised by one step only:
            // a LINE that became a QUAD is not also turned into a CUBIC.
            if (status.type.equals(PathVerb.QUAD))
            {
                status.type = PathVerb.CUBIC;
                // The new control is inserted after the existing one, giving the cubic's points
                // control, new control, end.
                status.points.add(1, controlPoint);
                applied = true;
            } else
            {
                applied = false;
            }
            if (status.type.equals(PathVerb.LINE))
            {
                status.type = PathVerb.QUAD;
                status.points.add(0, controlPoint);
                applied = true;
            }
            if (status.type.equals(PathVerb.CLOSE))
            {
                status.type = PathVerb.QUAD;
                // A CLOSE has no points of its own, so the control and the explicit end point p
                // are both added.
                status.points.add(controlPoint);
                status.points.add(p);
                applied = true;
            }
        } else
        {
            applied = false;
        }
        if (next != null && nextPoint != null)
        {
            Point p2;
            if (controlPoint != null)
            {
                // mirror the previous control point so the curve stays smooth
                float x = p.x * 2 - controlPoint.x;
                float y = p.y * 2 - controlPoint.y;
                p2 = new Point(x, y, true);
            } else
            {
                // Without an incoming control, for example at the start of an open path, a side
                // point of the outgoing edge is used.
                p2 = computeArcPoint(p, nextPoint);
            }
            if (next.type.equals(PathVerb.QUAD))
            {
                next.type = PathVerb.CUBIC;
                next.points.add(0, p2);
                applied = true;
            }
            if (next.type.equals(PathVerb.LINE))
            {
                next.type = PathVerb.QUAD;
                next.points.add(0, p2);
                applied = true;
            }
            if (next.type.equals(PathVerb.CLOSE))
            {
                next.type = PathVerb.QUAD;
                next.points.add(p2);
                // A closing edge becomes a curve back to the start point, which must now be listed
                // explicitly.
                next.points.add((Point) ((PathSegment) segments.get(0)).points.get(0));
                return true;
            }
        }
        // true when at least one segment changed; the path, bounds and points are not refreshed
        // here.
        return applied;
    }

    public boolean isTwoPointLine()
    {
        // true only for exactly a MOVE followed by a LINE.
        if (segments.size() == 2)
        {
            PathSegment k = (PathSegment) segments.get(0);
            PathSegment l = (PathSegment) segments.get(1);
            if (k.type.equals(PathVerb.MOVE) && l.type.equals(PathVerb.LINE))
            {
                return true;
            }
        }
        return false;
    }

    /** Builds the line coordinate arrays for plotted curves */
    private boolean buildCurveSegments()
    {
        try
        {
            // origin of the plot
            Point c = (Point) ConstructionEditor.objectsById.get(Integer.MAX_VALUE);
            // Plot units go to screen as x·sf + origin x and origin y - y·sf, flipping y; origin
            // (200,300), sf 50 and the point (1,2) give (250,200). This relies on build having set
            // diagram.
            float ca = c.x;
            float cb = c.y;
            float sf = diagram.scaleFactor;

            // Each consecutive pair of samples has four slots; pairs that are skipped leave zeros
            // at the end of the array.
            fillCoords = new float[(xCoords.length - 1) * 4];
            strokeCoords = new float[(xCoords.length - 1) * 4];

            // The secondary stroke is switched on by the first non-zero weight, ignoring the last
            // sample, whose y is finite.
            for (int m = 0; m < weights.length - 1; m++)
            {
                if (weights[m] != 0 && (!Float.isNaN(yCoords[m])) && (!Float.isInfinite(yCoords[m])))
                {
                    hasSecondaryStroke = true;
                    if (strokeCoords == null)
                    {
                        strokeCoords = new float[(xCoords.length - 1) * 4];
                    }
                    break;
                }
            }
            int ap2 = 0;
            int ap = 0;
            for (int i = 0; i < xCoords.length - 1; i++)
            {
                float x1 = xCoords[i] * sf + ca;
                float y1 = cb - yCoords[i] * sf;
                float x2 = xCoords[i + 1] * sf + ca;
                float y2 = cb - yCoords[i + 1] * sf;
                boolean fillGood = true;
                // For type 39 with weights present, the main series is drawn only where neither
                // end has a usable weight, leaving gaps where the weights apply.
                if (type == 39 && hasSecondaryStroke)
                {
                    // only where neither end has a weight
                    fillGood = ((weights[i] == 0 || Float.isNaN(weights[i]) || Float.isInfinite(weights[i])) &&
                            (weights[i + 1] == 0 || Float.isNaN(weights[i + 1]) || Float.isInfinite(weights[i + 1])));
                }
                if (fillGood)
                {
                    // Pairs with either end at or below the diagram's bottom edge are skipped.
                    if (y2 < diagram.height && y1 < diagram.height)
                    {
                        fillCoords[ap++] = x1;
                        fillCoords[ap++] = y1;
                        fillCoords[ap++] = x2;
                        fillCoords[ap++] = y2;
                    }
                }
                // For type 38 the weights are plotted as a second series against the same x
                // values.
                if (hasSecondaryStroke && type != 39)
                {
                    float x3 = x1;
                    float x4 = x2;
                    float y3 = cb - weights[i] * sf;
                    float y4 = cb - weights[i + 1] * sf;

                    if (y4 < diagram.height && y3 < diagram.height)
                    {
                        strokeCoords[ap2++] = x3;
                        strokeCoords[ap2++] = y3;
                        strokeCoords[ap2++] = x4;
                        strokeCoords[ap2++] = y4;
                    }
                }
            }

            return true;
        } catch (Throwable ignore)
        {
            return false;
        }
    }
}
