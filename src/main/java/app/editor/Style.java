/*
 * Text style holder; defaults are scale 1, not italic, align 0 and no underline.
 */
package app.editor;

public class Style {
    public String text;
    public int size;
    public boolean bold;
    public float scale = 1.0f;
    public boolean italic = false;
    public int align = 0;
    public boolean underline = false;
}
