/*
 * Plain holder of width and height, plus hint and label text that default to empty strings.
 */
package app.editor;

public class Label {
    public int width;
    public int height;
    public String hint = "";
    public String label = "";
}
