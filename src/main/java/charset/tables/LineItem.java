/*
 * Public mutable holder for an item's start and end offsets, width, kind, glyph run, payload and
 * flags; flags start at zero.
 */
package charset.tables;

public class LineItem
{
    public enum ItemKind
    {
        ROWBEGIN, STREND, ITEMEND
    }

    public enum ItemStatus
    {
        MOVED, NOTOWNED, NOSPACE
    }

    public int startOffset;
    public int endOffset;
    public int width;
    public ItemKind kind;
    public TextRun glyph;
    public Object payload;
    public int flags = 0;
}
