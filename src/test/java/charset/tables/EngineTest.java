package charset.tables;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.evvalio.app.MathApp;
import com.evvalio.guilib.MathView;
import com.evvalio.matheditor.ExpressionLayout;
import com.evvalio.matheditor.KeyView;
import com.evvalio.matheditor.KeyboardActivity;
import com.evvalio.mathchat.R;

import app.adapter.SavedAdapter;
import app.database.ChatDatabase;
import app.editor.Document;
import app.editor.EditType;
import app.equation.PaintWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Drives the formula engine the way the editor does: KeyboardActivity starts it on its CanvasRenderer,
 * keys tapped on the drawn keyboard (paintGrid, dispatchClick), cursor moves through the block,
 * then measure, paint, serialize and read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineTest {

    static final int KW = 600, KH = 360;
    KeyboardActivity host;
    EditController ec;
    TextBlock formula;
    LineItem cursor;
    Canvas keys = new Canvas(Bitmap.createBitmap(KW, KH, Bitmap.Config.ARGB_8888));

    /** A new equation: the editor starts the engine on its own renderer and types into its first row. */
    @Before
    public void setUp() {
        MathApp.settings.mode = EditType.EQN_NEW;
        MathApp.settings.document = null;
        host = Robolectric.buildActivity(KeyboardActivity.class).setup().get();
        ec = EditController.getInstance();
        formula = EditController.getHistory();
        cursor = formula.hitTest(0, 0);
    }

    /** Draws the page that holds the key and taps the middle of its cell. */
    void tap(int kind, int code) {
        for (int p = 0; p < KeyTables.primaryTable.length; p++) {
            for (int r = 0; r < 6; r++) {
                for (int c = 0; c < 10; c++) {
                    if (KeyTables.primaryTable[p][r][c] == kind && KeyTables.secondaryTable[p][r][c] == code) {
                        ec.paintGrid(keys, KW, KH, p);
                        ec.dispatchClick(keys, c * (KW / 10) + KW / 20, r * (KH / 6) + KH / 12, null, cursor);
                        render();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no key " + kind + "/" + code);
    }

    /** Keys the toolbar inserts directly (fraction, matrix) go through applyKey. */
    void key(int kind, int code) {
        ec.applyKey(keys, CharEntry.tiles[kind][code], null, cursor);
        render();
    }

    Bitmap render() {
        Bitmap b = Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        formula.render(new Canvas(b));
        formula.handleBreaks(cursor);
        return b;
    }

    static int changedPixels(Bitmap a, Bitmap b) {
        int n = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) n++;
            }
        }
        return n;
    }

    TextRun item(int i) {
        return (TextRun) formula.items.get(i);
    }

    /** x^2 + a/b + sqrt(c) + a 2x1 matrix, typed key by key. */
    void typeFormula() {
        tap(5, 'x');
        formula.moveCursorBackward(cursor);           // superscript
        tap(5, '2');
        assertSame(item(0).below, cursor.glyph.document);
        formula.advanceFloatsFirst(cursor);           // right: out of the superscript
        assertSame(item(0), cursor.glyph);
        tap(10, '+');
        key(5, 197);                                  // fraction
        formula.tryFloatItemLeft(cursor);             // numerator
        tap(5, 'a');
        formula.advanceLeftFloats(cursor);            // down: back to the fraction
        formula.tryFloatItem(cursor);                 // denominator
        tap(5, 'b');
        formula.advanceFloatsFirst(cursor);           // right: out of the fraction
        tap(1, 'p');                                  // root
        tap(5, 'c');
        assertSame(item(3).overflow, cursor.glyph.document);
        formula.advanceFloatsFirst(cursor);           // right: out of the root
        assertSame(item(3), cursor.glyph);
        key(1, 19);                                   // 2x1 matrix, cursor in the first cell
        tap(5, '1');
        formula.advanceLeftFloats(cursor);            // down: second row
        tap(5, '2');
        formula.advanceFloatsFirst(cursor);           // right: out of the matrix
    }

    @Test
    public void typesFormulaThroughKeyboardAndMovesInAndOut() {
        typeFormula();
        assertEquals(5, formula.items.size());
        assertSame(CharEntry.tiles[5]['x'], item(0).style);
        assertSame(CharEntry.tiles[5]['2'], ((TextRun) item(0).below.items.get(0)).style);
        assertSame(CharEntry.tiles[10]['+'], item(1).style);
        assertTrue(item(2).isBoxed());
        assertSame(CharEntry.tiles[5]['a'], ((TextRun) item(2).leading.items.get(0)).style);
        assertSame(CharEntry.tiles[5]['b'], ((TextRun) item(2).above.items.get(0)).style);
        assertTrue(item(3).hasVisibleChild());
        assertSame(CharEntry.tiles[5]['c'], ((TextRun) item(3).overflow.items.get(0)).style);
        assertEquals(2, item(4).rows.size());
        TextBlock cell = (TextBlock) ((WidgetGroup) item(4).rows.get(1)).children.get(0);
        assertSame(CharEntry.tiles[5]['2'], ((TextRun) cell.items.get(0)).style);
        // The caret ended after the matrix, on the top level.
        assertSame(item(4), cursor.glyph);
        assertEquals(LineItem.ItemKind.ITEMEND, cursor.kind);
        // Left from after the matrix steps into its cells; a column is then added there.
        formula.advanceItemsThenFloats(cursor);
        assertTrue(formula.containsTagged(cursor));
        ec.alignRight(cursor, true);                  // insert a matrix column
        assertEquals(2, ((WidgetGroup) item(4).rows.get(0)).children.size());
    }

    /**
     * Pages 17 and 22 hold only their tab row and page 39's italic capital sigma has no glyph:
     * tapping such a cell types nothing and hands the canvas back (null would delete the row).
     */
    @Test
    public void keyWithoutGlyphTypesNothing() {
        byte[] before = formula.serialize();
        ec.paintGrid(keys, KW, KH, 17);
        assertSame(keys, ec.dispatchClick(keys, KW / 20, KH / 12, null, cursor));
        tap(0, 167);
        assertArrayEquals(before, formula.serialize());
    }

    @Test
    public void backspaceDeletesBackwards() {
        typeFormula();
        tap(0, 14);                                   // backspace removes the matrix
        assertEquals(4, formula.items.size());
        // The caret goes to the end of the root's radicand.
        assertSame(item(3).overflow.items.get(0), cursor.glyph);
        tap(0, 14);                                   // the radicand's "c"
        assertNull(item(3).overflow);
        assertSame(item(3), cursor.glyph);
        tap(0, 14);                                   // the root
        assertEquals(3, formula.items.size());
        assertTrue(item(2).isBoxed());
    }

    /** Right from the row start to just after "+", then select the fraction and the root. */
    void selectFractionAndRoot() {
        formula.moveCursorToStart(cursor);
        for (int i = 0; i < 3; i++) {
            formula.advanceFloatsFirst(cursor);
        }
        assertSame(item(1), cursor.glyph);
        ec.setSelection(cursor);
        ec.onInsertAfter(keys, cursor);               // extend right, twice
        ec.onInsertAfter(keys, cursor);
        assertEquals(1, ec.getStart());
        assertEquals(3, ec.getEnd());
    }

    @Test
    public void selectCopyPasteUndoRedo() {
        typeFormula();
        byte[] before = formula.serialize();
        ec.pushUndo(0, cursor, before, 0);
        selectFractionAndRoot();
        Bitmap plain = render();
        Bitmap shown = plain.copy(Bitmap.Config.ARGB_8888, true);
        ec.paintSelection(new Canvas(shown), cursor);   // grey patch over the selected runs
        assertTrue(changedPixels(plain, shown) > 50);
        ec.copySelection(cursor);
        assertNull(ec.getSelection());
        assertEquals(2, ec.clipboard.items.size());
        ec.insertRow(cursor);                         // paste after the root
        render();
        assertEquals(7, formula.items.size());
        assertTrue(item(4).isBoxed());
        assertTrue(item(5).hasVisibleChild());
        assertNotSame(item(3), item(5));
        assertSame(item(5), cursor.glyph);
        byte[] after = formula.serialize();
        ec.pushUndo(0, cursor, after, 0);
        assertArrayEquals(before, ec.undo().data);
        assertArrayEquals(after, ec.redo().data);
        assertNull(ec.redo());
    }

    @Test
    public void boldSelectionAndBoldKeyboard() {
        typeFormula();
        formula.moveCursorToStart(cursor);            // row start of the first run
        ec.setSelection(cursor);
        ec.toggleGroup(cursor);                       // bold the run under the selection
        assertEquals(FontFamily.familyIds[5], item(0).style.kind);
        assertEquals('x', item(0).style.glyph);
        int page = ec.styleIndex;
        ec.toggleBold(keys);                          // bold keyboard: the engine turns the page
        assertTrue(ec.boldActive);
        assertEquals(ec.adjustStyle(KeyTables.forwardMap[page]), ((KeyView) host.findViewById(R.id.keyView)).mode);
    }

    @Test
    public void measuresPaintsAndRoundTrips() {
        typeFormula();
        // An underbrace under the fraction and the root, with a label under it.
        selectFractionAndRoot();
        ec.commitSelection(cursor);
        assertEquals(1, formula.rightFloats.size());
        tap(5, 'n');
        Connection under = (Connection) formula.rightFloats.get(0);
        assertEquals(2, under.getFirstIndex());
        assertEquals(3, under.getLastIndex());

        Vector3 size = formula.measure();
        assertTrue(size.z > 0 && size.y > 0);
        Bitmap b = render();
        int ink = 0;
        for (int x = 0; x < (int) size.z; x++) {
            for (int y = 0; y < 400; y++) {
                if (b.getPixel(x, y) != Color.WHITE) ink++;
            }
        }
        assertTrue(ink > 100);

        byte[] data = formula.serialize();
        assertEquals(91, data[0]);
        TextBlock back = new TextBlock();
        back.readHeader(data, 1);
        assertArrayEquals(data, back.serialize());
        assertEquals(5, back.items.size());
        TextRun frac = (TextRun) back.items.get(2);
        assertSame(CharEntry.tiles[5]['a'], ((TextRun) frac.leading.items.get(0)).style);
        assertSame(CharEntry.tiles[5]['b'], ((TextRun) frac.above.items.get(0)).style);
        assertTrue(frac.struck);
        assertEquals(2, ((TextRun) back.items.get(4)).rows.size());
        Connection label = (Connection) back.rightFloats.get(0);
        assertSame(frac, label.first);
        assertSame(CharEntry.tiles[5]['n'], ((TextRun) label.state.items.get(label.state.items.size() - 1)).style);
        assertNotNull(((TextRun) back.items.get(0)).below);
    }

    @Test
    public void bracketsStretchToTheirContent() {
        tap(5, '(');
        key(5, 197);
        formula.tryFloatItemLeft(cursor);
        tap(5, 'a');
        formula.advanceLeftFloats(cursor);
        formula.tryFloatItem(cursor);
        tap(5, 'b');
        formula.advanceFloatsFirst(cursor);
        tap(5, ']');                                  // half-open pair: "(" with "]"
        tap(5, '(');                                  // a lone paren keeps its own height
        formula.measure();
        float open = item(0).contentBox.y + item(0).contentBox.x;
        assertEquals(open, item(2).contentBox.y + item(2).contentBox.x, 0.01f);
        assertTrue(open > item(3).contentBox.y + item(3).contentBox.x);
        assertTrue(open >= item(1).marginBox.y + item(1).marginBox.x);
    }

    /** The "sin" preset pasted into the equation and saved shows on the saved list as wide as it was typed. */
    @Test
    public void savedPresetKeepsItsSizeOnTheSavedList() {
        ExpressionLayout sin = (ExpressionLayout) ChatDatabase.getInstance(host).getPresets().get(0);
        sin.loadItems();
        assertEquals(formula.lineHeight, ((TextBlock) sin.items.get(0)).lineHeight, 1f);
        host.showExpressionItems(sin.items);
        float width = formula.measure().z;
        host.saveEditedMessage();
        SavedAdapter.sortById = SavedAdapter.sortReverse = true;      // newest first
        SavedAdapter saved = new SavedAdapter(host, 0, new LinearLayout(host));
        saved.reloadItems();
        SavedAdapter.sortById = SavedAdapter.sortReverse = false;
        Document shown = ((MathView) saved.container.getChildAt(0)).text;
        assertTrue(width > 0);
        assertEquals(width, shown.maxWidth, 1f);
    }

    /** Backspace with the caret inside a text run removes the character before the caret. */
    @Test
    public void backspaceInsideTextRemovesTheCharacterBeforeTheCaret() {
        item(0).style = CharEntry.blankTile;
        item(0).text = "abc";
        cursor.glyph = item(0);
        cursor.kind = LineItem.ItemKind.STREND;
        cursor.flags = 2;                             // between "b" and "c"
        key(0, 14);                                   // backspace
        assertEquals("ac", item(0).text);
        assertEquals(1, cursor.flags);
    }

    /** A text run of 100 characters is saved and read back whole. */
    @Test
    public void longTextRunIsReadBackWhole() {
        String words = "0123456789".repeat(10);
        item(0).style = CharEntry.blankTile;
        item(0).text = words;
        byte[] data = formula.serialize();
        TextBlock back = new TextBlock();
        back.readHeader(data, 1);
        assertEquals(words, ((TextRun) back.items.get(0)).text);
        assertArrayEquals(data, back.serialize());
    }

    /** A squeezed text label leaves the canvas as it found it and starts where it was placed. */
    @Test
    public void squeezedLabelLeavesTheCanvasUnscaled() {
        Bitmap b = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Canvas c = new Canvas(b);
        PaintWrapper paint = new PaintWrapper();
        paint.setTextSize(40);
        ec.view.drawLabel(c, "MMMM", 200, 60, paint, 0, 0.5f);
        assertTrue(c.getMatrix().isIdentity());
        int left = b.getWidth();
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (b.getPixel(x, y) != Color.WHITE) left = Math.min(left, x);
            }
        }
        assertTrue("ink from x=" + left, left >= 195 && left < 220);
    }
}
