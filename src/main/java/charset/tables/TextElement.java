/*
 * A text block that stores a string, a font size in lineHeight and a pixel wrap width. It breaks
 * the string into lines by measured width and draws one line per row. All instances share one
 * static PaintWrapper that copyExtent creates on first use; wrapLines and paint use it without
 * creating it, so measure or copyExtent must run first. serialize and readHeader form a byte round
 * trip: the width is split into two 7-bit bytes, and the text is Base64 between V1PT markers.
 */
package charset.tables;

import android.graphics.Typeface;
import android.util.Base64;

import app.equation.PaintWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextElement extends TextBlock {
    public static PaintWrapper paint = null;

    public String text = "";
    public int wrapWidth;
    /**
     * These hold the last hit coordinates and stay -1 until hitTest runs.
     */
    int hitX = -1;
    int hitY = -1;

    @Override
    public int smallLineHeight() {
        return 0;
    }

    /**
     * Records the point and returns a fresh LineItem whose glyph is a TextRun on this element
     * styled with the wall tile; the point does not select a character.
     */
    @Override
    public LineItem hitTest(int x, int y) {
        hitX = x;
        hitY = y;
        LineItem item = new LineItem();
        TextRun textRun = new TextRun(this);
        item.glyph = textRun;
        textRun.style = CharEntry.wallTile;
        return item;
    }

    // Returns the offset just past the end marker, or 0 when no complete text payload is found.
    @Override
    public int readHeader(byte[] data, int address) {
        // address points at the size byte, one past the start byte that serialize writes, so each
        // offset here is one less than in serialize's output.
        lineHeight = EditController.getInstance().view.toIntSize(ByteCodec.unescapeByte(data[address]));
        // Rebuilds the split width; for example, bytes 2 and 5 give 2 << 7 | 5 = 261, and widths
        // from 0 to 16383 round-trip.
        wrapWidth = data[address + 1] << 7 | data[address + 2];

        int textStart = address + 8;
        int newAddr = 0;
        int endMarkerAddr;
        if (textStart < data.length && new String(data, address + 3, 5).equals("V1PT:")) {
            endMarkerAddr = -1;

            // Scans forward from the payload for the six-character end marker (colon, V1PT,
            // backslash); the first match ends the payload.
            for (int i = textStart; i + 6 < data.length; ++i) {
                if (new String(data, i, 6).equals(":V1PT\\")) {
                    endMarkerAddr = i;
                    newAddr = i + 6;
                    break;
                }
            }

            if (endMarkerAddr > 0) {
                // Flag 1 is Base64.NO_PADDING, the same flag serialize encodes with; the text
                // bytes use the platform default charset on both sides.
                byte[] textBytes = Base64.decode(new String(data, textStart, endMarkerAddr - textStart), 1);
                text = new String(textBytes);
            }
        }

        // For bytes laid out by serialize, the returned offset lands on the closing byte 94.
        return newAddr;
    }

    @Override
    public float averageHeight() {
        return lineHeight;
    }

    // Layout: start byte, size code, two width bytes, Base64 text between V1PT markers, end byte.
    @Override
    public byte[] serialize() {
        // Android Base64 inserts line breaks by default, so they are stripped to keep the payload
        // in one run between the markers.
        String tmp = "V1PT:" + Base64.encodeToString(this.text.getBytes(), Base64.NO_PADDING).replace("\n", "") + ":V1PT\\";
        byte[] dataBytes = tmp.getBytes();
        int size = dataBytes.length;

        // The five extra bytes are the start byte, the size byte, two width bytes and the end
        // byte.
        byte[] outData = new byte[size + 5];
        outData[0] = 93;
        // Only the low seven bits of the pixel size are kept, so the size must be below 128 to
        // round-trip.
        outData[1] = ByteCodec.escapeByte((byte) (0x7f & EditController.getInstance().view.toPixels(lineHeight)));
        outData[2] = (byte) (0xff & wrapWidth >> 7);
        outData[3] = (byte) (0x7f & wrapWidth);

        System.arraycopy(dataBytes, 0, outData, 4, dataBytes.length);
        outData[outData.length - 1] = 94;

        return outData;
    }

    @Override
    public void scale(float scale) {
        // Scaling changes only the font size, not wrapWidth, so the same text may wrap into a
        // different number of lines.
        this.lineHeight *= scale;
    }

    @Override
    public Vector3 measure() {
        return copyExtent();
    }

    /**
     * z carries the wrap width rather than the longest line. y is the line count times the font's
     * descent minus ascent; for example, 3 lines with ascent -10 and descent 3 give 39.
     */
    @Override
    public Vector3 copyExtent() {
        if (paint == null) {
            paint = new PaintWrapper();
        }
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(lineHeight);
        paint.setColor(0xff000000);
        Vector3 size = new Vector3();

        size.z = wrapWidth;
        size.x = 0;
        int lineCount = wrapLines().size();
        PaintWrapper.FontMetricsData fm = paint.getFontMetrics();
        size.z = wrapWidth;
        size.y = lineCount * (fm.descent - fm.ascent);

        return size;
    }

    /**
     * Wraps each source line greedily: words accumulate in temp until its measured width exceeds
     * wrapWidth, then the words gathered so far are emitted and the current word starts the next
     * line. A word wider than wrapWidth still gets a line of its own, because nothing is emitted
     * while wrap is blank.
     */
    public List wrapLines() {
        List wrappedLines = new ArrayList();
        // split drops trailing empty strings, so newlines at the end add no lines, and empty text
        // yields a single empty line through the check below.
        String[] lines = text.split("\n");

        int line;
        for(line = 0; line < lines.length; ++line) {
            String singleLine = lines[line];
            String[] words = singleLine.split(" ");
            paint.setTypeface(Typeface.DEFAULT);
            paint.setTextSize(lineHeight);
            paint.setColor(0xff000000);
            String temp = "";
            String wrap = "";

            for(int k = 0; k < words.length; ++k) {
                temp = temp + words[k];

                if ((int) paint.measureText(temp) > wrapWidth && !"".equals(wrap.trim())) {
                    wrappedLines.add(wrap.trim());
                    wrap = "";
                    temp = words[k];

                    if (words.length > k + 1) {
                        temp = temp + " ";
                    }
                } else if (words.length > k + 1) {
                    temp = temp + " ";
                }

                wrap = wrap + words[k];

                if (words.length > k + 1) {
                    wrap = wrap + " ";
                }
            }

            wrap = wrap.trim();
            boolean allBlank = true;

            int lw;
            for(lw = 0; lw < wrap.length(); ++lw) {
                if (wrap.charAt(lw) != ' ' && wrap.charAt(lw) != 160) {
                    allBlank = false;
                    break;
                }
            }

            if (!"".equals(wrap) || !allBlank) {
                // A source line ending in a space keeps one trailing space after the trim above.
                if (singleLine.charAt(singleLine.length() - 1) == ' ') {
                    wrap = wrap + " ";
                }

                wrappedLines.add(wrap);
            }

            // Only an empty list gets a placeholder, so an empty source line survives only when
            // nothing precedes it; for example, "a\n\nb" yields just "a" and "b".
            if (wrappedLines.size() == 0) {
                wrappedLines.add("");
            }
        }

        return wrappedLines;
    }

    @Override
    public void paint(Object canvas, int x, int y, int h) {
        List wrappedLines = wrapLines();
        PaintWrapper.FontMetricsData fontMetrics = paint.getFontMetrics();
        // This local lineHeight is the row pitch from the font metrics, while this.lineHeight
        // below is the font size.
        float lineHeight = fontMetrics.descent - fontMetrics.ascent;
        float yy = -1f * fontMetrics.ascent;
        Iterator iter = wrappedLines.iterator();

        while (iter.hasNext()) {
            String line = (String)iter.next();
            paint.setTextSize(this.lineHeight);
            paint.setTypeface(Typeface.DEFAULT);
            // Lines are drawn from x 0, with the first baseline at minus the ascent and each later
            // one a row pitch lower.
            EditController.getInstance().view.drawText2(canvas, line, 0f, yy, paint);
            yy += lineHeight;
        }
    }
}
