/*
 * A single shared controller turns key presses and clicks on a painted key grid into edits of a
 * text block, and keeps the selection, clipboard, undo snapshots and current key-table state
 * between calls. create must run first: it sets up the static glyph tables and stores the instance
 * that the static getters read. paintGrid draws one key table and records its index and size,
 * which dispatchClick then uses to map a click to a cell and pass that cell's glyph to applyKey.
 * The selection commands share start, end and atRowStart, and most of them read a range from one
 * past start, or from zero at a row begin.
 */
package charset.tables;

import java.util.Arrays;

public class EditController
{
    public static int undoLimit = 20;
    /**
     * Set by each call to create and returned by getInstance; it is null until create runs, so the
     * static getters below throw NullPointerException if they are called first.
     */
    private static EditController instance;
    /**
     * Set by dispatchClick when a table-switch cell is clicked, true when shift was held; while it
     * is true, applyKey leaves the chosen table in place after typing instead of switching back.
     */
    private boolean keepStyle;
    public TextRun anchor;
    /**
     * Block that key and text input edit; it is set through setHistory and read through the static
     * getHistory, so it must be set before applyKey or applyText runs.
     */
    private TextBlock history;
    /**
     * Block holding the selected runs; null means nothing is selected, and every selection command
     * checks it before it touches start and end.
     */
    private TextBlock selection;
    /**
     * Level passed to the history insert calls and to setLevel in pasteRows; setDepth changes it
     * only while no selection exists.
     */
    private int depth;
    Listener owner;
    /**
     * Set by paintGrid and divided by the table size in dispatchClick, so they stay zero until a
     * grid has been painted, and a click before that divides by zero.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Filled with copies by copySelection; insertRow inserts createCopy results made from these
     * runs, not the clipboard runs themselves.
     */
    public TextBlock clipboard = new TextBlock();
    /**
     * Indices into selection.items; -1 marks no selection, and clampSelection keeps them ordered
     * and inside the list once a selection exists.
     */
    private int start = -1;
    /**
     * True when the selection was started with the cursor at a row begin; range commands then
     * begin at index 0 instead of one past start.
     */
    boolean atRowStart = false;
    private int end = -1;
    public int mode = 0;
    /**
     * Bold and italic state read by adjustStyle to pick the variant of a key table; applyKey
     * resets both whenever it switches back to a base table.
     */
    public boolean boldActive;
    public boolean italicActive;
    public boolean modified = false;
    public int pendingKey = 0;
    public boolean readOnly = false;
    public boolean insertMode = false;
    public boolean overwriteMode = false;
    public boolean printing = false;
    public boolean ready = false;
    public boolean busy = false;
    /**
     * Fixed stack of ten snapshots; undoIndex points at the current entry and is -1 while nothing
     * has been pushed.
     */
    public Cell[] undoStack = new Cell[10];
    public int undoIndex = -1;
    /**
     * Index of the key table in KeyTables that is shown now; paintGrid sets it, and applyKey,
     * dispatchClick and the style toggles read it.
     */
    public int styleIndex = 1;
    /**
     * Set by a shift-click on table 25; the next applyKey stores its key in the cell at pendingRow
     * and pendingCol instead of typing it.
     */
    public boolean bracketPending = false;
    public int pendingRow = 0;
    public int pendingCol = 0;
    /**
     * Set when applyKey declines a deleteAt call and returns null.
     */
    public boolean skipNext = false;
    /**
     * Chooses the fallback table when applyKey switches back from a table outside the ranges: 0
     * selects table 1 with italic on, any other value table 0.
     */
    public int styleGroup = 0;
    /**
     * Set by applyStyle when the looked-up table is 26 or above, so that leaving table 25 lands on
     * the range that holds headingLevel; headingLevel falls back to 26.
     */
    public boolean headingActive = false;
    public int headingLevel = 26;
    public TextPainter view;

    /**
     * Reached only through create, which also runs the static table setup and registers the result
     * as the shared instance.
     */
    private EditController(TextPainter aView)
    {
        super();
        this.view = aView;
    }

    public static EditController create(TextPainter aView)
    {
        // The static tables are initialised on every call, before the controller exists, and a
        // second call replaces the shared instance.
        Resources2.init();
        Reserved.init();
        CharEntry.initTiles();
        EditController result = new EditController(aView);
        EditController.instance = result;
        result.view = aView;
        return result;
    }

    public static void setHistory(TextBlock aHistory)
    {
        EditController.getInstance().history = aHistory;
    }

    public static TextBlock getHistory()
    {
        return EditController.getInstance().history;
    }

    public static int getDepth()
    {
        return EditController.getInstance().depth;
    }

    public static EditController getInstance()
    {
        return EditController.instance;
    }

    /**
     * Pastes the clipboard runs into the cursor's document just after the cursor, then moves the
     * cursor to the end of the last pasted run and drops the selection, since the document's
     * indices have shifted.
     */
    public void insertRow(LineItem aForm)
    {
        TextRun tmprun;
        TextBlock tmpblock;
        // A square-root run with no overflow block gets one: a new block with the parent's line
        // height holding a single wall-tile run, and the cursor moves onto that run as a row
        // begin, so the paste goes inside the new block.
        if (aForm.glyph.style.isSquareRoot() && aForm.glyph.overflow == null)
        {
            tmpblock = new TextBlock();
            tmprun = aForm.glyph;
            tmprun.overflow = tmpblock;
            tmpblock.lineHeight = tmprun.document.lineHeight;
            tmprun = new TextRun(tmpblock);
            tmprun.style = CharEntry.wallTile;
            tmpblock.items.add(tmprun);
            aForm.glyph = tmprun;
            aForm.kind = LineItem.ItemKind.ROWBEGIN;
        }

        tmprun = aForm.glyph;
        // i is the slot after which the next copy goes; a row-begin cursor uses -1, so the first
        // copy lands at index 0.
        int i = tmprun.document.items.indexOf(tmprun);
        if (aForm.kind == LineItem.ItemKind.ROWBEGIN)
        {
            i = -1;
        }

        int i2 = 0;
        // A plain, removable cursor run is replaced by the first copy instead of staying beside
        // it.
        if (aForm.glyph.isPlain() && aForm.glyph.isRemovable())
        {
            i2 = 1;
        }

        TextRun row = null;
        // Each pass inserts at i + 1 and then advances i, which keeps the copies in clipboard
        // order. In the replacing pass i is not advanced when c > 0, because the copy took the
        // cursor run's slot: with the cursor at index 3, the first copy replaces index 3 and the
        // second is added at 4.
        for (int i1 = 0; i1 < clipboard.items.size(); ++i1)
        {
            int c = i + 1;
            row = ((TextRun) clipboard.items.get(i1)).createCopy(aForm.glyph.document);
            int v;
            if (i2 == 0)
            {
                aForm.glyph.document.items.add(c, row);
            }
            else
            {
                v = aForm.glyph.document.items.indexOf(aForm.glyph);
                aForm.glyph.document.items.set(v, row);
                i2 = 0;
                if (c > 0)
                {
                    continue;
                }
            }

            i = c;
        }

        // The cursor is placed from the last copy made, so further typing follows the pasted runs.
        row.placeItemEnd(aForm);
        clearSelection(aForm);
    }

    public void trace(String aString)
    {
    }

    /**
     * Applies one key to the history block, then repaints and restores the key table. Returns
     * aEnv, or null when a deletion is declined.
     */
    public Object applyKey(Object aEnv, CharEntry aKey, Object codePoint, LineItem aForm, boolean... aTyped)
    {
        // Keys flagged passable, breakable or fireproof go through insertCharAt with a final
        // argument of 2 rather than through insertChar, and they cancel a pending table-25 edit.
        if (aKey.passable || aKey.breakable || aKey.fireproof)
        {
            bracketPending = false;
            EditController.getHistory().insertCharAt(aKey, aForm, EditController.getDepth(), 2);
        }
        else if (aKey.isGroundE())
        {
            // Any Throwable from the checks or from deleteAt is discarded, so a failed deletion
            // still falls through to the repaint below.
            try
            {
                // Deletion is declined when the block holds a single plain run, or when the cursor
                // is at the row begin of the first item; both cases return null before any repaint
                // or table switch.
                if (EditController.getHistory().items.size() == 1)
                {
                    TextRun n = (TextRun) EditController.getHistory().items.get(0);
                    if (n.isPlain())
                    {
                        skipNext = true;
                        return null;
                    }
                }

                if (EditController.getHistory().items.indexOf(aForm.glyph) == 0 && LineItem.ItemKind.ROWBEGIN.equals(aForm.kind))
                {
                    skipNext = true;
                    return null;
                }

                EditController.getHistory().deleteAt(aForm);
            }
            catch (Throwable t)
            {
            }
        }
        else if (aKey.isEndMarker())
        {
            bracketPending = false;
            // An end-marker key only asks the view to restore2; the block after the branches skips
            // the repaint for it.
            EditController.getInstance().view.restore2();
        }
        else
        {
            if (bracketPending)
            {
                // Store the key in the cell picked by the previous shift-click on table 25.
                int r = pendingRow;
                int[][] table = KeyTables.primaryTable[25];
                // Both tables are written, the key's kind into the primary and its glyph into the
                // secondary, and the view is reset; a pending row or column outside the table
                // changes nothing.
                if (r < table.length)
                {
                    int c = pendingCol;
                    int[] cells = table[r];
                    if (c < cells.length)
                    {
                        cells[c] = aKey.kind;
                        KeyTables.secondaryTable[25][r][c] = aKey.glyph;
                        view.reset();
                    }
                }
            }
            else
            {
                // Accent and special-mark keys are not placed next to a wall tile; otherwise the
                // selection is cleared and a pending float is moved before the character goes in.
                if (aKey.isAccent() && aForm.glyph.style != CharEntry.wallTile)
                {
                    clearSelection(aForm);
                    EditController.getHistory().tryFloatItemLeft(aForm);
                    EditController.getHistory().insertChar(aKey, aForm, EditController.getDepth());
                }
                else if (aKey.isSpecialMark() && aForm.glyph.style != CharEntry.wallTile)
                {
                    clearSelection(aForm);
                    EditController.getHistory().tryFloatItem(aForm);
                    EditController.getHistory().insertChar(aKey, aForm, EditController.getDepth());
                }
                else
                {
                    EditController.getHistory().insertChar(aKey, aForm, EditController.getDepth());
                }
            }
        }

        // A key that filled a table-25 cell, or a deletion key pressed while such an edit was
        // pending, leaves bracketPending set and takes the else branch below, which shows table 25
        // again and clears the flag.
        if (!bracketPending)
        {
            if (aKey.isAccent() || aKey.isSpecialMark())
            {
                // Accent and special-mark keys also get advanceFloatsFirst after insertion,
                // including those that went through the plain insertChar path next to a wall tile.
                EditController.getHistory().advanceFloatsFirst(aForm);
            }

            if (!aKey.isEndMarker())
            {
                // The selection is dropped before handleBreaks runs on the block, and the view
                // paints and flushes only after that.
                clearSelection(aForm);
                EditController.getHistory().handleBreaks(aForm);
                view.applyPaint(aEnv, aForm);
                view.flush();
            }

            // The switch back happens only on tables with ignoreFlag set, when the last table
            // click was not shift-held, and for keys that are not number characters, so digits
            // keep the current table.
            if (KeyTables.ignoreFlag[styleIndex] && !keepStyle && !aKey.isNumberChar())
            {
                // Switch the key table back to the base of its range.
                if (styleIndex >= 26 && styleIndex <= 38)
                {
                    int base = 26;
                    for (int k = 0; k < 5; k++)
                    {
                        if (styleIndex >= KeyTables.startCodes[k]
                                && styleIndex <= KeyTables.endCodes[k])
                        {
                            base = KeyTables.startCodes[k];
                        }
                    }

                    view.setColor(base);
                    italicActive = false;
                    boldActive = false;
                }
                else if (styleIndex == 25 && headingActive)
                {
                    int base = 26;
                    for (int k = 0; k < 5; k++)
                    {
                        if (headingLevel >= KeyTables.startCodes[k]
                                && headingLevel <= KeyTables.endCodes[k])
                        {
                            base = KeyTables.startCodes[k];
                        }
                    }

                    view.setColor(base);
                    italicActive = false;
                    boldActive = false;
                }
                else if (styleGroup == 0)
                {
                    view.setColor(1);
                    italicActive = true;
                    boldActive = false;
                }
                else
                {
                    view.setColor(0);
                    italicActive = false;
                    boldActive = false;
                }
            }
        }
        else
        {
            view.setColor(25);
            italicActive = false;
            boldActive = false;
            bracketPending = false;
        }

        return aEnv;
    }

    /**
     * Inserts the whole string at the current depth; unlike applyKey it does no repainting,
     * selection clearing or table switching.
     */
    public Object applyText(Object aEnv, String aScript, LineItem aForm, boolean... aTyped)
    {
        EditController.getHistory().insertText(aScript, aForm, EditController.getDepth());
        return aEnv;
    }

    /**
     * Records a snapshot after the current entry and discards any redo entries past it.
     */
    public void pushUndo(int kind, LineItem cursor, byte[] data, int rowIndex)
    {
        try
        {
            // Skip a snapshot equal to the current entry.
            if (data == null || data.length == 0) return;
            // Only the entry at undoIndex is compared, so a snapshot equal to an older entry is
            // still pushed.
            if (undoIndex > 0 && undoIndex < undoStack.length)
            {
                byte[] prev = undoStack[undoIndex].data;
                if (prev != null && Arrays.equals(data, prev))
                    return;
            }
            // When the top slot is in use, the oldest entry is shifted out: with ten slots and
            // undoIndex 9, entries 1 to 9 move to 0 to 8, undoIndex becomes 8, and the increment
            // below puts the new entry at 9.
            if (undoIndex >= undoStack.length - 1)
            {
                for (int i = 0; i < undoStack.length - 1; i++)
                {
                    undoStack[i] = undoStack[i + 1];
                }
                undoIndex = undoStack.length - 2;
            }
            undoIndex++;
            undoStack[undoIndex] = new Cell();
            undoStack[undoIndex].data = data;
            undoStack[undoIndex].kind = kind;
            undoStack[undoIndex].rowIndex = rowIndex;
            // caretX and caretY store the offsets of cursor; caretY is the midpoint of endOffset and
            // endOffset + width, for example (10 + 4) / 2 = 7.
            undoStack[undoIndex].caretX = cursor.startOffset - 1;
            undoStack[undoIndex].caretY = (cursor.endOffset + cursor.width) / 2;
            // Clearing every later slot ends the redo chain at the new entry, since redo stops at
            // the first null.
            for (int i = undoIndex + 1; i < undoStack.length; i++)
            {
                undoStack[i] = null;
            }
        }
        catch (Throwable t)
        {
            // Ignore undo-stack failures.
        }
    }

    /**
     * Moves undoIndex forward one slot and returns a new Cell with that entry's fields; the data
     * array itself is the same one the stack holds. It returns null at the last slot, or when the
     * next slot is empty, and leaves undoIndex where it was.
     */
    public Cell redo()
    {
        trace("REDOBEGIN");
        if (undoIndex >= undoStack.length - 1)
        {
            trace("REDOEND");
            return null;
        }


        Cell actedItem;
        try
        {
            undoIndex++;
            actedItem = new Cell();
            // An empty slot means the redo chain has ended, so the increment is undone.
            if (undoStack[undoIndex] != null)
            {
                actedItem.kind = undoStack[undoIndex].kind;
                actedItem.caretX = undoStack[undoIndex].caretX;
                actedItem.caretY = undoStack[undoIndex].caretY;
                actedItem.data = undoStack[undoIndex].data;
                actedItem.rowIndex = undoStack[undoIndex].rowIndex;
                return actedItem;
            }
            else
            {
                undoIndex--;
            }
        }
        catch (Exception t)
        {
            undoIndex--;
        }
        trace("REDOEND");

        return null;
    }

    /**
     * Keeps the selection bounds in step with a deletion at the cursor: when the cursor run is the
     * start or end run, removeCursorItem is called on the selection and that bound drops by one,
     * and clampSelection then restores order and range. A cursor run outside the selection leaves
     * the bounds as they are.
     */
    public void onDeleteBefore(Object aEnv, LineItem aForm)
    {
        if (selection != null)
        {
            int index = selection.items.indexOf(aForm.glyph);
            // Start is checked before end, so in a collapsed selection only start moves: start 4
            // and end 4 become start 3 and end 4.
            if (index == getStart())
            {
                if (getStart() >= 0)
                {
                    selection.removeCursorItem(aForm);
                    int startIndex = getStart();
                    setStart(startIndex - 1);
                }
            }
            else
            {
                if (index == getEnd())
                {
                    if (getEnd() >= 0)
                    {
                        selection.removeCursorItem(aForm);
                        int endIndex = getEnd();
                        setEnd(endIndex - 1);
                    }
                }
            }

            clampSelection(aEnv, aForm);
        }
    }

    /**
     * Mirror of onDeleteBefore for an insertion at the cursor: the matching bound rises by one
     * after moveCursorRowStart.
     */
    public void onInsertAfter(Object aEnv, LineItem aForm)
    {
        if (selection != null)
        {
            int index = selection.items.indexOf(aForm.glyph);
            boolean rowBegin;
            rowBegin = aForm.kind == LineItem.ItemKind.ROWBEGIN;
            if (index == getStart())
            {
                if (getStart() >= 0)
                {
                    selection.moveCursorRowStart(aForm);
                    // A selection that began at a row begin and still starts at index 0 keeps
                    // start at 0 when the insertion is also at a row begin.
                    if (!(getStart() == 0 && atRowStart && rowBegin))
                    {
                        int startIndex = getStart();
                        setStart(startIndex + 1);
                    }
                }
            }
            else
            {
                if (index == getEnd())
                {
                    if (getEnd() >= 0)
                    {
                        selection.moveCursorRowStart(aForm);
                        int endIndex = getEnd();
                        setEnd(endIndex + 1);
                    }
                }
            }

            clampSelection(aEnv, aForm);
        }
    }

    /**
     * Starts a collapsed selection at the cursor run: both bounds get the run's index in its own
     * document, and atRowStart records whether the cursor was at a row begin. onInsertAfter and
     * onDeleteBefore later move its bounds.
     */
    public void setSelection(LineItem aForm)
    {
        TextRun run = aForm.glyph;
        selection = run.document;
        int startIndex = selection.items.indexOf(run);
        setStart(startIndex);
        int endIndex = selection.items.indexOf(aForm.glyph);
        setEnd(endIndex);
        if (aForm.kind == LineItem.ItemKind.ROWBEGIN)
        {
            atRowStart = true;
        }
        else
        {
            atRowStart = false;
        }
    }

    /**
     * Has no effect while a selection exists.
     */
    public void setDepth(int aWidth)
    {
        if (selection == null)
        {
            depth = aWidth;
        }
    }

    public void setOwner(Listener aOwner)
    {
        owner = aOwner;
    }

    public void setEnd(int aEnd)
    {
        end = aEnd;
    }

    public void setStart(int aStart)
    {
        start = aStart;
    }

    /**
     * Looks up the table for the given key through KeyTables.lookup, corrects it for bold and
     * italic, and switches the view when it differs. A result of 26 or more is kept as
     * headingLevel, so that applyKey's table-25 branch can return to its range; anything lower
     * resets the heading state.
     */
    public void applyStyle(int document, Object aEven)
    {
        int mapped = adjustStyle(KeyTables.lookup(styleIndex, document));
        if (mapped != styleIndex)
        {
            view.setColor(mapped);
        }

        if (mapped >= 26)
        {
            headingActive = true;
            headingLevel = mapped;
        }
        else
        {
            headingActive = false;
            headingLevel = 26;
        }
    }

    /**
     * Toggles underlining on the selected runs. A collapsed selection affects the run at start; a
     * range starts one past start, or at 0 when the cursor or the selection is at a row begin. For
     * start 2 and end 5 away from a row begin, runs 3, 4 and 5 toggle.
     */
    public void updateCellsA(LineItem aForm)
    {
        if (selection != null)
        {
            if (getStart() == getEnd())
            {
                TextRun tmpitm = ((TextRun) selection.items.get(getStart()));
                tmpitm.toggleUnderlined();
            }
            else
            {
                int c = getStart();
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++c;
                }
                else
                {
                    c = 0;
                }

                for (int i = c; i <= getEnd(); ++i)
                {
                    TextRun tmpitm = (TextRun) selection.items.get(i);
                    tmpitm.toggleUnderlined();
                }
            }
        }
    }

    /**
     * Same range rule as updateCellsA, applying toggleToggled to each run.
     */
    public void updateCellsB(LineItem aForm)
    {
        if (selection != null)
        {
            if (getStart() == getEnd())
            {
                TextRun tmpitm = ((TextRun) selection.items.get(getStart()));
                tmpitm.toggleToggled();
            }
            else
            {
                int c = getStart();
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++c;
                }
                else
                {
                    c = 0;
                }

                for (int i = c; i <= getEnd(); ++i)
                {
                    TextRun tmpitm = (TextRun) selection.items.get(i);
                    tmpitm.toggleToggled();
                }
            }
        }
    }

    /**
     * Steps back one entry and returns a copy of it; when undoIndex is 0 or -1 it returns null, so
     * the oldest entry is as far back as it goes.
     */
    public Cell undo()
    {
        trace("UNDOBEGIN");
        Cell cellbuffer = null;

        if (undoIndex > 0)
        {
            undoIndex--;
            try
            {
                cellbuffer = new Cell();
                cellbuffer.kind = undoStack[undoIndex].kind;
                cellbuffer.caretX = undoStack[undoIndex].caretX;
                cellbuffer.caretY = undoStack[undoIndex].caretY;
                cellbuffer.data = undoStack[undoIndex].data;
                // rowIndex comes from the entry that was just left, not the one being returned.
                cellbuffer.rowIndex = undoStack[undoIndex + 1].rowIndex;
                return cellbuffer;

            }
            catch (Exception t)
            {
            }
        }
        trace("UNDOEND");
        return null;
    }

    /**
     * Resets to the no-selection state that every selection check relies on: a null block and both
     * bounds at -1.
     */
    public void clearSelection(LineItem aForm)
    {
        selection = null;
        setStart(-1);
        setEnd(-1);
    }

    /**
     * Both align methods pass the cursor and the direction to the history block, which must
     * already be set.
     */
    public void alignLeft(LineItem aForm, boolean aDirection)
    {
        history.applyToItems(aForm, aDirection);
    }

    public void alignRight(LineItem aForm, boolean aDirection)
    {
        history.hasItemMatching(aForm, aDirection);
    }

    /**
     * Inserts copies of every run of aDoc after the cursor by the same slot and replace rules as
     * insertRow, with each copy set to the current depth. It copies aDoc's floats, restyled at
     * depth and spanning the first to the last copy, and ends with the cursor after the last copy.
     */
    public void pasteRows(TextBlock aDoc, LineItem aForm)
    {
        TextRun aRun = aForm.glyph;
        // c is taken before the square-root step below; if that step moves the cursor, the
        // row-begin check resets c to -1 anyway.
        int c = aRun.document.items.indexOf(aRun);
        TextBlock tmpblock;
        TextRun tmprun;
        if (aForm.glyph.style.isSquareRoot() && aForm.glyph.overflow == null)
        {
            tmpblock = new TextBlock();
            tmprun = aForm.glyph;
            tmprun.overflow = tmpblock;
            tmpblock.lineHeight = tmprun.document.lineHeight;
            tmprun = new TextRun(tmpblock);
            tmprun.style = CharEntry.wallTile;
            tmpblock.items.add(tmprun);
            aForm.glyph = tmprun;
            aForm.kind = LineItem.ItemKind.ROWBEGIN;
        }

        if (aForm.kind == LineItem.ItemKind.ROWBEGIN)
        {
            c = -1;
        }

        int r = 0;
        if (aForm.glyph.isPlain() && aForm.glyph.isRemovable())
        {
            r = 1;
        }

        // Whether floats exist is read before the loop; afterwards their first and last are bound
        // to the new copies rather than to aDoc's runs.
        boolean _b = aDoc.leftFloats.size() > 0 || aDoc.rightFloats.size() > 0;
        TextRun firstRun = null;
        TextRun aim = null;
        for (int i1 = 0; i1 < aDoc.items.size(); ++i1)
        {
            int cc = c + 1;
            TextRun row = ((TextRun) aDoc.items.get(i1)).createCopy(aForm.glyph.document);
            row.setLevel(depth);
            if (i1 == 0)
            {
                firstRun = row;
            }

            if (i1 == aDoc.items.size() - 1)
            {
                aim = row;
            }

            if (r == 0)
            {
                aForm.glyph.document.items.add(cc, row);
            }
            else
            {
                int v = aForm.glyph.document.items.indexOf(aForm.glyph);
                aForm.glyph.document.items.set(v, row);
                r = 0;
                if (cc > 0)
                {
                    continue;
                }
            }

            c = cc;
        }

        if (_b)
        {
            Connection tmpitm;
            // Only the first float of each list is copied.
            if (aDoc.rightFloats.size() > 0)
            {
                tmpitm = ((Connection) aDoc.rightFloats.get(0)).copyFor(aForm.glyph.document);
                tmpitm.state.setItemsStyle(depth);
                tmpitm.first = firstRun;
                tmpitm.last = aim;
                aForm.glyph.document.rightFloats.add(tmpitm);
            }

            if (aDoc.leftFloats.size() > 0)
            {
                tmpitm = ((Connection) aDoc.leftFloats.get(0)).copyFor(aForm.glyph.document);
                tmpitm.state.setItemsStyle(depth);
                tmpitm.first = firstRun;
                tmpitm.last = aim;
                aForm.glyph.document.leftFloats.add(tmpitm);
            }
        }

        aim.placeItemEnd(aForm);
    }

    /**
     * Puts the bounds in order and inside selection.items: start 5 and end 2 become 2 and 5, an
     * end of 7 over 4 items becomes 3, and negatives become 0. It needs a non-null selection,
     * which both callers check first; with an empty item list, end ends up at -1.
     */
    public void clampSelection(Object aEnv, LineItem aForm)
    {
        if (getStart() > getEnd())
        {
            int temp = getEnd();
            setEnd(getStart());
            setStart(temp);
        }

        if (getEnd() < 0)
        {
            setEnd(0);
        }

        if (getStart() < 0)
        {
            setStart(0);
        }

        if (getEnd() >= selection.items.size())
        {
            setEnd(selection.items.size() - 1);
        }
    }

    /**
     * Flips bold, takes the table that forwardMap gives for the current one, and lets adjustStyle
     * bring it in line with both flags; the view switches only if the result differs from
     * styleIndex.
     */
    public void toggleBold(Object aEnv)
    {
        if (boldActive)
        {
            boldActive = false;
        }
        else
        {
            boldActive = true;
        }

        int newIndex = adjustStyle(KeyTables.forwardMap[styleIndex]);
        if (newIndex != styleIndex)
        {
            view.setColor(newIndex);
        }
    }

    /**
     * Steps the style of the selected runs. The direction comes from the first run alone (true
     * when its style kind is not a symbol family), and every run gets that same direction. The
     * range rule matches updateCellsA, and the selection is kept.
     */
    public void toggleGroup(LineItem aForm)
    {
        if (selection != null)
        {
            boolean bold;
            if (getStart() == getEnd())
            {
                CharEntry tile = ((TextRun) selection.items.get(getStart())).style;
                bold = !FontFamily.isSymbolFamily(tile.kind);
                ((TextRun) selection.items.get(getStart())).stepStyle(bold);
            }
            else
            {
                int c = getStart();
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++c;
                }
                else
                {
                    c = 0;
                }

                CharEntry tile = ((TextRun) selection.items.get(c)).style;
                bold = !FontFamily.isSymbolFamily(tile.kind);
                for (int i = c; i <= getEnd(); ++i)
                {
                    ((TextRun) selection.items.get(i)).stepStyle(bold);
                }
            }
        }
    }

    /**
     * Sets each selected run's level to aSize by the same range rule as updateCellsA, then drops
     * the selection; the clearing also runs when nothing was selected.
     */
    public void setFontSize(LineItem aForm, int aSize)
    {
        if (selection != null)
        {
            if (getStart() == getEnd())
            {
                ((TextRun) selection.items.get(getStart())).setLevel(aSize);
            }
            else
            {
                int c = getStart();
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++c;
                }
                else
                {
                    c = 0;
                }

                for (int i = c; i <= getEnd(); ++i)
                {
                    TextRun tmpitm = ((TextRun) selection.items.get(i));
                    tmpitm.setLevel(aSize);
                }
            }
        }

        clearSelection(aForm);
    }

    /**
     * Empties the clipboard's runs and both float lists first, so every call leaves only its own
     * copy, or nothing when no selection exists.
     */
    public void copySelection(LineItem aForm)
    {
        clipboard.items.clear();
        clipboard.rightFloats.clear();
        clipboard.leftFloats.clear();
        if (selection != null)
        {
            // A collapsed selection copies its run only when the cursor is at a row begin;
            // otherwise the clipboard stays empty.
            if (getStart() == getEnd())
            {
                if (aForm.kind == LineItem.ItemKind.ROWBEGIN)
                {
                    clipboard.items.add(((TextRun) selection.items.get(getStart())).createCopy(clipboard));
                }
            }
            else
            {
                int c = getStart();
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++c;
                }
                else
                {
                    c = 0;
                }

                for (int i = c; i <= getEnd(); ++i)
                {
                    TextRun tmpitm = (TextRun) selection.items.get(i);
                    clipboard.items.add((tmpitm).createCopy(clipboard));
                }
            }
        }
        clearSelection(aForm);
    }

    /**
     * Toggles the right flag on the selected runs and calls tryFloatItem on the selection when
     * allFitted holds.
     */
    public void commitSelection(LineItem aForm)
    {
        if (selection != null)
        {
            boolean allFitted = true;
            // A collapsed selection leaves allFitted true, so tryFloatItem runs without struck
            // being checked.
            if (getStart() == getEnd())
            {
                ((TextRun) selection.items.get(getStart())).toggleRightFlag();
            }
            else
            {
                int c = getStart();
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++c;
                }
                else
                {
                    c = 0;
                }

                for (int i = c; i <= getEnd(); ++i)
                {
                    ((TextRun) selection.items.get(i)).toggleRightFlag();
                    if (!((TextRun) selection.items.get(i)).struck)
                    {
                        allFitted = false;
                    }
                }
            }

            // The float is retried only if every toggled run is struck.
            if (allFitted)
            {
                selection.tryFloatItem(aForm);
            }
        }
    }

    public void scrollUp(LineItem aForm)
    {
        history.containsSpace(aForm);
    }

    public void scrollDown(LineItem aForm)
    {
        history.containsRowEnd(aForm);
    }

    /**
     * Calls setLevel, as setFontSize does, by the same range rule; unlike setFontSize it keeps the
     * selection.
     */
    public void setAlignment(int aAlign, LineItem aForm)
    {
        if (selection != null)
        {
            if (getStart() == getEnd())
            {
                ((TextRun) selection.items.get(getStart())).setLevel(aAlign);
            }
            else
            {
                int c = getStart();
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++c;
                }
                else
                {
                    c = 0;
                }

                for (int i = c; i <= getEnd(); ++i)
                {
                    TextRun tmpitm = ((TextRun) selection.items.get(i));
                    tmpitm.setLevel(aAlign);
                }
            }
        }
    }

    /**
     * Draws key table aStyle as a grid filling aViewW by aViewH and records the table and size for
     * dispatchClick. Each cell's primary value picks a glyph group, or a control cell at 16 and
     * above, and its secondary value picks the glyph.
     */
    public void paintGrid(Object aEnv, int aViewW, int aViewH, int aStyle)
    {
        int[][] sec = KeyTables.secondaryTable[aStyle];
        int[][] pri = KeyTables.primaryTable[aStyle];
        // Integer division leaves the remainder unpainted: 403 pixels over 8 columns gives cells
        // of 50, covering 400.
        int cellW = aViewW / sec[0].length;
        int cellH = aViewH / sec.length;
        // The glyph size is 70 percent of the cell height, or 90 percent for tables whose groupOf
        // is 7; descent is the first row's baseline, three quarters down, and it advances by cellH
        // per row at the bottom of the loop.
        float sz = cellH * 0.7f;
        if (KeyTables.groupOf[aStyle] == 7)
        {
            sz = cellH * 0.9f;
        }
        int descent = (int) (cellH * 0.75f);
        EditController.getInstance().view.moveTo(aEnv, aViewW, aViewH);
        // dispatchClick recomputes the same cell size from these values, so they must match what
        // was painted.
        styleIndex = aStyle;
        viewWidth = aViewW;
        viewHeight = aViewH;
        int i = 0;
        for (int row = 0; row < sec.length; ++row)
        {
            int startY = i;
            // Rows alternate between two light grey fills drawn across the full width before the
            // cells.
            int colour = row % 2;
            if (colour == 0)
            {
                EditController.getInstance().view.drawTile(aEnv, 0, startY, aViewW, cellH, 240, 240, 240);
            }
            else
            {
                EditController.getInstance().view.drawTile(aEnv, 0, startY, aViewW, cellH, 232, 232, 232);
            }

            int j = 0;
            for (int col = 0; col < sec[row].length; ++col)
            {
                int startX = j;
                int grp = pri[row][col];
                int cd = sec[row][col];
                // Control cells: 17 and 21 draw a line figure in the centred square; 18, 19, 23
                // and 25 draw a grey tile with a fixed glyph; 24 draws a table-switch cell, shown
                // black when it names the current table; 26 draws a position indicator.
                if (grp >= 16)
                {
                    switch (grp)
                    {
                        case 17:
                        {
                            // The figure fills the largest square in the cell, centred: a 60 by 40
                            // cell gives s of 40, with lx 10 pixels in.
                            int s = Math.min(cellH, cellW);
                            int lx = startX + (cellW - s) / 2;
                            int ly = cellH * row + (cellH - s) / 2;
                            EditController.getInstance().view.drawLine2(aEnv, lx, ly, s, s, 1);
                            break;
                        }
                        case 18:
                        {
                            EditController.getInstance().view.drawTile(aEnv, startX, startY, cellW, cellH, 130, 130, 130);
                            CharEntry g = CharEntry.tiles[7][174];
                            int tx = startX + (cellW - g.measureGlyph(sz)) / 2;
                            EditController.getInstance().view.drawGlyph(aEnv, g, tx, descent, cellH * row, sz, 1);
                            break;
                        }
                        case 19:
                        {
                            EditController.getInstance().view.drawTile(aEnv, startX, startY, cellW, cellH, 130, 130, 130);
                            CharEntry g = CharEntry.tiles[1][115];
                            int tx = startX + (cellW - g.measureGlyph(sz)) / 2;
                            // Glyphs wider than the cell are scaled to 90 percent of the cell
                            // width and start one tenth in; narrower ones are centred at full
                            // size.
                            if (g.measureGlyph(sz) > cellW)
                            {
                                tx = startX + cellW / 10;
                                EditController.getInstance().view.drawGlyphScaled(aEnv, g, tx, descent,
                                        cellH * (row + 1), sz, 1, (float) (cellW * 0.9 / g.measureGlyph(sz)));
                            }
                            else
                            {
                                EditController.getInstance().view.drawGlyph(aEnv, g, tx, descent, cellH * (row + 1), sz, 1);
                            }
                            break;
                        }
                        case 21:
                        {
                            int s = Math.min(cellH, cellW);
                            int lx = startX + (cellW - s) / 2;
                            int ly = cellH * row + (cellH - s) / 2;
                            EditController.getInstance().view.drawLine2(aEnv, lx, ly, s, s, 2);
                            break;
                        }
                        case 23:
                        {
                            EditController.getInstance().view.drawTile(aEnv, startX, startY, cellW, cellH, 130, 130, 130);
                            CharEntry g = CharEntry.tiles[7][97];
                            int tx = startX + (cellW - g.measureGlyph(sz)) / 2;
                            EditController.getInstance().view.drawGlyph(aEnv, g, tx, descent, cellH * row, sz, 1);
                            break;
                        }
                        case 24:
                        {
                            // cd is the table this cell switches to, compared with styleIndex to
                            // pick the highlight.
                            if (cd != styleIndex)
                            {
                                EditController.getInstance().view.drawTile(aEnv, startX, startY, cellW, cellH, 130, 130, 130);
                            }
                            else
                            {
                                EditController.getInstance().view.drawTile(aEnv, startX, startY, cellW, cellH, 0, 0, 0);
                            }

                            CharEntry g = null;
                            switch (cd)
                            {
                                case 16:
                                    g = CharEntry.tiles[1][115];
                                    break;
                                case 17:
                                    g = CharEntry.tiles[2][82];
                                    break;
                                case 18:
                                    g = CharEntry.tiles[2][184];
                                    break;
                                case 19:
                                    g = CharEntry.tiles[2][106];
                                    break;
                                case 20:
                                    g = CharEntry.tiles[1][63];
                                    break;
                                case 21:
                                    g = CharEntry.tiles[2][68];
                                    break;
                                case 22:
                                    g = CharEntry.tiles[1][113];
                                    break;
                                default:
                                    break;
                            }
                            if (g != null)
                            {
                                int tx = startX + (cellW - g.measureGlyph(sz)) / 2;
                                if (g.measureGlyph(sz) > cellW)
                                {
                                    tx = startX + cellW / 10;
                                    EditController.getInstance().view.drawGlyphScaled(aEnv, g, tx, descent,
                                            cellH * (row + 1), sz, 1, (float) (cellW * 0.9 / g.measureGlyph(sz)));
                                }
                                else
                                {
                                    EditController.getInstance().view.drawGlyph(aEnv, g, tx, descent, cellH * (row + 1), sz, 1);
                                }
                            }
                            break;
                        }
                        case 25:
                        {
                            EditController.getInstance().view.drawTile(aEnv, startX, startY, cellW, cellH, 130, 130, 130);
                            CharEntry g = CharEntry.tiles[2][70];
                            int tx = startX + (cellW - g.measureGlyph(sz)) / 2;
                            if (g.measureGlyph(sz) > cellW)
                            {
                                tx = startX + cellW / 10;
                                EditController.getInstance().view.drawGlyphScaled(aEnv, g, tx, descent,
                                        cellH * (row + 1), sz, 1, (float) (cellW * 0.9 / g.measureGlyph(sz)));
                            }
                            else
                            {
                                EditController.getInstance().view.drawGlyph(aEnv, g, tx, descent, cellH * (row + 1), sz, 1);
                            }
                            break;
                        }
                        case 26:
                        {
                            // Finds which of the five ranges holds styleIndex: set is the current
                            // table's position within it and range its length, so table 32 in a
                            // range from 30 to 34 gives set 3 and range 5; outside all ranges the
                            // defaults 1 and 2 stay.
                            int set = 1;
                            int range = 2;
                            for (int rIdx = 0; rIdx < 5; ++rIdx)
                            {
                                if (styleIndex >= KeyTables.startCodes[rIdx] && styleIndex <= KeyTables.endCodes[rIdx])
                                {
                                    set = styleIndex - KeyTables.startCodes[rIdx] + 1;
                                    range = KeyTables.endCodes[rIdx] - KeyTables.startCodes[rIdx] + 1;
                                    break;
                                }
                            }
                            EditController.getInstance().view.drawTile(aEnv, startX, startY, cellW, cellH, 130, 130, 130);
                            CharEntry g1 = CharEntry.tiles[5][set + 48];
                            CharEntry g2 = CharEntry.tiles[1][106];
                            CharEntry g3 = CharEntry.tiles[5][range + 48];

                            int w1 = g1.measureGlyph(sz);
                            int w2 = g2.measureGlyph(sz);
                            int w3 = g3.measureGlyph(sz);
                            // The three glyphs share one scale that fits them into 90 percent of
                            // the width, capped at 1 so they never grow; each advance uses the
                            // scaled width.
                            float scale = (float) (cellW * 0.9 / (w1 + w2 + w3));
                            if (scale > 1.0f)
                            {
                                scale = 1.0f;
                            }
                            int tx = startX + cellW / 10;
                            EditController.getInstance().view.drawGlyphScaled(aEnv, g1, tx, descent, cellH * (row + 1), sz, 1, scale);
                            tx += w1 * scale;
                            EditController.getInstance().view.drawGlyphScaled(aEnv, g2, tx, descent, cellH * (row + 1), sz, 1, scale);
                            tx += w2 * scale;
                            EditController.getInstance().view.drawGlyphScaled(aEnv, g3, tx, descent, cellH * (row + 1), sz, 1, scale);
                            break;
                        }
                        default:
                            break;
                    }
                }
                else
                {
                    // Each glyph cell is drawn under its own catch, so an exception such as a bad
                    // table index stops drawing that cell only and painting goes on with the next.
                    try
                    {
                        // Values above 255 pack two glyph indices, the high byte for the first and
                        // the low byte for the second, both from the same group: 300 gives 1 and
                        // 44.
                        if (cd > 255)
                        {
                            int row1 = cd >> 8;
                            int col1 = cd & 0xFF;

                            CharEntry g1 = CharEntry.tiles[grp][row1];

                            CharEntry g2 = CharEntry.tiles[pri[row][col]][col1];
                            int w1 = g1.measureGlyph(sz);
                            int w2 = g2.measureGlyph(sz);
                            // A pair too wide for the cell shares one scale, cellW * 0.9 / (w1 +
                            // w2): in a 50-pixel cell, widths of 30 and 30 scale by 0.75 from 5
                            // pixels in, and the second glyph starts 22 pixels after the first.
                            if (w1 + w2 > cellW && g1.kind != 0xD)
                            {
                                int tx = startX + cellW / 10;
                                EditController.getInstance().view.drawGlyphScaled(aEnv, g1, tx, descent,
                                        cellH * (row + 1), sz, 0, (float) (cellW * 0.9 / (w1 + w2)));
                                EditController.getInstance().view.drawGlyphScaled(aEnv, g2, (int) (tx + w1 * (cellW * 0.9 / (w1 + w2))),
                                        descent, cellH * (row + 1), sz, 0, (float) (cellW * 0.9 / (w1 + w2)));
                            }
                            else
                            {
                                int tx = startX + (cellW - (w1 + w2)) / 2;
                                EditController.getInstance().view.drawGlyph(aEnv, g1, tx, descent, cellH * (row + 1), sz, 0);
                                EditController.getInstance().view.drawGlyph(aEnv, g2, tx + w1, descent, cellH * (row + 1), sz, 0);
                            }
                        }
                        else
                        {
                            CharEntry g = CharEntry.tiles[grp][cd];
                            if (g != null)
                            {
                                // Wrapped glyphs are drawn by shape; each test below is
                                // independent, so a glyph that matches more than one gets every
                                // matching drawing, one over another.
                                if (g.wrapped)
                                {
                                    if (g.isNotIn())
                                    {
                                        CharEntry g3 = CharEntry.tiles[1][50];
                                        int w3 = g3.measureGlyph(sz);
                                        int tx = startX + (cellW - w3) / 2;
                                        int ty = descent + g3.getWidth(sz);
                                        int tw = g3.getHeight(sz);
                                        int tt = tx + w3;
                                        EditController.getInstance().view.drawGlyph(aEnv, g3, tx, descent, cellH * (row + 1), sz, 0);
                                        EditController.getInstance().view.drawRuleBox(aEnv, tx + w3 / 5, ty - tw / 10, tt, ty - tw, 0, 0);
                                    }

                                    if (g.isDeleteChar())
                                    {
                                        CharEntry g3 = CharEntry.tiles[1][180];
                                        int w2 = g3.measureGlyph(sz);
                                        int tx = startX + (cellW - w2) / 2;
                                        int ty = descent + g3.getWidth(sz);
                                        int th = g3.getHeight(sz);
                                        int tt = tx + w2;
                                        EditController.getInstance().view.drawGlyph(aEnv, g3, tx, descent, cellH * (row + 1), sz, 0);
                                        EditController.getInstance().view.drawRuleBox(aEnv, tx + w2 / 7, ty - th / 10, tt - w2 / 7, ty - th + th / 6, 0, 0);
                                    }

                                    if (g.isDashLeftArrow())
                                    {
                                        int ox = startX + (cellW - g.measureGlyph(sz)) / 2;
                                        if (g.measureGlyph(sz) > cellW)
                                        {
                                            ox = startX + cellW / 10;
                                            EditController.getInstance().view.drawGlyphScaled(aEnv, g, ox, descent,
                                                    cellH * (row + 1), sz, 0, (float) (cellW * 0.9 / g.measureGlyph(sz)));
                                        }
                                        else
                                        {
                                            EditController.getInstance().view.drawGlyph(aEnv, g, ox, descent, cellH * (row + 1), sz, 0);
                                        }
                                    }

                                    if (g.isDashRightArrow())
                                    {
                                        int ox = startX + (cellW - g.measureGlyph(sz)) / 2;
                                        if (g.measureGlyph(sz) > cellW)
                                        {
                                            ox = startX + cellW / 10;
                                            EditController.getInstance().view.drawGlyphScaled(aEnv, g, ox, descent,
                                                    cellH * (row + 1), sz, 0, (float) (cellW * 0.9 / g.measureGlyph(sz)));
                                        }
                                        else
                                        {
                                            EditController.getInstance().view.drawGlyph(aEnv, g, ox, descent, cellH * (row + 1), sz, 0);
                                        }
                                    }

                                    if (g.isNotEqual())
                                    {
                                        CharEntry g3 = CharEntry.tiles[10][61];
                                        int w3 = g3.measureGlyph(sz);
                                        int tx = startX + (cellW - w3) / 2;
                                        int ty = descent + g3.getWidth(sz);
                                        int tw = g3.getHeight(sz);
                                        int tt = tx + w3;
                                        EditController.getInstance().view.drawGlyph(aEnv, g3, tx, descent, cellH * (row + 1), sz, 0);
                                        EditController.getInstance().view.drawRuleBox(aEnv, tx + w3 / 7, ty - tw / 10, tt - w3 / 7, ty - tw + tw / 10, 0, 0);
                                    }

                                    if (g.isTilde())
                                    {
                                        int s = Math.min(cellH, cellW);
                                        int lx = startX + (cellW - s) / 2;
                                        int ly = cellH * row + (cellH - s) / 2;
                                        EditController.getInstance().view.drawLine2(aEnv, lx, ly, s, s, 0);
                                    }
                                    if (g.glyph == ' ')
                                    {
                                        int s = Math.min(cellH, cellW);
                                        int lx = startX + (cellW - s) / 2;
                                        int ly = cellH * row + (cellH - s) / 2;
                                        EditController.getInstance().view.drawLine2(aEnv, lx, ly, s, s, 4);
                                    }
                                    if (g.isGroundE())
                                    {
                                        int s = Math.min(cellH, cellW);
                                        int lx = startX + (cellW - s) / 2;
                                        int ly = cellH * row + (cellH - s) / 2;
                                        EditController.getInstance().view.drawLine2(aEnv, lx, ly, s, s, 3);
                                    }
                                    if (g.isSquareRoot())
                                    {
                                        int s = Math.min(cellH, cellW);
                                        int lx = startX + (cellW - s) / 2;
                                        int ly = cellH * row + (cellH - s) / 2;
                                        EditController.getInstance().view.drawLine2(aEnv, lx, ly, s, s, 5);
                                    }
                                    if (g.isEndMarker())
                                    {
                                        int s = Math.min(cellH, cellW);
                                        int lx = startX + (cellW - s) / 2;
                                        int ly = cellH * row + (cellH - s) / 2;
                                        EditController.getInstance().view.drawLine2(aEnv, lx, ly, s, s, 6);
                                    }
                                }
                                else
                                {
                                    int tx = startX + (cellW - g.measureGlyph(sz)) / 2;
                                    if (g.measureGlyph(sz) > cellW && g.kind != 0xD)
                                    {
                                        tx = startX + cellW / 10;
                                        EditController.getInstance().view.drawGlyphScaled(aEnv, g, tx, descent,
                                                cellH * (row + 1), sz, 0, (float) (cellW * 0.9 / g.measureGlyph(sz)));
                                    }
                                    else
                                    {
                                        EditController.getInstance().view.drawGlyph(aEnv, g, tx, descent, cellH * (row + 1), sz, 0);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception t)
                    {
                    }
                }
                j += cellW;
            }
            i += cellH;
            descent += cellH;
        }
        // The white rules are drawn last, over the cells: one horizontal rule at the bottom of
        // each row and one vertical rule at the left of each column.
        int frs = 0;
        for (int yi = 0; yi < sec.length; ++yi)
        {
            frs = frs + cellH;
            EditController.getInstance().view.drawBox(aEnv, 0, frs, aViewW, 255, 255, 255);
        }
        frs = 0;
        for (int xi = 0; xi < sec[0].length; ++xi)
        {
            EditController.getInstance().view.drawFrame(aEnv, frs, 0, aViewH, 255, 255, 255);
            frs = frs + cellW;
        }

    }

    /**
     * Highlights the selection with one patch. A collapsed selection with the cursor or anchor at
     * a row begin uses its run's left edge, its width less margins and its height from
     * cloneMargin; any other collapsed selection gets a patch at 0,0 with height 0. A range uses
     * the first run's left, the narrowest run width, the summed heights and the largest margin
     * offset.
     */
    public void paintSelection(Object aEnv, LineItem aForm)
    {
        if (selection != null)
        {
            int startIndex = getStart();
            int endIndex = getEnd();

            if (startIndex == endIndex)
            {
                int startX, w, totalH = 0, startY;
                if (aForm.kind == LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    Vector3 mt = ((TextRun) selection.items.get(startIndex)).cloneMargin();
                    startX = ((TextRun) selection.items.get(startIndex)).left;
                    w = (int) (((TextRun) selection.items.get(startIndex)).right - mt.x - mt.y);
                    totalH = (int) mt.z;
                    startY = (int) (mt.x + mt.y);
                }
                else if (!atRowStart)
                {
                    startX = 0;
                    startY = 0;
                    w = 99999;
                    totalH = 0;
                }
                else
                {
                    Vector3 mt = ((TextRun) selection.items.get(startIndex)).cloneMargin();
                    startX = ((TextRun) selection.items.get(startIndex)).left;
                    w = (int) (((TextRun) selection.items.get(startIndex)).right - mt.x - mt.y);
                    totalH = (int) mt.z;
                    startY = (int) (mt.x + mt.y);
                }
                view.drawPatch(aEnv, startX, w, totalH, startY, 0xAA, 0xD9, 0xD9, 0xD9);
            }
            else
            {
                int startIndex2 = startIndex;
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++startIndex2;
                }
                else
                {
                    startIndex2 = 0;
                }

                int startX = 0;
                int w = 99999;
                float totalH = 0.0f;
                int maxY = 0;

                for (int i = startIndex2; i <= getEnd(); ++i)
                {
                    TextRun tmprun = (TextRun) selection.items.get(i);
                    Vector3 mt = tmprun.cloneMargin();
                    if (i == startIndex2)
                    {
                        startX = tmprun.left;
                    }
                    // Each run's width is the lesser of its right edge less its margins and its
                    // baseline less the y margin; w keeps the minimum, starting at 99999 so the
                    // first run sets it.
                    int currW = (int) Math.min(tmprun.right - (int) (mt.x + mt.y), tmprun.baseY - mt.y);

                    if (w > currW)
                    {
                        w = currW;
                    }

                    totalH += mt.z;
                    if (maxY < mt.x + mt.y)
                    {
                        maxY = (int) (mt.x + mt.y);
                    }
                }

                view.drawPatch(aEnv, startX, w, (int) totalH, maxY, 0xAA, 0xD9, 0xD9, 0xD9);
            }
        }
    }

    public Listener getOwner()
    {
        return owner;
    }

    /**
     * Returns the table variant that matches the bold and italic flags: forwardMap is applied when
     * the table's upperFlag disagrees with boldActive, then inverseMap when the resulting table's
     * lowerFlag disagrees with italicActive. Each map is applied at most once, and index must be
     * valid for the KeyTables arrays.
     */
    public int adjustStyle(int index)
    {
        int newIndex = index;
        if (boldActive)
        {
            if (!KeyTables.upperFlag[newIndex])
            {
                newIndex = KeyTables.forwardMap[newIndex];
            }
        }
        else
        {
            if (KeyTables.upperFlag[newIndex])
            {
                newIndex = KeyTables.forwardMap[newIndex];
            }
        }

        if (italicActive)
        {
            if (!KeyTables.lowerFlag[newIndex])
            {
                newIndex = KeyTables.inverseMap[newIndex];
            }
        }
        else
        {
            if (KeyTables.lowerFlag[newIndex])
            {
                newIndex = KeyTables.inverseMap[newIndex];
            }
        }
        return newIndex;
    }

    public TextBlock getSelection()
    {
        return selection;
    }

    public int getEnd()
    {
        return end;
    }

    public int getStart()
    {
        return start;
    }

    /**
     * True when a selection exists and its two bounds differ.
     */
    public boolean hasRange(LineItem aForm)
    {
        return selection != null && getStart() != getEnd();
    }

    /**
     * Mirror of toggleBold for italic, starting from inverseMap of the current table.
     */
    public void toggleItalic(Object aEnv)
    {
        if (italicActive)
        {
            italicActive = false;
        }
        else
        {
            italicActive = true;
        }

        int newIndex = adjustStyle(KeyTables.inverseMap[styleIndex]);
        if (newIndex != styleIndex)
        {
            view.setColor(newIndex);
        }
    }

    /**
     * Sets flags on the selected runs with one value for all, true when the first run's style kind
     * is not a regular family. It uses the same range rule as updateCellsA, then drops the
     * selection.
     */
    public void toggleStrike(LineItem aForm)
    {
        if (selection != null)
        {
            boolean italct;
            if (getStart() == getEnd())
            {
                CharEntry tile = ((TextRun) selection.items.get(getStart())).style;
                italct = !FontFamily.isRegularFamily(tile.kind);
                ((TextRun) selection.items.get(getStart())).setFlags(italct);
            }
            else
            {
                int c = getStart();
                if (aForm.kind != LineItem.ItemKind.ROWBEGIN && !atRowStart)
                {
                    ++c;
                }
                else
                {
                    c = 0;
                }

                CharEntry tile = ((TextRun) selection.items.get(c)).style;
                italct = !FontFamily.isRegularFamily(tile.kind);
                for (int i = c; i <= getEnd(); ++i)
                {
                    ((TextRun) selection.items.get(i)).setFlags(italct);
                }
            }
        }

        clearSelection(aForm);
    }

    /**
     * Maps a click to a cell of the current table and acts on it: a shift-click on table 25 marks
     * a cell for reassignment, a table-switch cell changes the table, and a glyph cell types one
     * or two glyphs through applyKey. The first optional flag is the shift state, and the flags
     * are passed on to applyKey.
     */
    public Object dispatchClick(Object aEnv, int aX, int aY, Object aRoot, LineItem aForm, boolean... aTyped)
    {
        int[][] sec = KeyTables.secondaryTable[styleIndex];
        int[][] pri = KeyTables.primaryTable[styleIndex];

        int x = aX;
        int y = aY;
        // Coordinates are raised to at least 1 and the cell indices are clamped to the table, so a
        // click outside the grid hits the nearest edge cell. For a 400 by 300 view of 8 by 6
        // cells, a click at 420,10 gives column 8, clamped to 7, and row 0.
        x = Math.max(x, 1);
        y = Math.max(y, 1);

        boolean shiftKey = false;

        if (aTyped.length > 0)
        {
            shiftKey = aTyped[0];
        }

        int cellW = viewWidth / sec[0].length;
        int cellH = viewHeight / sec.length;

        int rowIndex = y / cellH;
        int colIndex = x / cellW;

        if (rowIndex < 0)
        {
            rowIndex = 0;
        }

        if (colIndex < 0)
        {
            colIndex = 0;
        }

        if (rowIndex > pri.length - 1)
        {
            rowIndex = pri.length - 1;
        }

        if (colIndex > pri[rowIndex].length - 1)
        {
            colIndex = pri[rowIndex].length - 1;
        }

        // A shift-click on table 25 picks a cell to reassign with the next key.
        if (shiftKey && styleIndex == 25 && (rowIndex != 5 || colIndex != 0))
        {
            // Cell row 5, column 0 of table 25 is excluded, so a shift-click on it acts as a
            // normal click; for the other cells nothing is typed and null is returned.
            bracketPending = true;
            pendingRow = rowIndex;
            pendingCol = colIndex;
            return null;
        }

        int group = pri[rowIndex][colIndex];
        // Groups above 16 are table-switch cells whose secondary value names the target table,
        // corrected for bold and italic; holding shift sets keepStyle, so applyKey does not switch
        // back after typing.
        if (group > 16)
        {
            int newIndex = adjustStyle(sec[rowIndex][colIndex]);
            if (newIndex != styleIndex)
            {
                view.setColor(newIndex);
            }

            if (shiftKey)
            {
                keepStyle = true;
            }
            else
            {
                keepStyle = false;
            }

            return aEnv;
        }

        if (sec[rowIndex][colIndex] < 256)
        {
            // A cell with no glyph (the empty cells of pages 17 and 22, page 39's italic capital
            // sigma) types nothing.
            if (CharEntry.tiles[group][sec[rowIndex][colIndex]] == null)
            {
                return aEnv;
            }
            return applyKey(aEnv, CharEntry.tiles[group][sec[rowIndex][colIndex]], aRoot, aForm, aTyped);
        }
        else
        {
            // Packed values type two glyphs, the high byte's first and then the low byte's, each
            // through its own applyKey call, so each one is inserted and painted in turn, and the
            // first call's result is passed to the second.
            int row = sec[rowIndex][colIndex] >> 8;
            int col = sec[rowIndex][colIndex] & 0xFF;

            CharEntry g1 = CharEntry.tiles[group][row];

            aEnv = applyKey(aEnv, g1, aRoot, aForm, aTyped);
            aEnv = applyKey(aEnv, CharEntry.tiles[pri[rowIndex][colIndex]][col & 0xFF], aRoot, aForm, aTyped);
        }

        return aEnv;
    }

}
