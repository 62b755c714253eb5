package app.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.evvalio.app.MathApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.editor.ImageEntry;
import app.editor.PageLayout;
import app.editor.Span;
import app.equation.BaseEquationActivity;
import charset.tables.LineItem;

/** The small preference files and the image export entry point. */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    /** The smallest screen the export can run from. */
    public static class Host extends BaseEquationActivity {
        @Override public void onEquationReady(Object source, LineItem item) {}
        @Override public void onIndexChanged(int delta) {}
        @Override public void onPlotCleared() {}
        @Override public void setModeFlag(int typeDialog, boolean saved) {}
    }

    @Test
    public void preferenceFilesAreWrittenAndReadBack() {
        assertEquals(20, StorageUtils.readFontSize());
        StorageUtils.writeFontSize(27);
        assertEquals(27, StorageUtils.readFontSize());

        Span span = new Span();
        span.text = "token";
        span.start = 3;
        span.end = 41;
        StorageUtils.writeUiState(span);
        Span read = StorageUtils.readUiState();
        assertEquals("token", read.text);
        assertEquals(3, read.start);
        assertEquals(41, read.end);
    }

    @Test
    public void exportStopsAtTheAssetCheckWithItsMessage() {
        // No asset "out" is supplied, so the checksum cannot match and the export must refuse.
        assertNotEquals(-22153, MathApp.assetChecksum);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PageLayout layout = new PageLayout();
        layout.data = new byte[0];
        ImageEntry entry = new ImageEntry("eq1", host, layout, Color.WHITE, false, 1f);
        entry.dirty = true;
        StorageUtils.saveImage(entry);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MathApp.encodedStrings[949], ShadowToast.getTextOfLatestToast());
    }
}
