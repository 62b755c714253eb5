/*
 * A Document tied to a forum record. parse decodes the blocks, can rescale them to the configured
 * font size, and derives index from the blocks' text. serialize writes the record fields back
 * joined with '&'. Lines sort by ascending rank.
 */
package app.editor;

import com.evvalio.app.MathApp;

import app.io.StorageUtils;
import charset.tables.TextBlock;
import charset.tables.TextRun;

import java.util.ArrayList;
import java.util.List;

public class TextLine extends Document implements Comparable {
    public int spacing;
    public int baseline;
    public String source;
    public int indent;
    public int lineNumber;
    public String content;
    public int state = 0;
    public String suffix = "";
    public int ascent;
    public String kind = "c";
    public int index = -1;
    public int count = 0;
    public List tokens = new ArrayList();
    public int startX;
    public int endX;
    public int rank;
    public int level = 0;

    public int compareTo(Object obj) {
        return compareRank((TextLine) obj);
    }

    @Override
    public void parse() {
        int loop;
        super.parse();
        // With the forum font size setting on (1), blocks are rescaled so their average height
        // equals the configured font size in pixels.
        if (MathApp.resources.forumSize == 1) {
            // Sums block heights so they can be averaged: heights 20 and 40 average 30, and a font
            // size converting to 45 px gives scale2 1.5, enlarging every block by half.
            float h = 0.0f;
            for (int loop2 = 0; loop2 < this.items.size(); loop2++) {
                h += ((TextBlock) this.items.get(loop2)).averageHeight();
            }
            float scale2 = StorageUtils.dpToPx((float) MathApp.resources.fontSize) / (h / ((float) this.items.size()));
            for (int loop3 = 0; loop3 < this.items.size(); loop3++) {
                ((TextBlock) this.items.get(loop3)).scale(scale2);
            }
        }
        // Concatenates each block's run texts and parses them with parsePageNumber. The scan stops
        // at the first result above 60 and keeps it; otherwise index ends as the last block's
        // result, or -1 with no blocks. Any error ends the scan silently and leaves the last
        // value.
        try {
            this.index = -1;
            loop = 0;
            while (loop < this.items.size()) {
                StringBuffer sb = new StringBuffer();
                TextBlock obj = (TextBlock) this.items.get(loop);
                for (int i = 0; i < obj.items.size(); i++) {
                    sb.append(((TextRun) obj.items.get(i)).text);
                }
                this.index = StorageUtils.parsePageNumber(sb.toString());
                if (this.index > 60) {
                    return;
                }
                loop++;
            }
        } catch (Throwable th) {
        }
    }

    public int compareRank(TextLine other) {
        return this.rank - other.rank;
    }

    /**
     * The forum record this line was read from, fields in the order ForumListView.parseItems
     * reads them.
     */
    public String serialize() {
        // Numbers are written in decimal, and data is decoded with the platform default charset,
        // so null data throws.
        return source + "&" + rank + "&" + content + "&" + startX + "&" + endX + "&" + lineNumber + "&" + indent
                + "&" + spacing + "&" + new String(data) + "&" + ascent + "&" + baseline + "&" + level;
    }
}
