package charset.tables;

/**
 * A plain holder for position, size and bytes. Nothing here ties the length of data to width or
 * height.
 */
public class Cell
{
    public int x;
    public int y;
    public int width;
    public int height;
    public byte[] data;
}
