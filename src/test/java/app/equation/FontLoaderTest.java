package app.equation;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import charset.tables.FontFamily;

/**
 * A plain Application keeps the app's own start-up from running, so fonts come only from
 * loadFonts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FontLoaderTest {

    /**
     * Every font the tables name loads from assets/fonts, and each family's heights come from
     * its font: they grow with the size, and the part below the baseline is smaller.
     */
    @Test
    public void loadsEveryFontAndMeasuresItsFamily() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        FontLoader.loadFonts(activity);
        // fonts and families share their indexes with fontFiles; the file name in each message
        // shows which font failed.
        for (int i = 0; i < FontFamily.fontFiles.length; i++) {
            assertNotNull(FontFamily.fontFiles[i], FontLoader.fonts[i]);
            FontFamily family = FontFamily.families[i];
            assertTrue(FontFamily.fontFiles[i], family.advance(40, 1) > family.advance(10, 1));
            assertTrue(FontFamily.fontFiles[i], family.glyphWidth(40, 1) < family.advance(40, 1));
        }
    }
}
