/*
 * Keeps an ordered list of TextBlock items decoded from the bytes in data, and turns that list
 * back into bytes, LaTeX or plain text. Callers set data and call parse first, since items starts
 * empty and parse replaces it with what ObjectParser.parseObjects decodes. layout caches the
 * widest block in maxWidth and the summed heights in totalHeight. The text exports skip
 * ConstructionEditor blocks, while toBytes keeps every block.
 */
package app.editor;

import app.construction.ConstructionEditor;
import app.equation.BaseEquationActivity;
import app.math.render.FormulaExporter;
import charset.tables.TextBlock;
import charset.tables.TextElement;
import charset.tables.Vector3;

import java.util.ArrayList;
import java.util.List;

public abstract class Document {
    public List items = new ArrayList();
    public byte[] data;
    /**
     * Defaults to zero; PageLayout treats zero as unpaged and otherwise reads the high 16 bits as
     * a page width choice and the low 16 as a margin choice.
     */
    public int flags = 0;
    public int maxWidth;
    public int totalHeight;

    /**
     * Measures only while either cached size is zero, so later calls keep the cached totals until
     * one is reset.
     */
    public void layout(BaseEquationActivity activity) {
        if (this.maxWidth == 0 || this.totalHeight == 0) {
            // Restarts the sum so a re-measure does not add onto an old total; maxWidth is not
            // reset, so it only grows. With no items both stay zero and the next call measures
            // again.
            this.totalHeight = 0;
            for (int i = 0; i < this.items.size(); i++) {
                Vector3 s = ((TextBlock) this.items.get(i)).measure();
                if (s.z > this.maxWidth) {
                    this.maxWidth = (int) s.z;
                }
                // Each block adds s.y + s.x + its small line height, truncated after adding: s.y
                // 30.5, s.x 10 and line height 5 on a total of 0 give 45.
                this.totalHeight = (int) (this.totalHeight + (s.y + s.x + ((TextBlock) this.items.get(i)).smallLineHeight()));
            }
        }
    }

    /**
     * The first pass serializes each block and sums the lengths so one array of exact size is
     * allocated; the second copies them end to end. Blocks of 3 and 5 bytes give 8 bytes with the
     * second at offset 3; no blocks give an empty array.
     */
    public byte[] toBytes() {
        List list = new ArrayList();
        int totalLength = 0;
        for (int i = 0; i < this.items.size(); i++) {
            byte[] bb = ((TextBlock) this.items.get(i)).serialize();
            totalLength += bb.length;
            list.add(bb);
        }
        byte[] result = new byte[totalLength];
        int offset = 0;
        for (int i2 = 0; i2 < list.size(); i2++) {
            byte[] bb2 = (byte[]) list.get(i2);
            System.arraycopy(bb2, 0, result, offset, bb2.length);
            offset += bb2.length;
        }
        return result;
    }

    /**
     * Formula blocks are wrapped as $$ ... \\ $$ plus a newline, TextElement blocks are written
     * bare with a trailing \\ and newline, and ConstructionEditor blocks are dropped. Any
     * exception, including an item that is not a TextBlock, returns null rather than partial text.
     */
    public String toLatex() {
        try {
            StringBuffer out = new StringBuffer();
            for (int i = 0; i < this.items.size(); i++) {
                TextBlock obj = (TextBlock) this.items.get(i);
                if (!(obj instanceof ConstructionEditor)) {
                    if (!(obj instanceof TextElement)) {
                        out.append("$$");
                    }
                    FormulaExporter.appendTree(obj, out);
                    if (!(obj instanceof TextElement)) {
                        out.append(" \\\\ $$\n");
                    } else {
                        out.append("\\\\\n");
                    }
                }
            }
            return out.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One line per non-construction block through appendPlainBody; any exception returns null
     * instead of the text built so far.
     */
    public String toText() {
        try {
            StringBuffer out = new StringBuffer();
            for (int i = 0; i < this.items.size(); i++) {
                TextBlock obj = (TextBlock) this.items.get(i);
                if (!(obj instanceof ConstructionEditor)) {
                    FormulaExporter.appendPlainBody(obj, out);
                    out.append("\n");
                }
            }
            return out.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Replaces items wholesale; null or unreadable data yields an empty list or only the blocks
     * read before the error.
     */
    public void parse() {
        this.items = ObjectParser.parseObjects(this.data);
    }
}
