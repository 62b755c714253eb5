package app.editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evvalio.app.MathApp;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import charset.tables.CharEntry;
import charset.tables.EditController;
import charset.tables.TextBlock;
import charset.tables.TextElement;
import charset.tables.TextRun;
import charset.tables.WidgetGroup;
import startup.StartupTasks;

/**
 * A document of a text line and two formula blocks (a fraction, a root, a matrix and a sum),
 * exported as LaTeX and as plain text, and saved to bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentExportTest {

    @Before
    public void createEngine() {
        // The start-up steps: the engine with the shared renderer, then the export tables.
        EditController.create(MathApp.callbackHolder);
        StartupTasks.run();
    }

    /**
     * Appends a run styled by CharEntry.tiles[kind][code] and returns it, so the caller can fill
     * its slots.
     */
    static TextRun run(TextBlock block, int kind, int code) {
        TextRun r = new TextRun(block);
        r.style = CharEntry.tiles[kind][code];
        block.items.add(r);
        return r;
    }

    /** A block of letters (font 0), digits (font 5) and '=' / '+' (font 10). */
    static TextBlock block(String s) {
        TextBlock b = new TextBlock();
        for (char c : s.toCharArray()) {
            run(b, Character.isLetter(c) ? 0 : c >= '0' && c <= '9' ? 5 : 10, c);
        }
        return b;
    }

    /** "Area", then A = 1/2 + sqrt(x), then the matrix (a b; c d) and the sum of i from 1 to n. */
    static Document sample() {
        Document doc = new RankedBlock();
        TextElement text = new TextElement();
        text.text = "Area";
        doc.items.add(text);

        TextBlock first = block("A=");
        TextRun fraction = run(first, 5, 197);   // fraction bar: over in leading, under in above
        fraction.leading = block("1");
        fraction.above = block("2");
        run(first, 10, '+');
        TextRun root = run(first, 1, 112);       // root sign: radicand in overflow
        root.overflow = block("x");
        doc.items.add(first);

        TextBlock second = new TextBlock();
        TextRun matrix = run(second, 5, 31);     // matrix in round brackets
        matrix.rows = new ArrayList();
        for (String row : new String[]{"ab", "cd"}) {
            WidgetGroup cells = new WidgetGroup(matrix);
            for (char c : row.toCharArray()) {
                cells.children.add(block("" + c));
            }
            matrix.rows.add(cells);
        }
        TextRun sum = run(second, 5, 167);       // capital Sigma with limits: a sum
        sum.leading = block("n");
        sum.above = block("i=1");
        run(second, 0, 'i');
        doc.items.add(second);
        return doc;
    }

    @Test
    public void exportsLatexAndPlainText() {
        Document doc = sample();
        // Each formula block becomes its own $$ ... \\ $$ line. Matrix cells are joined by & and
        // rows by \\. For the sum, above (i=1) is the lower limit and leading (n) the upper limit.
        assertEquals("Area\\\\\n"
                + "$$ A = \\frac{ 1 }{ 2 } + \\sqrt{ x }  \\\\ $$\n"
                + "$$ \\begin{pmatrix}{ a }&{ b }\\\\{ c }&{ d }\\end{pmatrix}"
                + " \\underset{ i = 1 }  {\\overset{ n } { \\sum}} i  \\\\ $$\n", doc.toLatex());
        // In plain text the fraction and the root are each wrapped in parentheses. The root sign
        // is U+221A, and the sum is written as Sigma, then _(lower) and ^upper.
        assertEquals("Area\n"
                + "A=(1/2)+(\u221ax)\n"
                + " ((a,b),(c,d) )\u03a3_(i=1) ^n i\n", doc.toText());
    }

    /** A closing bracket with no partner gets a \left. filler; Sigma without limits stays \Sigma. */
    @Test
    public void unmatchedBracketAndSigmaWithoutLimits() {
        Document doc = new RankedBlock();
        TextBlock b = block("x");
        run(b, 5, ')');
        run(b, 5, 167);
        doc.items.add(b);
        // The unmatched ")" makes the block open with \left. so the pair is balanced.
        assertEquals("$$ \\left. x \\right) \\Sigma  \\\\ $$\n", doc.toLatex());
    }

    @Test
    public void savedBytesParseBackEqual() {
        Document doc = sample();
        byte[] bytes = doc.toBytes();
        Document copy = new RankedBlock();
        copy.data = bytes;
        copy.parse();
        // Three items: the text line and the two formula blocks.
        assertEquals(3, copy.items.size());
        assertEquals(doc.toLatex(), copy.toLatex());
        // Parsing and saving again gives the same bytes, so the saved form is stable across a
        // round trip.
        assertArrayEquals(bytes, copy.toBytes());
    }

    /** A ruled matrix of one row and three cells gets three columns in its array spec. */
    @Test
    public void ruledMatrixColumnSpecCountsColumns() {
        Document doc = new RankedBlock();
        TextBlock b = new TextBlock();
        TextRun grid = run(b, 1, 18);            // determinant-style grid, drawn with rules
        grid.ruled = true;
        grid.rows = new ArrayList();
        WidgetGroup cells = new WidgetGroup(grid);
        for (char c : "abc".toCharArray()) {
            cells.children.add(block("" + c));
        }
        grid.rows.add(cells);
        doc.items.add(b);
        String latex = doc.toLatex();
        // The LaTeX is the failure message, so a mismatch shows the full output.
        assertEquals(latex, true, latex.contains("\\begin{array}{|c|c|c|}"));
    }
}
