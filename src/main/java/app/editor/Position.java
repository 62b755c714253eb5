/*
 * Plain holder of a count starting at 0, a column starting at -1, and a row.
 */
package app.editor;

public class Position {
    public int count = 0;
    public int column = -1;
    public int row;
}
