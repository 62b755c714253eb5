/*
 * Holds two public eight-entry tables of three-component colors, each component 0–255;
 * colorsAlternate holds the same eight colors as colorsPrimary reordered, with only indexes 0 and
 * 7 unchanged.
 */
package charset.tables;

public abstract class Palette {
    /*
     * The color scheme table
     */
    public static final int[][] colorsPrimary =
            {
                    {0, 0, 0}, {255, 255, 255}, {255, 0, 0}, {0, 102, 255}, {0, 255, 255},
                    {0, 206, 209}, {153, 51, 0}, {252, 232, 131}
            };
    public static final int[][] colorsAlternate =
            {
                    {0, 0, 0}, {255, 0, 0}, {0, 102, 255}, {153, 51, 0}, {0, 206, 209},
                    {0, 255, 255}, {255, 255, 255}, {252, 232, 131}
            };
}
