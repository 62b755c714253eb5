/*
 * Models one item of a TextBlock: a single glyph chosen by style, a plain-text span when style is
 * CharEntry.blankTile, or a grid of rows. Each item may also own up to five child blocks: leading,
 * above, below, trailing and overflow. Layout runs through measure, which calls computeBox and
 * measureContent and then stretches paired delimiters in layoutSiblings, leaving the result in the
 * three Vector3 boxes. draw then paints at a given x and y and records left, right, baseY and
 * startX, which the caret placement methods and hitTest read back later. Caret and editing methods
 * receive a LineItem: when its glyph is this run they act here, otherwise they offer it to each
 * child block and then each row in a fixed order, stopping at the first answer other than
 * NOTOWNED. writeTo and readFrom turn a run and its children into bytes and back, using the same
 * marker pairs and the same block order.
 */
package charset.tables;

import android.util.Base64;

import app.construction.ConstructionEditor;
import server.ServerApi;

import java.util.ArrayList;
import java.util.List;

public class TextRun {
    /**
     * Optional child blocks, each null when absent. Most traversals visit leading, above, below,
     * trailing, overflow and then rows, in that order. draw positions each child relative to the
     * glyph by its own rule, and square-root styles put leading to the left of the glyph.
     */
    public TextBlock leading;
    public TextBlock above;
    public TextBlock below;
    public TextBlock trailing;
    /**
     * Owning block. Its lineHeight seeds fontSize in the constructor and sizes every new child
     * block and grid cell. Its items list is used to find neighbours through itemBefore and
     * indexOf, and processEvent splices overflow items back into it.
     */
    public TextBlock document;
    /**
     * Block painted to the right of the glyph. While it is set, measure sizes the glyph to the
     * overflow's height and draw lowers the glyph by 0.4 of the depth difference.
     */
    public TextBlock overflow = null;
    /**
     * When set and no overflow exists, measure copies fontSize from the previous item of document,
     * and draw uses the scaled drawing calls with computeRatio.
     */
    public boolean floating = false;
    /**
     * Characters of a plain-text run. They are read only when style is CharEntry.blankTile, and
     * then LineItem.flags holds the caret's character index into them.
     */
    public String text = "";
    /**
     * Glyph entry that decides almost every branch. The constructor leaves it null, so callers
     * must assign it before measuring, drawing or moving the caret.
     */
    public CharEntry style;
    /**
     * Passed as the level argument to every drawing call, copied to new child runs, and written to
     * bits 3 to 5 of the level byte by writeTo.
     */
    public int level;
    /**
     * Size the glyph is measured and drawn at. A grid run overwrites it in measure with the total
     * grid height, so the bracket glyph spans all rows.
     */
    public float fontSize = 20.0f;
    /**
     * The Vector3 boxes use x for the extent below the baseline, y for the extent above it and z
     * for the width, as hitTest shows with baseY + x as bottom and baseY - y as top. contentBox
     * covers the glyph or text alone.
     */
    public Vector3 contentBox = new Vector3();
    /**
     * Content box widened and raised by the leading and above blocks; set by computeBox.
     */
    public Vector3 paddedBox = new Vector3();
    /**
     * Full extent including below, trailing, overflow and grid rows, set at the end of measure.
     * draw returns its width and hitTest bounds the run by it.
     */
    public Vector3 marginBox = new Vector3();
    /**
     * WidgetGroup rows of a grid; each row's children are TextBlock cells. Column counts are read
     * from the first row, so code that changes columns does it in every row at once.
     */
    public List rows = null;
    /**
     * Column indices after which draw adds a vertical rule. addBreak keeps them unique, and
     * writeTo stores each as one raw byte.
     */
    public List breaks = null;
    /**
     * Set by layoutSiblings once a delimiter has taken its height from its neighbours. While set,
     * measureContent refreshes only the width so the stretched height survives, and the
     * parenthesis, bar and double-bar scans are skipped. resetState and resetSizes clear it.
     */
    public boolean dirty = false;
    /**
     * underlined, struck and ruled are written as header bits 2, 4 and 8, and ruledEnd reuses bit
     * 2 when ruled is set. readFrom clears underlined for ruled runs, and toggleUnderlined never
     * sets it on them.
     */
    public boolean underlined = false;
    public boolean struck = false;
    public boolean ruled = false;
    public boolean ruledEnd = false;
    /**
     * Set by draw from the style's rotated, mirrored, flipped and animated flags; nothing in this
     * class sets them back to false. firstSpaced, lastSpaced and spacedBefore choose which grid
     * rules draw adds.
     */
    public boolean firstSpaced = false;
    public boolean lastSpaced = false;
    public boolean spacedAfter = false;
    public boolean spacedBefore = false;
    /**
     * Used by processEvent for style kind 13: the first delete at such a run only sets this flag
     * instead of changing the style.
     */
    public boolean inserted = false;
    /**
     * Written as bit 1 of the header byte.
     */
    public boolean toggled = false;
    public boolean selected = false;
    /**
     * Set by draw on below items when they are all removable parentheses or brackets, and cleared
     * before that test.
     */
    public boolean placed = false;
    /**
     * Screen position from the latest draw, drawScaled or drawCollapsed. left is the run's left x,
     * right holds the bottom y (y + marginBox.x), baseY is the baseline and startX the glyph's
     * left x. Caret placement and hitTest read them, so they stay 0 until the run has been drawn
     * once.
     */
    int left;
    int right;
    int baseY;
    int startX;

    /**
     * Creates a run in textBlock with fontSize equal to the block's lineHeight; style stays null.
     */
    public TextRun(TextBlock textBlock) {
        this.document = textBlock;
        this.fontSize = this.document.lineHeight;
    }

    /**
     * Returns true for every code when kind i is not 0, 5, 7 or 10. For those four kinds only
     * ASCII letters (65 to 90 and 97 to 122), codes 161 to 170 and code 173 pass. Example: c = 'q'
     * (113) with kind 0 passes, '3' (51) with kind 0 fails, and '3' with kind 2 passes at the
     * first test.
     */
    public static boolean isWordChar(int c, int i) {
        if (i != 5 && i != 10 && i != 0 && i != 7) {
            return true;
        }
        if (c >= 65 && c <= 90) {
            return true;
        }
        if (c >= 97 && c <= 122) {
            return true;
        }
        if (c >= 161 && c <= 170) {
            return true;
        }
        if (c == 173) {
            return true;
        }
        return false;
    }

    /**
     * True only when the caret's glyph is this run itself, not one of its children.
     */
    public boolean owns(LineItem lineItem) {
        if (lineItem.glyph == this) {
            return true;
        }
        return false;
    }

    /**
     * Sets the caret's coordinates for this run when it owns the caret, otherwise hands the caret
     * to the children. Grid styles first offer it to each row's tryMove and return the first
     * answer other than NOTOWNED.
     */
    public LineItem.ItemStatus refreshCursor(LineItem lineItem) {
        if (this.style.breakable || this.style.passable) {
            LineItem.ItemStatus itemStatus = LineItem.ItemStatus.NOTOWNED;
            if (this.rows != null) {
                for (int i = 0; i < this.rows.size(); i++) {
                    itemStatus = ((WidgetGroup) this.rows.get(i)).tryMove(lineItem);
                    if (itemStatus != LineItem.ItemStatus.NOTOWNED) {
                        return itemStatus;
                    }
                }
            }
            if (itemStatus != LineItem.ItemStatus.NOTOWNED) {
                return itemStatus;
            }
        }
        // Not ours: leading, above, below and trailing are asked in turn and the first MOVED wins.
        // The overflow's answer is returned as is; otherwise the last child's status comes back,
        // which is NOTOWNED when there are no children.
        if (lineItem.glyph != this) {
            LineItem.ItemStatus p = LineItem.ItemStatus.NOTOWNED;
            if (this.leading != null) {
                p = this.leading.handleBreaks(lineItem);
                if (p.equals(LineItem.ItemStatus.MOVED)) {
                    return LineItem.ItemStatus.MOVED;
                }
            }
            if (this.above != null) {
                p = this.above.handleBreaks(lineItem);
                if (p.equals(LineItem.ItemStatus.MOVED)) {
                    return LineItem.ItemStatus.MOVED;
                }
            }
            if (this.below != null) {
                p = this.below.handleBreaks(lineItem);
                if (p.equals(LineItem.ItemStatus.MOVED)) {
                    return LineItem.ItemStatus.MOVED;
                }
            }
            if (this.trailing != null) {
                p = this.trailing.handleBreaks(lineItem);
                if (p.equals(LineItem.ItemStatus.MOVED)) {
                    return LineItem.ItemStatus.MOVED;
                }
            }
            if (this.overflow != null) {
                return this.overflow.handleBreaks(lineItem);
            }
            return p;
        }
        // Vertical span of the caret: width gets baseY + contentHeight() and endOffset gets baseY
        // - descent(). Example: baseY 100, contentHeight 15 and descent 5 give endOffset 95 and
        // width 115.
        int width = (int) (((float) this.baseY) + contentHeight());
        int endOffset = (int) (((float) this.baseY) - descent());
        // Horizontal place by caret kind. Wall tiles and ROWBEGIN sit at startX, STREND goes after
        // the glyph (or at a character for text), and any other kind goes after the whole margin
        // box.
        if (this.style != CharEntry.wallTile) {
            LineItem.ItemKind kind = lineItem.kind;
            if (kind == LineItem.ItemKind.ROWBEGIN) {
                lineItem.startOffset = this.startX;
            } else if (kind == LineItem.ItemKind.STREND) {
                // For text, flags is the character index, and x is startX plus the width of the
                // first flags characters; right-to-left text measures from the right edge instead.
                // Example: startX 40, prefix width 12 and contentBox.z 30 give 52, or 40 + 30 - 12
                // = 58 for right-to-left text. An index of -1 or beyond the text falls through to
                // the end of the run.
                if (this.style == CharEntry.blankTile && this.text.length() > 0) {
                    int position = lineItem.flags;
                    if (position != -1 && position <= this.text.length()) {
                        lineItem.startOffset = (int) (((float) this.startX) + this.style.measureText(this.fontSize, this.text.substring(0, lineItem.flags)).z);
                        if (hasRtlText()) {
                            float textWidth = this.style.measureText(this.fontSize, this.text.substring(0, lineItem.flags)).z;
                            lineItem.startOffset = (int) (((float) this.startX) + this.contentBox.z - textWidth);
                        }
                        return LineItem.ItemStatus.MOVED;
                    }
                }
                lineItem.startOffset = (int) (((float) this.startX) + this.contentBox.z);
                // Boxed runs put the STREND caret after the whole margin box rather than after the
                // glyph.
                if (isBoxed()) {
                    lineItem.startOffset = (int) (((float) this.left) + this.marginBox.z);
                }
            } else {
                lineItem.startOffset = (int) (((float) this.left) + this.marginBox.z);
            }
        } else {
            lineItem.startOffset = this.startX;
        }
        lineItem.endOffset = endOffset;
        lineItem.width = width;
        // Square-root styles at ITEMEND span the full margin height instead of the glyph height.
        if (hasVisibleChild() && lineItem.kind == LineItem.ItemKind.ITEMEND) {
            lineItem.endOffset = (int) (((float) this.baseY) - this.marginBox.y);
            lineItem.width = (int) (((float) this.baseY) + this.marginBox.x);
        }
        // Recording the owner lets the next call take the lineItem.glyph == this branch.
        lineItem.glyph = this;
        return LineItem.ItemStatus.MOVED;
    }

    /**
     * Deletes the grid column holding the caret, or passes the request to the children and rows.
     * findItemIndex returns a column index, and the loop removes that column from every row. It
     * also resets fontSize to the line height before measure sets it to the new grid height.
     * Example: a 2 by 3 grid with the caret in column 1 becomes 2 by 2.
     */
    public boolean deleteAt(LineItem lineItem) {
        if (this.rows != null) {
            int index = findItemIndex(lineItem);
            if (index >= 0) {
                for (int j = 0; j < this.rows.size(); j++) {
                    TextBlock newBox = new TextBlock();
                    newBox.lineHeight = this.document.lineHeight;
                    TextRun run = new TextRun(newBox);
                    run.style = CharEntry.tiles[0][97];
                    newBox.items.add(run);
                    ((WidgetGroup) this.rows.get(j)).children.remove(index);
                    this.fontSize = this.document.lineHeight;
                    // placeStreamEnd on a grid style moves the caret into the last cell of the
                    // first row.
                    placeStreamEnd(lineItem);
                }
                return true;
            }
        }
        // No column matched, so each child block and then each row may claim the request.
        if (this.leading != null && this.leading.containsRowEnd(lineItem)) {
            return true;
        }
        if (this.above != null && this.above.containsRowEnd(lineItem)) {
            return true;
        }
        if (this.below != null && this.below.containsRowEnd(lineItem)) {
            return true;
        }
        if (this.trailing != null && this.trailing.containsRowEnd(lineItem)) {
            return true;
        }
        if (this.overflow != null && this.overflow.containsRowEnd(lineItem)) {
            return true;
        }
        if (this.rows != null) {
            for (int j2 = 0; j2 < this.rows.size(); j2++) {
                if (((WidgetGroup) this.rows.get(j2)).checkDrop(lineItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears dirty on this run and cascades the reset to every child block and row, so the next
     * measure remeasures heights and reruns the delimiter scans.
     */
    public void resetState() {
        this.dirty = false;
        if (this.leading != null) {
            this.leading.clearRendering();
        }
        if (this.above != null) {
            this.above.clearRendering();
        }
        if (this.below != null) {
            this.below.clearRendering();
        }
        if (this.trailing != null) {
            this.trailing.clearRendering();
        }
        if (this.overflow != null) {
            this.overflow.clearRendering();
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                ((WidgetGroup) this.rows.get(i)).reset();
            }
        }
    }

    /**
     * Removes a column break next to the caret's column: the break after the column when atEnd,
     * otherwise the one before it. It returns true once a column is found, even when no such break
     * existed. Example: caret in column 2 with atEnd false removes break 1; caret in column 0 with
     * atEnd false gives -1 and falls through to the children.
     */
    public boolean removeItem(LineItem lineItem, boolean atEnd) {
        if (this.rows != null) {
            int index = findItemIndex(lineItem);
            if (index >= 0) {
                if (!atEnd) {
                    index--;
                }
                if (index >= 0) {
                    // breaks holds Integer objects, so the index is boxed to remove the entry by
                    // value rather than by position.
                    if (this.breaks != null && this.breaks.contains(Integer.valueOf(index))) {
                        this.breaks.remove(Integer.valueOf(index));
                    }
                    return true;
                }
            }
        }
        if (this.leading != null && this.leading.hasEditable(lineItem, atEnd)) {
            return true;
        }
        if (this.above != null && this.above.hasEditable(lineItem, atEnd)) {
            return true;
        }
        if (this.below != null && this.below.hasEditable(lineItem, atEnd)) {
            return true;
        }
        if (this.trailing != null && this.trailing.hasEditable(lineItem, atEnd)) {
            return true;
        }
        if (this.overflow != null && this.overflow.hasEditable(lineItem, atEnd)) {
            return true;
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                if (((WidgetGroup) this.rows.get(i)).checkHit(lineItem, atEnd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Multiplies fontSize by f and passes the same factor to every child block and row.
     */
    public void scale(float f) {
        this.fontSize *= f;
        if (this.leading != null) {
            this.leading.scale(f);
        }
        if (this.above != null) {
            this.above.scale(f);
        }
        if (this.below != null) {
            this.below.scale(f);
        }
        if (this.trailing != null) {
            this.trailing.scale(f);
        }
        if (this.overflow != null) {
            this.overflow.scale(f);
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                ((WidgetGroup) this.rows.get(i)).setAlpha(f);
            }
        }
    }

    /**
     * Handles a delete at this run. When this run owns the caret it changes itself and returns
     * true. Otherwise it offers the delete to each child block and then each row, tidying up a
     * child that becomes empty.
     */
    public boolean processEvent(TextRun textRun, LineItem lineItem) {
        if (lineItem.glyph == this) {
            LineItem.ItemKind kind = lineItem.kind;
            if (kind == LineItem.ItemKind.STREND) {
                // Remembers whether the run was already a wall tile before this delete changes its
                // style.
                boolean z = this.style == CharEntry.wallTile;
                // A text run loses the character before the caret, or its last character when the
                // caret index is unset or out of range. When a single character remains, the run is
                // instead turned into a wall tile below.
                if (this.style == CharEntry.blankTile && this.text.length() > 1) {
                    int position = lineItem.flags;
                    if (position < 1 || position > this.text.length()) {
                        position = this.text.length();
                    }
                    this.text = this.text.substring(0, position - 1) + this.text.substring(position);
                    if (lineItem.flags == position) {
                        lineItem.flags = position - 1;
                    }
                    return true;
                }
                // Boxed runs lose all five child blocks on a delete after the glyph.
                if (isBoxed()) {
                    this.leading = null;
                    this.above = null;
                    this.below = null;
                    this.trailing = null;
                    this.overflow = null;
                }
                // Kind 11 styles step to the glyph that Lookup.variants gives, one step per
                // delete, until the table yields 0 or the same glyph.
                int styleKind = this.style.kind;
                if (styleKind == 11) {
                    char glyph = this.style.glyph;
                    int k = Lookup.variants[0][glyph];
                    if (k != 0 && k != glyph) {
                        this.style = CharEntry.tiles[11][Lookup.variants[0][glyph]];
                        return true;
                    }
                }
                if (styleKind == 13) {
                    if (this.style.glyph == '\u00a4' && textRun != null && Lookup.entries.get((int) textRun.style.glyph) != null && !textRun.inserted) {
                        this.style = CharEntry.tiles[13][Lookup.codes[2]];
                        textRun.inserted = true;
                        return true;
                    }
                    if (Lookup.entries.get((int) this.style.glyph) != null && !this.inserted) {
                        this.inserted = true;
                        return true;
                    }
                }
                // Otherwise the glyph becomes a wall tile. Overflow items are spliced into
                // document right after this run, so their content survives the delete.
                this.style = CharEntry.wallTile;
                if (this.overflow != null) {
                    int lastIndexOf = this.document.items.lastIndexOf(this);
                    this.document.items.addAll(lastIndexOf + 1, this.overflow.items);
                    this.overflow.items.clear();
                    this.overflow = null;
                }
                // A run that was not a wall keeps its children and, unless removable, the caret
                // moves to its end. A run that was already a wall loses all children and rows.
                if (!z) {
                    if (!isRemovable()) {
                        this.style = CharEntry.wallTile;
                        placeStreamEnd(lineItem);
                    }
                } else {
                    this.style = CharEntry.wallTile;
                    this.leading = null;
                    this.above = null;
                    this.below = null;
                    this.trailing = null;
                    this.overflow = null;
                    this.rows = null;
                }
            } else if (!this.style.passable && !this.style.breakable) {
                if (kind == LineItem.ItemKind.ITEMEND) {
                    placeStreamEnd(lineItem);
                }
                if (isBoxed()) {
                    this.style = CharEntry.wallTile;
                    this.leading = null;
                    this.above = null;
                    this.below = null;
                    this.trailing = null;
                    this.overflow = null;
                }
            } else {
                // Grid styles collapse to an empty wall with no children and no rows.
                this.style = CharEntry.wallTile;
                this.leading = null;
                this.above = null;
                this.below = null;
                this.trailing = null;
                this.overflow = null;
                this.rows = null;
            }
            return true;
        }
        if (this.leading != null) {
            boolean p = this.leading.deleteAt(lineItem);
            // When the delete empties the child, a non-boxed run drops that child and moves the
            // caret here. A boxed run keeps the slot by appending an empty wall tile and putting
            // the caret at its end.
            if (p && this.leading.isEmpty()) {
                if (!isBoxed()) {
                    placeStreamEnd(lineItem);
                    this.leading = null;
                } else {
                    TextRun run = new TextRun(this.leading);
                    run.fontSize = this.leading.lineHeight;
                    run.level = this.level;
                    run.style = CharEntry.wallTile;
                    this.leading.items.add(run);
                    this.leading.moveCursorToEnd(lineItem);
                }
            }
            if (p) {
                return true;
            }
        }
        if (this.above != null) {
            boolean p2 = this.above.deleteAt(lineItem);
            if (p2 && this.above.isEmpty()) {
                if (!isBoxed()) {
                    placeStreamEnd(lineItem);
                    this.above = null;
                } else {
                    TextRun run2 = new TextRun(this.above);
                    run2.fontSize = this.above.lineHeight;
                    run2.level = this.level;
                    run2.style = CharEntry.wallTile;
                    this.above.items.add(run2);
                    this.above.moveCursorToEnd(lineItem);
                }
            }
            if (p2) {
                return true;
            }
        }
        // below, trailing and overflow are dropped when a delete empties them, whatever the run's
        // box state, and the caret moves to this run's end.
        if (this.below != null) {
            boolean p3 = this.below.deleteAt(lineItem);
            if (p3 && this.below.isEmpty()) {
                placeStreamEnd(lineItem);
                this.below = null;
            }
            if (p3) {
                return true;
            }
        }
        if (this.trailing != null) {
            boolean p4 = this.trailing.deleteAt(lineItem);
            if (p4 && this.trailing.isEmpty()) {
                placeStreamEnd(lineItem);
                this.trailing = null;
            }
            if (p4) {
                return true;
            }
        }
        if (this.overflow != null) {
            boolean p5 = this.overflow.deleteAt(lineItem);
            if (p5 && this.overflow.isEmpty()) {
                this.overflow = null;
                placeStreamEnd(lineItem);
            }
            if (p5) {
                return true;
            }
        }
        // Finally each row may take the delete through startDrag.
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                if (((WidgetGroup) this.rows.get(i)).startDrag(lineItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Swaps the style for the same glyph in another font table: familyIds when z is true and
     * fontIdMap when false, both indexed by style.kind. The swap happens only when CharTables
     * marks the glyph in the target table (a nonzero classTable or columnSelectors entry) and a
     * tile exists there; otherwise the style is kept. The flag is then passed to every child block
     * and row.
     */
    public void stepStyle(boolean z) {
        if (z) {
            int ker = FontFamily.familyIds[this.style.kind];
            char glyph = this.style.glyph;
            if (CharTables.classTable[ker][glyph] != 0 || CharTables.columnSelectors[ker][glyph] != 0) {
                CharEntry tl = CharEntry.tiles[ker][glyph];
                if (tl != null) {
                    this.style = tl;
                }
            }
        } else {
            int ker2 = FontFamily.fontIdMap[this.style.kind];
            char glyph = this.style.glyph;
            if (CharTables.classTable[ker2][glyph] != 0 || CharTables.columnSelectors[ker2][glyph] != 0) {
                CharEntry tl2 = CharEntry.tiles[ker2][glyph];
                if (tl2 != null) {
                    this.style = tl2;
                }
            }
        }
        if (this.leading != null) {
            this.leading.setFlag(z);
        }
        if (this.above != null) {
            this.above.setFlag(z);
        }
        if (this.below != null) {
            this.below.setFlag(z);
        }
        if (this.trailing != null) {
            this.trailing.setFlag(z);
        }
        if (this.overflow != null) {
            this.overflow.setFlag(z);
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                ((WidgetGroup) this.rows.get(i)).setEnabled(z);
            }
        }
    }

    /**
     * Deletes the whole row that has the caret's focus, resets fontSize to the line height and
     * moves the caret to the end of the grid. Otherwise the children and rows may take the
     * request.
     */
    public boolean deleteRow(LineItem lineItem) {
        if (this.rows != null) {
            int index = findRowIndex(lineItem);
            if (index >= 0) {
                this.rows.remove(index);
                this.fontSize = this.document.lineHeight;
                placeStreamEnd(lineItem);
                return true;
            }
        }
        if (this.leading != null && this.leading.containsSpace(lineItem)) {
            return true;
        }
        if (this.above != null && this.above.containsSpace(lineItem)) {
            return true;
        }
        if (this.below != null && this.below.containsSpace(lineItem)) {
            return true;
        }
        if (this.trailing != null && this.trailing.containsSpace(lineItem)) {
            return true;
        }
        if (this.overflow != null && this.overflow.containsSpace(lineItem)) {
            return true;
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                if (((WidgetGroup) this.rows.get(i)).contains(lineItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the level here and passes it to the items of every child block and row.
     */
    public void setLevel(int i) {
        this.level = i;
        if (this.leading != null) {
            this.leading.setItemsStyle(i);
        }
        if (this.above != null) {
            this.above.setItemsStyle(i);
        }
        if (this.below != null) {
            this.below.setItemsStyle(i);
        }
        if (this.trailing != null) {
            this.trailing.setItemsStyle(i);
        }
        if (this.overflow != null) {
            this.overflow.setItemsStyle(i);
        }
        if (this.rows != null) {
            for (int r = 0; r < this.rows.size(); r++) {
                ((WidgetGroup) this.rows.get(r)).setGroup(i);
            }
        }
    }

    /**
     * Adds f to fontSize and grows each child by the factor used when it was created: leading and
     * above by verticalFactor, below and trailing by spacingFactor, and overflow by the full
     * amount. Example: f 10 on a plain run with no rows grows above by 7 and trailing by 7.
     */
    public void grow(float f) {
        this.fontSize += f;
        if (this.leading != null) {
            this.leading.grow(verticalFactor() * f);
        }
        if (this.above != null) {
            this.above.grow(verticalFactor() * f);
        }
        if (this.below != null) {
            this.below.grow(spacingFactor() * f);
        }
        if (this.trailing != null) {
            this.trailing.grow(spacingFactor() * f);
        }
        if (this.overflow != null) {
            this.overflow.grow(f);
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                ((WidgetGroup) this.rows.get(i)).setSpacing(f);
            }
        }
    }

    /**
     * Works like stepStyle with the fontSlotMap and fontRangeMap maps, and only for characters
     * that isWordChar accepts.
     */
    public void setFlags(boolean z) {
        if (z) {
            int kind = this.style.kind;
            int ker = FontFamily.fontSlotMap[kind];
            char glyph = this.style.glyph;
            // isWordChar receives the run's kind, so for kinds other than 0, 5, 7 and 10 it always
            // passes and only the table check decides.
            if ((CharTables.classTable[ker][glyph] != 0 || CharTables.columnSelectors[ker][glyph] != 0) && isWordChar(glyph, kind)) {
                CharEntry newTile = CharEntry.tiles[ker][this.style.glyph];
                if (newTile != null) {
                    this.style = newTile;
                }
            }
        } else {
            int kind = this.style.kind;
            int ker2 = FontFamily.fontRangeMap[kind];
            if (isWordChar(this.style.glyph, kind)) {
                char glyph = this.style.glyph;
                if (CharTables.classTable[ker2][glyph] != 0 || CharTables.columnSelectors[ker2][glyph] != 0) {
                    CharEntry newTile2 = CharEntry.tiles[ker2][glyph];
                    if (newTile2 != null) {
                        this.style = newTile2;
                    }
                }
            }
        }
        // The flag also reaches the items of every child block and every row.
        if (this.leading != null) {
            this.leading.setItemsFlag(z);
        }
        if (this.above != null) {
            this.above.setItemsFlag(z);
        }
        if (this.below != null) {
            this.below.setItemsFlag(z);
        }
        if (this.trailing != null) {
            this.trailing.setItemsFlag(z);
        }
        if (this.overflow != null) {
            this.overflow.setItemsFlag(z);
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                ((WidgetGroup) this.rows.get(i)).setLocked(z);
            }
        }
    }

    /**
     * Paints the run with its baseline at y, starting at x, and returns the width it occupies. It
     * records left, baseY, startX and, in right, the bottom, for later caret placement and hit
     * testing. It reads sizes only from the boxes that measure filled, so measure must run first.
     */
    int draw(Object canvasObj, int x, int y, int horizontalPadding) {
        // These style flags are copied into the spaced fields that choose the grid rules.
        if (this.style.rotated) {
            this.firstSpaced = true;
        }
        if (this.style.mirrored) {
            this.lastSpaced = true;
        }
        if (this.style.flipped) {
            this.spacedBefore = true;
        }
        if (this.style.animated) {
            this.spacedAfter = true;
        }
        Vector3 box = getPaddedBox();
        this.left = x;
        float yF = y;
        this.right = (int) (this.marginBox.x + yF);
        this.baseY = y;
        Vector3 b = getContentBox();
        Vector3 s = cloneMargin();
        // edge is y + contentBox.x, the bottom of the glyph, from which child blocks and rules are
        // positioned.
        int edge = leftEdge(y);
        float width;
        // Fixed-width runs jump to the next multiple of EditController.undoLimit. Example: grid 40
        // and x 95 give a stop at 120 and a width of 25.
        if (isFixedWidth()) {
            int gridSize = EditController.undoLimit;
            int nextStop = (x / gridSize + 1) * gridSize;
            this.startX = x;
            this.contentBox.z = nextStop - x;
            width = b.z;
        } else {
            // above is centred over the padded box; carriage-return styles align it to x instead.
            // Example: box.z 30, child width 10 and x 100 give 110.
            if (this.above != null) {
                Vector3 h = this.above.copyExtent();
                float lift = this.above.minSpanVertical();
                float xF = x;
                int a2 = (int) ((box.z - h.z) / 2.0f + xF);
                if (hasRightToLeftChildren()) {
                    a2 = x;
                }
                // Vertical place: glyph bottom plus the child's height, minus the glyph height
                // scaled by style.elevation and minus the child's minimum vertical span.
                int topPos = (int) (edge + (h.x + h.y) - (b.x + b.y) * this.style.elevation - lift);
                int position = this.above.setTop(topPos);
                // A lone special mark in above is drawn a tenth of the box width in from x, at the
                // baseline.
                if (this.above.items.size() == 1 && ((TextRun) this.above.items.get(0)).style.isSpecialMark()) {
                    a2 = (int) (xF + box.z / 10.0f);
                    position = y;
                }
                this.above.paint(canvasObj, a2, position, topPos);
            }
            // trailing starts at the right of the content, less the glyph's measured width scaled
            // by textScale.
            if (this.trailing != null) {
                Vector3 j = this.trailing.copyExtent();
                int endPos = (int) (x + b.z);
                float glyphWidth = this.style.measure(this.fontSize).z;
                int endPos2 = (int) (endPos - glyphWidth * this.style.textScale);
                float insetEnd = this.style.insetEnd;
                float capHeight;
                // capHeight sets how far trailing rises: lineHeight × 0.7 × 0.5 × insetEnd without
                // rows, and lineHeight × 0.5 with rows. Example: lineHeight 20 with no rows gives
                // 7 × insetEnd. When capHeight exceeds the child's height, the child sits at edge.
                if (!hasRows()) {
                    capHeight = this.document.lineHeight * spacingFactor() * defaultRatio() * insetEnd;
                } else {
                    float spacing = this.document.lineHeight * spacingFactor();
                    capHeight = defaultRatio() * spacing;
                }
                int n = (int) (((float) edge) + j.x + j.y - capHeight);
                if (capHeight > j.x + j.y) {
                    n = edge;
                }
                // A grid pushes trailing past all columns. The shift is the sum of each column's
                // widest cell plus 0.8 × lineHeight per gap, plus 5 × (int)(lineHeight / 7) for
                // plain brackets or the glyph width for fireproof styles. Example: columns 30 and
                // 40 with lineHeight 20 add 70 + 16 + 10.
                if (this.rows != null && this.rows.size() > 0) {
                    int children = ((WidgetGroup) this.rows.get(0)).children.size();
                    float columnWidth = 0.0f;
                    for (int i = 0; i < children; i++) {
                        columnWidth += maxColumnWidth(i);
                    }
                    float lineHeight = this.document.lineHeight;
                    endPos2 = (int) (endPos2 + (columnWidth + lineHeight * 0.8f * (children - 1)));
                    if (!this.style.fireproof && !this.style.gate) {
                        endPos2 += ((int) (lineHeight / 7.0f)) * 5;
                    } else if (this.style.fireproof) {
                        endPos2 += (int) b.z;
                    }
                }
                int top = this.trailing.setTop(n);
                this.trailing.paint(canvasObj, endPos2, top, n);
            }
            // Non square-root styles centre leading horizontally over the padded box. Its vertical
            // line is the glyph bottom minus the glyph height times (1 - friction), plus
            // minSpanHorizontal.
            if (this.leading != null) {
                if (!hasVisibleChild()) {
                    float minWidth = this.leading.minSpanHorizontal();
                    Vector3 m = this.leading.copyExtent();
                    int down = (int) (edge - (b.x + b.y) * (1.0f - this.style.friction) + minWidth);
                    int newTop = this.leading.setTop(down);
                    float xF = x;
                    int c = (int) ((box.z - m.z) / 2.0f + xF);
                    if (hasRightToLeftChildren()) {
                        c = x;
                    }
                    // Integral styles shift the leading child right by 0.3 of the content width,
                    // clamped so it ends no later than the box's right edge.
                    if (this.style.isIntegral()) {
                        c = (int) (c + b.z * 0.3);
                        if (c + m.z > xF + box.z) {
                            c = (int) (xF + box.z - m.z);
                        }
                    }
                    // A single-item leading block takes offsets from its own style: computeDamage
                    // is added to both vertical values and computeBonus to x.
                    if (this.leading.items.size() == 1) {
                        CharEntry tile = ((TextRun) this.leading.items.get(0)).style;
                        int off = tile.computeDamage(this.style, this.fontSize);
                        c += tile.computeBonus(this.style, this.fontSize);
                        newTop += off;
                        down += off;
                    }
                    this.leading.paint(canvasObj, c, newTop, down);
                } else {
                    // Square-root styles draw leading to the left, overlapping the glyph by 0.65
                    // of its width but never starting left of x. Example: x 100, leading width 10
                    // and content width 20 give savedX 97, clamped to 100, and a start of 103.
                    // rowY is the glyph's vertical middle.
                    float leadingEnd = x + this.leading.copyExtent().z;
                    int savedX = (int) (leadingEnd - b.z * 0.65f);
                    int newStartX = (int) ((savedX < x ? x : savedX) + b.z * 0.65f - this.leading.copyExtent().z);
                    int rowY = (int) (edge - (b.x + b.y) / 2.0f);
                    int newTop5 = this.leading.setTop(rowY);
                    this.leading.paint(canvasObj, newStartX, newTop5, rowY);
                }
            }
            // below is drawn at the glyph's right, shifted past any grid the same way as trailing,
            // with its line measured from the glyph top (edge minus the content height).
            if (this.below != null) {
                float scaleX = this.style.scaleX;
                int m2 = (int) (edge - b.x - b.y);
                int c2 = (int) (x + b.z);
                if (this.rows != null && this.rows.size() > 0) {
                    int columnsTot = ((WidgetGroup) this.rows.get(0)).children.size();
                    float widthTot = 0.0f;
                    for (int c3 = 0; c3 < columnsTot; c3++) {
                        widthTot += maxColumnWidth(c3);
                    }
                    float lineHeight = this.document.lineHeight;
                    c2 = (int) (c2 + (widthTot + lineHeight * 0.8f * (columnsTot - 1)));
                    if (!this.style.fireproof && !this.style.gate) {
                        c2 += ((int) (lineHeight / 7.0f)) * 5;
                    } else if (this.style.fireproof) {
                        c2 += (int) b.z;
                    }
                }
                Vector3 b2 = this.below.copyExtent();
                float shift;
                boolean restrictedHiding;
                // Without rows, below moves by at most lineHeight × 0.5 × scaleX. When every below
                // item is a removable parenthesis or bracket, they are reset to the line height,
                // marked placed, and drawn from the baseline y with a shift of a full line height.
                if (!hasRows()) {
                    shift = this.document.lineHeight * defaultRatio() * scaleX;
                    restrictedHiding = true;
                    for (int i2 = 0; i2 < this.below.items.size(); i2++) {
                        TextRun item = (TextRun) this.below.items.get(i2);
                        item.placed = false;
                        if (!item.isRemovable() || !item.style.isParenOrSquareBracket()) {
                            restrictedHiding = false;
                            break;
                        }
                    }
                    if (restrictedHiding) {
                        for (int i3 = 0; i3 < this.below.items.size(); i3++) {
                            ((TextRun) this.below.items.get(i3)).fontSize = this.document.lineHeight;
                            ((TextRun) this.below.items.get(i3)).placed = true;
                        }
                        shift = this.document.lineHeight;
                    }
                } else {
                    float spacing = this.document.lineHeight * spacingFactor();
                    shift = defaultRatio() * spacing;
                    restrictedHiding = false;
                }
                // The shift is capped by the child's own height: m2 plus the smaller of the shift
                // and below's height.
                int x2 = (int) (shift < b2.x + b2.y ? m2 + shift : m2 + b2.x + b2.y);
                int newTop = this.below.setTop(x2);
                int topPos = restrictedHiding ? y : newTop;
                this.below.paint(canvasObj, c2, topPos, x2);
            }
            // No overflow and no rows: an ordinary glyph or text, unless drawCollapsed draws it as
            // a box, a radical or a stretched wall.
            if (this.overflow == null) {
                if (this.rows == null) {
                    if (!drawCollapsed(canvasObj, x, y, horizontalPadding)) {
                        // The glyph is centred in the padded box; for example, box 30 and content
                        // 20 put it 5 past x.
                        this.startX = (int) (x + (box.z - b.z) / 2.0f);
                        if (!this.floating) {
                            if (this.style != CharEntry.blankTile) {
                                EditController.getInstance().view.drawGlyph(canvasObj, this.style, this.startX, y, (int) (yF + b.x), this.fontSize, this.level);
                            } else {
                                TextElement.paint.setTextSize(this.fontSize);
                                EditController.getInstance().view.drawStringAligned(canvasObj, this.text, this.startX, yF, TextElement.paint, this.level);
                            }
                        } else {
                            // Floating runs sit lower by 0.4 of the depth difference between the
                            // previous run's overflow and this glyph, and are drawn scaled by
                            // computeRatio.
                            TextRun before = this.document.itemBefore(this);
                            float smaller;
                            if (before != null && before.overflow != null) {
                                smaller = before.overflow.copyExtent().x - b.x;
                            } else {
                                smaller = 0.0f;
                            }
                            float verticalScale = computeRatio();
                            this.baseY = (int) (yF + smaller * 0.4f);
                            if (this.style != CharEntry.blankTile) {
                                EditController.getInstance().view.drawGlyphScaled(canvasObj, this.style, this.startX, this.baseY, horizontalPadding, this.fontSize, this.level, verticalScale);
                            } else {
                                TextElement.paint.setTextSize(this.fontSize);
                                EditController.getInstance().view.drawLabel(canvasObj, this.text, this.startX, yF, TextElement.paint, this.level, verticalScale);
                            }
                        }
                    }
                } else {
                    // Grid drawing. segmentWidth is a seventh of the line height (20 gives 2),
                    // aboveHeight is the glyph's full height, and rulesY1 is its top, where both
                    // side rules start.
                    int segmentWidth = (int) (this.document.lineHeight / 7.0f);
                    float contentBelow = b.y;
                    float contentAbove = b.x;
                    int aboveHeight = (int) ((contentBelow + contentAbove) * 1.0f);
                    float aboveHeightF = aboveHeight;
                    int rulesY1 = edge - aboveHeight - (int) ((contentBelow + contentAbove - aboveHeightF) / 2.0f);
                    this.startX = x;
                    float xF = x;
                    float segmentWidthF = segmentWidth;
                    int rulesX1 = (int) ((box.z - segmentWidthF) / 2.0f + xF);
                    float edgeF = edge;
                    List markers = new ArrayList<>();
                    int rowTop = (int) (edgeF - (contentBelow + contentAbove));
                    int wallX;
                    // Left side: plain bracket styles draw a vertical rule unless ruled, and
                    // hidden styles draw nothing. Fireproof styles draw their own glyph and gates
                    // draw tiles[1][102], raised to edge - 0.26 × height when there are several
                    // rows. wallX keeps the left x that the grid lines start from, 0 when no rule
                    // was drawn.
                    if (!this.style.fireproof && !this.style.gate || this.style.hidden) {
                        if (!this.style.hidden) {
                            if (!this.ruled) {
                                EditController.getInstance().view.drawSegment(canvasObj, rulesX1, rulesY1, segmentWidth, aboveHeight, this.level);
                            }
                            wallX = rulesX1;
                        } else {
                            wallX = 0;
                        }
                    } else {
                        float verticalScale = computeRatio();
                        int glyphY;
                        if (this.rows.size() > 1) {
                            glyphY = (int) (edgeF - aboveHeightF * 0.26f);
                        } else {
                            glyphY = y;
                        }
                        if (!this.style.gate) {
                            EditController.getInstance().view.drawGlyphScaled(canvasObj, this.style, this.startX, glyphY, edge, this.fontSize, this.level, verticalScale);
                        } else if (!this.style.hidden) {
                            EditController.getInstance().view.drawGlyphScaled(canvasObj, CharEntry.tiles[1][102], this.startX, glyphY, edge, this.fontSize, this.level, verticalScale);
                        }
                        wallX = 0;
                    }
                    // Passable plain styles add short horizontal segments, two rule widths long,
                    // at the top and bottom of the left rule.
                    if (this.style.passable && !this.style.fireproof && !this.style.gate) {
                        int doubleWidth = segmentWidth * 2;
                        EditController.getInstance().view.drawSegment(canvasObj, rulesX1, rulesY1, doubleWidth, segmentWidth, this.level);
                        EditController.getInstance().view.drawSegment(canvasObj, rulesX1, edge - segmentWidth, doubleWidth, segmentWidth, this.level);
                    }
                    // Ruled grids start the first row a quarter line height lower, leaving room
                    // for the top line. Cells start after the padded box unless the style is
                    // hidden.
                    int rowY = this.ruled ? (int) (rowTop + this.document.lineHeight * 0.5f / 2.0f) : rowTop;
                    int columnX = x;
                    if (!this.style.hidden) {
                        columnX = (int) (xF + box.z);
                    }
                    // Each row records its bottom y and the right x of its last cell, for the rule
                    // and arrow code after the loop.
                    int[] rowBottoms = new int[this.rows.size()];
                    int[] rowEnds = new int[this.rows.size()];
                    int lastX = columnX;
                    int columnCount = 0;
                    // Rows are laid out top to bottom with 0.5 × lineHeight between them, and
                    // columns left to right using each column's widest cell plus 0.8 × lineHeight.
                    // Example: lineHeight 20 and rows 18 and 22 high starting at 50 give bottoms
                    // 68 and 100.
                    for (int r = 0; r < this.rows.size(); r++) {
                        WidgetGroup row = (WidgetGroup) this.rows.get(r);
                        Vector3 lineBox = row.getBounds();
                        int rowBottom = (int) (rowY + (lineBox.x + lineBox.y));
                        rowBottoms[r] = rowBottom;
                        int rowTopY = row.toLocal(rowBottom);
                        columnCount = row.children.size();
                        int rowStartX = columnX;
                        int cellEnd = columnX;
                        for (int col = 0; col < row.children.size(); col++) {
                            TextBlock cell = (TextBlock) row.children.get(col);
                            int cellWidth = (int) cell.copyExtent().z;
                            int cellX;
                            // firstSpaced right-aligns the cells of the first column within that
                            // column's width.
                            if (this.firstSpaced && col == 0) {
                                cellX = (int) (columnX + (maxColumnWidth(col) - cellWidth));
                            } else {
                                cellX = columnX;
                            }
                            cell.paint(canvasObj, cellX, rowTopY, rowBottom);
                            cellEnd = cellX + cellWidth;
                            int nextX = (int) (columnX + maxColumnWidth(col));
                            // markers gets every column's right edge for every row. The first
                            // row's entries therefore sit at indices 0 to column count - 1, and
                            // those are the ones read below.
                            markers.add(Integer.valueOf(nextX));
                            columnX = (int) (nextX + this.document.lineHeight * 0.8f);
                        }
                        rowEnds[r] = cellEnd;
                        rowY = (int) (rowBottom + this.document.lineHeight * 0.5f);
                        lastX = columnX;
                        columnX = rowStartX;
                    }
                    // Each break draws a thin rule in the gap after its column, 0.45 of the way
                    // into the 0.8 × lineHeight gap and 0.08 × lineHeight thick; a break on the
                    // last column or beyond is skipped. Example: lineHeight 20 puts it 7 past the
                    // marker, 1 wide.
                    if (this.breaks != null) {
                        for (int b3 = 0; b3 < this.breaks.size(); b3++) {
                            int column = (Integer) this.breaks.get(b3);
                            if (column < columnCount - 1) {
                                int lineX = (int) (((Integer) markers.get(column)).intValue() + this.document.lineHeight * 0.8f * 0.45);
                                EditController.getInstance().view.drawSegment(canvasObj, lineX, rulesY1, (int) (this.document.lineHeight * 0.8f * 0.1), aboveHeight, this.level);
                            }
                        }
                    }
                    // The right rule's x is the last column's end minus the trailing gap, moved by
                    // the same centring offset as the left rule.
                    int lineLength = (int) ((int) (lastX - this.document.lineHeight * 0.8f) + (box.z - segmentWidthF) / 2.0f);
                    int wallEndX;
                    // Right side mirrors the left: a rule for plain brackets, tiles[5][41] for
                    // fireproof styles and tiles[1][103] for hidden gates. wallEndX is the right x
                    // for the grid lines, 0 when no rule was drawn.
                    if (!this.style.fireproof && !this.style.gate) {
                        if (!this.ruled) {
                            EditController.getInstance().view.drawSegment(canvasObj, lineLength, rulesY1, segmentWidth, aboveHeight, this.level);
                        }
                        wallEndX = lineLength + segmentWidth;
                    } else {
                        float verticalScale = computeRatio();
                        int glyphY = y;
                        if (this.rows.size() > 1) {
                            glyphY = (int) (edgeF - aboveHeightF * 0.26f);
                        }
                        if (!this.style.gate) {
                            EditController.getInstance().view.drawGlyphScaled(canvasObj, CharEntry.tiles[5][41], lineLength, glyphY, edge, this.fontSize, this.level, verticalScale);
                        } else if (this.style.hidden) {
                            EditController.getInstance().view.drawGlyphScaled(canvasObj, CharEntry.tiles[1][103], lineLength, glyphY, edge, this.fontSize, this.level, verticalScale);
                        }
                        wallEndX = 0;
                    }
                    // Passable plain styles get the matching top and bottom segments, ending at
                    // the right rule.
                    if (this.style.passable && !this.style.fireproof && !this.style.gate) {
                        int doubleWidth = segmentWidth * 2;
                        int wallLeft = lineLength - doubleWidth;
                        EditController.getInstance().view.drawSegment(canvasObj, wallLeft, rulesY1, doubleWidth, segmentWidth, this.level);
                        EditController.getInstance().view.drawSegment(canvasObj, wallLeft, edge - segmentWidth, doubleWidth, segmentWidth, this.level);
                    }
                    // full grid: a horizontal rule above every row and below the last, plus the column rules
                    if (this.ruled && !this.ruledEnd && !this.firstSpaced && !this.lastSpaced && !this.spacedBefore) {
                        try {
                            int rowCount = this.rows.size();
                            int lineY = rulesY1;
                            // Horizontal lines run at rulesY1, halfway into each 0.5 × lineHeight
                            // row gap, and at the glyph bottom after the last row. An error inside
                            // this block is caught, and only the remaining grid lines are lost.
                            for (int r = 0; r <= rowCount; r++) {
                                EditController.getInstance().view.drawSegment(canvasObj, wallX, lineY, wallEndX - wallX, (int) (this.document.lineHeight * 0.8f * 0.1), this.level);
                                if (r < this.rows.size()) {
                                    lineY = (int) (rowBottoms[r] + this.document.lineHeight * 0.5f * 0.5);
                                }
                                if (r == this.rows.size() - 1) {
                                    lineY = rulesY1 + aboveHeight;
                                }
                            }
                            int cellCount = ((WidgetGroup) this.rows.get(0)).children.size();
                            for (int c = 0; c < cellCount - 1; c++) {
                                int lineX = (int) (((Integer) markers.get(c)).intValue() + this.document.lineHeight * 0.8f * 0.45);
                                EditController.getInstance().view.drawSegment(canvasObj, lineX, rulesY1, (int) (this.document.lineHeight * 0.8f * 0.1), aboveHeight, this.level);
                            }
                            EditController.getInstance().view.drawSegment(canvasObj, wallX, rulesY1, (int) (this.document.lineHeight * 0.8f * 0.1), aboveHeight, this.level);
                            EditController.getInstance().view.drawSegment(canvasObj, wallEndX, rulesY1, (int) (this.document.lineHeight * 0.8f * 0.1), aboveHeight, this.level);
                        } catch (Throwable th) {
                        }
                    }
                    // Partial grids draw lines only at loop steps 2, rl - 2 and rl - 1, and
                    // spacedBefore leaves out step rl - 2. Example: 5 rows draw below rows 2, 3
                    // and 4, and with spacedBefore only below rows 2 and 4.
                    if (this.lastSpaced || this.spacedBefore) {
                        int rl = this.rows.size();
                        int y2 = rulesY1;
                        for (int h2 = 0; h2 <= rl; h2++) {
                            if ((h2 == 2 || h2 == rl - 2 || h2 == rl - 1) && (h2 != rl - 2 || !this.spacedBefore)) {
                                EditController.getInstance().view.drawSegment(canvasObj, wallX, y2, wallEndX - wallX, (int) (this.document.lineHeight * 0.8f * 0.1), this.level);
                            }
                            if (h2 < this.rows.size()) {
                                y2 = (int) (rowBottoms[h2] + this.document.lineHeight * 0.5f * 0.5);
                            }
                            if (h2 == this.rows.size() - 1) {
                                y2 = rulesY1 + aboveHeight;
                            }
                        }
                    }
                    // firstSpaced grids add a vertical rule after the first column and a
                    // horizontal line on every odd row index. From index 3 on, these lines also
                    // mark where the arrows below end.
                    if (this.firstSpaced) {
                        try {
                            int rl2 = this.rows.size();
                            int[] xc = new int[rl2];
                            int[] yc = new int[rl2];
                            int[] dc = new int[rl2];
                            int lineX = (int) (((Integer) markers.get(0)).intValue() + this.document.lineHeight * 0.8f * 0.45);
                            int yyy = rulesY1;
                            int firstRowY = yyy;
                            int xcs = 0;
                            int ycs = 0;
                            for (int rr = 0; rr < rl2; rr++) {
                                // At an odd index, the line runs from lineX to the end of the
                                // previous row's cells, or to wallEndX at index 1. The first line
                                // starts at the first column's rule and later ones at wallX. Lines
                                // after index 1 record their y plus a fifth of the line height in
                                // dc.
                                if (rr % 2 == 1) {
                                    int endX;
                                    if (rr > 1) {
                                        endX = rowEnds[rr - 1];
                                    } else {
                                        endX = wallEndX;
                                    }
                                    EditController.getInstance().view.drawSegment(canvasObj, lineX, yyy, endX - lineX, (int) (this.document.lineHeight * 0.8f * 0.1), this.level);
                                    if (rr != 1) {
                                        dc[ycs] = (int) (yyy + this.document.lineHeight / 5.0f);
                                        ycs++;
                                    }
                                    lineX = wallX;
                                } else if (rr == 2) {
                                    CharEntry arrowTile = CharEntry.tiles[5][48];
                                    for (int c4 = 2; c4 + 1 < rl2; c4 += 2) {
                                        int ex = rowEnds[c4];
                                        int rx = rowEnds[c4 + 1];
                                        float gap = rx - ex;
                                        float ss = ex + 0.1f * gap;
                                        float ss2 = gap * 0.8f;
                                        if (rx > arrowTile.measureGlyph(this.document.lineHeight) / 2 + ex) {
                                            EditController.getInstance().view.drawSegment(canvasObj, (int) ss, yyy, (int) ss2, (int) (this.document.lineHeight * 0.8f * 0.1), 2);
                                            xc[xcs] = (ex + rx) / 2;
                                            yc[xcs] = yyy;
                                            xcs++;
                                        }
                                    }
                                }
                                if (rr < this.rows.size()) {
                                    yyy = (int) (rowBottoms[rr] + this.document.lineHeight * 0.5f * 0.5);
                                }
                                if (rr == this.rows.size() - 1) {
                                    yyy = rulesY1 + aboveHeight;
                                }
                                if (rr == 0) {
                                    firstRowY = yyy;
                                }
                            }
                            // The first column's rule runs from the first row's lower line down to
                            // the bottom.
                            int firstX = (int) (((Integer) markers.get(0)).intValue() + this.document.lineHeight * 0.8f * 0.45);
                            EditController.getInstance().view.drawSegment(canvasObj, firstX, firstRowY, (int) (this.document.lineHeight * 0.8f * 0.1), aboveHeight - (firstRowY - rulesY1), this.level);
                            // Each arrow is a level-2 vertical line from its segment down to the
                            // matching dc y. Two rule boxes form a head √3 × pointRadius tall, the
                            // height of an equilateral triangle with side 2 × radius.
                            for (int aa = 0; aa < xcs; aa++) {
                                int top = yc[aa];
                                EditController.getInstance().view.drawSegment(canvasObj, xc[aa], top, (int) (this.document.lineHeight * 0.8f * 0.1), dc[aa] - top, 2);
                                float radius = ConstructionEditor.pointRadius;
                                int headY = (int) (dc[aa] - 1.7320508f * radius);
                                int centerX = xc[aa];
                                EditController.getInstance().view.drawRuleBox(canvasObj, (int) (centerX - radius), headY, xc[aa], dc[aa], 2, (int) (this.document.lineHeight * 0.8f * 0.1));
                                EditController.getInstance().view.drawRuleBox(canvasObj, (int) (centerX + radius), headY, xc[aa], dc[aa], 2, (int) (this.document.lineHeight * 0.8f * 0.1));
                            }
                        } catch (Throwable th) {
                        }
                    }
                }
            } else {
                // With an overflow, the glyph is drawn scaled and lowered by 0.4 of the depth
                // difference, and the overflow is painted right after it.
                if (!drawCollapsed(canvasObj, x, y, horizontalPadding)) {
                    this.startX = (int) (x + (box.z - b.z) / 2.0f);
                    this.baseY = (int) ((this.overflow.copyExtent().x - b.x) * 0.4f + yF);
                    float verticalScale = computeRatio();
                    EditController.getInstance().view.drawGlyphScaled(canvasObj, this.style, this.startX, this.baseY, horizontalPadding, this.fontSize, this.level, verticalScale);
                }
                // Square-root runs with a leading child start the overflow at the larger of the
                // content width and the leading width plus 0.35 of it. Example: leading 10 and
                // content 20 give max(17, 20) = 20.
                float xF = x;
                int i6 = (int) (b.z + xF);
                if (hasVisibleChild() && this.leading != null) {
                    float leadingWidth = this.leading.copyExtent().z;
                    float contentWidth = b.z;
                    float shifted = leadingWidth + 0.35000002f * contentWidth;
                    i6 = (int) (xF + (!(shifted < contentWidth) ? shifted : contentWidth));
                }
                this.overflow.paint(canvasObj, i6, y, horizontalPadding);
            }
            // Non-fixed runs report the margin width read at entry.
            width = s.z;
        }
        return (int) width;
    }

    public void toggleToggled() {
        if (this.toggled) {
            this.toggled = false;
        } else {
            this.toggled = true;
        }
    }

    /**
     * Draws the run itself in three cases and returns true. Boxed styles become a symbol the width
     * of the margin box, square-root styles a radical built from four strokes, and wall styles a
     * glyph stretched to the content width. Any other style returns false and draw paints it
     * normally.
     */
    public boolean drawCollapsed(Object canvasObj, int x, int y, int boxHeight) {
        if (isBoxed()) {
            // Boxed: the symbol's top is y minus half of (contentBox.y - contentBox.x).
            // Carriage-return styles use level 3 instead of the run's level.
            int top = (int) (y - (this.contentBox.y - this.contentBox.x) / 2.0f);
            this.startX = x;
            int width = (int) cloneMargin().z;
            if (!hasRightToLeftChildren()) {
                EditController.getInstance().view.drawSymbol(canvasObj, x, top, width, this.level);
            } else {
                EditController.getInstance().view.drawSymbol(canvasObj, x, top, width, 3);
            }
            return true;
        }
        // Radical: startX sits past the leading index, minus 0.65 of the glyph width, and never
        // left of x. The strokes pass through x0, x0 + w/5, x0 + 2w/5 and x0 + w, and the top bar
        // runs over the overflow. Example: w 20 and x0 100 give 104, 108 and 120, with the bar
        // ending at 120 plus the overflow width.
        if (hasVisibleChild()) {
            if (this.leading != null) {
                this.startX = (int) (x + this.leading.copyExtent().z - this.contentBox.z * 0.65f);
                if (this.startX < x) {
                    this.startX = x;
                }
            } else {
                this.startX = x;
            }
            float height = this.contentBox.y + this.contentBox.x;
            int x0 = this.startX;
            float yF = y;
            int y1 = (int) (yF + this.contentBox.x - height / 4.0f);
            int x1 = (int) (x0 + this.contentBox.z / 5.0f);
            int y2 = (int) (yF + this.contentBox.x - 3.0f * height / 7.0f);
            int x2 = (int) (x0 + 2.0f * this.contentBox.z / 5.0f);
            int y3 = (int) (yF + this.contentBox.x);
            int x3 = (int) (x0 + this.contentBox.z);
            int y4 = (int) (this.contentBox.x + yF - height + 1.0f);
            int x4 = (int) (x0 + this.contentBox.z);
            int x5 = this.overflow != null ? (int) (x4 + this.overflow.copyExtent().z) : x4;
            int y5 = (int) (yF + this.contentBox.x - height + 1.0f);
            EditController.getInstance().view.drawRuleBox(canvasObj, x0, y1, x1, y2, this.level, 2);
            EditController.getInstance().view.drawRuleBox(canvasObj, x1, y2, x2, y3, this.level, 4);
            EditController.getInstance().view.drawRuleBox(canvasObj, x2, y3, x3, y4, this.level, 2);
            EditController.getInstance().view.drawRuleBox(canvasObj, x3, y4, x5, y5, this.level, 2);
            return true;
        }
        // Wall glyphs use fitFontSize and are scaled horizontally by contentBox.z over the glyph
        // width, so the height that layoutSiblings set decides their size.
        if (this.style.wall) {
            float fontSize = fitFontSize();
            this.startX = x;
            int offset = (int) (this.style.getHeight(fontSize) - this.style.getWidth(fontSize) - this.contentBox.y);
            EditController.getInstance().view.drawGlyphScaled(canvasObj, this.style, x, y + offset, boxHeight, fontSize, this.level, this.contentBox.z / this.style.measureGlyph(fontSize));
            return true;
        }
        return false;
    }

    /**
     * Cycles underlined on non-ruled runs. On a ruled run it only clears it, because writeTo uses
     * that header bit for ruledEnd.
     */
    public void toggleUnderlined() {
        if (this.ruled) {
            this.underlined = false;
        } else if (this.underlined) {
            this.underlined = false;
        } else {
            this.underlined = true;
        }
    }

    /**
     * Draws the glyph at x, y scaled by ratio and records the same position fields as draw. The
     * stored widths are multiplied by ratio on each call, so two calls with 0.5 and no new measure
     * leave a quarter of the width.
     */
    public void drawScaled(Object canvasObj, int x, int y, int bottom, float ratio) {
        this.startX = x;
        this.left = x;
        this.baseY = y;
        this.right = (int) (y + this.marginBox.x);
        this.paddedBox.z *= ratio;
        this.contentBox.z *= ratio;
        this.marginBox.z *= ratio;
        EditController.getInstance().view.drawGlyphScaled(canvasObj, this.style, x, y, bottom, this.fontSize, this.level, ratio);
    }

    /**
     * Writes this run at bArr[i] and returns the index after its last byte; nothing here checks
     * the array length, so bArr must be large enough. Four fixed bytes come first (header, size,
     * level, code), then base64 text for plain-text runs, then each child block, row and break
     * list between marker bytes.
     */
    public int writeTo(byte[] bArr, int i) {
        // Some styles set static ServerApi flags as a side effect of writing; this method only
        // ever sets them.
        if (this.style.isBorderCorner()) {
            ServerApi.imageAttached = true;
        }
        if (this.style.isLdots()) {
            ServerApi.modeTwo = true;
        }
        if (this.style.isIntegral()) {
            ServerApi.modeThree = true;
        }
        if (this.style.isNumberChar()) {
            ServerApi.modeFour = true;
        }
        // l is the glyph's class table value. Its low three bits go into the level byte, and its
        // bits 8 and 0x10 become header bits 0x10 and 0x20, which readFrom adds back as 8 and 16
        // to rebuild the table index.
        byte l = CharTables.classTable[this.style.baseKind][this.style.baseCode];
        // Header bits: 1 toggled, 2 underlined, 4 struck, 8 ruled, and bit 2 again for ruledEnd on
        // ruled runs.
        byte flags = this.toggled ? (byte) 1 : 0;
        if (this.underlined) {
            flags = (byte) (flags | 2);
        }
        if (this.struck) {
            flags = (byte) (flags | 4);
        }
        if (this.ruled) {
            flags = (byte) (flags | 8);
            if (this.ruledEnd) {
                flags = (byte) (flags | 2);
            }
        }
        if ((l & 8) != 0) {
            flags = (byte) (flags | 0x10);
        }
        bArr[i] = ByteCodec.escapeByte((l & 0x10) != 0 ? (byte) (flags | 0x20) : flags);
        int sizePos = i + 1;
        // The size byte holds the view's integer scale of fontSize in 7 bits. Grids store the line
        // height, since their fontSize is the grid height that measure recomputes.
        if (!hasRows()) {
            bArr[sizePos] = ByteCodec.escapeByte((byte) (EditController.getInstance().view.scaleToInt(this.fontSize) & 0x7f));
        } else {
            bArr[sizePos] = ByteCodec.escapeByte((byte) (EditController.getInstance().view.scaleToInt(this.document.lineHeight) & 0x7f));
        }
        // The level byte is not escaped: its low three bits come from l and bits 3 to 5 from
        // level. Example: l 5 and level 2 give 5 | 16 = 21.
        int levelPos = i + 2;
        byte levelByte = (byte) ((byte) (l & 7) | (byte) (this.level << 3 & 0x38));
        bArr[levelPos] = levelByte;
        // Six specific values of the raw level byte set ServerApi.modeSix.
        if (levelByte == 10 || levelByte == 13 || levelByte == 38 || levelByte == 58 || levelByte == 61 || levelByte == 92) {
            ServerApi.modeSix = true;
        }
        // The code byte is also written unescaped. readFrom uses it directly as an index into
        // CharTables.
        bArr[i + 3] = CharTables.columnSelectors[this.style.baseKind][this.style.baseCode];
        int pos = i + 4;
        if (this.style == CharEntry.blankTile) {
            // Base64 without padding and without line wraps
            byte[] txt = Base64.encode(this.text.getBytes(), 3);
            // The encoded length is stored in a single byte. readFrom reads it back unsigned, so
            // up to 255 encoded bytes come back whole.
            bArr[pos] = ByteCodec.escapeByte((byte) txt.length);
            // The text bytes follow the length byte unescaped.
            pos = i + 5;
            for (int k = 0; k < txt.length; k++) {
                bArr[pos] = txt[k];
                pos++;
            }
        }
        // Children use marker pairs 67/68 for leading, 69/70 above, 75/76 overflow, 71/72 below
        // and 73/74 trailing, written in that order. writeBytes returns the index for the closing
        // marker.
        if (this.leading != null) {
            bArr[pos] = (byte) 67;
            pos++;
            int end = this.leading.writeBytes(bArr, pos);
            bArr[end] = (byte) 68;
            pos = end + 1;
        }
        if (this.above != null) {
            bArr[pos] = (byte) 69;
            pos++;
            int end = this.above.writeBytes(bArr, pos);
            bArr[end] = (byte) 70;
            pos = end + 1;
        }
        if (this.overflow != null) {
            bArr[pos] = (byte) 75;
            pos++;
            int end = this.overflow.writeBytes(bArr, pos);
            bArr[end] = (byte) 76;
            pos = end + 1;
        }
        if (this.below != null) {
            bArr[pos] = (byte) 71;
            pos++;
            int end = this.below.writeBytes(bArr, pos);
            bArr[end] = (byte) 72;
            pos = end + 1;
        }
        if (this.trailing != null) {
            bArr[pos] = (byte) 73;
            pos++;
            int end = this.trailing.writeBytes(bArr, pos);
            bArr[end] = (byte) 74;
            pos = end + 1;
        }
        // Each row is framed by 77 and 78, and the break list by 81 and 82 with each index as one
        // raw byte.
        if (this.rows != null) {
            for (int r = 0; r < this.rows.size(); r++) {
                bArr[pos] = (byte) 77;
                pos++;
                int end = ((WidgetGroup) this.rows.get(r)).write(bArr, pos);
                bArr[end] = (byte) 78;
                pos = end + 1;
            }
        }
        if (this.breaks != null) {
            bArr[pos] = (byte) 81;
            int k = pos + 1;
            for (int i3 = 0; i3 < this.breaks.size(); i3++) {
                bArr[k] = ((Integer) this.breaks.get(i3)).byteValue();
                k++;
            }
            bArr[k] = (byte) 82;
            pos = k + 1;
        }
        return pos;
    }

    /**
     * True only when every child block is a single span and both containsInRight and
     * containsInLeft return false.
     */
    public boolean isRemovable() {
        if (this.leading != null && !this.leading.isSingleSpan()) {
            return false;
        }
        if (this.above != null && !this.above.isSingleSpan()) {
            return false;
        }
        if (this.below != null && !this.below.isSingleSpan()) {
            return false;
        }
        if (this.trailing != null && !this.trailing.isSingleSpan()) {
            return false;
        }
        if (this.overflow != null && !this.overflow.isSingleSpan()) {
            return false;
        }
        if (this.document.containsInRight(this)) {
            return false;
        }
        return !this.document.containsInLeft(this);
    }

    /**
     * True when any overflow item has a square-root style; measure uses it to add room above the
     * overflow. Needs a non-null overflow.
     */
    boolean hasVisibleChildRow() {
        for (int i = 0; i < this.overflow.items.size(); i++) {
            if (((TextRun) this.overflow.items.get(i)).style.isSquareRoot()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accent styles are measured at 80% of the line height, so 20 gives 16.
     */
    float contentHeight() {
        if (!this.style.isAccent()) {
            return this.style.getWidth(this.document.lineHeight);
        }
        return this.style.getWidth(this.document.lineHeight / 1.25f);
    }

    /**
     * Bottom of the glyph for baseline i; all three branches give i + contentBox.x.
     */
    public int leftEdge(int i) {
        if (this.style.wall) {
            return (int) (((float) i) + this.contentBox.x);
        }
        if (hasRows()) {
            return (int) (((float) i) + this.contentBox.x);
        }
        return (int) (((float) i) + this.contentBox.x);
    }

    Vector3 cloneMargin() {
        return this.marginBox.clone();
    }

    /**
     * Width of the widest cell in column n over all rows, or 0 with no rows. Every row must have a
     * cell at n. Example: cells 30 and 45 wide in that column give 45.
     */
    float maxColumnWidth(int n) {
        float maxWidth = 0.0f;
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                maxWidth = Math.max(maxWidth, ((TextBlock) ((WidgetGroup) this.rows.get(i)).children.get(n)).copyExtent().z);
            }
        }
        return maxWidth;
    }

    /**
     * Column index of the first cell, scanning row by row, whose block contains the caret, or -1
     * when none matches or there are no rows. The row is not reported.
     */
    int findItemIndex(LineItem lineItem) {
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                WidgetGroup group = (WidgetGroup) this.rows.get(i);
                for (int n = 0; n < group.children.size(); n++) {
                    if (((TextBlock) group.children.get(n)).containsCursor(lineItem)) {
                        return n;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Index of the first row whose hasFocus accepts the caret, or -1.
     */
    int findRowIndex(LineItem lineItem) {
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                if (((WidgetGroup) this.rows.get(i)).hasFocus(lineItem)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Largest size, stepping down by 2 from the content height, at which the style's height fits
     * within contentBox.y + contentBox.x. Example: height 30, with style heights 34 at 30, 31.7 at
     * 28 and 29.4 at 26, returns 26.
     */
    public float fitFontSize() {
        float fSize = this.contentBox.y + this.contentBox.x;
        while (this.style.getHeight(fSize) > this.contentBox.y + this.contentBox.x) {
            fSize -= 2.0f;
        }
        return fSize;
    }

    /**
     * Fraction style.elevation of the run's height, using the padded box when above or trailing
     * exists and the content box otherwise.
     */
    public int topOffset() {
        if (this.above != null || this.trailing != null) {
            return (int) ((this.paddedBox.x + this.paddedBox.y) * this.style.elevation);
        }
        return (int) ((this.contentBox.x + this.contentBox.y) * this.style.elevation);
    }

    /**
     * Same with style.friction, using the padded box when leading or below exists.
     */
    public int bottomOffset() {
        if (this.leading != null || this.below != null) {
            return (int) ((this.paddedBox.x + this.paddedBox.y) * this.style.friction);
        }
        return (int) ((this.contentBox.x + this.contentBox.y) * this.style.friction);
    }

    /**
     * Grid runs give below and trailing the full line height, other runs 0.7 of it.
     */
    float spacingFactor() {
        if (hasRows()) {
            return 1.0f;
        }
        return 0.7f;
    }

    /**
     * Line height for below and trailing blocks: 20 gives 14 without rows and 20 with them.
     */
    float baseSpacing() {
        return this.document.lineHeight * spacingFactor();
    }

    /**
     * Fixed 0.5 share of a line height, used to place and measure below and trailing.
     */
    float defaultRatio() {
        return 0.5f;
    }

    Vector3 getPaddedBox() {
        return this.paddedBox.clone();
    }

    Vector3 getContentBox() {
        return this.contentBox.clone();
    }

    /**
     * Line height factor for leading and above: 1 for boxed and accent styles, 0.49 for square
     * roots and 0.7 otherwise.
     */
    float verticalFactor() {
        if (isBoxed() || this.style.isAccent()) {
            return 1.0f;
        }
        if (hasVisibleChild()) {
            return 0.48999998f;
        }
        return 0.7f;
    }

    float scaledVertical() {
        return this.document.lineHeight * verticalFactor();
    }

    /**
     * Moves the caret into the above block, creating it when the style is collidable and there is
     * no trailing block. Visible-child runs never open children.
     */
    public LineItem.ItemStatus moveCursor(LineItem lineItem) {
        if (lineItem.glyph == this) {
            // Square-root runs report MOVED without moving the caret.
            if (hasVisibleChild()) {
                return LineItem.ItemStatus.MOVED;
            }
            if (this.above != null) {
                this.above.moveCursorToEnd(lineItem);
            } else if (this.style.collidable && this.trailing == null) {
                createAbove();
                if (this.above != null) {
                    this.above.moveCursorToStart(lineItem);
                }
            }
            return LineItem.ItemStatus.MOVED;
        }
        // Not ours: each child's tryFloatItem and then each row's dispatch may claim it, and the
        // first answer other than NOTOWNED wins.
        LineItem.ItemStatus itemStatus;
        if (this.leading != null) {
            itemStatus = this.leading.tryFloatItem(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.above != null) {
            itemStatus = this.above.tryFloatItem(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.below != null) {
            itemStatus = this.below.tryFloatItem(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.trailing != null) {
            itemStatus = this.trailing.tryFloatItem(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.overflow != null) {
            itemStatus = this.overflow.tryFloatItem(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                itemStatus = ((WidgetGroup) this.rows.get(i)).dispatch(lineItem);
                if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                    return itemStatus;
                }
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * Part of the style's height beyond its ascent at the line height. Caret placement subtracts
     * it from baseY for the caret's upper y.
     */
    float descent() {
        return this.style.getHeight(this.document.lineHeight) - this.style.getWidth(this.document.lineHeight);
    }

    /**
     * Inserts a grid column beside the caret's column in every row, after it when atEnd. Cells are
     * asked first, so a nested run inside a cell handles its own insert. Each new cell holds one
     * empty wall run at the document's line height. Example: 3 columns with the caret in column 1
     * and atEnd true put a new cell at index 2 in each row.
     */
    public boolean insertItem(LineItem lineItem, boolean atEnd) {
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                for (int j = 0; j < ((WidgetGroup) this.rows.get(i)).children.size(); j++) {
                    if (((TextBlock) ((WidgetGroup) this.rows.get(i)).children.get(j)).hasItemMatching(lineItem, atEnd)) {
                        return true;
                    }
                }
            }
            int index = findItemIndex(lineItem);
            if (index >= 0) {
                if (atEnd) {
                    index++;
                }
                for (int r = 0; r < this.rows.size(); r++) {
                    TextBlock newBox = new TextBlock();
                    newBox.lineHeight = this.document.lineHeight;
                    TextRun run = new TextRun(newBox);
                    run.style = CharEntry.wallTile;
                    newBox.items.add(run);
                    if (((WidgetGroup) this.rows.get(r)).children.size() == index) {
                        ((WidgetGroup) this.rows.get(r)).children.add(newBox);
                    } else {
                        ((WidgetGroup) this.rows.get(r)).children.add(index, newBox);
                    }
                }
                return true;
            }
        }
        if (this.leading != null && this.leading.hasItemMatching(lineItem, atEnd)) {
            return true;
        }
        if (this.above != null && this.above.hasItemMatching(lineItem, atEnd)) {
            return true;
        }
        if (this.below != null && this.below.hasItemMatching(lineItem, atEnd)) {
            return true;
        }
        if (this.trailing != null && this.trailing.hasItemMatching(lineItem, atEnd)) {
            return true;
        }
        if (this.overflow != null && this.overflow.hasItemMatching(lineItem, atEnd)) {
            return true;
        }
        if (this.rows != null) {
            for (int i2 = 0; i2 < this.rows.size(); i2++) {
                if (((WidgetGroup) this.rows.get(i2)).onHover(lineItem, atEnd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Scale for drawing a glyph whose fontSize exceeds the line height. Ratios below 1 are
     * multiplied by 1.4 and clamped to 0.5 to 1; others are returned as is. Example: lineHeight 20
     * with fontSize 40 gives 0.7, with 100 gives 0.5, and with 10 gives 2.
     */
    float computeRatio() {
        float ratio = this.document.lineHeight / this.fontSize;
        if (ratio < 1.0f) {
            ratio *= 1.4f;
            if (ratio > 1.0f) {
                return 1.0f;
            }
            if (ratio < 0.5f) {
                return 0.5f;
            }
        }
        return ratio;
    }

    /**
     * Adds a column break after the caret's column when atEnd, otherwise before it. Duplicates are
     * ignored, and it returns true once a column is found; cells are asked first. Example: caret
     * in column 0 with atEnd false gives -1 and falls through to the children.
     */
    public boolean addBreak(LineItem lineItem, boolean atEnd) {
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                for (int j = 0; j < ((WidgetGroup) this.rows.get(i)).children.size(); j++) {
                    if (((TextBlock) ((WidgetGroup) this.rows.get(i)).children.get(j)).testItems(lineItem, atEnd)) {
                        return true;
                    }
                }
            }
            int index = findItemIndex(lineItem);
            if (index >= 0) {
                if (!atEnd) {
                    index--;
                }
                if (index >= 0) {
                    if (this.breaks == null) {
                        this.breaks = new ArrayList<>(3);
                    }
                    if (!this.breaks.contains(Integer.valueOf(index))) {
                        this.breaks.add(Integer.valueOf(index));
                    }
                    return true;
                }
            }
        }
        if (this.leading != null && this.leading.testItems(lineItem, atEnd)) {
            return true;
        }
        if (this.above != null && this.above.testItems(lineItem, atEnd)) {
            return true;
        }
        if (this.below != null && this.below.testItems(lineItem, atEnd)) {
            return true;
        }
        if (this.trailing != null && this.trailing.testItems(lineItem, atEnd)) {
            return true;
        }
        if (this.overflow != null && this.overflow.testItems(lineItem, atEnd)) {
            return true;
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                if (((WidgetGroup) this.rows.get(i)).onRelease(lineItem, atEnd)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Boxed runs are those with the C5 flag or a carriage-return style. They keep their above and
     * leading slots when emptied and place the caret after the whole box.
     */
    public boolean isBoxed() {
        if (this.style.isFlagC5() || this.style.isCarriageReturn()) {
            return true;
        }
        return false;
    }

    /**
     * Offers a character insert to each child block's insertChar and then each row's onAction;
     * this run itself never takes it.
     */
    public boolean findStyleMatch(CharEntry target, LineItem selection, int i) {
        if (this.leading != null && this.leading.insertChar(target, selection, i)) {
            return true;
        }
        if (this.above != null && this.above.insertChar(target, selection, i)) {
            return true;
        }
        if (this.below != null && this.below.insertChar(target, selection, i)) {
            return true;
        }
        if (this.trailing != null && this.trailing.insertChar(target, selection, i)) {
            return true;
        }
        if (this.overflow != null && this.overflow.insertChar(target, selection, i)) {
            return true;
        }
        if (this.rows != null) {
            for (int j = 0; j < this.rows.size(); j++) {
                if (((WidgetGroup) this.rows.get(j)).onAction(target, selection, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isPlain() {
        if (this.style == CharEntry.wallTile) {
            return true;
        }
        return false;
    }

    /**
     * Same as findStyleMatch, using insertCharAt and each row's onDrag.
     */
    public boolean findStyleRange(CharEntry tile, LineItem lineItem, int i, int i2) {
        if (this.leading != null && this.leading.insertCharAt(tile, lineItem, i, i2)) {
            return true;
        }
        if (this.above != null && this.above.insertCharAt(tile, lineItem, i, i2)) {
            return true;
        }
        if (this.below != null && this.below.insertCharAt(tile, lineItem, i, i2)) {
            return true;
        }
        if (this.trailing != null && this.trailing.insertCharAt(tile, lineItem, i, i2)) {
            return true;
        }
        if (this.overflow != null && this.overflow.insertCharAt(tile, lineItem, i, i2)) {
            return true;
        }
        if (this.rows != null) {
            for (int r = 0; r < this.rows.size(); r++) {
                if (((WidgetGroup) this.rows.get(r)).onDrag(tile, lineItem, i, i2)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only for an empty wall that isRemovable also accepts.
     */
    public boolean isEmptyLeaf() {
        if (this.style != CharEntry.wallTile) {
            return false;
        }
        return isRemovable();
    }

    /**
     * Adds a grid row before the caret's row, or after it when atEnd, with one wall cell per
     * column of the first row; cells are asked first through applyToItems. Example: 3 rows with
     * the caret in row 2 and atEnd true insert at index 3, which is appended because it equals the
     * row count.
     */
    public boolean splitRow(LineItem lineItem, boolean atEnd) {
        WidgetGroup newStream = new WidgetGroup(this);
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                for (int j = 0; j < ((WidgetGroup) this.rows.get(i)).children.size(); j++) {
                    if (((TextBlock) ((WidgetGroup) this.rows.get(i)).children.get(j)).applyToItems(lineItem, atEnd)) {
                        return true;
                    }
                }
            }
            int rowCount = this.rows.size();
            int index = findRowIndex(lineItem);
            if (index >= 0) {
                if (atEnd) {
                    index++;
                }
                int colCount = ((WidgetGroup) this.rows.get(0)).children.size();
                if (index == rowCount) {
                    this.rows.add(newStream);
                } else {
                    this.rows.add(index, newStream);
                }
                for (int j = 0; j < colCount; j++) {
                    TextBlock newBox = new TextBlock();
                    newBox.lineHeight = this.document.lineHeight;
                    TextRun run = new TextRun(newBox);
                    run.style = CharEntry.wallTile;
                    newBox.items.add(run);
                    newStream.children.add(newBox);
                }
                return true;
            }
        }
        if (this.leading != null && this.leading.applyToItems(lineItem, atEnd)) {
            return true;
        }
        if (this.above != null && this.above.applyToItems(lineItem, atEnd)) {
            return true;
        }
        if (this.below != null && this.below.applyToItems(lineItem, atEnd)) {
            return true;
        }
        if (this.trailing != null && this.trailing.applyToItems(lineItem, atEnd)) {
            return true;
        }
        if (this.overflow != null && this.overflow.applyToItems(lineItem, atEnd)) {
            return true;
        }
        if (this.rows != null) {
            for (int j = 0; j < this.rows.size(); j++) {
                if (((WidgetGroup) this.rows.get(j)).onEvent(lineItem, atEnd)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCursorInside(LineItem lineItem) {
        // Non-grid styles check whether any child or row holds the caret through containsTagged
        // and isActive. Grid styles use containsTarget, which also counts the run itself.
        if (!this.style.passable && !this.style.breakable) {
            if (this.leading != null && this.leading.containsTagged(lineItem)) {
                return true;
            }
            if (this.above != null && this.above.containsTagged(lineItem)) {
                return true;
            }
            if (this.below != null && this.below.containsTagged(lineItem)) {
                return true;
            }
            if (this.trailing != null && this.trailing.containsTagged(lineItem)) {
                return true;
            }
            if (this.overflow != null && this.overflow.containsTagged(lineItem)) {
                return true;
            }
            if (this.rows != null) {
                for (int i = 0; i < this.rows.size(); i++) {
                    if (((WidgetGroup) this.rows.get(i)).isActive(lineItem)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return containsTarget(lineItem);
    }

    /**
     * createBelow fills trailing, not below. It is only created for visible styles that have no
     * above block.
     */
    public LineItem.ItemStatus moveBottom(LineItem lineItem) {
        if (lineItem.glyph == this) {
            if (hasVisibleChild()) {
                return LineItem.ItemStatus.MOVED;
            }
            if (this.trailing != null) {
                this.trailing.moveCursorToEnd(lineItem);
            } else if (this.style.visible && this.above == null) {
                createBelow();
                if (this.trailing != null) {
                    this.trailing.moveCursorToStart(lineItem);
                }
            }
            return LineItem.ItemStatus.MOVED;
        }
        // Not ours: children answer through moveCursorLeftward, then rows through dispatchPress.
        LineItem.ItemStatus itemStatus;
        if (this.leading != null) {
            itemStatus = this.leading.moveCursorLeftward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.above != null) {
            itemStatus = this.above.moveCursorLeftward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.below != null) {
            itemStatus = this.below.moveCursorLeftward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.trailing != null) {
            itemStatus = this.trailing.moveCursorLeftward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.overflow != null) {
            itemStatus = this.overflow.moveCursorLeftward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                itemStatus = ((WidgetGroup) this.rows.get(i)).dispatchPress(lineItem);
                if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                    return itemStatus;
                }
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * True for a grid with at least one row; an empty list counts as no rows.
     */
    boolean hasRows() {
        return this.rows != null && this.rows.size() > 0;
    }

    /**
     * createBottom fills below, and only for visible styles that have no leading block.
     */
    public LineItem.ItemStatus moveRight(LineItem lineItem) {
        if (lineItem.glyph == this) {
            if (hasVisibleChild()) {
                return LineItem.ItemStatus.MOVED;
            }
            if (this.below != null) {
                this.below.moveCursorToEnd(lineItem);
            } else if (this.style.visible && this.leading == null) {
                createBottom();
                if (this.below != null) {
                    this.below.moveCursorToStart(lineItem);
                }
            }
            return LineItem.ItemStatus.MOVED;
        }
        // Not ours: children answer through moveCursorBackward, then rows through dispatchRelease.
        LineItem.ItemStatus itemStatus;
        if (this.leading != null) {
            itemStatus = this.leading.moveCursorBackward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.above != null) {
            itemStatus = this.above.moveCursorBackward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.below != null) {
            itemStatus = this.below.moveCursorBackward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.trailing != null) {
            itemStatus = this.trailing.moveCursorBackward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.overflow != null) {
            itemStatus = this.overflow.moveCursorBackward(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                itemStatus = ((WidgetGroup) this.rows.get(i)).dispatchRelease(lineItem);
                if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                    return itemStatus;
                }
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * Carriage-return styles lay out children from x instead of centring them.
     */
    public boolean hasRightToLeftChildren() {
        return this.style.isCarriageReturn();
    }

    /**
     * createLeft fills leading, and only for collidable styles that have no below block. A leading
     * block holding a single accent run is entered one level further.
     */
    public LineItem.ItemStatus moveUp(LineItem lineItem) {
        if (lineItem.glyph == this) {
            if (this.leading != null) {
                this.leading.moveCursorToEnd(lineItem);
                if (this.leading.items.size() == 1 && ((TextRun) this.leading.items.get(0)).style.isAccent()) {
                    this.leading.tryFloatItemLeft(lineItem);
                }
            } else if (this.style.collidable && this.below == null) {
                createLeft();
                if (this.leading != null) {
                    this.leading.moveCursorToStart(lineItem);
                }
            }
            return LineItem.ItemStatus.MOVED;
        }
        // Not ours: children answer through tryFloatItemLeft, then rows through dispatchDrag.
        LineItem.ItemStatus itemStatus;
        if (this.leading != null) {
            itemStatus = this.leading.tryFloatItemLeft(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.above != null) {
            itemStatus = this.above.tryFloatItemLeft(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.below != null) {
            itemStatus = this.below.tryFloatItemLeft(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.trailing != null) {
            itemStatus = this.trailing.tryFloatItemLeft(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.overflow != null) {
            itemStatus = this.overflow.tryFloatItemLeft(lineItem);
            if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus;
            }
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                itemStatus = ((WidgetGroup) this.rows.get(i)).dispatchDrag(lineItem);
                if (!itemStatus.equals(LineItem.ItemStatus.NOTOWNED)) {
                    return itemStatus;
                }
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * True when any character lies in U+0590 to U+06FF (1424 to 1791), the Hebrew and Arabic
     * Unicode blocks; text runs then measure caret positions from the right.
     */
    public boolean hasRtlText() {
        for (int i = 0; i < this.text.length(); i++) {
            if (this.text.charAt(i) >= 1424 && this.text.charAt(i) <= 1791) {
                return true;
            }
        }
        return false;
    }

    /**
     * This tests style.isSquareRoot, which is not the same test as this class's
     * isFixedWidth (isTilde, the tab key's glyph).
     */
    public boolean hasVisibleChild() {
        return this.style.isSquareRoot();
    }

    /**
     * Clears dirty, zeros all three boxes of wall styles so their heights are rebuilt from their
     * neighbours, and lays out every child block and row again.
     */
    public void resetSizes() {
        this.dirty = false;
        if (this.style.wall) {
            this.contentBox.y = 0.0f;
            this.contentBox.x = 0.0f;
            this.contentBox.z = 0.0f;
            this.marginBox.y = 0.0f;
            this.marginBox.x = 0.0f;
            this.marginBox.z = 0.0f;
            this.paddedBox.y = 0.0f;
            this.paddedBox.x = 0.0f;
            this.paddedBox.z = 0.0f;
        }
        if (this.leading != null) {
            this.leading.layoutItems();
        }
        if (this.above != null) {
            this.above.layoutItems();
        }
        if (this.below != null) {
            this.below.layoutItems();
        }
        if (this.trailing != null) {
            this.trailing.layoutItems();
        }
        if (this.overflow != null) {
            this.overflow.layoutItems();
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                ((WidgetGroup) this.rows.get(i)).relayout();
            }
        }
    }

    /**
     * Tilde styles are fixed-width: their width runs to the next multiple of
     * EditController.undoLimit.
     */
    public boolean isFixedWidth() {
        return this.style.isTilde();
    }

    /**
     * New run in block, with fields and children copied by copyFieldsTo.
     */
    public TextRun createCopy(TextBlock block) {
        TextRun r = new TextRun(block);
        copyFieldsTo(r);
        return r;
    }

    /**
     * Moves the caret one grid row down, or out of the run. A cell answering NOSPACE means the
     * caret leaves that cell, so the same column of the next row receives it, or the first column
     * if that row is shorter; on the last row NOSPACE is returned.
     */
    public LineItem.ItemStatus stepDown(LineItem lineItem) {
        if (this.style.breakable || this.style.passable) {
            LineItem.ItemStatus itemStatus = LineItem.ItemStatus.NOTOWNED;
            if (this.rows != null) {
                boolean done = false;
                int column = 0;
                for (int c = 0; c < this.rows.size(); c++) {
                    WidgetGroup row = (WidgetGroup) this.rows.get(c);
                    if (done) {
                        if (column < row.children.size()) {
                            ((TextBlock) row.children.get(column)).moveCursorToEnd(lineItem);
                            return LineItem.ItemStatus.MOVED;
                        }
                        if (row.children.size() > 0) {
                            ((TextBlock) row.children.get(0)).moveCursorToEnd(lineItem);
                            return LineItem.ItemStatus.MOVED;
                        }
                        return LineItem.ItemStatus.NOSPACE;
                    }
                    for (int position = 0; position < row.children.size(); position++) {
                        itemStatus = ((TextBlock) row.children.get(position)).advanceLeftFloats(lineItem);
                        if (itemStatus == LineItem.ItemStatus.NOTOWNED) {
                            continue;
                        }
                        if (itemStatus != LineItem.ItemStatus.NOSPACE) {
                            return itemStatus;
                        }
                        done = true;
                        column = position;
                        break;
                    }
                }
                if (done) {
                    return itemStatus;
                }
            }
            if (itemStatus != LineItem.ItemStatus.NOTOWNED) {
                return itemStatus;
            }
        }
        // Owner: enters above, or else trailing, at its end; with neither, NOSPACE.
        if (lineItem.glyph == this) {
            if (this.above != null) {
                this.above.moveCursorToEnd(lineItem);
                return LineItem.ItemStatus.MOVED;
            }
            if (this.trailing != null) {
                this.trailing.moveCursorToEnd(lineItem);
                return LineItem.ItemStatus.MOVED;
            }
            return LineItem.ItemStatus.NOSPACE;
        }
        // Children are asked trailing first, then leading, above, below and overflow. NOSPACE from
        // leading or below puts the caret after this run and reports MOVED.
        LineItem.ItemStatus itemStatus2;
        if (this.trailing != null) {
            itemStatus2 = this.trailing.advanceLeftFloats(lineItem);
            if (!itemStatus2.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus2;
            }
        }
        if (this.leading != null) {
            itemStatus2 = this.leading.advanceLeftFloats(lineItem);
            if (!itemStatus2.equals(LineItem.ItemStatus.NOTOWNED)) {
                if (itemStatus2.equals(LineItem.ItemStatus.NOSPACE)) {
                    placeItemEnd(lineItem);
                }
                return LineItem.ItemStatus.MOVED;
            }
        }
        if (this.above != null) {
            itemStatus2 = this.above.advanceLeftFloats(lineItem);
            if (!itemStatus2.equals(LineItem.ItemStatus.NOTOWNED)) {
                return itemStatus2;
            }
        }
        if (this.below != null) {
            itemStatus2 = this.below.advanceLeftFloats(lineItem);
            if (!itemStatus2.equals(LineItem.ItemStatus.NOTOWNED)) {
                if (itemStatus2.equals(LineItem.ItemStatus.NOSPACE)) {
                    placeItemEnd(lineItem);
                }
                return LineItem.ItemStatus.MOVED;
            }
        }
        if (this.overflow != null && !this.overflow.advanceLeftFloats(lineItem).equals(LineItem.ItemStatus.NOTOWNED)) {
            return LineItem.ItemStatus.MOVED;
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * Computes marginBox from the glyph, its children and any grid, and returns it. It may change
     * fontSize (for floating runs and grids) and contentBox, so draw must follow measure.
     */
    public Vector3 measure() {
        // CharEntry.showDigits is a static switch that is set for these styles while measuring and
        // restored at the end. An exception in between leaves it changed.
        boolean savedShow = CharEntry.showDigits;
        if (this.style.rotated || this.style.mirrored || this.style.animated || this.style.flipped) {
            CharEntry.showDigits = true;
        }
        // Floating runs without an overflow take the previous item's fontSize.
        if (this.floating && this.overflow == null) {
            TextRun before = this.document.itemBefore(this);
            if (before != null) {
                this.fontSize = before.fontSize;
            }
        }
        Vector3 s = computeBox();
        // Plain case: below raises s.y by whatever exceeds lineHeight × 0.5 × scaleX, and trailing
        // raises s.x by whatever exceeds lineHeight × 0.5 × insetEnd × spacingFactor; the wider of
        // the two is added to the width. Example: lineHeight 20, scaleX 1 and a below block 16
        // high add 6 to s.y.
        if (this.overflow == null && (this.rows == null || this.rows.size() == 0)) {
            Vector3 h = new Vector3();
            Vector3 n = new Vector3();
            float sb = this.style.insetEnd;
            float sc = this.style.scaleX;
            if (this.below != null) {
                h = this.below.computeExtent();
                float r = this.document.lineHeight * defaultRatio() * sc;
                if (h.x + h.y > r) {
                    s.y += (h.x + h.y) - r;
                }
            }
            if (this.trailing != null) {
                n = this.trailing.computeExtent();
                float d2 = this.document.lineHeight * defaultRatio() * sb * spacingFactor();
                if (n.x + n.y > d2) {
                    s.x += (n.x + n.y) - d2;
                }
            }
            s.z += Math.max(h.z, n.z);
        } else if (this.overflow != null) {
            Vector3 xb = this.overflow.computeExtent();
            float verticalSpread = hasVisibleChildRow() ? (this.document.lineHeight / 5.0f) + 2.0f : 2.0f;
            s.z += xb.z;
            s.y = Math.max(s.y, xb.y + verticalSpread);
            s.x = Math.max(s.x, xb.x);
            float newHeight = (xb.x + xb.y) * 1.0f;
            if (Math.abs(newHeight - this.fontSize) > 0.01f) {
                float newWideWidth = newHeight / 2.0f;
                float oldWidth = this.contentBox.z;
                this.contentBox.z = newWideWidth;
                this.contentBox.y = xb.y + verticalSpread;
                this.contentBox.x = xb.x;
                s.z += newWideWidth - oldWidth;
            }
        } else if (this.rows != null) {
            // Grid case: fontSize becomes the summed row heights plus 0.5 × lineHeight per gap,
            // plus another half line when ruled, and the box is recomputed at that size. Example:
            // rows 18 and 22 with lineHeight 20 give 50.
            float totalHeight = 0.0f;
            int colCount = 0;
            for (int i = 0; i < this.rows.size(); i++) {
                Vector3 extent = ((WidgetGroup) this.rows.get(i)).computeBounds();
                totalHeight += extent.y + extent.x;
                colCount = ((WidgetGroup) this.rows.get(i)).children.size();
            }
            float wideWidth = 0.0f;
            for (int i2 = 0; i2 < colCount; i2++) {
                wideWidth += maxColumnWidth(i2);
            }
            float newHeight2 = totalHeight + this.document.lineHeight * 0.5f * (this.rows.size() - 1);
            if (this.ruled) {
                newHeight2 += this.document.lineHeight * 0.5f;
            }
            if (Math.abs(newHeight2 - this.fontSize) > 0.1d) {
                this.fontSize = newHeight2;
                s = computeBox();
            }
            float lineHeight = this.document.lineHeight;
            s.z = s.z + (wideWidth + 0.8f * lineHeight * (colCount - 1));
            // The grid is centred on the glyph: half the height on each side, shifted by half the
            // difference between the style's height and ascent at the line height.
            float center = (s.y + s.x) / 2.0f;
            float ascent = this.style.getWidth(lineHeight);
            float dropHeight = (this.style.getHeight(this.document.lineHeight) - ascent) / 2.0f;
            s.y = center + dropHeight;
            s.x = center - dropHeight;
            this.contentBox.y = s.y;
            this.contentBox.x = s.x;
            float dropLongside;
            if (this.below != null) {
                Vector3 extent = this.below.computeExtent();
                float ko = this.document.lineHeight * defaultRatio() * spacingFactor();
                if (extent.x + extent.y > ko) {
                    s.y += extent.x + extent.y - ko;
                }
                dropLongside = extent.z;
            } else {
                dropLongside = 0.0f;
            }
            float dropTrailing = 0.0f;
            if (this.trailing != null) {
                Vector3 extent = this.trailing.computeExtent();
                float ko2 = this.document.lineHeight * defaultRatio() * spacingFactor();
                if (extent.x + extent.y > ko2) {
                    s.x += extent.x + extent.y - ko2;
                }
                dropTrailing = extent.z;
            }
            s.z += Math.max(dropLongside, dropTrailing);
        }
        // Plain brackets replace the glyph width by 5/7 of a line height and add that width again
        // for the right side, so s.z changes by 2 × target - width. Example: lineHeight 21 and a
        // glyph 12 wide give target 15, and s.z grows by 18.
        if (this.style.breakable || this.style.passable) {
            if (!this.style.fireproof && !this.style.gate) {
                float f5 = this.document.lineHeight / 7.0f;
                float target = f5 * 5.0f;
                s.z = s.z - (this.contentBox.z - target);
                this.paddedBox.z -= this.contentBox.z - target;
                this.contentBox.z = this.contentBox.z - (this.contentBox.z - target);
                s.z += target;
            } else {
                // Fireproof and gate styles shrink the glyph width by computeRatio. Fireproof adds
                // the shrunk width again for its right glyph, and hidden adds a third of it.
                float g = computeRatio();
                float shrink = 1.0f - g;
                s.z = s.z - this.contentBox.z * shrink;
                this.paddedBox.z -= this.contentBox.z * shrink;
                this.contentBox.z = this.contentBox.z - shrink * this.contentBox.z;
                if (this.style.fireproof) {
                    s.z += this.contentBox.z;
                }
                if (this.style.hidden) {
                    s.z += this.contentBox.z / 3.0f;
                }
            }
        }
        // Struck runs get 0.2 × fontSize more below the baseline.
        if (this.struck) {
            s.x = (float) (s.x + this.fontSize * 0.2);
        }
        this.marginBox = s;
        CharEntry.showDigits = savedShow;
        return cloneMargin();
    }

    /**
     * Steps the caret toward the start of the run: trailing and below are left before leading and
     * above, and text runs step back one character. Grid cells get the caret first through
     * placeItem.
     */
    public LineItem.ItemStatus stepLeft(LineItem lineItem) {
        if (this.style.breakable || this.style.passable) {
            LineItem.ItemStatus itemStatus = LineItem.ItemStatus.NOTOWNED;
            if (this.rows != null) {
                for (int i = 0; i < this.rows.size(); i++) {
                    itemStatus = ((WidgetGroup) this.rows.get(i)).placeItem(lineItem);
                    if (itemStatus != LineItem.ItemStatus.NOTOWNED) {
                        return itemStatus;
                    }
                }
            }
            // Owner of a grid: from ITEMEND the caret goes, through placeStreamEnd, into the last
            // cell of the first row. Otherwise NOSPACE tells the container to move on.
            if (lineItem.glyph == this) {
                if (lineItem.kind == LineItem.ItemKind.ITEMEND) {
                    placeStreamEnd(lineItem);
                    return LineItem.ItemStatus.MOVED;
                }
                return LineItem.ItemStatus.NOSPACE;
            }
            if (itemStatus != LineItem.ItemStatus.NOTOWNED) {
                return itemStatus;
            }
        }
        if (lineItem.glyph != this) {
            LineItem.ItemStatus notOwned = LineItem.ItemStatus.NOTOWNED;
            LineItem.ItemStatus itemStatus3;
            // Trailing exhausted, or a single-span trailing holding the caret: trailing is dropped
            // when it is a single span, and the caret moves to above's end or after this run.
            if (this.trailing != null) {
                itemStatus3 = this.trailing.advanceItemsThenFloats(lineItem);
                if (itemStatus3.equals(LineItem.ItemStatus.NOSPACE) || this.trailing.isSingleSpan() && this.trailing.containsAt(lineItem)) {
                    dropTrailingIfEmpty();
                    if (this.above != null) {
                        this.above.moveCursorToEnd(lineItem);
                        return LineItem.ItemStatus.MOVED;
                    }
                    placeItemEnd(lineItem);
                    return LineItem.ItemStatus.MOVED;
                }
                if (itemStatus3.equals(LineItem.ItemStatus.MOVED)) {
                    return LineItem.ItemStatus.MOVED;
                }
            } else {
                itemStatus3 = notOwned;
            }
            // The same for below, continuing into leading.
            if (itemStatus3.equals(notOwned) && this.below != null) {
                itemStatus3 = this.below.advanceItemsThenFloats(lineItem);
                if (itemStatus3.equals(LineItem.ItemStatus.NOSPACE) || this.below.isSingleSpan() && this.below.containsAt(lineItem)) {
                    dropBelowIfEmpty();
                    if (this.leading != null) {
                        this.leading.moveCursorToEnd(lineItem);
                        return LineItem.ItemStatus.MOVED;
                    }
                    placeItemEnd(lineItem);
                    return LineItem.ItemStatus.MOVED;
                }
            }
            // For leading and above, NOSPACE puts the caret after this run.
            if (itemStatus3.equals(notOwned)) {
                if (this.leading != null) {
                    itemStatus3 = this.leading.advanceItemsThenFloats(lineItem);
                    if (itemStatus3.equals(LineItem.ItemStatus.NOSPACE)) {
                        placeItemEnd(lineItem);
                    }
                }
                if (itemStatus3.equals(notOwned) && this.above != null) {
                    itemStatus3 = this.above.advanceItemsThenFloats(lineItem);
                    if (itemStatus3.equals(LineItem.ItemStatus.NOSPACE)) {
                        placeItemEnd(lineItem);
                    }
                }
                if (!itemStatus3.equals(notOwned)) {
                    return itemStatus3;
                }
            }
            // Any overflow answer other than NOSPACE is returned; NOSPACE moves the caret to this
            // run's stream end.
            if (this.overflow != null) {
                LineItem.ItemStatus itemStatus4 = this.overflow.advanceItemsThenFloats(lineItem);
                if (itemStatus4.equals(LineItem.ItemStatus.MOVED) || !itemStatus4.equals(LineItem.ItemStatus.NOSPACE)) {
                    return itemStatus4;
                }
                placeStreamEnd(lineItem);
                return LineItem.ItemStatus.MOVED;
            }
            return itemStatus3;
        }
        // Owner: from ITEMEND on a non-removable, non-boxed run the caret steps to STREND, text
        // runs step back one character, and otherwise NOSPACE.
        if (lineItem.kind == LineItem.ItemKind.ITEMEND && !isRemovable() && !isBoxed()) {
            placeStreamEnd(lineItem);
            return LineItem.ItemStatus.MOVED;
        }
        if (lineItem.kind == LineItem.ItemKind.STREND && this.style == CharEntry.blankTile) {
            int position = lineItem.flags;
            if (position >= 1) {
                lineItem.flags = position - 1;
                return LineItem.ItemStatus.MOVED;
            }
        }
        return LineItem.ItemStatus.NOSPACE;
    }

    /**
     * Stretches wall delimiters to their contents, and handles only wall styles. An opening brace,
     * angle, floor or ceiling takes the greatest heights among the items up to its matching close,
     * counting nested openers. A closing one copies the heights of its matching opener, and dirty
     * is set afterwards.
     */
    public void layoutSiblings() {
        if (this.style.wall) {
            if (this.style.isLeftBrace()) {
                int n = 1;
                for (int i2 = this.document.items.indexOf(this) + 1; i2 < this.document.items.size(); i2++) {
                    TextRun item = (TextRun) this.document.items.get(i2);
                    if (!item.style.isRightBrace()) {
                        this.contentBox.y = Math.max(this.contentBox.y, item.marginBox.y);
                        this.contentBox.x = Math.max(this.contentBox.x, item.marginBox.x);
                        if (item.style.isLeftBrace()) {
                            n++;
                        }
                    } else if (--n == 0) {
                        break;
                    }
                }
                this.dirty = true;
            }
            if (this.style.isRightBrace()) {
                int n2 = 1;
                for (int i3 = this.document.items.indexOf(this) - 1; i3 >= 0; i3--) {
                    TextRun item2 = (TextRun) this.document.items.get(i3);
                    if (!item2.style.isLeftBrace()) {
                        if (item2.style.isRightBrace()) {
                            n2++;
                        }
                    } else if (--n2 == 0) {
                        this.contentBox.y = item2.contentBox.y;
                        this.contentBox.x = item2.contentBox.x;
                        break;
                    }
                }
                this.dirty = true;
            }
            if (this.style.isLeftAngle()) {
                int n3 = 1;
                for (int i4 = this.document.items.indexOf(this) + 1; i4 < this.document.items.size(); i4++) {
                    TextRun item3 = (TextRun) this.document.items.get(i4);
                    if (!item3.style.isRightAngle()) {
                        this.contentBox.y = Math.max(this.contentBox.y, item3.marginBox.y);
                        this.contentBox.x = Math.max(this.contentBox.x, item3.marginBox.x);
                        if (item3.style.isLeftAngle()) {
                            n3++;
                        }
                    } else if (--n3 == 0) {
                        break;
                    }
                }
                this.dirty = true;
            }
            if (this.style.isRightAngle()) {
                int n4 = 1;
                for (int i5 = this.document.items.indexOf(this) - 1; i5 >= 0; i5--) {
                    TextRun item4 = (TextRun) this.document.items.get(i5);
                    if (!item4.style.isLeftAngle()) {
                        if (item4.style.isRightAngle()) {
                            n4++;
                        }
                    } else if (--n4 == 0) {
                        this.contentBox.y = item4.contentBox.y;
                        this.contentBox.x = item4.contentBox.x;
                        break;
                    }
                }
                this.dirty = true;
            }
            if (this.style.isLeftFloor()) {
                int n5 = 1;
                for (int i6 = this.document.items.indexOf(this) + 1; i6 < this.document.items.size(); i6++) {
                    TextRun item5 = (TextRun) this.document.items.get(i6);
                    if (!item5.style.isRightFloor()) {
                        this.contentBox.y = Math.max(this.contentBox.y, item5.marginBox.y);
                        this.contentBox.x = Math.max(this.contentBox.x, item5.marginBox.x);
                        if (item5.style.isLeftFloor()) {
                            n5++;
                        }
                    } else if (--n5 == 0) {
                        break;
                    }
                }
                this.dirty = true;
            }
            if (this.style.isRightFloor()) {
                int n6 = 1;
                for (int i7 = this.document.items.indexOf(this) - 1; i7 >= 0; i7--) {
                    TextRun item6 = (TextRun) this.document.items.get(i7);
                    if (!item6.style.isLeftFloor()) {
                        if (item6.style.isRightFloor()) {
                            n6++;
                        }
                    } else if (--n6 == 0) {
                        this.contentBox.y = item6.contentBox.y;
                        this.contentBox.x = item6.contentBox.x;
                        break;
                    }
                }
                this.dirty = true;
            }
            if (this.style.isLeftCeil()) {
                int n7 = 1;
                for (int i8 = this.document.items.indexOf(this) + 1; i8 < this.document.items.size(); i8++) {
                    TextRun item7 = (TextRun) this.document.items.get(i8);
                    if (!item7.style.isRightCeil()) {
                        this.contentBox.y = Math.max(this.contentBox.y, item7.marginBox.y);
                        this.contentBox.x = Math.max(this.contentBox.x, item7.marginBox.x);
                        if (item7.style.isLeftCeil()) {
                            n7++;
                        }
                    } else if (--n7 == 0) {
                        break;
                    }
                }
                this.dirty = true;
            }
            if (this.style.isRightCeil()) {
                int n8 = 1;
                for (int i9 = this.document.items.indexOf(this) - 1; i9 >= 0; i9--) {
                    TextRun item8 = (TextRun) this.document.items.get(i9);
                    if (!item8.style.isLeftCeil()) {
                        if (item8.style.isRightCeil()) {
                            n8++;
                        }
                    } else if (--n8 == 0) {
                        this.contentBox.y = item8.contentBox.y;
                        this.contentBox.x = item8.contentBox.x;
                        break;
                    }
                }
                this.dirty = true;
            }
            // Parentheses and square brackets share one scan with separate depth counters;
            // parentheses with rows are not counted. A partner is found when both counts reach 0,
            // or at the mixed pairs (square 1, paren -1), (square 2, paren 0) and (square -1,
            // paren 1). Example: '[' then 'x' then ')' ends at ')' with (1, -1). The partner gets
            // the same heights and is marked dirty, so it does not scan again.
            if (this.style.isParenOrSquareBracket()) {
                int i10 = this.document.items.indexOf(this);
                int n9 = this.style.isLeftSquareBracket() ? 1 : 0;
                int r = this.style.isLeftParen() ? 1 : 0;
                if (this.style.isRightSquareBracket()) {
                    n9--;
                }
                if (this.style.isRightParen()) {
                    r--;
                }
                if (!this.dirty) {
                    for (int i11 = i10 + 1; i11 < this.document.items.size(); i11++) {
                        TextRun item9 = (TextRun) this.document.items.get(i11);
                        if (item9.style.isLeftSquareBracket()) {
                            n9++;
                        }
                        if (item9.style.isLeftParen() && !item9.hasRows()) {
                            r++;
                        }
                        if (item9.style.isRightSquareBracket()) {
                            n9--;
                        }
                        if (item9.style.isRightParen() && !item9.hasRows()) {
                            r--;
                        }
                        boolean found = n9 == 0 && r == 0;
                        if (n9 == 1 && r == -1) {
                            found = true;
                        }
                        if (n9 == 2 && r == 0) {
                            found = true;
                        }
                        if (r == 1 && n9 == -1) {
                            found = true;
                        }
                        if (!found) {
                            this.contentBox.y = Math.max(this.contentBox.y, item9.marginBox.y);
                            this.contentBox.x = Math.max(this.contentBox.x, item9.marginBox.x);
                            continue;
                        }
                        item9.contentBox.y = this.contentBox.y;
                        item9.contentBox.x = this.contentBox.x;
                        item9.dirty = true;
                        break;
                    }
                    this.dirty = true;
                }
            }
            if (this.style.isVerticalBar()) {
                int i12 = this.document.items.indexOf(this);
                if (!this.dirty) {
                    // Opening delimiters open a nesting level and closing ones close one. Another
                    // vertical bar is taken as the partner only at level 0.
                    int n10 = 0;
                    for (int i13 = i12 + 1; i13 < this.document.items.size(); i13++) {
                        TextRun item10 = (TextRun) this.document.items.get(i13);
                        if (!item10.style.isVerticalBar()) {
                            this.contentBox.y = Math.max(this.contentBox.y, item10.marginBox.y);
                            this.contentBox.x = Math.max(this.contentBox.x, item10.marginBox.x);
                            if (item10.style.isOpeningDelimiter()) {
                                n10++;
                            }
                            if (item10.style.isClosingDelimiter()) {
                                n10--;
                            }
                        } else if (n10 == 0) {
                            item10.contentBox.y = this.contentBox.y;
                            item10.contentBox.x = this.contentBox.x;
                            item10.dirty = true;
                            break;
                        }
                    }
                    this.dirty = true;
                }
            }
            // Double bars scan the same way but restore their own heights when no partner is
            // found, so an unmatched bar is not stretched by everything after it.
            if (this.style.isDoubleBar()) {
                int i14 = this.document.items.indexOf(this);
                if (!this.dirty) {
                    Vector3 savedContentBox = this.contentBox.clone();
                    boolean found2 = false;
                    int n11 = 0;
                    for (int i132 = i14 + 1; i132 < this.document.items.size(); i132++) {
                        TextRun item11 = (TextRun) this.document.items.get(i132);
                        if (!item11.style.isDoubleBar()) {
                            this.contentBox.y = Math.max(this.contentBox.y, item11.marginBox.y);
                            this.contentBox.x = Math.max(this.contentBox.x, item11.marginBox.x);
                            if (item11.style.isOpeningDelimiter()) {
                                n11++;
                            }
                            if (item11.style.isClosingDelimiter()) {
                                n11--;
                            }
                        } else if (n11 == 0) {
                            item11.contentBox.y = this.contentBox.y;
                            item11.contentBox.x = this.contentBox.x;
                            item11.dirty = true;
                            found2 = true;
                            break;
                        }
                    }
                    this.dirty = true;
                    if (!found2) {
                        this.contentBox.y = savedContentBox.y;
                        this.contentBox.x = savedContentBox.x;
                    }
                }
            }
        }
    }

    /**
     * Steps the caret toward the end of the run: leading and above are left before below and
     * trailing. Grid cells get the caret first through placeAll, and a cell's NOSPACE puts the
     * caret after the whole run.
     */
    public LineItem.ItemStatus stepRight(LineItem lineItem) {
        if (this.style.breakable || this.style.passable) {
            LineItem.ItemStatus itemStatus = LineItem.ItemStatus.NOTOWNED;
            if (this.rows != null) {
                for (int i = 0; i < this.rows.size(); i++) {
                    itemStatus = ((WidgetGroup) this.rows.get(i)).placeAll(lineItem);
                    if (itemStatus != LineItem.ItemStatus.NOTOWNED) {
                        if (itemStatus == LineItem.ItemStatus.NOSPACE) {
                            placeItemEnd(lineItem);
                            return LineItem.ItemStatus.MOVED;
                        }
                        return itemStatus;
                    }
                }
            }
            // Owner of a grid: from ROWBEGIN the caret goes after the run; otherwise NOSPACE.
            if (lineItem.glyph == this) {
                if (lineItem.kind == LineItem.ItemKind.ROWBEGIN) {
                    placeItemEnd(lineItem);
                    return LineItem.ItemStatus.MOVED;
                }
                return LineItem.ItemStatus.NOSPACE;
            }
            if (itemStatus != LineItem.ItemStatus.NOTOWNED) {
                return itemStatus;
            }
        }
        if (lineItem.glyph != this) {
            LineItem.ItemStatus notOwned = LineItem.ItemStatus.NOTOWNED;
            LineItem.ItemStatus itemStatus3;
            // Leading exhausted, or a single-span leading holding the caret: leading is dropped
            // when it is a single span and the run is not boxed, and the caret goes to below's
            // start or after this run. above continues into trailing the same way.
            if (this.leading != null) {
                itemStatus3 = this.leading.advanceFloatsFirst(lineItem);
                if (itemStatus3.equals(LineItem.ItemStatus.NOSPACE) || this.leading.isSingleSpan() && this.leading.containsAt(lineItem)) {
                    dropLeadingIfEmpty();
                    if (this.below != null) {
                        this.below.moveCursorToStart(lineItem);
                        return LineItem.ItemStatus.MOVED;
                    }
                    placeItemEnd(lineItem);
                    return LineItem.ItemStatus.MOVED;
                }
                if (itemStatus3.equals(LineItem.ItemStatus.MOVED)) {
                    return LineItem.ItemStatus.MOVED;
                }
            } else {
                itemStatus3 = notOwned;
            }
            if (this.above != null) {
                itemStatus3 = this.above.advanceFloatsFirst(lineItem);
                if (itemStatus3.equals(LineItem.ItemStatus.NOSPACE) || this.above.isSingleSpan() && this.above.containsAt(lineItem)) {
                    dropAboveIfEmpty();
                    if (this.trailing != null) {
                        this.trailing.moveCursorToStart(lineItem);
                        return LineItem.ItemStatus.MOVED;
                    }
                    placeItemEnd(lineItem);
                    return LineItem.ItemStatus.MOVED;
                }
            }
            if (itemStatus3.equals(notOwned)) {
                if (this.below != null) {
                    itemStatus3 = this.below.advanceFloatsFirst(lineItem);
                    if (itemStatus3.equals(LineItem.ItemStatus.NOSPACE)) {
                        placeItemEnd(lineItem);
                        return LineItem.ItemStatus.MOVED;
                    }
                }
                if (itemStatus3.equals(notOwned) && this.trailing != null) {
                    itemStatus3 = this.trailing.advanceFloatsFirst(lineItem);
                    if (itemStatus3.equals(LineItem.ItemStatus.NOSPACE)) {
                        placeItemEnd(lineItem);
                        return LineItem.ItemStatus.MOVED;
                    }
                }
                if (!itemStatus3.equals(notOwned)) {
                    return itemStatus3;
                }
            }
            if (this.overflow != null) {
                LineItem.ItemStatus itemStatus4 = this.overflow.advanceFloatsFirst(lineItem);
                if (itemStatus4.equals(LineItem.ItemStatus.MOVED) || !itemStatus4.equals(LineItem.ItemStatus.NOSPACE)) {
                    return itemStatus4;
                }
                placeItemEnd(lineItem);
                return LineItem.ItemStatus.MOVED;
            }
            return itemStatus3;
        }
        // Owner: ROWBEGIN steps to STREND, and text advances one character. A non-removable,
        // non-boxed run steps to ITEMEND, or to the first overflow item's end when overflow has
        // items. Otherwise NOSPACE.
        LineItem.ItemKind kind = lineItem.kind;
        if (kind == LineItem.ItemKind.ROWBEGIN) {
            placeStreamEnd(lineItem);
            return LineItem.ItemStatus.MOVED;
        }
        if (kind == LineItem.ItemKind.STREND && this.style == CharEntry.blankTile && lineItem.flags < this.text.length()) {
            lineItem.flags++;
            return LineItem.ItemStatus.MOVED;
        }
        if (!isRemovable() && !isBoxed() && lineItem.kind == LineItem.ItemKind.STREND) {
            if (this.overflow != null && !this.overflow.items.isEmpty()) {
                ((TextRun) this.overflow.items.get(0)).placeItemEnd(lineItem);
            } else {
                placeItemEnd(lineItem);
            }
            return LineItem.ItemStatus.MOVED;
        }
        return LineItem.ItemStatus.NOSPACE;
    }

    /**
     * Measures the glyph through measureContent and widens it for leading and above. It stores the
     * result in paddedBox and returns it.
     */
    Vector3 computeBox() {
        Vector3 h = measureContent();
        Vector3 b = getContentBox();
        if (this.leading != null) {
            Vector3 extent = this.leading.computeExtent();
            // Ordinary leading: the width becomes the wider of child and glyph. The height grows
            // by the child's height less friction × glyph height and minSpanHorizontal, and never
            // shrinks. A single accent child takes computeDamage off again.
            if (!hasVisibleChild()) {
                h.z = Math.max(extent.z, h.z);
                float oldY = h.y;
                float minSpan = this.leading.minSpanHorizontal();
                h.y += extent.y + extent.x - (b.y + b.x) * this.style.friction - minSpan;
                if (h.y < oldY) {
                    h.y = oldY;
                }
                if (this.leading.items.size() == 1 && ((TextRun) this.leading.items.get(0)).style.isAccent()) {
                    h.y -= (float) ((TextRun) this.leading.items.get(0)).style.computeDamage(this.style, this.fontSize);
                }
            } else {
                // Square-root leading: the width is the child width plus 0.35 of the glyph width,
                // and the height grows by the child height minus half the glyph height, neither
                // falling below the glyph's own.
                float oldZ = h.z;
                h.z = extent.z + 0.35000002f * oldZ;
                if (h.z < oldZ) {
                    h.z = oldZ;
                }
                float oldY = h.y;
                h.y = extent.y + extent.x - (b.y + b.x) * 0.5f + oldY;
                if (h.y < oldY) {
                    h.y = oldY;
                }
            }
        }
        // A lone special mark in above adds no size, since draw puts it at the baseline.
        if (this.above != null && (this.above.items.size() != 1 || !((TextRun) this.above.items.get(0)).style.isSpecialMark())) {
            // An above block starting with a break gets a space tile (tiles[0][32]) inserted at
            // its front, so measuring changes the document.
            if (this.above.startsWithBreak()) {
                TextRun space = new TextRun(this.above);
                space.style = CharEntry.tiles[0][32];
                this.above.items.add(0, space);
            }
            Vector3 extent = this.above.computeExtent();
            h.z = Math.max(extent.z, h.z);
            float minSpan = this.above.minSpanVertical();
            float oldX = h.x;
            // The height above grows by the child's height less elevation × glyph height and
            // minSpanVertical, and never shrinks.
            h.x = extent.y + extent.x - (b.y + b.x) * this.style.elevation - minSpan + oldX;
            if (h.x < oldX) {
                h.x = oldX;
            }
        }
        this.paddedBox = h.clone();
        return getPaddedBox();
    }

    /**
     * Moves the caret one grid row up. A cell's NOSPACE sends it to the same column of the
     * previous row, or the first column if that row is shorter; NOSPACE comes back from the first
     * row.
     */
    public LineItem.ItemStatus stepUp(LineItem lineItem) {
        if (this.style.breakable || this.style.passable) {
            LineItem.ItemStatus itemStatus = LineItem.ItemStatus.NOTOWNED;
            if (this.rows != null) {
                WidgetGroup previous = null;
                boolean done = false;
                int column = 0;
                for (int c = 0; c < this.rows.size(); c++) {
                    WidgetGroup row = (WidgetGroup) this.rows.get(c);
                    for (int i = 0; i < row.children.size(); i++) {
                        itemStatus = ((TextBlock) row.children.get(i)).advanceFloatsReverse(lineItem);
                        if (itemStatus == LineItem.ItemStatus.NOTOWNED) {
                            continue;
                        }
                        if (itemStatus != LineItem.ItemStatus.NOSPACE) {
                            return itemStatus;
                        }
                        done = true;
                        column = i;
                        break;
                    }
                    if (done) {
                        if (previous != null) {
                            if (column < previous.children.size()) {
                                ((TextBlock) previous.children.get(column)).moveCursorToEnd(lineItem);
                                return LineItem.ItemStatus.MOVED;
                            }
                            if (previous.children.size() > 0) {
                                ((TextBlock) previous.children.get(0)).moveCursorToEnd(lineItem);
                                return LineItem.ItemStatus.MOVED;
                            }
                            return LineItem.ItemStatus.NOSPACE;
                        }
                        return LineItem.ItemStatus.NOSPACE;
                    }
                    previous = row;
                }
                if (done) {
                    return itemStatus;
                }
            }
            if (itemStatus != LineItem.ItemStatus.NOTOWNED) {
                return itemStatus;
            }
        }
        // Owner: enters leading, or else below, at its end; with neither, NOSPACE.
        if (lineItem.glyph == this) {
            if (this.leading != null) {
                this.leading.moveCursorToEnd(lineItem);
                return LineItem.ItemStatus.MOVED;
            }
            if (this.below != null) {
                this.below.moveCursorToEnd(lineItem);
                return LineItem.ItemStatus.MOVED;
            }
            return LineItem.ItemStatus.NOSPACE;
        }
        // Children: trailing and above turn NOSPACE into a caret after this run, and leading's
        // answer is returned as is. below and overflow report MOVED when they take the caret.
        LineItem.ItemStatus result;
        if (this.trailing != null) {
            result = this.trailing.advanceFloatsReverse(lineItem);
            if (!result.equals(LineItem.ItemStatus.NOTOWNED)) {
                if (result.equals(LineItem.ItemStatus.NOSPACE)) {
                    placeItemEnd(lineItem);
                }
                return LineItem.ItemStatus.MOVED;
            }
        }
        if (this.leading != null) {
            result = this.leading.advanceFloatsReverse(lineItem);
            if (!result.equals(LineItem.ItemStatus.NOTOWNED)) {
                return result;
            }
        }
        if (this.above != null) {
            result = this.above.advanceFloatsReverse(lineItem);
            if (!result.equals(LineItem.ItemStatus.NOTOWNED)) {
                if (result.equals(LineItem.ItemStatus.NOSPACE)) {
                    placeItemEnd(lineItem);
                }
                return LineItem.ItemStatus.MOVED;
            }
        }
        if (this.below != null && !this.below.advanceFloatsReverse(lineItem).equals(LineItem.ItemStatus.NOTOWNED)) {
            return LineItem.ItemStatus.MOVED;
        }
        if (this.overflow != null && !this.overflow.advanceFloatsReverse(lineItem).equals(LineItem.ItemStatus.NOTOWNED)) {
            return LineItem.ItemStatus.MOVED;
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * Sets contentBox from the style and returns it. Text runs measure their text. Otherwise a
     * clean run takes the full glyph box, and a dirty run takes only its width, keeping the
     * heights layoutSiblings gave it.
     */
    Vector3 measureContent() {
        CharEntry tile = this.style;
        if (tile == CharEntry.blankTile) {
            this.contentBox = tile.measureText(this.fontSize, this.text);
            return getContentBox();
        }
        if (!this.dirty) {
            this.contentBox.y = 0.0f;
            this.contentBox.x = 0.0f;
            this.contentBox.z = 0.0f;
            Vector3 glyphBox = tile.measure(this.fontSize);
            this.contentBox.z = glyphBox.z;
            this.contentBox.y = glyphBox.y;
            this.contentBox.x = glyphBox.x;
        } else {
            this.contentBox.z = tile.measureGlyph(this.fontSize);
        }
        // Fixed-width runs extend to the next tab stop from the last drawn startX, or a full
        // EditController.undoLimit step when startX is 0. Example: stop 40 and startX 95 give 25.
        if (isFixedWidth()) {
            if (this.startX != 0) {
                int gridSize = EditController.undoLimit;
                int nextStop = (this.startX / gridSize + 1) * gridSize;
                this.contentBox.z = nextStop - this.startX;
            } else {
                this.contentBox.z = EditController.undoLimit;
            }
        }
        // Delimiter stretching reads each neighbour's marginBox from its most recent measure.
        layoutSiblings();
        return getContentBox();
    }

    /**
     * Puts the caret at the glyph's left edge with the glyph's vertical span, as a ROWBEGIN owned
     * by this run.
     */
    public void placeRowStart(LineItem lineItem) {
        int width = (int) (this.baseY + contentHeight());
        int endOffset = (int) (this.baseY - descent());
        lineItem.kind = LineItem.ItemKind.ROWBEGIN;
        lineItem.startOffset = this.startX;
        lineItem.endOffset = endOffset;
        lineItem.width = width;
        lineItem.glyph = this;
    }

    /**
     * Copies style, level, flags, text and size, then copies each child block into new blocks made
     * by target's own factories, and each row and break into new lists owned by target. style is
     * assigned first because the factories read target's style through verticalFactor. toggled,
     * ruledEnd, inserted and the layout boxes keep target's values.
     */
    public void copyFieldsTo(TextRun target) {
        target.style = this.style;
        target.level = this.level;
        target.floating = this.floating;
        target.underlined = this.underlined;
        // With busy set, target keeps the line height it was constructed with.
        if (!EditController.getInstance().busy) {
            target.fontSize = this.fontSize;
        }
        target.ruled = this.ruled;
        target.struck = this.struck;
        target.text = this.text;
        if (this.leading != null) {
            TextBlock copy = target.leading = target.newBoxInline();
            this.leading.copyInto(copy);
        }
        if (this.above != null) {
            TextBlock copy = target.above = target.newBoxInline();
            this.above.copyInto(copy);
        }
        if (this.below != null) {
            TextBlock copy = target.below = target.newBoxAbove();
            this.below.copyInto(copy);
        }
        if (this.trailing != null) {
            TextBlock copy = target.trailing = target.newBoxAbove();
            this.trailing.copyInto(copy);
        }
        if (this.overflow != null) {
            TextBlock copy = target.overflow = target.newBoxWide();
            this.overflow.copyInto(copy);
        }
        if (this.rows != null) {
            target.rows = new ArrayList<>(this.rows.size());
            for (int i = 0; i < this.rows.size(); i++) {
                target.rows.add(((WidgetGroup) this.rows.get(i)).copy(target));
            }
        }
        if (this.breaks != null) {
            target.breaks = new ArrayList<>(this.breaks.size());
            for (int i = 0; i < this.breaks.size(); i++) {
                target.breaks.add((Integer) this.breaks.get(i));
            }
        }
    }

    /**
     * Puts the caret after the whole margin box as ITEMEND, and square-root styles span the full
     * margin height. Removable plain runs go to STREND through placeStreamEnd instead.
     */
    public void placeItemEnd(LineItem lineItem) {
        if (isRemovable() && !this.style.passable && !this.style.breakable) {
            placeStreamEnd(lineItem);
            return;
        }
        lineItem.kind = LineItem.ItemKind.ITEMEND;
        lineItem.startOffset = (int) (this.left + this.marginBox.z);
        if (!hasVisibleChild()) {
            lineItem.endOffset = (int) (this.baseY - descent());
            lineItem.width = (int) (this.baseY + contentHeight());
        } else {
            lineItem.endOffset = (int) (this.baseY - this.marginBox.y);
            lineItem.width = (int) (this.baseY + this.marginBox.x);
        }
        lineItem.glyph = this;
    }

    /**
     * Creates an above block holding one empty wall run at the block's line height.
     */
    void createAbove() {
        TextBlock newBoxInline = newBoxInline();
        TextRun run = new TextRun(newBoxInline);
        run.style = CharEntry.wallTile;
        run.level = this.level;
        run.fontSize = newBoxInline.lineHeight;
        newBoxInline.items.add(run);
        this.above = newBoxInline;
    }

    /**
     * Puts the caret at the end of this run. Plain styles use STREND after the glyph: at startX
     * for walls, after the whole box for boxed runs, and at the last character for text. Grid
     * styles enter the last cell of the first row, and fall back to the previous item's end when
     * no cell is there. Any error here is caught, which can leave lineItem partly updated.
     */
    public void placeStreamEnd(LineItem lineItem) {
        try {
            CharEntry tile = this.style;
            if (!tile.breakable && !tile.passable) {
                lineItem.kind = LineItem.ItemKind.STREND;
                if (tile == CharEntry.wallTile) {
                    lineItem.startOffset = this.startX;
                } else {
                    lineItem.startOffset = (int) (this.startX + this.contentBox.z);
                }
                lineItem.endOffset = (int) (this.baseY - descent());
                lineItem.width = (int) (this.baseY + contentHeight());
                if (isBoxed()) {
                    lineItem.startOffset = (int) (this.left + this.marginBox.z);
                }
                lineItem.glyph = this;
                if (this.style == CharEntry.blankTile && this.text.length() > 0) {
                    lineItem.flags = this.text.length();
                    return;
                }
            } else if (hasRows()) {
                WidgetGroup firstRow = (WidgetGroup) this.rows.get(0);
                if (firstRow.children.size() > 0) {
                    List children = firstRow.children;
                    ((TextBlock) children.get(children.size() - 1)).moveCursorToEnd(lineItem);
                    return;
                }
                TextRun before = this.document.itemBefore(this);
                if (before != null) {
                    before.placeStreamEnd(lineItem);
                    return;
                }
            } else {
                TextRun before = this.document.itemBefore(this);
                if (before != null) {
                    before.placeStreamEnd(lineItem);
                }
            }
        } catch (Throwable th) {
        }
    }

    /**
     * Creates trailing, not below, with one empty wall run; the run's constructor already takes
     * the block's line height.
     */
    void createBelow() {
        TextBlock newBoxAbove = newBoxAbove();
        TextRun run = new TextRun(newBoxAbove);
        run.style = CharEntry.wallTile;
        run.level = this.level;
        newBoxAbove.items.add(run);
        this.trailing = newBoxAbove;
    }

    /**
     * Finds the caret for a tap at (i, i2), or returns null when the tap is outside the run's box.
     * Inside the glyph it places the caret there; otherwise the children and rows are tried, and
     * the run's end is the fallback.
     */
    public LineItem hitTest(int i, int i2) {
        int runLeft = this.left;
        int runRight = ((int) this.marginBox.z) + runLeft;
        int runBottom = this.right;
        float marginAbove = this.marginBox.y;
        // Top of the run: the higher of the margin top computed from the bottom and the baseline
        // minus marginBox.y.
        int runTop = (int) Math.min(runBottom - (int) (this.marginBox.x + marginAbove), this.baseY - marginAbove);
        LineItem hit = null;
        if (i >= runLeft && i < runRight && i2 >= runTop && i2 < this.right) {
            int glyphBottom = (int) (this.baseY + this.contentBox.x);
            int glyphTop = (int) (this.baseY - this.contentBox.y);
            int glyphEnd = (int) (this.startX + this.contentBox.z);
            if (i >= this.startX && i < glyphEnd && i2 >= glyphTop && i2 < glyphBottom) {
                // Text: scans prefixes until one ends past i, and sets flags to one past the last
                // index before it. Example: 'abc' with 10-wide letters at startX 0, tapped at x
                // 15, gives flags 2. Right-to-left text measures from glyphEnd and stops at the
                // first prefix end left of i.
                if (this.style == CharEntry.blankTile && this.text.length() > 0) {
                    LineItem hit2 = new LineItem();
                    int endIndex = 0;
                    for (int i4 = 0; i4 < this.text.length(); i4++) {
                        float endLoc = ((float) this.startX) + this.style.measureText(this.fontSize, this.text.substring(0, i4)).z;
                        if (hasRtlText()) {
                            endLoc = ((float) glyphEnd) - this.style.measureText(this.fontSize, this.text.substring(0, i4)).z;
                            if (endLoc < ((float) i)) {
                                break;
                            }
                        } else if (endLoc > ((float) i)) {
                            break;
                        }
                        hit2.startOffset = (int) endLoc;
                        if (hasRtlText()) {
                            hit2.startOffset = (int) (((float) glyphEnd) - endLoc);
                        }
                        endIndex = i4;
                    }
                    hit2.endOffset = glyphTop;
                    hit2.width = glyphBottom;
                    hit2.kind = LineItem.ItemKind.STREND;
                    hit2.glyph = this;
                    hit2.flags = endIndex + 1;
                    return hit2;
                }
                // Glyph tap: placeStreamEnd overwrites the offsets set here.
                LineItem newItem = new LineItem();
                newItem.startOffset = (int) (((float) this.startX) + this.style.measure(this.fontSize).z);
                newItem.endOffset = glyphTop;
                newItem.width = glyphBottom;
                newItem.kind = LineItem.ItemKind.STREND;
                newItem.glyph = this;
                placeStreamEnd(newItem);
                return newItem;
            }
            if (this.leading != null) {
                hit = this.leading.hitTest(i, i2);
            }
            if (hit != null) {
                return hit;
            }
            if (this.above != null) {
                hit = this.above.hitTest(i, i2);
            }
            if (hit != null) {
                return hit;
            }
            if (this.below != null) {
                hit = this.below.hitTest(i, i2);
            }
            if (hit != null) {
                return hit;
            }
            if (this.trailing != null) {
                hit = this.trailing.hitTest(i, i2);
            }
            if (hit != null) {
                return hit;
            }
            if (this.overflow != null) {
                hit = this.overflow.hitTest(i, i2);
            }
            if (hit != null) {
                return hit;
            }
            // Rows are tried after all children, and a miss falls back to this run's end.
            if (this.rows != null) {
                for (int i3 = 0; i3 < this.rows.size(); i3++) {
                    LineItem rowHit = ((WidgetGroup) this.rows.get(i3)).hitTest(i, i2);
                    if (rowHit != null) {
                        return rowHit;
                    }
                }
            }
            LineItem lineItem = new LineItem();
            placeStreamEnd(lineItem);
            return lineItem;
        }
        return null;
    }

    /**
     * Creates below with one empty wall run.
     */
    void createBottom() {
        TextBlock newBoxAbove = newBoxAbove();
        TextRun run = new TextRun(newBoxAbove);
        run.style = CharEntry.wallTile;
        run.level = this.level;
        run.fontSize = newBoxAbove.lineHeight;
        newBoxAbove.items.add(run);
        this.below = newBoxAbove;
    }

    /**
     * Offers text insertion to each child block's insertText and then each row's handleText; this
     * run itself never takes it.
     */
    public boolean findText(String textToFind, LineItem lineItem, int i) {
        if (this.leading != null && this.leading.insertText(textToFind, lineItem, i)) {
            return true;
        }
        if (this.above != null && this.above.insertText(textToFind, lineItem, i)) {
            return true;
        }
        if (this.below != null && this.below.insertText(textToFind, lineItem, i)) {
            return true;
        }
        if (this.trailing != null && this.trailing.insertText(textToFind, lineItem, i)) {
            return true;
        }
        if (this.overflow != null && this.overflow.insertText(textToFind, lineItem, i)) {
            return true;
        }
        if (this.rows != null) {
            for (int j = 0; j < this.rows.size(); j++) {
                if (((WidgetGroup) this.rows.get(j)).handleText(textToFind, lineItem, i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates leading with one empty wall run.
     */
    void createLeft() {
        TextBlock newBoxInline = newBoxInline();
        TextRun run = new TextRun(newBoxInline);
        run.style = CharEntry.wallTile;
        run.level = this.level;
        run.fontSize = newBoxInline.lineHeight;
        newBoxInline.items.add(run);
        this.leading = newBoxInline;
    }

    /**
     * Reads a run written by writeTo from bArr at i and returns the index after it. The two header
     * bytes are present only when document.inlineMode is set. Without them, toggled,
     * underlined, struck and ruled keep their current values and fontSize is not read.
     */
    public int readFrom(byte[] bArr, int i) {
        boolean hasHeader = this.document.inlineMode;
        boolean extendedKind;
        boolean highKind;
        if (hasHeader) {
            // Header bits mirror writeTo; when ruled, bit 2 means ruledEnd and underlined is
            // cleared.
            byte val = ByteCodec.unescapeByte(bArr[i]);
            this.toggled = (val & 1) != 0;
            int underlineBit = val & 2;
            this.underlined = underlineBit != 0;
            this.struck = (val & 4) != 0;
            this.ruled = (val & 8) != 0;
            if (this.ruled) {
                this.ruledEnd = underlineBit != 0;
                this.underlined = false;
            }
            extendedKind = (val & 0x10) != 0;
            highKind = (val & 0x20) != 0;
            // The size byte goes back to a size through the view's getWidth.
            this.fontSize = EditController.getInstance().view.getWidth(ByteCodec.unescapeByte(bArr[i + 1]));
            i += 2;
        } else {
            highKind = false;
            extendedKind = false;
        }
        // b is the level byte and lvl the code byte; both are read raw, as writeTo writes them.
        byte b = bArr[i];
        byte lvl = bArr[i + 1];
        int pos = i + 2;
        // level comes from bits 3 to 5, and the table from the low three bits plus 8 and 16 from
        // the header. Example: header bit 0x10 with b = 0x13 gives level 2 and table 3 + 8 = 11.
        this.level = (b & 0x38) >> 3;
        int table = (byte) (b & 7);
        if (extendedKind) {
            table = (byte) (table + 8);
        }
        if (highKind) {
            table = (byte) (table + 16);
        }
        // Any index outside CharTables or CharEntry.tiles leaves the run as wallTile instead of
        // throwing. lvl is a signed byte, so raw values from 128 to 255 fail the lvl >= 0 test.
        this.style = CharEntry.wallTile;
        if (table < CharTables.planeIndexes.length && table < CharTables.charPlanes.length && lvl >= 0
                && lvl < CharTables.planeIndexes[table].length && lvl < CharTables.charPlanes[table].length) {
            byte kind = CharTables.planeIndexes[table][lvl];
            char glyph = CharTables.charPlanes[table][lvl];
            if (kind >= 0 && kind < CharEntry.tiles.length && glyph < CharEntry.tiles[kind].length) {
                this.style = CharEntry.tiles[kind][glyph];
            }
        }
        if (this.style == CharEntry.blankTile && pos < bArr.length) {
            byte textLen = ByteCodec.unescapeByte(bArr[pos]);
            // pos = i + 3 steps over the length byte.
            pos = i + 3;
            // The length byte is read unsigned. The count is also capped at the bytes left in
            // bArr, so truncated input never reads past the end.
            int available = Math.max(0, Math.min(textLen & 0xff, bArr.length - pos));
            byte[] txt = new byte[available];
            for (int i3 = 0; i3 < available; i3++) {
                txt[i3] = bArr[pos];
                pos++;
            }
            this.text = new String(Base64.decode(txt, 3));
        }
        // Each optional block is recognised only at its place in this sequence: leading, above,
        // overflow, below, trailing, with an overflow after trailing also accepted. readItems
        // returns the index of the closing marker, and the +1 steps over it.
        if (pos < bArr.length && bArr[pos] == (byte) 67) {
            pos++;
            TextBlock block = newBoxInline();
            this.leading = block;
            block.inlineMode = this.document.inlineMode;
            pos = block.readItems(bArr, pos) + 1;
        }
        if (pos < bArr.length && bArr[pos] == (byte) 69) {
            pos++;
            TextBlock block = newBoxInline();
            this.above = block;
            block.inlineMode = this.document.inlineMode;
            pos = block.readItems(bArr, pos) + 1;
        }
        if (pos < bArr.length && bArr[pos] == (byte) 75) {
            pos++;
            TextBlock block = newBoxWide();
            this.overflow = block;
            block.inlineMode = this.document.inlineMode;
            pos = block.readItems(bArr, pos) + 1;
        }
        if (pos < bArr.length && bArr[pos] == (byte) 71) {
            pos++;
            TextBlock block = newBoxAbove();
            this.below = block;
            block.inlineMode = this.document.inlineMode;
            pos = block.readItems(bArr, pos) + 1;
        }
        if (pos < bArr.length && bArr[pos] == (byte) 73) {
            pos++;
            TextBlock block = newBoxAbove();
            this.trailing = block;
            block.inlineMode = this.document.inlineMode;
            pos = block.readItems(bArr, pos) + 1;
        }
        if (pos < bArr.length && bArr[pos] == (byte) 75) {
            pos++;
            TextBlock block = newBoxWide();
            this.overflow = block;
            block.inlineMode = this.document.inlineMode;
            pos = block.readItems(bArr, pos) + 1;
        }
        if (pos < bArr.length) {
            // Each row starts with marker 77; WidgetGroup.read returns the index of its closing
            // marker.
            while (pos < bArr.length && bArr[pos] == (byte) 77) {
                if (this.rows == null) {
                    this.rows = new ArrayList<>();
                }
                WidgetGroup group = new WidgetGroup(this);
                this.rows.add(group);
                pos++;
                pos = group.read(bArr, pos) + 1;
            }
        }
        // Breaks are raw signed bytes up to the 82 marker; without that marker the reader stops at
        // the end of the array.
        if (pos < bArr.length && bArr[pos] == (byte) 81) {
            int k = pos + 1;
            this.breaks = new ArrayList<>();
            while (k < bArr.length) {
                byte val = bArr[k];
                if (val == (byte) 82) {
                    return k + 1;
                }
                this.breaks.add(Integer.valueOf(val));
                k++;
            }
            return k;
        }
        return pos;
    }

    /**
     * Turns this run into a fresh grid of i2 rows at level i, dropping all children and previous
     * rows, and always returns false. Example: i2 3 gives three rows of one empty cell each.
     */
    public boolean initRow(CharEntry firstTile, LineItem lineItem, int i, int i2) {
        this.style = firstTile;
        this.leading = null;
        this.above = null;
        this.overflow = null;
        this.trailing = null;
        this.below = null;
        this.level = i;
        this.rows = new ArrayList<>();
        // In readOnly mode a breakable style becomes ruled, with ruledEnd in insert mode. The
        // overwrite, printing and ready modes then replace the style in that order, the last two
        // also making this run the controller's anchor.
        if (this.style.breakable && EditController.getInstance().readOnly) {
            this.ruled = true;
            if (EditController.getInstance().insertMode) {
                this.ruledEnd = true;
            }
            if (EditController.getInstance().overwriteMode) {
                this.style = CharEntry.tiles[1][11];
            }
            if (EditController.getInstance().printing) {
                this.style = CharEntry.tiles[1][12];
                EditController.getInstance().anchor = this;
            }
            if (EditController.getInstance().ready) {
                this.style = CharEntry.tiles[2][12];
                EditController.getInstance().anchor = this;
            }
        }
        // Rotated styles build two cells per row, become tiles[1][11], and become the anchor.
        if (this.style.rotated) {
            this.style = CharEntry.tiles[1][11];
            for (int c = 0; c < i2; c++) {
                WidgetGroup newWidget = new WidgetGroup(this);
                this.rows.add(newWidget);
                TextBlock newStream = new TextBlock();
                newStream.lineHeight = this.document.lineHeight;
                TextRun run = new TextRun(newStream);
                run.style = CharEntry.wallTile;
                newStream.items.add(run);
                newWidget.children.add(newStream);
                newStream = new TextBlock();
                newStream.lineHeight = this.document.lineHeight;
                run = new TextRun(newStream);
                run.style = CharEntry.wallTile;
                newStream.items.add(run);
                newWidget.children.add(newStream);
            }
            EditController.getInstance().anchor = this;
            return false;
        }
        for (int u = 0; u < i2; u++) {
            WidgetGroup w2 = new WidgetGroup(this);
            this.rows.add(w2);
            TextBlock stream = new TextBlock();
            stream.lineHeight = this.document.lineHeight;
            TextRun m = new TextRun(stream);
            m.style = CharEntry.wallTile;
            stream.items.add(m);
            w2.children.add(stream);
        }
        return false;
    }

    /**
     * True when this run, any child block or any row holds the caret.
     */
    public boolean containsTarget(LineItem lineItem) {
        if (lineItem.glyph == this) {
            return true;
        }
        if (this.leading != null && this.leading.containsCursor(lineItem)) {
            return true;
        }
        if (this.above != null && this.above.containsCursor(lineItem)) {
            return true;
        }
        if (this.below != null && this.below.containsCursor(lineItem)) {
            return true;
        }
        if (this.trailing != null && this.trailing.containsCursor(lineItem)) {
            return true;
        }
        if (this.overflow != null && this.overflow.containsCursor(lineItem)) {
            return true;
        }
        if (this.rows != null) {
            for (int i = 0; i < this.rows.size(); i++) {
                if (((WidgetGroup) this.rows.get(i)).hasFocus(lineItem)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * New block for below and trailing at baseSpacing, for example 14 for a line height of 20
     * without rows.
     */
    TextBlock newBoxAbove() {
        TextBlock block = new TextBlock();
        block.lineHeight = baseSpacing();
        return block;
    }

    /**
     * Drops above when it is a single span, except on boxed runs, which keep it.
     */
    void dropAboveIfEmpty() {
        if (this.above != null && !isBoxed() && this.above.isSingleSpan()) {
            this.above = null;
        }
    }

    /**
     * New block for leading and above at the line height times verticalFactor, for example 14 for
     * 20 on a plain style.
     */
    TextBlock newBoxInline() {
        TextBlock block = new TextBlock();
        block.lineHeight = scaledVertical();
        return block;
    }

    /**
     * Drops trailing when it is a single span, boxed or not.
     */
    void dropTrailingIfEmpty() {
        if (this.trailing != null && this.trailing.isSingleSpan()) {
            this.trailing = null;
        }
    }

    /**
     * Overflow blocks use this run's own fontSize as their line height.
     */
    TextBlock newBoxWide() {
        TextBlock block = new TextBlock();
        block.lineHeight = this.fontSize;
        return block;
    }

    void dropBelowIfEmpty() {
        if (this.below != null && this.below.isSingleSpan()) {
            this.below = null;
        }
    }

    /**
     * Flips struck, which writeTo stores as header bit 4.
     */
    public void toggleRightFlag() {
        if (this.struck) {
            this.struck = false;
        } else {
            this.struck = true;
        }
    }

    /**
     * Drops leading when it is a single span, except on boxed runs.
     */
    void dropLeadingIfEmpty() {
        if (this.leading != null && !isBoxed() && this.leading.isSingleSpan()) {
            this.leading = null;
        }
    }
}
