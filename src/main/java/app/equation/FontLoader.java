package app.equation;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Typeface;

import charset.tables.FontFamily;

public abstract class FontLoader
{

    /**
     * There is one slot per entry in FontFamily.fontFiles, in the same order.
     */
    public static Typeface[] fonts = new Typeface[FontFamily.fontFiles.length];

    public static boolean fontsLoaded = false;

    /**
     * Loads each font once from assets under fonts/. Later calls return at once. There is no
     * locking, so concurrent first calls may both load.
     */
    public static void loadFonts(Activity act)
    {
        if (!fontsLoaded)
        {
            for (int i = 0; i < fonts.length; i++)
            {
                fonts[i] = Typeface.createFromAsset(act.getAssets(), "fonts/"
                        + FontFamily.fontFiles[i]);
                FontFamily.families[i] = measureFamily(i);
            }

            fontsLoaded = true;
        }
    }

    /**
     * Measures fonts[i] at each pixel size from 6 to 255: the descent goes to the glyph width
     * table and the descent plus ascent to the advance table, the two tables the family's
     * glyphWidth and advance read (index 0 is size 6).
     */
    static FontFamily measureFamily(int i)
    {
        Paint paint = new Paint();
        paint.setTypeface(fonts[i]);
        Paint.FontMetricsInt metrics = new Paint.FontMetricsInt();
        int[] descents = new int[250];
        int[] heights = new int[250];
        for (int size = 0; size < descents.length; size++)
        {
            paint.setTextSize(size + 6);
            paint.getFontMetricsInt(metrics);
            descents[size] = metrics.descent;
            heights[size] = metrics.descent - metrics.ascent;
        }
        FontFamily family = new FontFamily(FontFamily.fontFiles[i], heights);
        family.setGlyphWidths(descents);
        return family;
    }

}
