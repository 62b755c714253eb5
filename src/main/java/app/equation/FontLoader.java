package app.equation;

import android.app.Activity;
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
            }

            fontsLoaded = true;
        }
    }

}
