/*
 * Holds an editable drawing made of freehand shapes, derived constructions, groups and an optional
 * background image, and turns touches, drags and menu actions into changes to that drawing. Most
 * actions read the selection held in selectedObject, selectedPoint, pendingObject and
 * stagedObjects, and clearSelection resets it. Every frame, drawScene rebuilds the static id map,
 * resolves derived shapes over repeated build passes, and then paints the shapes layer by layer
 * with highlights on top. serialize2 writes a token text form and load reads it back. serialize
 * and readHeader wrap that text in delimiter bytes. The static helpers intersect lines and circles
 * and parse a single stored shape.
 */
package app.construction;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;

import app.equation.PaintWrapper;
import app.io.ImageDecoder;
import app.io.StorageUtils;
import charset.tables.EditController;
import charset.tables.LineItem;
import charset.tables.TextBlock;
import charset.tables.Vector3;

import com.evvalio.app.MathApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Extends TextBlock so the whole construction can be measured, painted, hit-tested and serialized
 * through the overrides below as a single block of the surrounding editor.
 */
public class ConstructionEditor extends TextBlock {
    /**
     * Built lazily on the first frame that draws the vertical guide. It is static, so every editor
     * shares it.
     */
    static DashPathEffect dashEffect;
    /**
     * A static id counter shared by all editors. registerPoint and registerObject raise it past
     * each id they see, but they never lower it.
     */
    public static int nextId;
    /**
     * Static and true only while load is parsing, so any code that checks it sees a load in
     * progress across every editor.
     */
    public static boolean loading;
    /**
     * Grid spacing as a percentage of the canvas width. drawScene turns it into gridSize in
     * pixels, enableGrid sets it to 3, and setGridStep changes it.
     */
    public static int gridStep;
    public static final int handleRadius = StorageUtils.dpToPx(20.0F);
    /**
     * Touch distance in pixels used for snapping in pen mode, for closing a pen shape near its
     * first point, and for matching segments.
     */
    public static final int hitRadius = StorageUtils.dpToPx(12.0F);
    /**
     * Radius of the red point markers. It is also the smallest grid size allowed, and the amount
     * findFreeSpot moves a spot.
     */
    public static final int pointRadius = StorageUtils.dpToPx(5.0F);
    /**
     * Maps ids to points and shapes so that build calls can resolve their params. drawScene clears
     * and refills it every frame. Because it is static, the last editor to draw owns its contents.
     */
    public static Map objectsById = new HashMap<>();
    /**
     * Cleared at the start of every drawScene.
     */
    public static List objectCache = new ArrayList<>();
    public static boolean gridEnabled = false;
    /**
     * Grid cell size in pixels, recomputed in drawScene from width and gridStep while the grid is
     * on. dragBy and touchDown divide by it when snapping.
     */
    public static float gridSize = 1.0F;
    /**
     * X position of a dashed vertical guide line. The guide is drawn only when this value is
     * greater than zero.
     */
    public float guideX;
    /**
     * resetView sets xMin, xMax, yMin and yMax to the range 0 to 480.
     */
    public float xMax;
    public float xMin;
    public float yMax;
    public float yMin;
    /**
     * The last canvas passed to render. hitTest hands it on in the LineItem it creates.
     */
    public Object payload;
    /**
     * Pixels per unit of the 0 to 480 range, set by resetView as width divided by 480.
     */
    public double scale;
    /**
     * The shape that receives segments while the user draws. It is added to objects as soon as
     * drawing begins, and finishDrawing removes it again if it ends up empty.
     */
    private Shape drawingShape;
    /**
     * A shape hit while deferSelect is on. commitPendingObject later moves it into stagedObjects,
     * and joinSelected and mergeIntoGroup pair it with selectedObject.
     */
    public Shape pendingObject;
    /**
     * Corners of the rubber-band rectangle. touchDown sets the start, dragBy sets the end, and
     * drawScene and endTouch sort the corners before use.
     */
    public float dragStartX;
    public float dragStartY;
    public float dragEndX;
    public float dragEndY;
    /**
     * Canvas size in pixels. resetView sets both values, load and setHeightFromPercent overwrite
     * them, and loadImage replaces height with the bitmap height.
     */
    public int width;
    public int height;
    public final PaintWrapper strokePaint = new PaintWrapper();
    public final PaintWrapper guidePaint = new PaintWrapper();
    /**
     * When set, drawScene draws the selected object like any other shape.
     */
    public boolean hideHighlight = false;
    /**
     * In pen mode each touch adds one vertex. A touch near the first vertex closes the shape and
     * ends pen mode.
     */
    public boolean penMode = false;
    public boolean selecting = false;
    public boolean shapeStarted = false;
    /**
     * While locked is set, touchDown consumes every touch and changes nothing.
     */
    public boolean locked = false;
    /**
     * awaitingPoint and awaitingSecond mark a pick in progress. The next replayed touch ends it by
     * creating a type 35 shape or a type 37 arc from firstPick and the picked point.
     */
    public boolean awaitingPoint = false;
    public boolean awaitingSecond = false;
    public int pendingStyle = 0;
    /**
     * While set, hits, selectNext and selectPrevious change pendingObject instead of
     * selectedObject.
     */
    public boolean deferSelect = false;
    /**
     * All shapes, including the members of groups. Within a layer, drawing order follows the order
     * of this list.
     */
    public List objects = new ArrayList<>();
    /**
     * The layer range drawScene walks. The values are not reset between frames, so the range can
     * only widen.
     */
    int minLayer = 999999;
    int maxLayer = -999999;
    /**
     * Maps a layer number to the shapes on that layer. drawScene rebuilds it every frame.
     */
    Map layers = new HashMap<>();
    public Bitmap image = null;
    /**
     * An empty or one-character path means there is no background image. loadImage, drawScene,
     * measure and serialize2 all apply the same length test of greater than one.
     */
    public String imagePath = "";
    public Point selectedPoint = null;
    public Shape selectedObject = null;
    /**
     * Each group lists shapes that also appear in objects. A shape is treated as belonging to the
     * first group that contains it.
     */
    List groups = new ArrayList<>();
    /**
     * Read from and written to the stored header. The editor itself never changes it.
     */
    public int formatVersion = -1;
    /**
     * While set, drawHighlight draws no handles and the selected point gets no red marker.
     */
    private boolean guidesSuppressed = false;
    public boolean imageLoadPending = false;
    /**
     * Set while a selected point is being dragged and cleared by endTouch. It hides the red point
     * marker during the drag.
     */
    boolean hasDragged = false;
    /**
     * The last vertex added in pen mode. dragPendingPoint moves it, and drawScene marks it.
     */
    Point pendingPoint = null;
    boolean pendingPointSet = false;
    /**
     * Shapes collected by rubber-band selection or by commitPendingObject. The align, distribute,
     * merge and delete actions work on them.
     */
    public List stagedObjects = new ArrayList<>();
    boolean isDirty = false;
    public float zoom = 1.0F;
    /**
     * Stored in the header with four decimals and read back by load.
     */
    public float scaleFactor = 1.0F;
    /**
     * These initializers run before any constructor body, while width and height are still 0, so
     * both pan values start at 0.
     */
    public float panX = width / 2;
    public float panY = height / 2;
    /**
     * A path reused for the crosshair through the selected point, so it is reset before every use.
     */
    CurvePath guidePath = new CurvePath();
    /**
     * The point a pick starts from: an arc centre, the first point of a type 300 or 33 shape, or
     * the selected point.
     */
    Point firstPick = null;
    /**
     * True only while endTouch replays touchDown at the pick cursor, which routes that call to the
     * pick branch.
     */
    boolean pickingActive = false;
    /**
     * The visible window in canvas coordinates, set through setViewport and clamped by drawScene.
     */
    float viewLeft = 0.0F;
    float viewTop = 0.0F;
    float viewWidth = 0.0F;

    /**
     * Sizes the canvas from the current view and empties the shape list.
     */
    public ConstructionEditor() {
        resetView();
    }

    /**
     * Truncates the distance to an int. (0,0) to (3,4) gives 5, but (0,0) to (1,1) gives 1, since
     * 1.414 is cut down.
     */
    public static int distance(Point p1, Point p2) {
        return (int) Math.sqrt((double) ((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y)));
    }

    /**
     * Uses slope-intercept form, with each intercept taken from the segment's end point. With
     * slopes 1 and -1 and intercepts 0 and 2, x = (2 - 0) / (1 + 1) = 1 and y = 1, and the point
     * is returned only if both segments' range checks accept it.
     */
    public static Point intersectLines(LineSegment a, LineSegment b) {
        float slope1 = a.slope();
        float intercept1 = a.end.y - slope1 * a.end.x;
        float slope2 = b.slope();
        float intercept2 = b.end.y - slope2 * b.end.x;

        // An infinite slope marks a vertical segment. Its x then comes from the start point, and
        // the other line supplies y.
        boolean v1 = slope1 == Float.POSITIVE_INFINITY || slope1 == Float.NEGATIVE_INFINITY;
        boolean v2 = slope2 == Float.POSITIVE_INFINITY || slope2 == Float.NEGATIVE_INFINITY;

        // Slopes within 0.01 of each other count as parallel. Two vertical lines give infinity
        // minus infinity, which is NaN, so this test fails for them and the next check returns
        // null instead.
        if (Math.abs(slope1 - slope2) < 0.01) {
            return null;
        }
        if (v1 & v2) {
            return null;
        }

        float x, y;
        boolean xIn1, yIn2;

        if (v1) {
            x = a.start.x;
            y = slope2 * x + intercept2;
            // A vertical segment has no x range to test, so its y range is checked, while the
            // other segment is checked on x.
            xIn1 = a.containsY(y);
            yIn2 = b.containsX(x);
        } else if (v2) {
            x = b.start.x;
            y = slope1 * x + intercept1;
            xIn1 = a.containsX(x);
            yIn2 = b.containsY(y);
        } else {
            x = (intercept2 - intercept1) / (slope1 - slope2);
            y = slope1 * x + intercept1;
            // In the general case both segments are checked only on their x ranges.
            xIn1 = a.containsX(x);
            yIn2 = b.containsX(x);
        }

        if (xIn1 && yIn2) {
            return new Point(x, y, true);
        }
        return null;
    }

    public static RectF copyRect(RectF r) {
        // Copies the four edges into a new RectF, so later changes to the copy leave r unchanged.
        RectF copy = new RectF();
        copy.bottom = r.bottom;
        copy.top = r.top;
        copy.left = r.left;
        copy.right = r.right;
        return copy;
    }

    /**
     * Scales the shape so its larger side fits MathApp.sizeDp, then moves its top-left corner
     * to (10, 10).
     */
    public static void zoomToFit(Shape obj) {
        // h and w hold bottom and top, so h - w is the height. When the two edges are equal, scale
        // stays 1.
        RectF bounds = obj.getScreenBounds();
        float h = bounds.bottom;
        float w = bounds.top;
        float scale = 1.0F;
        if (h != w) {
            scale = MathApp.sizeDp / (h - w);
        }
        boolean landscape = false;
        // If fitting the height would enlarge the shape, the width is used instead. For example,
        // with sizeDp 100, a height of 50 gives scale 2, so a width of 80 gives scale 1.25 and
        // landscape is set.
        if (scale > 1.0F) {
            scale = MathApp.sizeDp / (bounds.right - bounds.left);
            landscape = true;
        }

        obj.scale(scale);

        bounds = obj.getScreenBounds();
        float newH = bounds.bottom - bounds.top;
        float newW = bounds.right - bounds.left;

        // The second pass shrinks along the axis that the first pass did not constrain, so both
        // sides end up at most MathApp.sizeDp.
        if (landscape) {
            if (newH > MathApp.sizeDp) {
                obj.scale(MathApp.sizeDp / newH);
            }
        } else {
            if (newW > MathApp.sizeDp) {
                obj.scale(MathApp.sizeDp / newW);
            }
        }

        bounds = obj.getScreenBounds();
        // Bounds are read again after scaling so that the translation places the scaled shape, not
        // the original one.
        obj.translate(10.0F - bounds.left, 10.0F - bounds.top);
    }

    /**
     * Finds where two circles meet along the line between their centres, using radiusX as the
     * radius of each. With centres (0,0) and (6,0) and both radii 5: dist is 6, a1 is (36 + 25 -
     * 25) / 12 = 3, the midpoint is (3,0), the half chord is 4, and the candidates are (3,4) and
     * (3,-4).
     */
    public static List circleCircleIntersections(ArcShape a, ArcShape b) {
        List result = new ArrayList();

        float dist = (float) Math.sqrt((double)
                ((a.center.x - b.center.x) * (a.center.x - b.center.x) + (a.center.y - b.center.y) * (a.center.y - b.center.y)));

        float dx = (b.center.x - a.center.x) / dist;
        float dy = (b.center.y - a.center.y) / dist;

        float perpX = -dy;

        // a1 is the signed distance from a's centre to the foot of the common chord along the
        // centre line.
        float a1 = (dist * dist + a.radiusX * a.radiusX - b.radiusX * b.radiusX) / (dist * 2.0F);
        float midX = a.center.x + dx * a1;
        float midY = a.center.y + dy * a1;

        float condition1 = Math.abs(a1) - a.radiusX;

        // When |a1| is within 0.001 of a's radius the circles touch, so only the midpoint is a
        // candidate.
        if (Math.abs(condition1) < 0.001) {
            Point p = new Point(midX, midY, true);
            // A candidate is kept only if both shapes' containsPoint accepts it. Circles that do
            // not meet leave the list empty.
            if (a.containsPoint(p) && b.containsPoint(p)) {
                result.add(p);
            }
        } else if (Math.abs(a1) < a.radiusX) {
            float condition2 = (float) Math.sqrt((double) (a.radiusX * a.radiusX - a1 * a1));
            float offsetX = perpX * condition2;
            float offsetY = dx * condition2;

            Point p1 = new Point(midX + offsetX, midY + offsetY, true);
            Point p2 = new Point(midX - offsetX, midY - offsetY, true);

            if (a.containsPoint(p1) && b.containsPoint(p1)) {
                result.add(p1);
            }
            if (a.containsPoint(p2) && b.containsPoint(p2)) {
                result.add(p2);
            }
        }

        return result;
    }

    /**
     * Solves the line-circle quadratic in the line parameter, with a, b and c divided by a so that
     * the discriminant is b² - c. For start (0,0), end (10,0), centre (5,0) and radius 3: b is
     * 0.5, c is 0.16, the discriminant is 0.09, t1 is -0.2 and t2 is -0.8, which give x = 0 -
     * 10·(-0.2) = 2 and x = 8.
     */
    public static List lineCircleIntersections(LineSegment line, ArcShape arc) {
        List result = new ArrayList();

        float dx = line.end.x - line.start.x;
        float dy = line.end.y - line.start.y;
        float cx = arc.center.x - line.start.x;
        float cy = arc.center.y - line.start.y;
        float radius = arc.radiusX;

        float a = dx * dx + dy * dy;
        float b = dx * cx + dy * cy;
        float c = cx * cx + cy * cy - radius * radius;

        b /= a;
        c /= a;

        float discriminant = b * b - c;
        // A negative discriminant means the line misses the circle, and the empty list is
        // returned.
        if (discriminant < 0) {
            return result;
        }

        float sqrtDiscriminant = (float) Math.sqrt(discriminant);
        float t1 = -b + sqrtDiscriminant;
        float t2 = -b - sqrtDiscriminant;

        Point p1 = new Point(line.start.x - dx * t1, line.start.y - t1 * dy, true);

        // A touching line yields a single point
        if (Math.abs(discriminant) < 0.001 && line.crosses(p1)) {
            result.add(p1);
            return result;
        }

        // The second point is built only when the line does not touch, and each point is kept only
        // if line.crosses accepts it.
        Point p2 = new Point(line.start.x - dx * t2, line.start.y - dy * t2, true);

        if (line.crosses(p1)) {
            result.add(p1);
        }
        if (line.crosses(p2)) {
            result.add(p2);
        }

        return result;
    }

    /**
     * Wraps to 0 past the end, and -1 (for example from indexOf on a missing item) also maps to 0.
     * With size 3, index 2 goes to 0.
     */
    public static int nextIndex(int current, int size) {
        if (current < 0) return 0;
        int next = current + 1;
        return next >= size ? 0 : next;
    }

    /**
     * Wraps to the last index before 0, and -1 also maps to the last index. With size 3, index 0
     * goes to 2.
     */
    public static int previousIndex(int current, int size) {
        if (current < 0) return size - 1;
        int prev = current - 1;
        return prev < 0 ? size - 1 : prev;
    }

    /**
     * The first token picks the kind of shape. After parse, each result gets refreshPoints,
     * rebuildPath and getScreenBounds, so its points, path and bounds are ready before it is
     * returned. A null token, an unknown token or any exception yields null.
     */
    public static Shape parseObject(String str) {
        try {
            TokenReader reader = new TokenReader(str);
            String token = reader.nextToken();

            if (token == null) {
                return null;
            }

            if (token.equals("GR")) {
                ExpressionGroup group = new ExpressionGroup();
                group.parse(reader, 1.0F);

                // Each member is prepared before recalculateBounds, so the group bounds come from
                // up-to-date member bounds.
                Iterator it = group.children.iterator();
                while (it.hasNext()) {
                    Shape member = (Shape) it.next();
                    member.refreshPoints();
                    member.rebuildPath();
                    member.getScreenBounds();
                }

                group.recalculateBounds();
                return group;
            }

            if (token.equals("SH")) {
                Shape shape = new Shape();
                shape.parse(reader, 1.0F);
                shape.refreshPoints();
                shape.rebuildPath();
                shape.getScreenBounds();
                return shape;
            }

            if (token.equals("SF")) {
                Shape shape = new Shape();
                // The finished flag is set before parse, so parsing sees the shape as
                // finished.
                shape.finished = true;
                shape.parse(reader, 1.0F);
                shape.refreshPoints();
                shape.rebuildPath();
                shape.getScreenBounds();
                return shape;
            }

            if (token.equals("SA")) {
                Shape arc = new ArcShape();
                arc.parse(reader, 1.0F);
                arc.refreshPoints();
                arc.rebuildPath();
                arc.getScreenBounds();
                return arc;
            }

            if (token.equals("SE")) {
                Shape box = new RotatedBox();
                box.parse(reader, 1.0F);
                box.refreshPoints();
                box.rebuildPath();
                box.getScreenBounds();
                return box;
            }

        } catch (Throwable e) {
        }

        return null;
    }

    /**
     * Wraps the text form between the delimiter bytes 0x57 and 0x58. readHeader() scans for the closing
     * byte to find the end of a stored construction.
     */
    @Override
    public byte[] serialize() {
        String serialized = serialize2();
        // Uses the platform default charset. readHeader() decodes with the default charset too, so both
        // sides must stay in agreement.
        byte[] data = serialized.getBytes();
        // The text "AB" becomes four bytes: 0x57, 'A', 'B', 0x58.
        byte[] result = new byte[data.length + 2];
        result[0] = 0x57;
        System.arraycopy(data, 0, result, 1, data.length);
        result[data.length + 1] = 0x58;
        return result;
    }

    /**
     * Writes the header, the optional image path, every group, and then every ungrouped shape.
     * With formatVersion -1, scaleFactor 1, width 480 and height 360, the header reads
     * "V1SR:-1Q1.0000:480:360". Locale.ROOT keeps the decimal point a dot, so Float.parseFloat in
     * load can read it back.
     */
    public String serialize2() {
        StringBuffer sb = new StringBuffer();
        sb.append("V1SR:");
        sb.append(String.format(Locale.ROOT, "%dQ%.4f:%d:%d", formatVersion, scaleFactor, width, height));

        if (imagePath.length() > 1) {
            sb.append(":IM:");
            sb.append(imagePath);
        }

        // Group members are recorded in this map so that the loop below skips them, which writes
        // each grouped shape exactly once, inside its group.
        Map serialized = new HashMap();
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            ExpressionGroup group = (ExpressionGroup) it.next();
            group.serialize(sb);

            Iterator it2 = group.children.iterator();
            while (it2.hasNext()) {
                Shape member = (Shape) it2.next();
                serialized.put(member, Boolean.TRUE);
            }
        }

        it = objects.iterator();
        while (it.hasNext()) {
            Shape obj = (Shape) it.next();
            if (serialized.get(obj) == null) {
                obj.serialize(sb);
            }
        }

        // The Java literal yields ":V1SR\". load stops at a token starting with "V1SR\", and
        // readHeader scans for those same five bytes.
        sb.append(":V1SR\\");
        return sb.toString();
    }

    public void loadImage() {
        // Runs only while no bitmap is held and a path is set, so repeated calls after a
        // successful decode do nothing. If the file cannot be read, image stays null and drawScene
        // keeps showing the waiting text.
        if (image == null && imagePath.length() > 1) {
            byte[] data = StorageUtils.readFileBytes(imagePath, false);
            if (data != null) {
                image = ImageDecoder.decodeBitmap(data, width, -1, true);
                // The canvas height follows the decoded bitmap, which is decoded to the canvas
                // width.
                height = image.getHeight();
                imageLoadPending = false;
            }
        }
    }

    public void resetView() {
        // width comes from the view's style value. height is half the ascent, capped at width.
        // With style 800 and ascent 1200, height is 600. With ascent 2000, the half is 1000, which
        // exceeds 800, so height becomes 800.
        this.width = EditController.getInstance().view.getStyle();
        int half = height = EditController.getInstance().view.getAscent() / 2;
        // This local shadows the field but holds the same value, so scale is width / 480.
        int width = this.width;
        if (half > width) {
            height = width;
        }
        xMax = 480.0F;
        xMin = 0.0F;
        scale = width / (480.0F - 0.0F);
        yMax = 480.0F;
        yMin = 0.0F;
        float textSize = StorageUtils.spToPxRounded(9.0F);
        strokePaint.setTextSize(textSize);
        strokePaint.setColor(Color.BLACK);
        // Clears the shape list, so constructing or resetting the editor starts from an empty
        // drawing.
        objects.clear();
    }

    // Keeps the id counter above every id seen while drawing
    public void registerPoint(Point point) {
        int id = point.index;
        // If nextId is 5 and the id is 9, nextId becomes 10. An id equal to nextId leaves it
        // unchanged. The ids Integer.MAX_VALUE and Integer.MAX_VALUE - 10, used by initializeAxes
        // and the pick cursor, are above the bound and never move the counter.
        if (id < 2147283647 && id > nextId) {
            nextId = id + 1;
        }
        // A later registration under the same id replaces the earlier entry.
        objectsById.put(id, point);
    }

    /**
     * Works like registerPoint, but keys the shape by its uniqueId.
     */
    public void registerObject(Shape shape) {
        int id = shape.uniqueId;
        if (id < 2147283647 && id > nextId) {
            nextId = id + 1;
        }
        objectsById.put(id, shape);
    }

    public int getKind() {
        return 0;
    }

    public void drawScene(Object canvas) {
        // Clamps the view window so that it starts at or after 0 and its right edge stays within
        // width. With width 1000, viewWidth 400 and zoom 2, the visible span is 200, so viewLeft
        // is capped at 800.
        if (viewLeft < 0.0F) {
            viewLeft = 0.0F;
        }
        if (viewTop < 0.0F) {
            viewTop = 0.0F;
        }
        if (viewLeft + viewWidth / zoom > (float) width) {
            viewLeft = (float) width - viewWidth / zoom;
        }

        // Vertically the window is not clamped: if its bottom would pass the limit, viewTop jumps
        // back to 0.
        float maxT = (float) height;
        if (zoom < 1.0F) {
            maxT *= zoom;
        }
        if (viewTop + (float) height / zoom > maxT) {
            viewTop = 0.0F;
        }

        // The view is given the zoom for both axes and then shifted by the negated window origin,
        // so shapes keep drawing in canvas coordinates.
        EditController.getInstance().view.fillRect(canvas, zoom, zoom, 0.0F, 0.0F);
        EditController.getInstance().view.translate2(canvas, viewLeft * -1.0F, viewTop * -1.0F);

        EditController.getInstance().view.clear(canvas);

        // While a path is set but no bitmap has loaded, only the waiting text is drawn and the
        // method returns before any shape is drawn.
        loadImage();
        if (image != null) {
            EditController.getInstance().view.drawImage(canvas, image, 0, 0, null);
        } else if (imagePath.length() > 1) {
            PaintWrapper p = new PaintWrapper();
            p.setColor(Color.BLACK);
            p.setTextSize(StorageUtils.spToPxRounded(20.0F));
            p.setTypeface(Typeface.DEFAULT_BOLD);
            EditController.getInstance().view.drawStringAt(canvas, "Waiting for image", 50, 50, p);
            return;
        }

        // The layer buckets, the static id map and the cache are rebuilt from scratch each frame,
        // so ids resolve only against shapes registered below.
        layers.clear();
        objectsById.clear();
        objectCache.clear();

        // Every shape goes into its layer bucket, registers its own id and gets this editor as its
        // diagram. Shapes with a nonzero type below 300 skip point registration here, because
        // their points exist only after build.
        for (Shape obj : (List<Shape>) objects) {
            int layer = obj.layer;
            if (layer < minLayer) {
                minLayer = layer;
            }
            if (layer > maxLayer) {
                maxLayer = layer;
            }

            List candidates = (List) layers.get(layer);
            if (candidates == null) {
                candidates = new ArrayList();
                layers.put(obj.layer, candidates);
            }

            candidates.add(obj);
            registerObject(obj);
            obj.diagram = this;

            int type = obj.type;
            if (type != 0 && type < 300) {
                continue;
            }
            // A RotatedBox registers only its first point and an ArcShape only its centre. Other
            // shapes with no points refresh them first, so all their points can be registered.
            if (obj instanceof RotatedBox) {
                registerPoint((Point) obj.points.get(0));
                continue;
            }
            if (obj instanceof ArcShape) {
                registerPoint(((ArcShape) obj).center);
                continue;
            }
            if (obj.points.size() == 0) {
                obj.refreshPoints();
            }
            for (Point point : (List<Point>) obj.points) {
                registerPoint(point);
            }
        }

        // Dependent constructions may need several passes until all of them resolve
        List built = new ArrayList();
        boolean collecting = true;
        // At most 15 passes. A further pass runs only if some build failed in this one. Each
        // successful build registers new points, so a later pass sees more ids in objectsById.
        for (int pass = 0; collecting && pass < 15; pass++) {
            collecting = false;
            for (Shape obj : (List<Shape>) objects) {
                int type = obj.type;
                // Only drawing types are built here, excluding any RotatedBox, and kinds 38 and 39
                // are left out. A shape whose points already exist is not rebuilt in this loop,
                // but its points are still registered.
                if (type != 0 && isDrawingType(type)) {
                    int kind = obj.type;
                    if (kind < 300 && !(obj instanceof RotatedBox)) {
                        if (obj instanceof ArcShape) {
                            if (!obj.build(this)) {
                                collecting = true;
                                continue;
                            }
                            // Shapes built here are remembered, so the loop after the grid does
                            // not build them a second time.
                            built.add(obj);
                            registerPoint(((ArcShape) obj).center);
                            continue;
                        }
                        if (kind != 38 && kind != 39) {
                            obj.useFixedPoints = false;
                            if (obj.points.size() == 0) {
                                if (!obj.build(this)) {
                                    for (int m = 0; m < obj.params.length; m++) {
                                    }
                                    collecting = true;
                                } else {
                                    built.add(obj);
                                    obj.refreshPoints();
                                }
                            }
                            for (Point point : (List<Point>) obj.points) {
                                registerPoint(point);
                            }
                        }
                    }
                }
            }
        }

        if (gridEnabled) {
            // With width 1000 and step 3 the grid is 30 px. If the result is below pointRadius the
            // grid switches off, and it stays off until enableGrid or setGridStep turns it on
            // again.
            gridSize = this.width * 1.0F * gridStep / 100.0F;
            if (gridSize < pointRadius) {
                gridEnabled = false;
            }
        }

        // Grid lines are drawn only while the controller's modified flag is false: vertical lines
        // first, then horizontal ones, each gridSize apart.
        if (gridEnabled && !EditController.getInstance().modified) {
            Path p = new CurvePath();
            float ix = 0.0F;

            while (ix < width) {
                p.moveTo(ix, 0.0F);
                p.lineTo(ix, (float) height);
                ix += gridSize;
            }

            float iy = 0.0F;
            while (iy < height) {
                p.moveTo(0.0F, iy);
                p.lineTo((float) width, iy);
                iy += gridSize;
            }

            EditController.getInstance().view.drawPath(canvas, p, 0.1F, Color.LTGRAY, 0, 1);
        }

        List unbuilt = new ArrayList();
        // Derived shapes not built in the passes get one more build here: any RotatedBox, kinds 38
        // and 39, shapes whose points already existed, and shapes that kept failing. A shape that
        // fails here goes into unbuilt and is not drawn this frame.
        for (Shape obj : (List<Shape>) objects) {
            if (!built.contains(obj)) {
                int type = obj.type;
                if (type != 0 && type < 300 && !obj.build(this)) {
                    unbuilt.add(obj);
                }
            }
        }

        // Layers are drawn from lowest to highest, so a higher layer paints over a lower one.
        for (int i = minLayer; i <= maxLayer; i++) {
            List keyset = (List) layers.get(i);
            if (keyset != null) {
                for (Shape obj : (List<Shape>) keyset) {
                    if (!unbuilt.contains(obj)) {
                        if (obj.layer == i) {
                            boolean isSelected = (selectedObject == obj);
                            // hideHighlight draws the selected object without its selected state.
                            if (hideHighlight) {
                                isSelected = false;
                            }
                            obj.draw(canvas, isSelected);
                        }
                        continue;
                    }
                    int type = obj.type;
                }
            }
        }

        // During a pick with no selected object, a crosshair through the pick cursor spans the
        // whole canvas.
        if ((awaitingPoint || awaitingSecond) && selectedObject == null && selectedPoint != null) {
            guidePath.reset();
            guidePath.moveTo(selectedPoint.x, 0.0F);
            guidePath.lineTo(selectedPoint.x, (float) height);
            guidePath.moveTo(0.0F, selectedPoint.y);
            guidePath.lineTo((float) width, selectedPoint.y);
            EditController.getInstance().view.drawPath(canvas, guidePath, 0.2F, Color.GRAY, 0, 1);
        }

        // The selected object gets its handles, a blue outline and, when a point is selected, a
        // crosshair and a red point marker. The marker is left out while guides are suppressed or
        // a drag is in progress.
        if (selectedObject != null) {
            drawHighlight(selectedObject, canvas);

            CurvePath outline = selectedObject.toPath();
            EditController.getInstance().view.drawPath(canvas, outline, 0.2F, Color.BLUE, 0, 1);

            if (selectedPoint != null) {
                guidePath.reset();
                guidePath.moveTo(selectedPoint.x, 0.0F);
                guidePath.lineTo(selectedPoint.x, (float) height);
                guidePath.moveTo(0.0F, selectedPoint.y);
                guidePath.lineTo((float) width, selectedPoint.y);
                EditController.getInstance().view.drawPath(canvas, guidePath, 0.2F, Color.GRAY, 0, 1);

                if (!guidesSuppressed && !hasDragged) {
                    Path p = new CurvePath();
                    p.addCircle(selectedPoint.x, selectedPoint.y, (float) pointRadius, Path.Direction.CW);
                    EditController.getInstance().view.drawPath(canvas, p, 0.3F, -75599,
                            0x80FF0000, 1);
                }

                Point neighbour = selectedObject.findNeighbour(selectedPoint);
                // A blue line joins the selected point to its neighbour, except on a shape that is
                // a two-point line.
                if (neighbour != null && !selectedObject.isTwoPointLine()) {
                    CurvePath p = new CurvePath();
                    p.addMove(neighbour);
                    p.addLine(selectedPoint);
                    EditController.getInstance().view.drawPath(canvas, p, 0.3F, Color.BLUE, 0, 0);
                }
            }
        }

        // Pending and staged shapes get handles only, with no outline or crosshair.
        if (pendingObject != null) {
            drawHighlight(pendingObject, canvas);
        }

        if (stagedObjects.size() > 0) {
            for (Shape obj : (List<Shape>) stagedObjects) {
                drawHighlight(obj, canvas);
            }
        }

        if (selecting) {
            Path p = new CurvePath();
            // The rectangle is sorted, so a drag in any direction works. A start of (100,80) and
            // an end of (40,120) give the rectangle 40, 80, 100, 120.
            float minX = dragStartX;
            float minY = dragStartY;
            float maxX = dragEndX;
            float maxY = dragEndY;

            if (dragEndX < minX) {
                maxX = minX;
                minX = dragEndX;
            }
            if (dragEndY < minY) {
                maxY = minY;
                minY = dragEndY;
            }

            new RectF(minX, minY, maxX, maxY);
            p.addRect(minX, minY, maxX, maxY, Path.Direction.CW);
            EditController.getInstance().view.drawPath(canvas, p, 0.2F, Color.BLACK, 0, 1);
        }

        // Marks the last pen vertex, which dragPendingPoint moves.
        if (penMode && pendingPoint != null) {
            Path p = new CurvePath();
            p.addCircle(pendingPoint.x, pendingPoint.y, (float) pointRadius, Path.Direction.CW);
            EditController.getInstance().view.drawPath(canvas, p, 0.3F, -75599,
                    0x80FF0000, 1);
        }

        if ((awaitingPoint || awaitingSecond) && firstPick != null) {
            Path p = new CurvePath();
            p.addCircle(firstPick.x, firstPick.y, (float) pointRadius, Path.Direction.CW);
            EditController.getInstance().view.drawPath(canvas, p, 0.3F, -75599,
                    0x80FF0000, 1);
        }

        // The dash effect is created once. It is removed from guidePaint after use, so any later
        // drawing with that paint is solid.
        if (guideX > 0.0F) {
            if (dashEffect == null) {
                dashEffect = new DashPathEffect(new float[]{MathApp.marginSmall, MathApp.marginMedium}, 0.0F);
            }
            guidePaint.setPathEffect(dashEffect);
            guidePaint.setColor(Color.LTGRAY);
            EditController.getInstance().view.drawScaledText(canvas, guideX, 0, guideX, height, guidePaint);
            guidePaint.setPathEffect(null);
        }

        EditController.getInstance().view.save2(canvas);
    }

    public TextBlock getSelectedCanvas() {
        // Returns the text layout of a selected RotatedBox, and null for any other selection.
        if (selectedObject instanceof RotatedBox) {
            RotatedBox textObj = (RotatedBox) selectedObject;
            return textObj.textLayout;
        }
        return null;
    }

    public void setSelectedLabel(LineItem item) {
        // Only the first RotatedBox that reports itself selected gets the label.
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof RotatedBox) {
                RotatedBox textObj = (RotatedBox) obj;
                if (textObj.isSelected()) {
                    textObj.setLabel(item);
                    break;
                }
            }
        }
    }

    @Override
    public LineItem hitTest(int x, int y) {
        Iterator it = objects.iterator();
        while (it.hasNext()) {
            Object obj = it.next();
            if (obj instanceof RotatedBox) {
                RotatedBox textObj = (RotatedBox) obj;
                if (textObj.isSelected()) {
                    return textObj.textLayout.hitTest(0, 0);
                }
            }
        }
        LineItem item = new LineItem();
        item.payload = payload;
        return item;
    }

    public void finishEdit() {
        // Gives the selected shape its fixed points back after an edit.
        if (selectedObject != null) {
            selectedObject.enableFixedPoints();
        }
    }

    public ExpressionGroup findGroupOf(Shape shape) {
        // A linear search that returns the first group listing the shape, or null when no group
        // lists it.
        Iterator it = groups.iterator();
        while (it.hasNext()) {
            ExpressionGroup group = (ExpressionGroup) it.next();
            if (group.children.contains(shape)) {
                return group;
            }
        }
        return null;
    }

    public void fitObjectToView(Shape shape) {
        // Height is scaled first, then width, and each is only shrunk, never enlarged. With height
        // 400, a shape 800 tall is scaled by 0.5. A shape lying wholly off the canvas has its
        // centre moved to (50,50).
        RectF bounds = shape.getScreenBounds();
        if (bounds.bottom - bounds.top > (float) height) {
            shape.scale((float) height / (bounds.bottom - bounds.top));
        }
        bounds = shape.getScreenBounds();
        if (bounds.right - bounds.left > (float) width) {
            shape.scale((float) width / (bounds.right - bounds.left));
        }
        bounds = shape.getScreenBounds();
        if (bounds.bottom < 0.0F || bounds.top > (float) height || bounds.right < 0.0F || bounds.left > (float) width) {
            float currentCenterY = (bounds.bottom + bounds.top) / 2.0F;
            float currentCenterX = (bounds.left + bounds.right) / 2.0F;
            shape.translate((50.0F - currentCenterX), (50.0F - currentCenterY));
        }
    }

    public int maxCanvasSize() {
        // Uses integer arithmetic and returns the smaller of the style value and three quarters of
        // the ascent. An ascent of 1000 gives 750.
        int style = EditController.getInstance().view.getStyle();
        int ascent = EditController.getInstance().view.getAscent() * 3 / 4;
        return ascent > style ? style : ascent;
    }

    public void initializeAxes() {
        // Only a selected ArcShape is used. Its centre moves to the canvas centre under id
        // Integer.MAX_VALUE and is registered before the axes are built, so the builds of type 11
        // and 12, whose only param is that id, can find it.
        if (selectedObject instanceof ArcShape) {
            ArcShape arc = (ArcShape) selectedObject;
            arc.center.x = (float) (width / 2);
            arc.center.y = (float) (height / 2);
            arc.center.index = Integer.MAX_VALUE;

            int[] pt = new int[]{Integer.MAX_VALUE};
            int[] pt2 = new int[]{Integer.MAX_VALUE};

            arc.rebuildPath();
            arc.strokeColor = Color.LTGRAY;
            arc.fill = 0;
            objectsById.put(Integer.MAX_VALUE, arc.center);

            Shape xAxis = new Shape(11, pt);
            xAxis.build(this);
            objects.add(xAxis);

            Shape yAxis = new Shape(12, pt2);
            yAxis.build(this);
            objects.add(yAxis);
        }
    }

    public void zoomBy(float zoomDelta, float unusedDelta) {
        // The zoom is kept at or above the level where the zoomed width covers viewWidth. With
        // width 1000 and viewWidth 500, a zoom of 0.3 becomes 0.5. The second argument is not
        // read.
        zoom += zoomDelta;
        if (zoom * (float) width < viewWidth) {
            zoom = viewWidth / (float) width;
        }
        panX = 0.0F;
        panY = 0.0F;

        // The window is recentred on the selected point, or else on the centre of the selected
        // object's bounds.
        if (selectedPoint != null) {
            viewLeft = selectedPoint.x - viewWidth / 2.0F / zoom;
            viewTop = selectedPoint.y - (float) (height / 2) / zoom;
        } else if (selectedObject != null) {
            RectF r = selectedObject.bounds;
            float centerX = (r.left + r.right) / 2.0F;
            float centerY = (r.top + r.bottom) / 2.0F;
            viewLeft = centerX - viewWidth / 2.0F / zoom;
            viewTop = centerY - (float) (height / 2) / zoom;
        }
    }

    public float getViewLeft() {
        return viewLeft;
    }

    public float getViewTop() {
        return viewTop;
    }

    public void setViewport(float left, float top, int visibleWidth) {
        viewLeft = left;
        viewTop = top;
        viewWidth = (float) visibleWidth;
    }

    public boolean startPickPoint() {
        // The start point is an arc centre, or the first point of a type 300 or 33 shape, or else
        // the selected point. A type test that matches overrides the arc centre.
        firstPick = null;

        if (selectedObject != null) {
            if (selectedObject instanceof ArcShape) {
                firstPick = ((ArcShape) selectedObject).center;
            }
            if (selectedObject.type == 300 || selectedObject.type == 33) {
                firstPick = (Point) selectedObject.points.get(0);
            }
        }

        if (firstPick == null) {
            firstPick = selectedPoint;
        }

        // A new point at the canvas centre becomes the pick cursor. dragBy moves it, and endTouch
        // replays a touch at its position. Returns false, changing nothing else, when no start
        // point exists.
        if (firstPick != null) {
            awaitingPoint = true;
            selectedPoint = new Point((width / 2), (height / 2));
            selectedPoint.index = Integer.MAX_VALUE - 10;
            selectedObject = null;
            return true;
        }
        return false;
    }

    public boolean startPickSecond() {
        // Same as startPickPoint, but sets awaitingSecond, so the replayed touch builds a type 37
        // arc rather than a type 35 shape.
        firstPick = null;

        if (selectedObject != null) {
            if (selectedObject instanceof ArcShape) {
                firstPick = ((ArcShape) selectedObject).center;
            }
            if (selectedObject.type == 300 || selectedObject.type == 33) {
                firstPick = (Point) selectedObject.points.get(0);
            }
        }

        if (firstPick == null) {
            firstPick = selectedPoint;
        }

        if (firstPick != null) {
            awaitingSecond = true;
            selectedPoint = new Point((width / 2), (height / 2));
            selectedPoint.index = Integer.MAX_VALUE - 10;
            selectedObject = null;
            return true;
        }
        return false;
    }

    public boolean applyPointSelection() {
        // Only type 0 or type 300 and above can take a join. Fixed points are turned off before
        // refreshPoints and rebuildPath, so the join is reflected in the shape's points and path.
        if (selectedPoint != null && selectedObject != null) {
            if (selectedObject.type != 0 && selectedObject.type < 300) {
                return false;
            } else {
                boolean result = selectedObject.insertJoin(selectedPoint);
                selectedObject.useFixedPoints = false;
                selectedObject.refreshPoints();
                selectedObject.rebuildPath();
                return result;
            }
        }
        return false;
    }

    public boolean applyPoint() {
        // Unlike applyPointSelection, this does not check the shape type.
        if (selectedPoint != null && selectedObject != null) {
            boolean result = selectedObject.connectPoint(selectedPoint);
            selectedObject.useFixedPoints = false;
            selectedObject.refreshPoints();
            selectedObject.rebuildPath();
            return result;
        }
        return false;
    }

    public boolean applyWeldTarget(Point targetPoint) {
        // The params are the start point id, the target id and three zeros. firstPick must be set,
        // which startPickPoint ensures before awaitingPoint can reach this call.
        int[] pt = new int[5];
        pt[0] = firstPick.index;
        pt[1] = targetPoint.index;
        pt[2] = 0;
        pt[3] = 0;
        pt[4] = 0;

        Shape newShape = new Shape(35, pt);
        boolean built = newShape.build(this);
        if (built) {
            objects.add(newShape);
        }

        return built;
    }

    public void finishSelection() {
        // Stages the pending shape. If nothing is selected, the first staged shape becomes the
        // selection. Each other staged shape is then merged into a group with the selection
        // through mergeIntoGroup.
        commitPendingObject();

        if (selectedObject == null && stagedObjects.size() > 0) {
            selectedObject = (Shape) stagedObjects.get(0);
            stagedObjects.remove(selectedObject);
        }

        Iterator it = stagedObjects.iterator();
        while (it.hasNext()) {
            Shape s = (Shape) it.next();
            if (s != selectedObject) {
                pendingObject = s;
                mergeIntoGroup();
            }
        }

        deferSelect = false;
        stagedObjects.clear();
    }

    public void selectNext() {
        if (selectedObject != null) {
            int index = objects.indexOf(selectedObject);

            // When a pending shape exists, stepping continues from it rather than from the
            // selection.
            if (pendingObject != null) {
                index = objects.indexOf(pendingObject);
            }

            // If the selection is no longer in the list, the index stays −1, and the method
            // returns below without changing the selection.
            if (index >= 0) {
                index++;
                // Past the end, the selection is cleared unless deferSelect is on, in which case
                // it wraps to 0. With 3 objects, index 2 steps to 3 and deselects.
                if (index >= objects.size()) {
                    if (!deferSelect) {
                        selectedObject = null;
                        selectedPoint = null;
                        return;
                    }
                    index = 0;
                }
            }

            if (index < 0) {
                return;
            }

            selectedPoint = null;

            if (!deferSelect) {
                selectedObject = (Shape) objects.get(index);
            } else {
                pendingObject = (Shape) objects.get(index);
            }
        } else if (objects.size() > 0) {
            if (!deferSelect) {
                selectedObject = (Shape) objects.get(0);
            } else {
                pendingObject = (Shape) objects.get(0);
            }
            selectedPoint = null;
        }
    }

    public void selectPrevious() {
        if (selectedObject != null) {
            // The mirror of selectNext: before the start, the selection is cleared, or with
            // deferSelect on it wraps to the last object.
            int index = objects.indexOf(selectedObject);

            if (pendingObject != null) {
                index = objects.indexOf(pendingObject);
            }

            if (index >= 0) {
                index--;
                if (index < 0) {
                    if (!deferSelect) {
                        selectedObject = null;
                        selectedPoint = null;
                        return;
                    }
                    index = objects.size() - 1;
                }
            }

            if (index >= 0) {
                if (!deferSelect) {
                    selectedObject = (Shape) objects.get(index);
                } else {
                    pendingObject = (Shape) objects.get(index);
                }
                selectedPoint = null;
            }
        } else if (objects.size() > 0) {
            if (!deferSelect) {
                selectedObject = (Shape) objects.get(objects.size() - 1);
            } else {
                pendingObject = (Shape) objects.get(objects.size() - 1);
            }
            selectedPoint = null;
        }
    }

    public void cyclePointPrevious() {
        if (selectedObject != null) {
            // A grouped shape steps through the points of the whole group rather than just its
            // own.
            ExpressionGroup group = findGroupOf(selectedObject);
            if (group != null) {
                selectedPoint = group.previousPoint(selectedPoint);
                return;
            }
            selectedPoint = selectedObject.previousPoint(selectedPoint);
        }
    }

    public void nextGroupMember() {
        // Leaves deferred mode and drops the pending shape, then moves to the next group member,
        // wrapping at the end.
        if (deferSelect) {
            deferSelect = false;
            pendingObject = null;
        }
        ExpressionGroup group = findGroupOf(selectedObject);
        if (group != null) {
            int index = group.children.indexOf(selectedObject);
            index = nextIndex(index, group.children.size());
            selectedObject = (Shape) group.children.get(index);
        }
    }

    public void previousGroupMember() {
        // Like nextGroupMember, but moves backwards through the group with wrap-around.
        if (deferSelect) {
            deferSelect = false;
            pendingObject = null;
        }
        ExpressionGroup group = findGroupOf(selectedObject);
        if (group != null) {
            int index = group.children.indexOf(selectedObject);
            index = previousIndex(index, group.children.size());
            selectedObject = (Shape) group.children.get(index);
        }
    }

    public void cyclePointNext() {
        if (selectedObject != null) {
            ExpressionGroup group = findGroupOf(selectedObject);
            if (group != null) {
                selectedPoint = group.nextPoint(selectedPoint);
                return;
            }
            selectedPoint = selectedObject.nextPoint(selectedPoint);
        }
    }

    public void adjustShape(int x, int y, int w, int h) {
        // Only arcs can be resized. Any other selection is left unchanged.
        if (selectedObject instanceof ArcShape) {
            ArcShape arc = (ArcShape) selectedObject;
            arc.resize(x, y, w, h);
        }
    }

    public Point findFreeSpot() {
        // Starts at (50,50). With a selected point, the spot moves pointRadius toward the far edge
        // on each axis: with bounds 0 to 100 and x 90, x becomes 90 minus pointRadius. With no
        // object selected, the spot moves twice that distance to the left.
        Point result = new Point(50.0F, 50.0F, true);

        if (selectedPoint != null) {
            result.x = selectedPoint.x;
            result.y = selectedPoint.y;

            if (selectedObject != null) {
                if (Math.abs(result.x - selectedObject.bounds.left) >
                        Math.abs(result.x - selectedObject.bounds.right)) {
                    result.x -= (float) pointRadius;
                } else {
                    result.x += (float) pointRadius;
                }

                if (Math.abs(result.y - selectedObject.bounds.top) >
                        Math.abs(result.y - selectedObject.bounds.bottom)) {
                    result.y -= (float) pointRadius;
                } else {
                    result.y += (float) pointRadius;
                }
            } else {
                result.x = result.x - pointRadius - pointRadius;
            }
        } else if (selectedObject != null) {
            // With only an object selected, the spot is 30 px inside its top-left corner.
            result.x = selectedObject.bounds.left + 30.0F;
            result.y = selectedObject.bounds.top + 30.0F;
        }

        // Any coordinate outside the canvas falls back to 100.
        if (result.x < 0.0F) {
            result.x = 100.0F;
        }
        if (result.y < 0.0F) {
            result.y = 100.0F;
        }
        if (result.x > (float) width) {
            result.x = 100.0F;
        }
        if (result.y > (float) height) {
            result.y = 100.0F;
        }

        return result;
    }

    public Shape getSelected() {
        return selectedObject;
    }

    public void refreshSelected() {
        // Turns off fixed points. If a point was selected, the selection jumps to the shape's
        // first point.
        if (selectedObject != null) {
            selectedObject.disableFixedPoints();

            if (selectedPoint != null && selectedObject.points.size() > 0) {
                selectedPoint = (Point) selectedObject.points.get(0);
            }
        }
    }

    public boolean isLabelShown() {
        if (!(selectedObject instanceof RotatedBox)) {
            return false;
        }
        RotatedBox obj = (RotatedBox) selectedObject;
        return obj.isSelected();
    }

    public void beginPenShape() {
        // penMode is set first, so beginNewShape makes the new shape the selection with fixed
        // points off.
        penMode = true;
        beginNewShape();
    }

    public void lowerLayer() {
        // A lower layer is drawn earlier, under other shapes. drawScene widens its layer range on
        // the next frame.
        if (selectedObject != null) {
            selectedObject.layer--;
        }
    }

    public void reset() {
        clearSelection();
    }

    public void beginNewShape() {
        // Does nothing while a shape is already started. The new shape joins objects at once, so
        // it is drawn while it is being built.
        if (!shapeStarted) {
            shapeStarted = true;
            drawingShape = new Shape();
            selectedObject = null;
            selectedPoint = null;
            pendingPoint = null;
            objects.add(drawingShape);
            if (penMode) {
                drawingShape.useFixedPoints = false;
                selectedObject = drawingShape;
            }
        }
    }

    public void beginMultiSelect() {
        // Starts deferred selection with an empty stage and with guides shown.
        deferSelect = true;
        stagedObjects.clear();
        guidesSuppressed = false;
    }

    public void beginRectSelect() {
        // After this, touchDown records the start corner, dragBy the end corner, and endTouch
        // stages the shapes lying inside the rectangle.
        clearSelection();
        selecting = true;
        dragStartY = 0.0F;
        dragStartX = 0.0F;
        dragEndY = 0.0F;
    }

    public void completeSelection() {
        // Joins the staged plain paths into the selected shape. If nothing is selected, the first
        // staged shape takes that role. The method returns early when nothing else is staged or
        // when the target is a derived shape with a nonzero type below 300.
        commitPendingObject();
        if (selectedObject == null && stagedObjects.size() > 0) {
            selectedObject = (Shape) stagedObjects.get(0);
            stagedObjects.remove(selectedObject);
        }

        if (stagedObjects.size() == 0) {
            return;
        }

        if (selectedObject.type != 0 && selectedObject.type < 300) {
            return;
        }

        List processed = new ArrayList();
        processed.add(selectedObject);

        Iterator it = stagedObjects.iterator();
        while (it.hasNext()) {
            Shape shape = (Shape) it.next();

            // A group is merged only if collapseGroup accepts all of its members. Otherwise it is
            // skipped as a whole.
            if (shape instanceof ExpressionGroup) {
                collapseGroup((ExpressionGroup) shape, processed);
                continue;
            }

            ExpressionGroup group = findGroupOf(shape);
            if (group != null) {
                collapseGroup(group, processed);
                continue;
            }

            // A type 0 shape has its segments appended to the target and is removed from objects,
            // and processed keeps it from being merged twice.
            if (shape.type == 0 && !processed.contains(shape)) {
                selectedObject.appendSegments(shape);
                objects.remove(shape);
                processed.add(shape);
            }
        }

        deferSelect = false;
        clearSelection();
        // processed starts with the target shape, so it is read back after clearSelection and
        // becomes the selection again with a rebuilt path.
        selectedObject = (Shape) processed.get(0);
        selectedObject.rebuildPath();
    }

    public boolean isPending(Shape shape) {
        // True when the shape is staged itself or shares a group with any staged shape.
        if (stagedObjects.contains(shape)) {
            return true;
        }

        ExpressionGroup group = findGroupOf(shape);
        if (group != null) {
            Iterator it = stagedObjects.iterator();

            while (it.hasNext()) {
                Shape staged = (Shape) it.next();
                if (findGroupOf(staged) == group) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean commitPendingObject() {
        // Returns true whenever a pending shape exists, even one that is already staged.
        // pendingObject itself is left set.
        if (pendingObject != null) {
            if (!isPending(pendingObject)) {
                stagedObjects.add(pendingObject);
            }

            return true;
        } else {
            return false;
        }
    }

    public void mergeIntoGroup() {
        if (pendingObject == null || selectedObject == null) {
            return;
        }

        // Only a selection of type 0 or type 300 and above can take a pending type 0 shape.
        // Otherwise nothing changes and pendingObject stays set.
        if ((selectedObject.type == 0 || selectedObject.type >= 300) && pendingObject.type == 0) {
            ExpressionGroup groupA = findGroupOf(selectedObject);
            ExpressionGroup groupB = findGroupOf(pendingObject);
            boolean placed = false;

            // With both shapes grouped in different groups, B's members move into A and B is
            // removed. If both are already in the same group, nothing moves.
            if (groupA != null) {
                if (groupB == null) {
                    groupA.children.add(pendingObject);
                } else if (groupB != groupA) {
                    groupA.children.addAll(groupB.children);
                    groups.remove(groupB);
                }
                placed = true;
            }

            // When both shapes already have groups, B's members move into A and B is dropped, so
            // only an ungrouped selected object is added to B here.
            if (groupB != null && groupA == null) {
                groupB.children.add(selectedObject);
                placed = true;
            }

            // With neither shape grouped, a new group of the two is created.
            if (!placed) {
                ExpressionGroup newGroup = new ExpressionGroup();
                newGroup.children.add(selectedObject);
                newGroup.children.add(pendingObject);
                groups.add(newGroup);
            }

            pendingObject = null;
        }
    }

    public void collapseGroup(ExpressionGroup group, List result) {
        // All or nothing: if any member is not a plain path, the method returns with the group
        // unchanged.
        Iterator it = group.children.iterator();

        while (it.hasNext()) {
            Shape shape = (Shape) it.next();
            if (!shape.isPlainPath()) {
                return;
            }
        }

        it = group.children.iterator();
        while (it.hasNext()) {
            Shape shape = (Shape) it.next();

            // Type 0 members are appended to the selection and removed from objects. Other members
            // stay in objects but lose their group.
            if (shape.type == 0 && !result.contains(shape)) {
                selectedObject.appendSegments(shape);
                result.add(shape);
                objects.remove(shape);
            }
        }

        groups.remove(group);
    }

    public boolean alignObjects(int mode) {
        // The first unit is the reference, and a grouped shape moves as its whole group. Modes 0
        // to 2 align left, right and horizontal centre, modes 3 to 5 align top, bottom and
        // vertical centre, and mode 6 aligns both centres. The selected shape is added to
        // stagedObjects and stays there after the call.
        try {
            commitPendingObject();

            if (selectedObject != null && !isPending(selectedObject)) {
                stagedObjects.add(selectedObject);
            }

            List objectsToProcess = new ArrayList();
            Iterator it = stagedObjects.iterator();

            while (it.hasNext()) {
                Shape shape = (Shape) it.next();
                ExpressionGroup group = findGroupOf(shape);

                if (group != null) {
                    if (!objectsToProcess.contains(group)) {
                        objectsToProcess.add(group);
                    }
                } else {
                    objectsToProcess.add(shape);
                }
            }

            if (objectsToProcess.size() > 1) {
                RectF referenceBounds = ((Shape) objectsToProcess.get(0)).getScreenBounds();
                float deltaX;
                float deltaY;

                for (int i = 1; i < objectsToProcess.size(); i++) {
                    Shape currentShape = (Shape) objectsToProcess.get(i);
                    RectF currentBounds = currentShape.getScreenBounds();

                    deltaX = 0.0F;
                    deltaY = 0.0F;

                    switch (mode) {
                        case 0:
                            // With a reference left of 10 and a current left of 40, deltaX is -30.
                            // A mode outside 0 to 6 moves nothing but still returns true.
                            deltaX = referenceBounds.left - currentBounds.left;
                            break;
                        case 1:
                            deltaX = referenceBounds.right - currentBounds.right;
                            break;
                        case 2:
                            deltaX = (referenceBounds.right + referenceBounds.left) / 2.0F -
                                    (currentBounds.right + currentBounds.left) / 2.0F;
                            break;
                        case 3:
                            deltaY = referenceBounds.top - currentBounds.top;
                            break;
                        case 4:
                            deltaY = referenceBounds.bottom - currentBounds.bottom;
                            break;
                        case 5:
                            deltaY = (referenceBounds.bottom + referenceBounds.top) / 2.0F -
                                    (currentBounds.top + currentBounds.bottom) / 2.0F;
                            break;
                        case 6:
                            deltaX = (referenceBounds.right + referenceBounds.left) / 2.0F -
                                    (currentBounds.right + currentBounds.left) / 2.0F;
                            deltaY = (referenceBounds.bottom + referenceBounds.top) / 2.0F -
                                    (currentBounds.top + currentBounds.bottom) / 2.0F;
                            break;
                    }

                    currentShape.translate(deltaX, deltaY);
                }

                return true;
            }

        } catch (Throwable e) {
        }

        return false;
    }

    public void finishDrawing() {
        if (drawingShape != null) {
            // A shape with no segments, or with a single MOVE, is removed from objects.
            if (drawingShape.segments.size() == 0) {
                objects.remove(drawingShape);
            }

            if (drawingShape.segments.size() == 1 && ((PathSegment) drawingShape.segments.get(0)).type
                    .equals(PathVerb.MOVE)) {
                objects.remove(drawingShape);
            }

            // The finished shape is selected, along with its last point when it has more than one.
            // While shapeStarted is still set, clearSelection below undoes this, so the selection
            // survives only after pen mode has already closed the shape.
            selectedObject = drawingShape;
            int count = selectedObject.points.size();
            if (count > 1) {
                selectedPoint = (Point) selectedObject.points.get(count - 1);
            }

            drawingShape = null;
            pendingPoint = null;
        }

        if (shapeStarted) {
            clearSelection();
        }
    }

    public void enableGuides() {
        guidesSuppressed = false;
    }

    public void suppressGuides() {
        guidesSuppressed = true;
    }

    public void addCircleAtSelection() {
        // A selected point becomes the centre of the new 100 by 100 arc. Otherwise the centre is
        // (200,200). The arc becomes the selection.
        ArcShape arc;
        if (selectedPoint != null) {
            arc = new ArcShape(selectedPoint, 100.0F, 100.0F, 0.0F, 90.0F);
        } else {
            Point center = new Point(200.0F, 200.0F, true);
            arc = new ArcShape(center, 100.0F, 100.0F, 0.0F, 90.0F);
        }

        selectedPoint = null;
        selectedObject = arc;
        objects.add(arc);
    }

    public boolean addTransform(int kind) {
        // The params are the arc centre id, or else the selected point id, followed by the
        // selected object's uniqueId. The new RotatedBox is added whatever its build returns, and
        // becomes the selection.
        int[] params;
        RotatedBox box;
        if (selectedObject instanceof ArcShape) {
            params = new int[2];
            params[0] = ((ArcShape) selectedObject).center.index;
            params[1] = selectedObject.uniqueId;
            box = new RotatedBox(kind, params);
            box.build(this);
            objects.add(box);
            selectedObject = box;
            selectedPoint = null;
            return true;
        } else if (selectedPoint != null) {
            params = new int[2];
            params[0] = selectedPoint.index;
            params[1] = selectedObject.uniqueId;
            box = new RotatedBox(kind, params);
            box.build(this);
            objects.add(box);
            selectedObject = box;
            selectedPoint = null;
            return true;
        } else {
            return false;
        }
    }

    public void addTextObject() {
        // The 50 by 50 box is moved by the free spot's coordinates and selected.
        RotatedBox box = new RotatedBox(50.0F, 50.0F);
        box.select();
        Point spot = findFreeSpot();
        objects.add(box);
        box.translate(spot.x, spot.y);
        selectedObject = box;
        selectedPoint = null;
    }

    public void addDefaultShape() {
        // Adds a type 300 shape with a single MOVE to (100,100), filled in its stroke colour. The
        // new shape is not selected.
        Shape shape = new Shape(300, null);
        shape.segments.add(new PathSegment(PathVerb.MOVE, 100.0F, 100.0F));
        shape.fill = shape.strokeColor;
        shape.refreshPoints();
        shape.build(this);
        this.objects.add(shape);
    }

    // Straightens a two-point line when it is nearly parallel to an existing segment
    public void snapToTangent() {
        Shape selected = selectedObject;
        if (selected != null && findGroupOf(selected) == null && selectedObject.segments.size() == 2) {
            PathSegment first = (PathSegment) selectedObject.segments.get(0);
            PathSegment second = (PathSegment) selectedObject.segments.get(1);
            if (first.type.equals(PathVerb.MOVE) && second.type.equals(PathVerb.LINE)) {
                Point start = (Point) first.points.get(0);
                Point end = (Point) second.points.get(0);
                // The selected line's angle runs from start to end, while each segment's angle
                // below runs from its end back to its start.
                float angle = (float) Math.atan2(end.y - start.y, end.x - start.x);
                for (Shape shape : (List<Shape>) objects) {
                    PathSegment previous = null;
                    for (int i = 0; i < shape.segments.size(); i++) {
                        PathSegment segment = (PathSegment) shape.segments.get(i);
                        if (previous != null && previous.points.size() > 0
                                && segment.type.equals(PathVerb.LINE)) {
                            Point segmentEnd = (Point) segment.points.get(0);
                            Point segmentStart = (Point) previous.points.get(0);
                            float segmentAngle = (float) Math.atan2(segmentStart.y - segmentEnd.y,
                                    segmentStart.x - segmentEnd.x);
                            float difference = segmentAngle - angle;
                            double absDifference = Math.abs(difference);
                            // The tolerance is in radians. When the difference exceeds π in
                            // magnitude, the tolerance is raised by π, so differences between π
                            // and π plus the original tolerance also match.
                            float tolerance = 0.2617994F;
                            if (absDifference > 3.141592653589793) {
                                tolerance = (float) (0.2617994F + 3.141592653589793);
                            }
                            if (Math.abs(difference) < tolerance) {
                                // Only the end point's y changes, set on a line through the start
                                // point at the segment's angle. The first matching segment in any
                                // shape ends the search.
                                end.y = (float) (Math.tan(segmentAngle) * (end.x - start.x) + start.y);
                                selectedObject.rebuildPath();
                                return;
                            }
                        }
                        previous = segment;
                    }
                }
            }
        }
    }

    public boolean addLengthConstraint() {
        Shape shape = this.selectedObject;
        // A linear path with no selected point uses its second point, so the constraint runs from
        // that point's neighbour.
        if (shape != null && shape.isLinearPath() && this.selectedPoint == null) {
            this.selectedPoint = (Point) selectedObject.points.get(1);
        }

        if (this.selectedPoint != null && this.selectedObject != null) {
            Point neighbour = selectedObject.findNeighbour(this.selectedPoint);
            if (neighbour != null) {
                // The params are the neighbour id, the point id, 0, width × 5 twice, then 1, 0 and
                // 0. The type 26 shape is added only if its build succeeds.
                int[] params = new int[8];
                params[0] = neighbour.index;
                params[1] = this.selectedPoint.index;
                params[2] = 0;
                params[3] = this.width * 5;
                params[4] = this.width * 5;
                params[5] = 1;
                params[6] = 0;
                params[7] = 0;
                Shape constraint = new Shape(26, params);
                if (constraint.build(this)) {
                    this.objects.add(constraint);
                    return true;
                }
            }
        }

        return false;
    }

    public boolean addDistanceConstraint() {
        // Identical to addLengthConstraint except that it builds type 27.
        Shape shape = this.selectedObject;
        if (shape != null && shape.isLinearPath() && this.selectedPoint == null) {
            this.selectedPoint = (Point) selectedObject.points.get(1);
        }

        if (this.selectedPoint != null && this.selectedObject != null) {
            Point neighbour = selectedObject.findNeighbour(this.selectedPoint);
            if (neighbour != null) {
                int[] params = new int[8];
                params[0] = neighbour.index;
                params[1] = this.selectedPoint.index;
                params[2] = 0;
                params[3] = this.width * 5;
                params[4] = this.width * 5;
                params[5] = 1;
                params[6] = 0;
                params[7] = 0;
                Shape constraint = new Shape(27, params);
                if (constraint.build(this)) {
                    this.objects.add(constraint);
                    return true;
                }
            }
        }

        return false;
    }

    public boolean addArcAtCorner(boolean reversed) {
        // Finds the segment whose last point is the selected point. The previous vertex is the
        // last point of the segment before it, or the point before CLOSE when the selected point
        // starts a closed path. The next vertex is the following segment's point, or the path
        // start when that segment is CLOSE.
        if (selectedPoint != null) {
            Shape shape = selectedObject;
            if (shape != null) {
                int type = shape.type;
                if (type != 0 && type < 300) {
                    return false;
                }
                int size = shape.segments.size();
                Point next = null;
                int index = 0;
                boolean found = false;
                Point previous = null;
                boolean searching = true;
                while (index < size) {
                    PathSegment segment = (PathSegment) selectedObject.segments.get(index);
                    if (searching) {
                        int count = segment.points.size();
                        if (count > 0) {
                            Point last = (Point) segment.points.get(count - 1);
                            if (last == selectedPoint) {
                                if (segment.type.equals(PathVerb.MOVE)) {
                                    List segments = selectedObject.segments;
                                    if (((PathSegment) segments.get(segments.size() - 1)).type.equals(PathVerb.CLOSE)
                                            && size >= 2) {
                                        previous = (Point) ((PathSegment) selectedObject.segments.get(size - 2)).points.get(0);
                                    }
                                } else {
                                    PathSegment before = (PathSegment) selectedObject.segments.get(index - 1);
                                    if (before.points.size() >= 1 && (before.type.equals(PathVerb.LINE)
                                            || before.type.equals(PathVerb.MOVE))) {
                                        previous = (Point) before.points.get(before.points.size() - 1);
                                    } else if (before.type.equals(PathVerb.CLOSE)) {
                                        previous = (Point) ((PathSegment) selectedObject.segments.get(0)).points.get(0);
                                    }
                                }
                                searching = false;
                                found = true;
                            }
                        }
                        index++;
                        continue;
                    }
                    if (segment.type.equals(PathVerb.CLOSE)) {
                        next = (Point) ((PathSegment) selectedObject.segments.get(0)).points.get(0);
                    } else {
                        next = (Point) segment.points.get(0);
                    }
                    break;
                }
                // For M A, L B, L C, Z with B selected, the params are A, B, C. With A selected,
                // they are C, A, B. The last vertex of an open path has no next vertex, so false
                // is returned. reversed chooses type 2, otherwise type 1.
                if (found && previous != null && next != null) {
                    int[] params = {previous.index, selectedPoint.index, next.index};
                    ArcShape arc;
                    if (reversed) {
                        arc = new ArcShape(2, params);
                    } else {
                        arc = new ArcShape(1, params);
                    }
                    arc.build(this);
                    objects.add(arc);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public boolean addTwoPointConstruction(boolean scalloped) {
        // Uses the same corner search as addArcAtCorner, except that any preceding segment with
        // points supplies the previous vertex, whatever its type.
        if (selectedPoint != null) {
            Shape shape = selectedObject;
            if (shape != null) {
                int type = shape.type;
                if (type != 0 && type < 300) {
                    return false;
                }
                int size = shape.segments.size();
                Point next = null;
                int index = 0;
                boolean found = false;
                Point previous = null;
                boolean searching = true;
                while (index < size) {
                    PathSegment segment = (PathSegment) selectedObject.segments.get(index);
                    if (searching) {
                        int count = segment.points.size();
                        if (count > 0) {
                            Point last = (Point) segment.points.get(count - 1);
                            if (last == selectedPoint) {
                                if (segment.type.equals(PathVerb.MOVE)) {
                                    List segments = selectedObject.segments;
                                    if (((PathSegment) segments.get(segments.size() - 1)).type.equals(PathVerb.CLOSE)
                                            && size >= 2) {
                                        previous = (Point) ((PathSegment) selectedObject.segments.get(size - 2)).points.get(0);
                                    }
                                } else {
                                    PathSegment before = (PathSegment) selectedObject.segments.get(index - 1);
                                    if (before.points.size() >= 1) {
                                        previous = (Point) before.points.get(before.points.size() - 1);
                                    } else if (before.type.equals(PathVerb.CLOSE)) {
                                        previous = (Point) ((PathSegment) selectedObject.segments.get(0)).points.get(0);
                                    }
                                }
                                searching = false;
                                found = true;
                            }
                        }
                        index++;
                        continue;
                    }
                    if (segment.type.equals(PathVerb.CLOSE)) {
                        next = (Point) ((PathSegment) selectedObject.segments.get(0)).points.get(0);
                    } else {
                        next = (Point) segment.points.get(0);
                    }
                    break;
                }
                if (found && previous != null && next != null) {
                    // The params add width × 25 and two zeros after the three vertex ids.
                    // scalloped chooses type 30, otherwise type 29. The construction is added
                    // whatever its build returns.
                    int[] params = {previous.index, selectedPoint.index, next.index, width * 25, 0, 0};
                    Shape construction;
                    if (scalloped) {
                        construction = new Shape(30, params);
                    } else {
                        construction = new Shape(29, params);
                    }
                    construction.build(this);
                    objects.add(construction);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public boolean distributeHorizontally() {
        // Needs at least three units, with groups counted once, sorted by left edge. The first and
        // last stay put and the middle ones are spaced evenly. Lefts of 0, 10 and 100 give a step
        // of 50, so the middle unit moves to 50.
        try {
            commitPendingObject();
            if (selectedObject != null && !isPending(selectedObject)) {
                stagedObjects.add(selectedObject);
            }

            List sorted = new ArrayList();
            for (Shape shape : (List<Shape>) stagedObjects) {
                ExpressionGroup group = findGroupOf(shape);
                if (group != null) {
                    if (!sorted.contains(group)) {
                        insertSortedByLeft(group, sorted);
                    }
                    continue;
                }
                insertSortedByLeft(shape, sorted);
            }

            int size = sorted.size();
            if (size > 2) {
                // Uses each shape's stored bounds field, not freshly computed screen bounds.
                float left = ((Shape) sorted.get(0)).bounds.left;
                int last = size - 1;
                float step = (((Shape) sorted.get(last)).bounds.left - left) / last;
                for (int i = 1; i < last; i++) {
                    left += step;
                    Shape shape = (Shape) sorted.get(i);
                    shape.translate(left - shape.bounds.left, 0.0F);
                }
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public boolean distributeVertically() {
        // The vertical counterpart of distributeHorizontally, spacing the units evenly by their
        // top edges.
        try {
            commitPendingObject();
            if (selectedObject != null && !isPending(selectedObject)) {
                stagedObjects.add(selectedObject);
            }

            List sorted = new ArrayList();
            for (Shape shape : (List<Shape>) stagedObjects) {
                ExpressionGroup group = findGroupOf(shape);
                if (group != null) {
                    if (!sorted.contains(group)) {
                        insertSortedByTop(group, sorted);
                    }
                    continue;
                }
                insertSortedByTop(shape, sorted);
            }

            int size = sorted.size();
            if (size > 2) {
                float top = ((Shape) sorted.get(0)).bounds.top;
                int last = size - 1;
                float step = (((Shape) sorted.get(last)).bounds.top - top) / last;
                for (int i = 1; i < last; i++) {
                    top += step;
                    Shape shape = (Shape) sorted.get(i);
                    shape.translate(0.0F, top - shape.bounds.top);
                }
                return true;
            }
        } catch (Throwable e) {
        }
        return false;
    }

    public void insertSortedByLeft(Shape shape, List list) {
        // Inserts before the first entry with a strictly greater left edge, so equal values keep
        // their arrival order.
        float left = shape.bounds.left;
        for (int i = 0; i < list.size(); i++) {
            if (left < ((Shape) list.get(i)).bounds.left) {
                list.add(i, shape);
                return;
            }
        }
        list.add(shape);
    }

    public void insertSortedByTop(Shape shape, List list) {
        // Orders by top edge, with the same tie rule as insertSortedByLeft.
        float top = shape.bounds.top;
        for (int i = 0; i < list.size(); i++) {
            if (top < ((Shape) list.get(i)).bounds.top) {
                list.add(i, shape);
                return;
            }
        }
        list.add(shape);
    }

    public void deleteSelection() {
        // Removes the selected, pending and staged shapes, each taking its whole group with it,
        // then clears the selection. Any exception ends the method silently.
        try {
            this.removeObject(this.selectedObject);
            this.removeObject(this.pendingObject);
            Iterator it = this.stagedObjects.iterator();

            while (it.hasNext()) {
                Shape shape = (Shape) it.next();
                this.removeObject(shape);
            }

            this.clearSelection();
        } catch (Throwable e) {
        }
    }

    public void removeObject(Shape shape) {
        // A grouped shape removes all of its group's members from objects along with the group.
        // Null is ignored.
        if (shape != null) {
            ExpressionGroup group = this.findGroupOf(shape);
            if (group != null) {
                Iterator it = group.children.iterator();

                while (it.hasNext()) {
                    Shape member = (Shape) it.next();
                    this.objects.remove(member);
                }

                this.groups.remove(group);
            } else {
                this.objects.remove(shape);
            }
        }
    }

    public void resetModes() {
        // Clears the mode flags, including locked, but keeps the selection. clearSelection does
        // the opposite: it keeps locked and clears the selection, the pick state and the stage.
        this.locked = false;
        this.penMode = false;
        this.shapeStarted = false;
        this.selecting = false;
    }

    public void clearSelection() {
        this.selecting = false;
        this.selectedPoint = null;
        this.selectedObject = null;
        this.drawingShape = null;
        this.penMode = false;
        this.shapeStarted = false;
        this.deferSelect = false;
        this.pendingObject = null;
        this.awaitingSecond = false;
        this.awaitingPoint = false;
        this.firstPick = null;
        this.stagedObjects.clear();
    }

    public boolean addBisector(boolean forward) {
        // A linear path with no selected point uses its second point. The RotatedBox has type 31
        // when forward, otherwise 32, spans the neighbour and the point, and is added and selected
        // whatever its build returns.
        Shape shape = this.selectedObject;
        if (shape != null && shape.isLinearPath() && this.selectedPoint == null) {
            this.selectedPoint = (Point) selectedObject.points.get(1);
        }

        if (this.selectedPoint != null && this.selectedObject != null) {
            Point neighbour = selectedObject.findNeighbour(this.selectedPoint);
            if (neighbour != null) {
                int[] params = {neighbour.index, this.selectedPoint.index};
                int kind = !forward ? 32 : 31;

                RotatedBox box = new RotatedBox(kind, params);
                box.build(this);
                this.objects.add(box);
                this.selectedObject = box;
                this.selectedPoint = null;
                return true;
            }
        }

        return false;
    }

    public boolean addCircleOnPoint() {
        // Builds type 28 from the neighbour id, the point id, width × 25 and two zeros, and adds
        // it only if the build succeeds.
        Shape shape = this.selectedObject;
        if (shape != null && shape.isLinearPath() && this.selectedPoint == null) {
            this.selectedPoint = (Point) selectedObject.points.get(1);
        }

        if (this.selectedPoint != null && this.selectedObject != null) {
            Point neighbour = selectedObject.findNeighbour(this.selectedPoint);
            if (neighbour != null) {
                int[] params = new int[]{neighbour.index, this.selectedPoint.index, this.width * 25, 0, 0};
                Shape circle = new Shape(28, params);
                if (circle.build(this)) {
                    this.objects.add(circle);
                    return true;
                }
            }
        }

        return false;
    }

    public boolean addMarker() {
        Shape shape = this.selectedObject;
        if (shape != null && shape.isLinearPath() && this.selectedPoint == null) {
            this.selectedPoint = (Point) selectedObject.points.get(1);
        }

        Shape current = this.selectedObject;
        if (current != null) {
            // An arc gets a type 33 marker with the params centre id, arc id, 100 and 0, which is
            // added only if built, and the result reports the build.
            if (current instanceof ArcShape) {
                int[] params = new int[4];
                ArcShape arc = (ArcShape) current;
                params[0] = arc.center.index;
                params[1] = arc.uniqueId;
                params[2] = 100;
                params[3] = 0;
                Shape marker = new Shape(33, params);
                boolean built = marker.build(this);
                if (built) {
                    this.objects.add(marker);
                }
                return built;
            }
            Point point = this.selectedPoint;
            // For a point, the method returns true once a neighbour is found, while the marker is
            // added only if its build succeeds.
            if (point != null && current != null) {
                Point neighbour = current.findNeighbour(point);
                if (neighbour != null) {
                    int[] params = {neighbour.index, this.selectedPoint.index, 100, 0};
                    Shape marker = new Shape(33, params);
                    if (marker.build(this)) {
                        this.objects.add(marker);
                    }
                    return true;
                }
            }
        }

        return false;
    }

    public boolean addSegmentConstraint() {
        Shape shape = this.selectedObject;
        // A type 300 shape uses its first point and an arc uses its centre, overriding any
        // selected point.
        if (shape != null && shape.type == 300) {
            this.selectedPoint = (Point) shape.points.get(0);
        }

        Shape current = this.selectedObject;
        if (current instanceof ArcShape) {
            this.selectedPoint = ((ArcShape) current).center;
        }

        Point point = this.selectedPoint;
        if (point != null) {
            // The radius is the neighbour distance × 75: a distance of 40 gives 3000. Without a
            // neighbour it is width × 10. The type 34 arc is added only if its build succeeds.
            int radius = this.width * 10;
            if (current != null) {
                Point neighbour = current.findNeighbour(point);
                if (neighbour != null) {
                    radius = (int) (distance(this.selectedPoint, neighbour) * 75.0F);
                }
            }

            int[] params = {this.selectedPoint.index, radius, 0, 36000};
            ArcShape arc = new ArcShape(34, params);
            if (arc.build(this)) {
                this.objects.add(arc);
                return true;
            }
        }

        return false;
    }

    /**
     * Pastes a copy. A shape marked hidden is parsed again from its label instead, and keeps
     * its own position. When fitting, the longer side is scaled to a fifth of the canvas height
     * and the copy is moved to a free spot. Otherwise it is offset by 20 px.
     */
    public void pasteObject(Shape source, boolean fitToCanvas) {
        Shape copy = source.duplicate();
        if (source.hidden) {
            String label = source.label;
            if (label != null) {
                copy = parseObject(label);
            }
        }

        if (copy == null) {
            return;
        }

        if (!source.hidden) {
            RectF bounds = copy.getScreenBounds();
            if (fitToCanvas) {
                // height / 5 uses integer division. With height 500 the target is 100, so a 200 by
                // 50 copy gets factor 0.5. Both checks pass, since 100 and 25 do not exceed 100,
                // and it is scaled by 0.5 and moved to a free spot.
                float target = this.height / 5;
                float right = bounds.right;
                float left = bounds.left;
                float boxWidth = right - left;
                float bottom = bounds.bottom;
                float top = bounds.top;
                float boxHeight = bottom - top;
                float factor;
                if (boxWidth > boxHeight) {
                    factor = target / (right - left);
                } else {
                    factor = target / (bottom - top);
                }
                if (factor * boxWidth > target) {
                    factor = target / boxWidth;
                }
                copy.scale(factor * boxHeight > target ? target / boxHeight : factor);
                Point spot = this.findFreeSpot();
                float spotX = spot.x;
                RectF copyBounds = copy.bounds;
                copy.translate(spotX - copyBounds.left, spot.y - copyBounds.top);
            } else {
                copy.translate(20.0F, 20.0F);
            }
            // Called only for copies that were moved here. A copy parsed from a label keeps its
            // stored position.
            copy.updateFixedFlag();
        }

        // A pasted group adds each member to objects, leaves the last member selected and
        // registers the group.
        if (copy instanceof ExpressionGroup) {
            ExpressionGroup group = (ExpressionGroup) copy;
            Iterator it = group.children.iterator();

            while (it.hasNext()) {
                Shape member = (Shape) it.next();
                this.objects.add(member);
                this.selectedObject = member;
            }

            group.recalculateBounds();
            this.groups.add(group);
            copy.useFixedPoints = true;
            return;
        }

        this.objects.add(copy);
        this.selectedObject = copy;
    }

    public void duplicateSelected() {
        // An ungrouped shape is pasted with a 20 px offset. A grouped one is copied member by
        // member into a new group, which moves as a whole by 50 px on each axis, with the last
        // copy selected.
        Shape shape = selectedObject;
        if (shape != null) {
            ExpressionGroup group = findGroupOf(shape);
            if (group == null) {
                pasteObject(selectedObject, false);
                return;
            }
            ExpressionGroup copyGroup = new ExpressionGroup();
            for (Shape member : (List<Shape>) group.children) {
                Shape copy = member.duplicate();
                copyGroup.children.add(copy);
                selectedObject = copy;
                objects.add(copy);
                copy.updateFixedFlag();
            }
            groups.add(copyGroup);
            copyGroup.translate(50.0F, 50.0F);
            selectedPoint = null;
        }
    }

    public void dragBy(float dx, float dy, float startX, float startY) {
        // The pick branch at the end moves the pick cursor directly. It relies on selectedPoint,
        // which startPickPoint and startPickSecond always set.
        if (!this.awaitingPoint && !this.awaitingSecond) {
            boolean pen = this.penMode;
            if (!pen) {
                // In rubber-band mode, only the end corner is updated, to the touch start plus the
                // delta.
                if (this.selecting) {
                    this.dragEndX = startX + dx;
                    this.dragEndY = startY + dy;
                    return;
                }

                Point point = this.selectedPoint;
                if (point != null) {
                    Shape shape = this.selectedObject;
                    if (shape != null) {
                        // Moves the point by whole grid cells
                        if (!pen && gridEnabled && !shape.useFixedPoints) {
                            // With gridSize 30 and x 95, round gives 3, and a positive dx steps it
                            // to 4, so dx becomes 120 - 95 = 25. A zero delta on an axis still
                            // snaps that axis to the nearest grid line.
                            int gridX = Math.round(point.x / gridSize);
                            int gridY = Math.round(this.selectedPoint.y / gridSize);
                            Math.abs(dy);
                            Math.abs(dx);
                            if (dx < 0.0F) {
                                gridX--;
                            }
                            if (dx > 0.0F) {
                                gridX++;
                            }
                            if (dy < 0.0F) {
                                gridY--;
                            }
                            int snappedY = dy > 0.0F ? gridY + 1 : gridY;
                            float cellX = gridX;
                            float cellSize = gridSize;
                            Point current = this.selectedPoint;
                            dx = cellX * cellSize - current.x;
                            dy = snappedY * cellSize - current.y;
                        }
                        this.hasDragged = true;
                    }
                }

                // While drawing outside pen mode, each nonzero drag adds a LINE to the touch start
                // plus the delta, and marks the shape finished.
                if (this.shapeStarted) {
                    Shape drawing = this.drawingShape;
                    if (drawing != null) {
                        if (!this.penMode) {
                            drawing.finished = true;
                            if (dx == 0.0F && dy == 0.0F) {
                                return;
                            }
                            drawing.addSegment(new PathSegment(PathVerb.LINE, startX + dx, startY + dy));
                            return;
                        }
                        drawing.finished = false;
                        return;
                    }
                }

                // A grouped point is dragged through its group first. Otherwise the first shape in
                // objects whose dragPoint accepts the point becomes the selection, after the
                // previous selection has been fitted to the view.
                if (this.selectedPoint != null) {
                    ExpressionGroup group = this.findGroupOf(this.selectedObject);
                    if (group != null) {
                        group.recalculateBounds();
                        if (group.dragPoint(this.selectedPoint, dx, dy)) {
                            this.fitObjectToView(group);
                            return;
                        }
                    }

                    for (Shape shape : (List<Shape>) this.objects) {
                        if (shape.dragPoint(this.selectedPoint, dx, dy)) {
                            this.fitObjectToView(this.selectedObject);
                            this.selectedObject = shape;
                            return;
                        }
                    }
                } else {
                    // With no point selected, the selection or its whole group moves and is fitted
                    // to the view. The moved list then lets the staged shapes follow, moving each
                    // group once.
                    List moved = new ArrayList();
                    Shape shape = this.selectedObject;
                    if (shape != null) {
                        ExpressionGroup group = this.findGroupOf(shape);
                        if (group == null) {
                            this.selectedObject.translate(dx, dy);
                            moved.add(this.selectedObject);
                            this.fitObjectToView(this.selectedObject);
                        } else {
                            group.recalculateBounds();
                            group.translate(dx, dy);
                            for (Shape member : (List<Shape>) group.children) {
                                moved.add(member);
                            }
                            moved.add(group);
                            this.fitObjectToView(group);
                        }

                        if (this.pendingObject == null && this.stagedObjects.size() == 0) {
                            return;
                        }
                    }

                    this.commitPendingObject();
                    if (this.stagedObjects.size() > 0) {
                        for (Shape staged : (List<Shape>) this.stagedObjects) {
                            ExpressionGroup group = this.findGroupOf(staged);
                            if (group != null) {
                                if (!moved.contains(group)) {
                                    group.translate(dx, dy);
                                    moved.add(group);
                                }
                                continue;
                            }
                            if (!moved.contains(staged)) {
                                staged.translate(dx, dy);
                                moved.add(staged);
                            }
                        }
                    }
                }
            }
            return;
        }

        // Moves the pick cursor.
        Point point = this.selectedPoint;
        point.x += dx;
        point.y += dy;
    }

    public void raiseLayer() {
        // A higher layer is drawn later, over lower layers.
        if (this.selectedObject != null) {
            this.selectedObject.layer++;
        }
    }

    public void dragPendingPoint(float dx, float dy, float x, float y) {
        // Needs both a pending point and a drawing shape, as pen mode sets them. The x and y
        // arguments are not read.
        Point point = this.pendingPoint;
        point.x += dx;
        point.y += dy;
        this.drawingShape.rebuildPath();
    }

    public boolean isDrawingType(int type) {
        // Types 300 and above, and the listed types, count as drawing types. drawScene builds only
        // these in its passes, and the pick branch of touchDown tests only these and type 0.
        if (type >= 300) {
            return true;
        } else {
            switch (type) {
                case 26:
                case 27:
                case 28:
                case 29:
                case 30:
                case 33:
                case 34:
                case 35:
                case 36:
                case 37:
                    return true;
                default:
                    return false;
            }
        }
    }

    public void refresh() {
    }

    /**
     * Parses the text form written by serialize2 and appends the shapes to objects. Group members
     * are added as objects and the group to groups, so the grouping is restored. The loading flag
     * is set only while this runs.
     */
    public TokenReader load(String text) {
        TokenReader reader = new TokenReader(text);
        String token = reader.nextToken();
        loading = true;
        while (token != null) {
            if (token.equals("V1SR")) {
                // The first header field splits on Q: "-1Q1.0000" gives version -1 and scale 1.0.
                // Without a Q, only the version is set.
                String[] parts = reader.nextToken().split("Q");
                formatVersion = Integer.parseInt(parts[0]);
                if (parts.length > 1) {
                    scaleFactor = Float.parseFloat(parts[1]);
                }
                width = Integer.parseInt(reader.nextToken());
                height = Integer.parseInt(reader.nextToken());
                token = reader.nextToken();
                continue;
            }
            // Returns at the end token, with the reader left after it so the caller can go on
            // reading.
            if (token.startsWith("V1SR\\")) {
                loading = false;
                return reader;
            }
            if (token.equals("IM")) {
                imagePath = reader.nextToken();
                token = reader.nextToken();
                continue;
            }
            if (token.equals("GR")) {
                ExpressionGroup group = new ExpressionGroup();
                // Each parse returns the token that follows its shape, so the loop continues with
                // that token without reading another. Shapes are appended to the existing list,
                // which is not cleared.
                token = group.parse(reader, 1.0F);
                for (Shape member : (List<Shape>) group.children) {
                    objects.add(member);
                }
                groups.add(group);
            } else if (token.equals("SH")) {
                Shape shape = new Shape();
                token = shape.parse(reader, 1.0F);
                objects.add(shape);
            } else if (token.equals("SF")) {
                Shape shape = new Shape();
                shape.finished = true;
                token = shape.parse(reader, 1.0F);
                objects.add(shape);
            } else if (token.equals("SA")) {
                ArcShape arc = new ArcShape();
                token = arc.parse(reader, 1.0F);
                objects.add(arc);
            } else if (token.equals("SE")) {
                RotatedBox box = new RotatedBox();
                token = box.parse(reader, 1.0F);
                objects.add(box);
            } else {
                // An unknown token is skipped by itself.
                token = reader.nextToken();
            }
        }
        loading = false;
        return reader;
    }

    // Reads one stored construction up to its end marker
    @Override
    public int readHeader(byte[] data, int offset) {
        boolean hasText = false;
        int end;
        // The scan stops at a newline byte, at the end of the data, or at the five-byte end
        // marker, after which end points past the marker. Byte 88, the 0x58 closing byte, also
        // stops the scan, but only until a window starting with SE or IM has been seen.
        for (end = offset; end < data.length && data[end] != 10; end++) {
            int next = end + 5;
            if (next < data.length) {
                String marker = new String(data, end, 5);
                if (marker.equals("V1SR\\")) {
                    end = next;
                    break;
                }
                if (marker.startsWith("SE") || marker.startsWith("IM")) {
                    hasText = true;
                }
            }
            if (!hasText && data[end] == 88) {
                break;
            }
        }
        load(new String(data, offset, end - offset));
        // Returns the index where the scan stopped, so the caller can resume reading from there.
        return end;
    }

    public Object render(Object canvas) {
        // Draws the scene, then keeps the canvas as the payload that hitTest passes on.
        drawScene(canvas);
        payload = canvas;
        return canvas;
    }

    public LineItem.ItemStatus onItemChanged(LineItem item) {
        // Always reports the item as moved.
        return LineItem.ItemStatus.MOVED;
    }

    @Override
    public void paint(Object canvas, int x, int y, int extra) {
        // The position arguments are not used, and the scene is drawn the same way as in render.
        drawScene(canvas);
    }

    @Override
    public Vector3 measure() {
        // The image is loaded first so that height reflects the bitmap. The extent holds height in
        // y, 0 in x and width in z. imageLoadPending marks a path that has not decoded yet.
        loadImage();
        Vector3 metrics = this.extent;
        metrics.y = height;
        metrics.x = 0.0F;
        metrics.z = width;
        if (image == null && imagePath.length() > 1) {
            imageLoadPending = true;
        }
        return this.extent.clone();
    }

    public boolean touchDown(float x, float y) {
        // Handles normal editing first. The pick branch at the end runs only when endTouch replays
        // a touch while a pick is waiting.
        if (!awaitingPoint && !awaitingSecond) {
            if (locked) {
                return true;
            }
            // In rubber-band mode, the touch only records the start corner.
            if (selecting) {
                this.dragStartX = x;
                this.dragStartY = y;
                return true;
            }
            if (penMode) {
                // Snap the touch to nearby points, circles and segments
                Point touch = new Point(x, y, true);
                int snapped = 0;
                for (Shape shape : (List<Shape>) objects) {
                    // RotatedBoxes and finished shapes are not snap targets. Distances are always
                    // measured from the original touch, not from an already snapped position.
                    if (shape instanceof RotatedBox || shape.finished) {
                        continue;
                    }
                    // A vertex match sets snapped, but the loop goes on to later shapes, whose
                    // vertices can replace the match. Arc matches break out of the shape loop.
                    for (Point point : (List<Point>) shape.points) {
                        if (distance(touch, point) < hitRadius) {
                            x = point.x;
                            y = point.y;
                            snapped = 1;
                            break;
                        }
                    }
                    if (snapped == 0 && shape instanceof ArcShape) {
                        ArcShape arc = (ArcShape) shape;
                        int centerDistance = distance(touch, arc.center);
                        int radius = hitRadius;
                        if (centerDistance < radius) {
                            Point center = arc.center;
                            x = center.x;
                            y = center.y;
                            snapped = 1;
                            break;
                        }
                        Point center = arc.center;
                        float offsetY = y - center.y;
                        float offsetX = x - center.x;
                        double angle = (float) Math.atan2(offsetY, offsetX);
                        float cos = (float) Math.cos(angle);
                        float sin = (float) Math.sin(angle);
                        float radiusX = arc.radiusX;
                        float radiusY = arc.radiusY;
                        // This is the ellipse radius in the touch direction, 1 / sqrt(cos²/rx² +
                        // sin²/ry²). For a circle of radius 50, edge is 50, and a touch 58 px from
                        // the centre snaps onto the circle when 8 is below hitRadius.
                        float edge = (float) Math.sqrt(1.0F / (cos / radiusX * (cos / radiusX) + sin / radiusY * (sin / radiusY)));
                        if (Math.abs((float) Math.sqrt(offsetY * offsetY + offsetX * offsetX) - edge) < radius) {
                            Point arcCenter = arc.center;
                            x = cos * edge + arcCenter.x;
                            y = edge * sin + arcCenter.y;
                            snapped = 1;
                            break;
                        }
                    }
                    if (snapped == 0) {
                        for (Point point : (List<Point>) shape.snapPoints) {
                            if (distance(touch, point) < hitRadius) {
                                x = point.x;
                                y = point.y;
                                snapped = 1;
                                break;
                            }
                        }
                    }
                    // Segment snapping. A CLOSE segment runs back to the shape's first point. Any
                    // exception while scanning one shape's segments is ignored.
                    if (snapped == 0) {
                        try {
                            Point firstPoint = null;
                            PathSegment previous = null;
                            for (int index = 0; index < shape.segments.size(); index++) {
                                PathSegment segment = (PathSegment) shape.segments.get(index);
                                if (firstPoint == null && segment.points.size() > 0) {
                                    firstPoint = (Point) segment.points.get(0);
                                }
                                if (previous != null && previous.points.size() > 0
                                        && (segment.type.equals(PathVerb.LINE)
                                        || segment.type.equals(PathVerb.CLOSE))) {
                                    Point end;
                                    if (segment.type.equals(PathVerb.CLOSE)) {
                                        end = firstPoint;
                                    } else {
                                        end = (Point) segment.points.get(0);
                                    }
                                    Point start = (Point) previous.points.get(0);
                                    float endX = end.x;
                                    float startX = start.x;
                                    float maxX;
                                    float minX;
                                    if (startX < endX) {
                                        maxX = endX;
                                        minX = startX;
                                    } else {
                                        minX = endX;
                                        maxX = startX;
                                    }
                                    float endY = end.y;
                                    float startY = start.y;
                                    float minY;
                                    float maxY;
                                    if (startY < endY) {
                                        minY = startY;
                                        maxY = endY;
                                    } else {
                                        maxY = startY;
                                        minY = endY;
                                    }
                                    float spanX = maxX - minX;
                                    int radius = pointRadius;
                                    boolean flat = maxY - minY < radius;
                                    // The touch x must lie in the segment's x range, unless the
                                    // segment is narrower than pointRadius. The distance to the
                                    // line is the cross product divided by the segment length.
                                    if (x >= minX && x <= maxX || spanX < radius) {
                                        float cross = Math.abs((endY - y) * (startX - endX) - (endX - x) * (startY - endY));
                                        float sx = start.x;
                                        float ex = end.x;
                                        float sy = start.y;
                                        float ey = end.y;
                                        if (cross / (float) Math.sqrt((sx - ex) * (sx - ex) + (sy - ey) * (sy - ey))
                                                < hitRadius) {
                                            // x is kept and y is moved onto the line. For the
                                            // segment (0,0) to (100,100) and a touch at (50,55),
                                            // the distance is 500 / 141.4 = 3.54, and y becomes
                                            // 50.
                                            float snappedY = (float) (Math.tan((float) Math.atan2(start.y - end.y, start.x - end.x))
                                                    * (x - end.x) + end.y);
                                            if (snappedY > minY && snappedY < maxY || flat) {
                                                y = snappedY;
                                                snapped = 1;
                                                break;
                                            }
                                        }
                                    }
                                }
                                previous = segment;
                            }
                        } catch (Throwable e) {
                        }
                    }
                }
                // Grid snapping is used only when nothing else snapped. With gridSize 30, x 44
                // rounds to cell 1, so x becomes 30.
                if (snapped == 0 && gridEnabled) {
                    int gridX = Math.round(x / gridSize);
                    int gridY = Math.round(y / gridSize);
                    x = Math.round(gridX * gridSize);
                    y = Math.round(gridY * gridSize);
                }
            }
            // Every unlocked touch outside rubber-band mode drops the selected point before
            // drawing or hit testing.
            selectedPoint = null;
            if (shapeStarted) {
                Shape drawing = drawingShape;
                if (drawing != null) {
                    // Outside pen mode a touch begins a stroke with a MOVE, and dragBy adds the
                    // LINEs.
                    if (!penMode) {
                        drawing.addSegment(new PathSegment(PathVerb.MOVE, x, y));
                    } else {
                        drawing.useFixedPoints = false;
                        if (drawing.segments.size() > 0) {
                            // In pen mode, a touch within hitRadius of the first vertex adds CLOSE
                            // and ends pen mode. Otherwise it adds a LINE, or a MOVE for the first
                            // vertex.
                            if (distance((Point) ((PathSegment) drawingShape.segments.get(0)).points.get(0),
                                    new Point(x, y, true)) < hitRadius) {
                                drawingShape.addSegment(new PathSegment(PathVerb.CLOSE));
                                shapeStarted = false;
                                penMode = false;
                            } else {
                                drawingShape.addSegment(new PathSegment(PathVerb.LINE, x, y));
                            }
                        } else {
                            drawingShape.addSegment(new PathSegment(PathVerb.MOVE, x, y));
                        }
                        // After a close, penMode is false, so the point-less CLOSE segment is
                        // never read for a pending point.
                        if (penMode) {
                            List segments = drawingShape.segments;
                            pendingPoint = (Point) ((PathSegment) segments.get(segments.size() - 1)).points.get(0);
                            pendingPointSet = true;
                        } else {
                            pendingPoint = null;
                        }
                    }
                }
                return true;
            }
            // All RotatedBoxes lose their selection and their labels before hit testing.
            for (Shape shape : (List<Shape>) objects) {
                if (shape instanceof RotatedBox) {
                    RotatedBox box = (RotatedBox) shape;
                    box.deselect();
                    box.setLabel(null);
                }
            }
            // Groups are hit-tested before single shapes, and a hit selects the group's first
            // child. With deferSelect on, the hit goes to pendingObject instead.
            for (ExpressionGroup group : (List<ExpressionGroup>) groups) {
                Object hit = group.hitTest((int) x, (int) y);
                if (hit != null) {
                    if (!deferSelect) {
                        if (hit instanceof Point) {
                            selectedPoint = (Point) hit;
                        } else {
                            selectedPoint = null;
                        }
                        selectedObject = (Shape) group.children.get(0);
                    } else {
                        pendingObject = (Shape) group.children.get(0);
                    }
                    return true;
                }
            }
            for (Shape shape : (List<Shape>) objects) {
                Object hit = shape.hitTest((int) x, (int) y);
                if (hit != null) {
                    if (!deferSelect) {
                        if (hit instanceof Point) {
                            selectedPoint = (Point) hit;
                        } else {
                            // When a shape body is hit and the previous selection was type 33 or
                            // 300, that shape's first point becomes the selected point.
                            selectedPoint = null;
                            Shape previous = selectedObject;
                            if (previous != null) {
                                int previousType = previous.type;
                                if (previousType == 33 || previousType == 300) {
                                    selectedPoint = (Point) previous.points.get(0);
                                }
                            }
                        }
                        selectedObject = shape;
                        // A shape in a group never keeps a selected point.
                        if (findGroupOf(shape) != null) {
                            selectedPoint = null;
                        }
                    } else {
                        pendingObject = shape;
                    }
                    return true;
                }
            }
            return false;
        }
        // Only type 0 shapes and drawing types are tested. Fixed points are turned off for the hit
        // test and restored afterwards, on every path out of the loop.
        if (pickingActive) {
            for (Shape shape : (List<Shape>) objects) {
                int type = shape.type;
                if (type != 0 && !isDrawingType(type)) {
                    continue;
                }
                boolean fixed = shape.useFixedPoints;
                shape.useFixedPoints = false;
                Object hit = shape.hitTest((int) x, (int) y);
                if (hit != null && hit instanceof Point) {
                    if (awaitingPoint) {
                        boolean added = applyWeldTarget((Point) hit);
                        shape.useFixedPoints = fixed;
                        awaitingPoint = false;
                        firstPick = null;
                        return added;
                    }
                    if (awaitingSecond) {
                        // The params are the start id, the hit id, 0 and 36000. The arc is added
                        // only if its build succeeds.
                        int[] params = {firstPick.index, ((Point) hit).index, 0, 36000};
                        ArcShape arc = new ArcShape(37, params);
                        boolean built = arc.build(this);
                        shape.useFixedPoints = fixed;
                        if (built) {
                            objects.add(arc);
                        }
                        awaitingSecond = false;
                        firstPick = null;
                        return built;
                    }
                }
                shape.useFixedPoints = fixed;
            }
            // When no shape yields a point, the pick ends and false is returned.
            pickingActive = false;
            awaitingPoint = false;
            awaitingSecond = false;
            firstPick = null;
        }
        return false;
    }

    public void endTouch() {
        // hasDragged is cleared on every lift, so the point marker shows again.
        hasDragged = false;
        if (!awaitingPoint && !awaitingSecond) {
            if (selecting) {
                // Stages only the shapes whose screen bounds lie wholly inside the rectangle.
                // Shapes that cross its edge are left out.
                stagedObjects.clear();
                float left = dragStartX;
                float top = dragStartY;
                float right = dragEndX;
                float bottom = dragEndY;
                if (right < left) {
                    float swap = right;
                    right = left;
                    left = swap;
                }
                if (bottom < top) {
                    float swap = bottom;
                    bottom = top;
                    top = swap;
                }
                RectF area = new RectF(left, top, right, bottom);
                for (Shape shape : (List<Shape>) objects) {
                    RectF bounds = shape.getScreenBounds();
                    if (bounds.left >= area.left && bounds.top >= area.top && bounds.right <= area.right
                            && bounds.bottom <= area.bottom) {
                        stagedObjects.add(shape);
                    }
                }
                selecting = false;
                return;
            }
            // Outside pen mode, each lift starts a new empty shape in objects, so the next stroke
            // becomes a separate shape.
            if (shapeStarted && !penMode) {
                drawingShape = new Shape();
                selectedObject = null;
                selectedPoint = null;
                objects.add(drawingShape);
                pendingPointSet = false;
                return;
            }
        } else {
            // A pick replays a touch at the cursor with pickingActive set, so touchDown runs its
            // pick branch.
            Point point = selectedPoint;
            if (point != null) {
                pickingActive = true;
                touchDown(point.x, point.y);
                pickingActive = false;
            }
        }
    }

    public void drawHighlight(Shape shape, Object canvas) {
        // A grouped shape shows the group's handles, with the group bounds recalculated first.
        // Suppressed guides hide all handles.
        if (!guidesSuppressed) {
            ExpressionGroup owner = null;
            for (ExpressionGroup group : (List<ExpressionGroup>) groups) {
                if (group.children.contains(shape)) {
                    owner = group;
                    break;
                }
            }

            if (owner == null) {
                CurvePath path = shape.buildHandlePath(this.selectedPoint);
                EditController.getInstance().view.drawPath(canvas, path, 0.3F, Color.CYAN, -2147418113, 0);
            }

            if (owner != null) {
                owner.recalculateBounds();
                CurvePath path = owner.buildHandlePath(this.selectedPoint);
                EditController.getInstance().view.drawPath(canvas, path, 0.3F, Color.CYAN, -2147418113, 0);
            }
        }
    }

    public void rotateSelected(float angle) {
        // A grouped shape rotates its whole group. The selected point is cleared afterwards.
        if (this.selectedObject != null) {
            ExpressionGroup group = this.findGroupOf(this.selectedObject);
            if (group == null) {
                this.selectedObject.rotate(angle);
            } else {
                group.rotate(angle);
            }

            this.selectedPoint = null;
        }
    }

    public void removeSelectedPoint() {
        // Passes the selected point, which may be null, to breakAt.
        if (this.selectedObject != null) {
            this.selectedObject.breakAt(this.selectedPoint);
        }
    }

    public void flipHorizontal() {
        // Delegates to centerHorizontally on the shape, or on its group when it has one.
        if (this.selectedObject != null) {
            ExpressionGroup group = this.findGroupOf(this.selectedObject);
            if (group == null) {
                this.selectedObject.centerHorizontally();
                return;
            }
            group.centerHorizontally();
        }
    }

    public void flipVertical() {
        // Delegates to centerVertically on the shape, or on its group when it has one.
        if (this.selectedObject != null) {
            ExpressionGroup group = this.findGroupOf(this.selectedObject);
            if (group == null) {
                this.selectedObject.centerVertically();
                return;
            }
            group.centerVertically();
        }
    }

    public void setSelectedColor(int color) {
        if (this.selectedObject != null) {
            Shape shape = this.selectedObject;
            shape.strokeColor = color;
        }
    }

    public void setSelectedStyle(int style) {
        if (this.selectedObject != null) {
            // The value is written to fill, which getSelectedStyle reads back.
            this.selectedObject.fill = style;
        }
    }

    public void setOpacity(int value) {
        // Stores value / 10 in strokeWidth for the shape or every member of its group. getOpacity
        // reverses this: 25 becomes 2.5 and is read back as 25.
        if (this.selectedObject != null) {
            ExpressionGroup group = this.findGroupOf(this.selectedObject);
            if (group != null) {
                Iterator it = group.children.iterator();

                while (it.hasNext()) {
                    ((Shape) it.next()).strokeWidth = value / 10.0F;
                }
            } else {
                this.selectedObject.strokeWidth = value / 10.0F;
            }
        }
    }

    public void setLayer(int value) {
        if (this.selectedObject != null) {
            // The value is written to strokeStyle.
            this.selectedObject.strokeStyle = value;
        }
    }

    public void scaleSelected(float factor) {
        Shape shape = this.selectedObject;
        if (shape != null) {
            // A grouped shape scales its whole group, with the group bounds recalculated first.
            ExpressionGroup group = this.findGroupOf(shape);
            if (group == null) {
                this.selectedObject.scale(factor);
            } else {
                group.recalculateBounds();
                group.scale(factor);
            }

            this.selectedPoint = null;
        }
    }

    public void ungroupSelected() {
        // Only the group entry is removed. Its members stay in objects as separate shapes.
        ExpressionGroup group = this.findGroupOf(this.selectedObject);
        if (group != null) {
            this.groups.remove(group);
        }
    }

    public boolean joinSelected() {
        // Builds type 36 from the ids of the selected and pending shapes. On success the join is
        // added and the selection is cleared.
        Shape first = this.selectedObject;
        if (first != null) {
            Shape second = this.pendingObject;
            if (second != null) {
                int[] params = {first.uniqueId, second.uniqueId};
                Shape join = new Shape(36, params);
                boolean built = join.build(this);
                if (built) {
                    this.objects.add(join);
                    this.clearSelection();
                }
                return built;
            }
        }
        return false;
    }

    public void addObject(int kind, int[] params, boolean filled) {
        // The shape is added whatever its build returns. The fill is set after the build.
        Shape shape = new Shape(kind, params);
        shape.build(this);
        if (filled) {
            shape.fill = shape.strokeColor;
        }

        this.objects.add(shape);
    }

    public boolean addTyped(int kind, boolean filled) {
        // A linear path with no selected point uses its second point. A derived selection that is
        // not an arc returns false.
        Shape shape = this.selectedObject;
        if (shape != null) {
            if (shape.isLinearPath() && this.selectedPoint == null) {
                this.selectedPoint = (Point) this.selectedObject.points.get(1);
            }
            Shape current = this.selectedObject;
            int type = current.type;
            if (type != 0 && type < 300 && !(current instanceof ArcShape)) {
                return false;
            }
        }

        Shape current = this.selectedObject;
        // An arc must be a circle, with equal radii. A shape of any kind is then built from its
        // centre id and arc id, and is added whatever its build returns.
        if (current instanceof ArcShape) {
            ArcShape arc = (ArcShape) current;
            if (arc.radiusX != arc.radiusY) {
                return false;
            }
            int[] params = {arc.center.index, arc.uniqueId};
            Shape created = new Shape(kind, params);
            if (filled) {
                created.fill = created.strokeColor;
            }
            created.build(this);
            this.objects.add(created);
            return true;
        }

        Point point = this.selectedPoint;
        if (point != null && current != null) {
            Point neighbour = current.findNeighbour(point);
            if (neighbour != null) {
                int[] forward = new int[3];
                int[] backward = new int[3];
                // Kinds 3, 5, 6 and 8 use the order neighbour then point, and kinds 4, 7 and 9 use
                // point then neighbour. Any other kind adds nothing but still returns true.
                if (kind == 3 || kind == 5 || kind == 6 || kind == 8) {
                    forward[0] = neighbour.index;
                    forward[1] = this.selectedPoint.index;
                    this.addObject(kind, forward, filled);
                }
                if (kind == 4 || kind == 7 || kind == 9) {
                    backward[0] = this.selectedPoint.index;
                    backward[1] = neighbour.index;
                    this.addObject(kind, backward, filled);
                }
                return true;
            }
        }
        return false;
    }

    public boolean addLineThroughPoint(boolean forward) {
        Shape shape = this.selectedObject;
        if (shape != null && shape.isLinearPath() && this.selectedPoint == null) {
            this.selectedPoint = (Point) this.selectedObject.points.get(1);
        }

        Shape current = this.selectedObject;
        // A circular arc gives type 10 when forward, otherwise 17, and the line is added only if
        // its build succeeds.
        if (current instanceof ArcShape) {
            ArcShape arc = (ArcShape) current;
            if (arc.radiusX != arc.radiusY) {
                return false;
            }
            int[] params = {arc.center.index, arc.uniqueId};
            int kind = !forward ? 17 : 10;
            Shape line = new Shape(kind, params);
            boolean built = line.build(this);
            if (built) {
                this.objects.add(line);
            }
            return built;
        }

        Point point = this.selectedPoint;
        if (point != null && current != null) {
            Point neighbour = current.findNeighbour(point);
            if (neighbour != null) {
                int[] params = new int[2];
                // For a point, the type is always 10, and forward only sets the order of the two
                // ids. The line is added whatever its build returns.
                if (forward) {
                    params[0] = neighbour.index;
                    params[1] = this.selectedPoint.index;
                } else {
                    params[0] = this.selectedPoint.index;
                    params[1] = neighbour.index;
                }
                Shape line = new Shape(10, params);
                line.build(this);
                this.objects.add(line);
                return true;
            }
        }
        return false;
    }

    public boolean addCircleConstruction(int mode) {
        Shape shape = this.selectedObject;
        if (shape != null && shape.isLinearPath() && this.selectedPoint == null) {
            this.selectedPoint = (Point) this.selectedObject.points.get(1);
        }

        int kind;
        // Mode 2 maps to 14, 3 to 15 and 4 to 16, and any other mode to 13.
        if (mode == 2) {
            kind = 14;
        } else {
            kind = 13;
        }
        if (mode == 3) {
            kind = 15;
        }
        if (mode == 4) {
            kind = 16;
        }

        Shape current = this.selectedObject;
        if (current instanceof ArcShape) {
            ArcShape arc = (ArcShape) current;
            if (arc.radiusX != arc.radiusY) {
                return false;
            }
            int[] params = {arc.center.index, arc.uniqueId};
            Shape created = new Shape(kind, params);
            boolean built = created.build(this);
            if (built) {
                this.objects.add(created);
            }
            return built;
        }

        Point point = this.selectedPoint;
        // For a point, the method returns true once a neighbour is found, even when the build
        // fails and nothing is added.
        if (point != null && current != null) {
            Point neighbour = current.findNeighbour(point);
            if (neighbour != null) {
                int[] params = {neighbour.index, this.selectedPoint.index};
                Shape created = new Shape(kind, params);
                if (created.build(this)) {
                    this.objects.add(created);
                }
                return true;
            }
        }
        return false;
    }

    public int getSelectedStyle() {
        // Returns the selection's fill, or 0 when nothing is selected.
        return this.selectedObject != null ? this.selectedObject.fill : 0;
    }

    public String getSelectedText() {
        // Only type 0 shapes give text. A grouped shape gives its whole group's serialized form.
        if (this.selectedObject != null && this.selectedObject.type == 0) {
            ExpressionGroup group = this.findGroupOf(this.selectedObject);
            StringBuffer buffer = new StringBuffer();
            if (group != null) {
                group.serialize(buffer);
            } else {
                this.selectedObject.serialize(buffer);
            }

            return buffer.toString();
        }

        return null;
    }

    public void enableGrid() {
        // Always resets the step to 3.
        gridEnabled = true;
        gridStep = 3;
    }

    public void setGridStep(int step) {
        // A step of 0 turns the grid off but keeps the previous step.
        if (step != 0) {
            gridEnabled = true;
            gridStep = step;
        } else {
            gridEnabled = false;
        }
    }

    public int getOpacity() {
        Shape shape = this.selectedObject;
        // Returns strokeWidth × 10 cut to an int, or 0 with no selection.
        return shape != null ? (int) (shape.strokeWidth * 10.0F) : 0;
    }

    public int getWidth() {
        return this.width;
    }

    public void setHeightFromPercent(int percent) {
        // With maxCanvasSize 750, 60 percent gives 375, and 120 gives the full 750.
        this.height = this.maxCanvasSize() * percent / 120;
    }

    public int getHeight2() {
        return this.height;
    }

    public int getSelectedColor() {
        // Returns black when nothing is selected.
        return this.selectedObject != null ? this.selectedObject.strokeColor : Color.BLACK;
    }

    public int getSelectedTop() {
        // Returns the top of a selected RotatedBox's stored bounds, otherwise 0.
        return this.selectedObject instanceof RotatedBox ? (int) this.selectedObject.bounds.top : 0;
    }
}
