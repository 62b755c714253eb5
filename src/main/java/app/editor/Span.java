/*
 * A text string with integer start and end positions.
 */
package app.editor;

public class Span {
    public String text;
    public int start;
    public int end;
}
