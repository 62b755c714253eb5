package app.editor;

import app.adapter.SavedAdapter;
import app.database.ChatDatabase;
import app.equation.BaseEquationActivity;
import app.io.StorageUtils;
import charset.tables.TextBlock;
import charset.tables.Vector3;

import java.util.ArrayList;

/**
 * Splits blocks into pages, keeping the item index where each page starts and the height it used.
 */
public class PageLayout extends Document implements Comparable {
    /**
     * The page formats, indexed as the paper size and margin choices are listed (encodedStrings
     * 628-635 and 636-640): width index 0 is the default entry (A4 when a margin is chosen), then
     * A4, A5, A6, A7, B5, B6, B7 widths in millimetres; margin index 0 is no margin, then side
     * margins of 0.5, 0.75, 1 and 1.5 inch and top margins of 0.5, 0.75, 1 and 1 inch, as shares
     * of an A4 page (8.3 x 11.7 inch).
     */
    public static final int[] pageWidths = {210, 210, 148, 105, 74, 176, 125, 88};
    public static final float[] paddingRatios = {0.0f, 0.06024096f, 0.090361446f, 0.12048192f, 0.18072289f};
    public static final float[] startRatios = {0.0f, 0.042735044f, 0.06410257f, 0.08547009f, 0.08547009f};
    public int level;
    public int pageHeight;
    public ArrayList breakIndices = new ArrayList();
    public ArrayList pageHeights = new ArrayList();
    public int messageId;
    public int timestamp;
    public int topicId;
    public int padding;
    public int pageTop;

    public int compareTo(Object obj) {
        return compareColumns((PageLayout) obj);
    }

    @Override
    public void layout(BaseEquationActivity activity) {
        super.layout(activity);
        this.breakIndices.clear();
        this.pageHeights.clear();
        // Flags of zero mean unbounded flow with no page height, padding or start offset.
        if (this.flags != 0) {
            // high 16 bits pick the page width, low 16 bits the margin ratios
            int widthIndex = this.flags >> 16;
            int spacingIndex = this.flags & 65535;
            // Out-of-range indices are clamped to the last table entry rather than rejected.
            if (widthIndex >= pageWidths.length) {
                widthIndex = pageWidths.length - 1;
            }
            if (spacingIndex >= paddingRatios.length) {
                spacingIndex = paddingRatios.length - 1;
            }
            this.maxWidth = StorageUtils.spToPxInt((float) pageWidths[widthIndex]);
            // Page height is the width times 1.414; a width of 100 px gives a height of 141 px.
            this.pageHeight = (int) (((float) this.maxWidth) * 1.414f);
            this.padding = (int) (((float) this.maxWidth) * paddingRatios[spacingIndex]);
            this.pageTop = (int) (((float) this.pageHeight) * startRatios[spacingIndex]);
        } else {
            this.pageHeight = Integer.MAX_VALUE;
            this.padding = 0;
            this.pageTop = 0;
        }
        int currentLineStart = this.pageTop;
        int blocksOnPage = 0;
        this.breakIndices.add(0);
        float runningY = currentLineStart;
        // A single-span block closes the current page and is not counted on the next; otherwise a
        // page breaks only when the block would overflow and the page already holds one block, so
        // an oversize block still gets a page.
        for (int i = 0; i < this.items.size(); i++) {
            TextBlock block = (TextBlock) this.items.get(i);
            Vector3 size = block.measure();
            float h = size.y + size.x + ((float) block.smallLineHeight());
            if (block.isSingleSpan()) {
                runningY = addBreak(i + 1, (int) runningY);
                blocksOnPage = 0;
                continue;
            } else if (runningY + h > this.pageHeight && blocksOnPage > 0) {
                runningY = addBreak(i, (int) runningY);
                blocksOnPage = 0;
            }
            blocksOnPage++;
            runningY += h;
        }
        // Closes the last open page; an empty document records only the starting index 0.
        if (blocksOnPage != 0) {
            addBreak(this.items.size(), (int) runningY);
        }
        ChatDatabase.getInstance(activity).updateSavedMessageSize(this);
    }

    /**
     * Records a break; unbounded flow stores the height used, paged flow stores the full page
     * height. Returns the start offset for the next page.
     */
    int addBreak(int index, int height) {
        this.breakIndices.add(Integer.valueOf(index));
        if (this.flags == 0) {
            this.pageHeights.add(Integer.valueOf(height));
        } else {
            this.pageHeights.add(Integer.valueOf(this.pageHeight));
        }
        return this.pageTop;
    }

    /**
     * The two SavedAdapter flags pick between messageId and timestamp and flip the direction.
     */
    public int compareColumns(PageLayout other) {
        if (!SavedAdapter.sortReverse) {
            if (SavedAdapter.sortById) {
                return this.messageId - other.messageId;
            }
            return other.timestamp - this.timestamp;
        } else if (!SavedAdapter.sortById) {
            return this.timestamp - other.timestamp;
        } else {
            return other.messageId - this.messageId;
        }
    }
}
