/*
 * Exercises the construction editor under Robolectric. Most tests start from sampleDrawing, which
 * holds a segment, a circle, a stored label and the shape built from their crossing. The tests
 * check crossing points, byte round trips through ObjectParser, the built-in and custom palettes,
 * SVG path parsing, equation plotting, selection and label geometry. Every test begins with reset
 * databases and a text engine started on a PlotHost, because labels and plotted formulas lay out
 * text through that engine.
 */
package app.construction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import app.database.Databases;
import app.database.ShapesDatabase;
import app.editor.ObjectParser;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import charset.tables.EditController;
import charset.tables.LineItem;
import charset.tables.TextElement;

import com.evvalio.app.MathApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DrawingTest {

    /**
     * Runs both before and after each test, so database rows left by one test, such as the shape
     * saved in customShapeComesBackThroughRegistry, cannot carry into the next.
     */
    @Before
    @After
    public void forgetDatabases() throws Exception {
        Databases.reset();
    }

    /** A label as stored by the palette: one symbol in a text block */
    static final String LABEL = "SE:0.3:-16777216Q-65536:0Q0Q863Q0:0:201.95Q864Q0.00:161.47:WRAAEAAfWg";

    /**
     * Activity built by startEngine; plottedCurveFollowsTheFunction calls plotEquation on it.
     */
    PlotHost host;

    /** Starts the text engine on a host activity, as MathApp.signIn does */
    @Before
    public void startEngine() {
        // get() without setup() returns the activity without driving its lifecycle; here it serves
        // as the context and renderer host.
        host = Robolectric.buildActivity(PlotHost.class).get();
        // Set before EditController.create, so the width is already in place when the renderer is
        // handed to the engine.
        host.screenWidth = 500;
        // The engine and fonts must be ready before sampleDrawing parses LABEL, which carries a
        // text block.
        EditController.create(new CanvasRenderer(host));
        FontLoader.loadFonts(host);
    }

    /** A segment from (0,100) to (200,100), a circle of radius 50 about (100,100), their crossing */
    static ConstructionEditor sampleDrawing() {
        ConstructionEditor editor = new ConstructionEditor();
        Shape segment = new Shape();
        segment.addSegment(new PathSegment(PathVerb.MOVE, 0, 100));
        segment.addSegment(new PathSegment(PathVerb.LINE, 200, 100));
        ArcShape circle = new ArcShape(new Point(100, 100), 50, 50, 0, 360);
        // Type code 36 with the ids of the segment and the circle as its inputs; both parents are
        // added to objects before it.
        Shape crossing = new Shape(36, new int[]{segment.uniqueId, circle.uniqueId});
        editor.objects.add(segment);
        editor.objects.add(circle);
        // Index 2, which drawingIsSavedAndReadBackThroughObjectParser expects back as a
        // RotatedBox.
        editor.objects.add(ConstructionEditor.parseObject(LABEL));
        editor.objects.add(crossing);
        // The scene is drawn once onto a 400×400 bitmap before the editor is returned, and tests
        // read the crossing's points after this.
        editor.drawScene(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        return editor;
    }

    @Test
    public void drawingIsSavedAndReadBackThroughObjectParser() {
        ConstructionEditor editor = sampleDrawing();
        TextElement note = new TextElement();
        note.text = "after";
        byte[] drawing = editor.serialize();
        byte[] text = note.serialize();
        // The drawing's bytes followed directly by the text block's bytes, with nothing between
        // them, so the parser has to find the drawing's end on its own.
        byte[] document = new byte[drawing.length + text.length];
        System.arraycopy(drawing, 0, document, 0, drawing.length);
        System.arraycopy(text, 0, document, drawing.length, text.length);

        List blocks = ObjectParser.parseObjects(document);

        // the drawing ends at its own end mark, so the block after it is read as well
        assertEquals(2, blocks.size());
        assertEquals("after", ((TextElement) blocks.get(1)).text);
        ConstructionEditor back = (ConstructionEditor) blocks.get(0);
        // Equal serialize2 output means the read-back drawing stores the same fields for every
        // object.
        assertEquals(editor.serialize2(), back.serialize2());
        assertTrue(back.objects.get(1) instanceof ArcShape);
        assertTrue(back.objects.get(2) instanceof RotatedBox);
        // The crossing comes back with its two parent links.
        assertEquals(2, ((Shape) back.objects.get(3)).joints.size());
    }

    @Test
    public void segmentCrossesCircleAtTwoPoints() {
        // Index 3 is the crossing, added last by sampleDrawing.
        Shape crossing = (Shape) sampleDrawing().objects.get(3);

        List points = crossing.points;
        assertEquals(2, points.size());
        // The segment runs along y=100 through the centre (100,100), so it meets the radius-50
        // circle at x=100−50=50 and x=100+50=150, listed in that order.
        assertEquals(50f, ((Point) points.get(0)).x, 0.01f);
        assertEquals(150f, ((Point) points.get(1)).x, 0.01f);
        assertEquals(100f, ((Point) points.get(0)).y, 0.01f);
        assertEquals(100f, ((Point) points.get(1)).y, 0.01f);
    }

    @Test
    public void segmentShortOfTheCircleHasNoCrossing() {
        // Ends at x=40, 10 short of the circle's nearest point on y=100 at x=50, so the finite
        // segment meets nothing.
        LineSegment line = new LineSegment();
        line.start = new Point(0, 100);
        line.end = new Point(40, 100);
        ArcShape circle = new ArcShape(new Point(100, 100), 50, 50, 0, 360);

        assertEquals(0, ConstructionEditor.lineCircleIntersections(line, circle).size());
    }

    @Test
    public void builtInPaletteLoads() {
        List sections = Symbol.groups;

        // 46 symbols in 4 sections; the loop below checks that the sections together hold all 46.
        assertEquals(46, Symbol.symbols.size());
        assertEquals(4, sections.size());
        int count = 0;
        for (int i = 0; i < sections.size(); i++) {
            MenuSection section = (MenuSection) sections.get(i);
            // Section titles follow Symbol.categories by position.
            assertEquals(Symbol.categories[i], section.title);
            for (Shape shape : (List<Shape>) section.shapes) {
                // every shape is fitted and moved to (10, 10)
                assertEquals(10f, shape.getScreenBounds().left, 0.5f);
                assertEquals(10f, shape.getScreenBounds().top, 0.5f);
                assertTrue(shape.getScreenBounds().width() > 0);
                count++;
            }
        }
        assertEquals(46, count);
    }

    /** A palette group pasted into a drawing is saved with its grouping and comes back grouped */
    @Test
    public void pastedGroupIsStillAGroupWhenReopened() {
        // Takes the first ExpressionGroup in palette order.
        Shape symbol = null;
        for (Object section : Symbol.groups) {
            for (Object shape : ((MenuSection) section).shapes) {
                if (symbol == null && shape instanceof ExpressionGroup) symbol = (Shape) shape;
            }
        }
        ConstructionEditor editor = new ConstructionEditor();
        editor.pasteObject(symbol, true);

        // Serialized and parsed on its own, so the drawing is block 0.
        ConstructionEditor back = (ConstructionEditor) ObjectParser.parseObjects(editor.serialize()).get(0);

        assertEquals(1, back.groups.size());
        // The pasted shape, at index 0, is found as a member of the single group read back.
        assertEquals(back.groups.get(0), back.findGroupOf((Shape) back.objects.get(0)));
        assertEquals(editor.serialize2(), back.serialize2());
    }

    @Test
    public void svgArcBecomesCubics() {
        // The arc is a half circle of radius 10 about (10,0) from (0,0) to the relative end
        // (20,0), split into cubics 1 and 2 that meet at the top (10,−10). h−5 then goes to (15,0)
        // as segment 3, v5 to (15,5) as segment 4, and Z closes as segment 5. Relative moves come
        // out as absolute points, with the end at index 2 of a cubic and at index 0 of a line.
        List segments = FontWidths.parsePath("M0,0a10,10,0,0,1,20,0h-5v5Z");

        assertEquals(PathVerb.CUBIC, ((PathSegment) segments.get(1)).type);
        Point quarter = (Point) ((PathSegment) segments.get(1)).points.get(2);
        assertEquals(10f, quarter.x, 0.01f);
        assertEquals(-10f, quarter.y, 0.01f);
        Point end = (Point) ((PathSegment) segments.get(2)).points.get(2);
        assertEquals(20f, end.x, 0f);
        assertEquals(0f, end.y, 0f);
        Point corner = (Point) ((PathSegment) segments.get(4)).points.get(0);
        assertEquals(15f, corner.x, 0f);
        assertEquals(5f, corner.y, 0f);
        assertEquals(PathVerb.CLOSE, ((PathSegment) segments.get(5)).type);
    }

    @Test
    public void customShapeComesBackThroughRegistry() {
        StringBuffer saved = new StringBuffer();
        // Parsed and written again, so saved holds the exact text serialize produces; M, L, L and
        // Z make the four segments checked below.
        ConstructionEditor.parseObject("SH:0.3:-16777216:0:0:M:173.2:100.0:L:-173.2:100.0:L:0.0:-200.0:Z").serialize(saved);
        ShapesDatabase.getInstance(MathApp.getAppContext()).saveShape(saved.toString());

        // Rebuilds items from the shapes database, which now holds one row.
        CustomItemRegistry.reload();

        assertEquals(1, CustomItemRegistry.items.size());
        Shape shape = (Shape) CustomItemRegistry.items.get(0);
        // The item's label is its saved text.
        assertEquals(saved.toString(), shape.label);
        assertEquals(4, shape.segments.size());
        // Like palette shapes, it is moved so its top lies at y=10.
        assertEquals(10f, shape.getScreenBounds().top, 0.5f);
    }

    /**
     * Activity of the engine's base type with empty callbacks.
     */
    public static class PlotHost extends BaseEquationActivity {
        public void onEquationReady(Object source, LineItem item) { }
        public void onIndexChanged(int delta) { }
        public void onPlotCleared() { }
        public void setModeFlag(int typeDialog, boolean saved) { }
    }

    @Test
    public void plottedCurveFollowsTheFunction() {
        ConstructionEditor editor = new ConstructionEditor();
        RotatedBox equation = new RotatedBox(20, 20);
        TextElement formula = new TextElement();
        formula.text = "x/10+1";
        equation.textLayout = formula;
        editor.objects.add(equation);
        // Appends a curve for x/10+1 to the end of editor.objects.
        host.plotEquation(editor, new View(host), equation);

        Shape curve = (Shape) editor.objects.get(editor.objects.size() - 1);
        assertEquals(39, curve.type);
        // The equation keeps the curve's uniqueId in secondaryColor.
        assertEquals(curve.uniqueId, equation.secondaryColor);
        // The object stored under Integer.MAX_VALUE gives the plot origin in screen coordinates.
        Point origin = (Point) ConstructionEditor.objectsById.get(Integer.MAX_VALUE);
        float scale = editor.scaleFactor;
        // Checks samples 0, 511 and 1022.
        for (int i = 0; i < 1024; i += 511) {
            float x = curve.xCoords[i];
            assertEquals(x / 10 + 1, curve.yCoords[i], 1e-4f);
            // fillCoords holds four floats per sample, beginning with the screen x and y; screen y
            // is subtracted because it grows downward. For x=20 and scale 10, y is 3, and the
            // screen point lies 200 right of and 30 above the origin.
            assertEquals(origin.x + x * scale, curve.fillCoords[4 * i], 0.01f);
            assertEquals(origin.y - (x / 10 + 1) * scale, curve.fillCoords[4 * i + 1], 0.01f);
        }
    }

    @Test
    public void readingADrawingEndsTheLoadingState() {
        ObjectParser.parseObjects(sampleDrawing().serialize());

        assertFalse(ConstructionEditor.loading);
    }

    @Test
    public void selectNextKeepsASelectionThatIsNotInTheList() {
        // The selected shape is never added to objects; selectNext must leave it selected.
        ConstructionEditor editor = new ConstructionEditor();
        Shape kept = new Shape();
        editor.objects.add(new Shape());
        editor.selectedObject = kept;

        editor.selectNext();

        assertSame(kept, editor.selectedObject);
    }

    @Test
    public void edgeLabelKeepsItsAngleOnRefresh() {
        ConstructionEditor editor = new ConstructionEditor();
        Point a = new Point(0, 0);
        Point b = new Point(100, 100);
        // registerPoint gives each point the index the label refers to.
        editor.registerPoint(a);
        editor.registerPoint(b);
        // Built from the two point indices; the line from (0,0) to (100,100) rises 100 over 100,
        // so its angle is atan(1), 45 degrees.
        RotatedBox label = new RotatedBox(31, new int[]{a.index, b.index});
        label.refreshPoints();
        float angle = label.rotation;
        float x = ((Point) label.points.get(0)).x;

        // A second refresh with unchanged points must keep both the rotation and the position.
        label.refreshPoints();

        assertEquals(45f, angle, 0.01f);
        assertEquals(angle, label.rotation, 0.01f);
        assertEquals(x, ((Point) label.points.get(0)).x, 0.01f);
    }

    @Test
    public void flippedArcEndsAtTheMirroredPoint() {
        ArcShape arc = new ArcShape(new Point(100, 100), 50, 50, 0, 90);

        // Mirrored about x=100, the centre's own x.
        arc.mirrorHorizontally(100);

        // The end point is rebuilt from the stored angles in radians and must land at (100,50), 50
        // above the centre.
        double end = arc.startAngle + arc.sweepAngle;
        assertEquals(100f, (float) (100 + 50 * Math.cos(end)), 0.01f);
        assertEquals(50f, (float) (100 + 50 * Math.sin(end)), 0.01f);
    }

    /** A text block left empty is read back, and so is the block after it. */
    @Test
    public void emptyTextBlockIsReadBackBeforeTheNextBlock() {
        TextElement note = new TextElement();
        note.text = "after";
        // An empty block first, so its end has to be found with no characters in it.
        byte[] empty = new TextElement().serialize();
        byte[] text = note.serialize();
        byte[] document = new byte[empty.length + text.length];
        System.arraycopy(empty, 0, document, 0, empty.length);
        System.arraycopy(text, 0, document, empty.length, text.length);

        List blocks = ObjectParser.parseObjects(document);

        assertEquals(2, blocks.size());
        assertEquals("", ((TextElement) blocks.get(0)).text);
        assertEquals("after", ((TextElement) blocks.get(1)).text);
    }

    /** A background picture whose path holds a capital X keeps the shapes stored after it. */
    @Test
    public void pictureNamedWithAnXKeepsTheShapesAfterIt() {
        ConstructionEditor editor = sampleDrawing();
        // The path holds a capital X; all four objects saved after it must still be read.
        editor.imagePath = "/files/IMG_X1.png";

        ConstructionEditor back = (ConstructionEditor) ObjectParser.parseObjects(editor.serialize()).get(0);

        assertEquals(editor.imagePath, back.imagePath);
        assertEquals(4, back.objects.size());
    }
}
