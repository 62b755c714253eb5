/*
 * Starts the engine the way a screen does: screen size, a canvas renderer, a no-op owner, fonts
 * from assets, then the start-up tables. It then paints a saved document through MathView into a
 * white bitmap. The document is the export sample plus a drawing with a horizontal segment and an
 * arc, round-tripped through bytes, laid out and drawn. Scanning the bitmap rows for dark pixels
 * checks two things: the first ink lies above the drawing's top, and the long segment lands 100
 * pixels below that top.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.evvalio.guilib.MathView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.construction.ArcShape;
import app.construction.ConstructionEditor;
import app.construction.PathSegment;
import app.construction.PathVerb;
import app.construction.Point;
import app.construction.Shape;
import app.equation.BaseEquationActivity;
import app.equation.CanvasRenderer;
import app.equation.FontLoader;
import app.equation.NoOpListener;
import app.io.StorageUtils;
import charset.tables.EditController;
import charset.tables.LineItem;
import startup.StartupTasks;

/**
 * The engine started on a screen as the screens start it, with the fonts from the assets: a saved
 * document of formulas and a drawing is read back from its bytes and painted by MathView.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineStartTest {

    public static class Host extends BaseEquationActivity {
        @Override public void onEquationReady(Object source, LineItem item) {}
        @Override public void onIndexChanged(int delta) {}
        @Override public void onPlotCleared() {}
        @Override public void setModeFlag(int typeDialog, boolean saved) {}
    }

    @Test
    public void savedDocumentIsPaintedWithFormulasAboveTheDrawing() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        StorageUtils.updateScreenSize(host);
        EditController.create(new CanvasRenderer(host));
        EditController.getInstance().setOwner(new NoOpListener());
        FontLoader.loadFonts(host);
        StartupTasks.run();

        // A segment across the drawing at height 100, after the formulas of DocumentExportTest
        Document doc = DocumentExportTest.sample();
        ConstructionEditor drawing = new ConstructionEditor();
        Shape segment = new Shape();
        segment.addSegment(new PathSegment(PathVerb.MOVE, 0, 100));
        segment.addSegment(new PathSegment(PathVerb.LINE, 200, 100));
        drawing.objects.add(segment);
        drawing.objects.add(new ArcShape(new Point(100, 100), 20, 20, 0, 360));
        doc.items.add(drawing);
        Document saved = new RankedBlock();
        saved.data = doc.toBytes();
        saved.parse();
        // The four blocks are the sample's text line, its two formula blocks, and then the
        // drawing.
        assertEquals(4, saved.items.size());

        saved.layout(host);
        MathView view = new MathView(host);
        view.setText(saved);
        view.setViewWidth(saved.maxWidth);
        Bitmap bitmap = Bitmap.createBitmap(saved.maxWidth, saved.totalHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));

        // The drawing is the last block: its box ends the document after half a small line.
        ConstructionEditor back = (ConstructionEditor) saved.items.get(3);
        // The top is the total height, minus the drawing's height, minus a full small line, plus
        // half a small line back. For example, a total of 500, a height of 300 and a small line of
        // 20 give 500 − 300 − 20 + 10 = 190.
        int drawingTop = saved.totalHeight - back.height - back.smallLineHeight() + back.smallLineHeight() / 2;
        int firstInk = -1, segmentRow = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            int run = 0, longest = 0;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // A pixel counts as ink when its red channel is below 128 on the white background.
                // `run` counts consecutive ink pixels along the row.
                run = Color.red(bitmap.getPixel(x, y)) < 128 ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
            if (longest > 0 && firstInk < 0) firstInk = y;
            // A run of at least 150 pixels is taken as the 200-pixel segment. `segmentRow` keeps
            // the last such row.
            if (longest >= 150) segmentRow = y;
        }
        assertTrue(firstInk >= 0 && firstInk < drawingTop);
        // The segment was placed at y = 100 inside the drawing, so its row is expected at
        // drawingTop + 100, with 2 pixels of slack.
        assertEquals(drawingTop + 100, segmentRow, 2);
    }
}
