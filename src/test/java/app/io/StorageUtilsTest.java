/*
 * Writes a font size and a span of UI state through StorageUtils and reads both back. Before any
 * write, the font size reads as 20.
 */
package app.io;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.editor.Span;

/** The small preference files. */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    @Test
    public void preferenceFilesAreWrittenAndReadBack() {
        assertEquals(20, StorageUtils.readFontSize());
        StorageUtils.writeFontSize(27);
        assertEquals(27, StorageUtils.readFontSize());

        Span span = new Span();
        span.text = "token";
        span.start = 3;
        span.end = 41;
        // Text, start and end each come back as written, so all three span fields survive the
        // round trip.
        StorageUtils.writeUiState(span);
        Span read = StorageUtils.readUiState();
        assertEquals("token", read.text);
        assertEquals(3, read.start);
        assertEquals(41, read.end);
    }
}
