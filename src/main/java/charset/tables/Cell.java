package charset.tables;

/**
 * One undo snapshot: the edited row's index, the kind, the caret's hit point and the block's bytes.
 */
public class Cell
{
    public int rowIndex;
    public int kind;
    public int caretX;
    public int caretY;
    public byte[] data;
}
