package charset.tables;

import java.util.HashMap;

/**
 * The Indic ligature tables read by TextRun and TextBlock: variants[0][glyph] is the kind 11
 * glyph a backspace steps to, entries.get(glyph) lists the IntSpan ligatures that start with a
 * kind 13 glyph, and codes[2] is the kind 13 joining glyph. Their data is not in the tree, so
 * every glyph has no variant and no ligature, and ligatures do not form.
 */
public abstract class Lookup {
    /**
     * Indexed by glyph, so a glyph must lie in 0..255; Java starts every entry at zero.
     */
    public static int[][] variants = new int[1][256];
    public static HashMap entries = new HashMap();
    /**
     * Three slots; only index 2, the joining glyph, is read by name.
     */
    public static int[] codes = new int[3];
}
