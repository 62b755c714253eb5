/*
 * Holds one integer resource id constant for a theme style.
 */
package resources;

public abstract class StyleIds {
    public static final int ThemeStyle = 2131755514;
}
