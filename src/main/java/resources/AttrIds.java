/*
 * Holds one integer resource id constant for a theme attribute.
 */
package resources;

public abstract class AttrIds {
    public static final int ThemeAttr = 2130968737;
}
