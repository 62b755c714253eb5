/*
 * Pairs a TextLine with a text string and an integer id.
 */
package app.editor;

public class LineEntry {
    public TextLine line;
    public String text;
    public int id;
}
