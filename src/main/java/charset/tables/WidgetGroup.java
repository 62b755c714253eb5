/*
 * Holds an ordered list of text blocks and passes each editing, cursor, layout and serialization
 * request on to them. Most query methods ask the children in list order and stop at the first one
 * that claims the request, returning true or a status other than NOTOWNED; the setters and
 * relayout apply to every child. The write and read methods store each child between one-byte
 * markers and rebuild children from that layout, giving new blocks the owner document's inline
 * mode and line height. computeBounds gathers the child extents into the shared bounds field and
 * maxHeight.
 */
package charset.tables;

import java.util.ArrayList;
import java.util.List;

public class WidgetGroup {
    /**
     * Raw list whose elements are all cast to TextBlock, so adding anything else fails with a
     * ClassCastException when it is used; list order decides which child gets the first chance at
     * each request.
     */
    public List children = new ArrayList();
    /**
     * Overwritten by each computeBounds call; getBounds returns bounds.clone() rather than this
     * field itself.
     */
    public Vector3 bounds = new Vector3();
    public TextRun owner;
    /**
     * Largest z extent of any child, as found by the most recent computeBounds.
     */
    public float maxHeight;

    public WidgetGroup(TextRun group) {
        this.owner = group;
    }

    /**
     * Only a MOVED result ends the search; NOSPACE or any other status from a child is ignored and
     * the next child is tried, so an empty list gives NOTOWNED.
     */
    public LineItem.ItemStatus tryMove(LineItem point) {
        for (int i = 0; i < children.size(); i++) {
            if (((TextBlock)children.get(i)).handleBreaks(point).equals(LineItem.ItemStatus.MOVED)) {
                return LineItem.ItemStatus.MOVED;
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    public void reset() {
        for(int i=0;i<children.size(); i++) {
            ((TextBlock)children.get(i)).clearRendering();
        }
    }

    public void setAlpha(float alpha) {
        for(int i=0;i<children.size(); i++) {
            ((TextBlock)children.get(i)).scale(alpha);
        }
    }

    public void setEnabled(boolean enabled) {
        for(int i=0;i<children.size(); i++) {
            ((TextBlock)children.get(i)).setFlag(enabled);
        }
    }

    public void setGroup(int i) {
        for(int i1=0;i1<children.size(); i1++) {
            ((TextBlock)children.get(i1)).setItemsStyle(i);
        }
    }

    public void setLocked(boolean locked) {
        for(int i=0;i<children.size(); i++) {
            ((TextBlock)children.get(i)).setItemsFlag(locked);
        }
    }

    // Each child is written between an 'O' (79) and a 'P' (80) marker.
    public int write(byte[] buffer, int i) {
        // The child's writeBytes return value is where the end marker goes. Example: i=10 and the
        // child fills 11..14 and returns 15, so buffer[10]=79, buffer[15]=80 and the next child
        // starts at 16. With no children nothing is written and i comes back unchanged.
        for(int i1=0;i1<children.size(); i1++) {
            buffer[i] = 79;
            int start = i + 1;
            int writeBytes = ((TextBlock) children.get(i1)).writeBytes(buffer, start);
            buffer[writeBytes] = 80;
            i = writeBytes + 1;
        }
        return i;
    }

    /**
     * Unlike tryMove, any status other than NOTOWNED, NOSPACE included, stops the search and is
     * passed back.
     */
    public LineItem.ItemStatus dispatch(LineItem point) {
        for(int i=0;i<children.size(); i++) {
            LineItem.ItemStatus dispatch = ((TextBlock)children.get(i)).tryFloatItem(point);
            if (!dispatch.equals(LineItem.ItemStatus.NOTOWNED)) {
                return dispatch;
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * Later children are not asked once one returns true, so at most one child handles the event.
     */
    public boolean onEvent(LineItem point, boolean flag) {
        for(int i=0;i<children.size(); i++) {
            if (((TextBlock)children.get(i)).applyToItems(point, flag)) {
                return true;
            }
        }
        return false;
    }

    public boolean onRelease(LineItem point, boolean flag) {
        for(int i=0;i<children.size(); i++) {
            if (((TextBlock)children.get(i)).testItems(point, flag)) {
                return true;
            }
        }
        return false;
    }

    public boolean onAction(CharEntry entry, LineItem point, int i) {
        for(int i1=0;i1<children.size(); i1++) {
            if (((TextBlock)children.get(i1)).insertChar(entry, point, i)) {
                return true;
            }
        }
        return false;
    }

    public boolean onDrag(CharEntry entry, LineItem point, int i, int i2) {
        for(int i3=0;i3<children.size(); i3++) {
            if (((TextBlock)children.get(i3)).insertCharAt(entry, point, i, i2)) {
                return true;
            }
        }
        return false;
    }

    public boolean onHover(LineItem point, boolean flag) {
        for(int i=0;i<children.size(); i++) {
            if (((TextBlock)children.get(i)).hasItemMatching(point, flag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same first-claim rule as dispatch, but using each child's moveCursorLeftward result.
     */
    public LineItem.ItemStatus dispatchPress(LineItem point) {
        for(int i=0;i<children.size(); i++) {
            LineItem.ItemStatus moveCursorBackward = ((TextBlock)children.get(i)).moveCursorLeftward(point);
            if (!moveCursorBackward.equals(LineItem.ItemStatus.NOTOWNED)) {
                return moveCursorBackward;
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    public LineItem.ItemStatus dispatchRelease(LineItem point) {
        for(int i=0;i<children.size(); i++) {
            LineItem.ItemStatus moveCursorForward = ((TextBlock)children.get(i)).moveCursorBackward(point);
            if (!moveCursorForward.equals(LineItem.ItemStatus.NOTOWNED)) {
                return moveCursorForward;
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    public LineItem.ItemStatus dispatchDrag(LineItem point) {
        for(int i=0;i<children.size(); i++) {
            LineItem.ItemStatus tryFloatItemLeft = ((TextBlock)children.get(i)).tryFloatItemLeft(point);
            if (!tryFloatItemLeft.equals(LineItem.ItemStatus.NOTOWNED)) {
                return tryFloatItemLeft;
            }
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    public void relayout() {
        for(int i=0;i<children.size(); i++) {
            ((TextBlock)children.get(i)).layoutItems();
        }
    }

    /**
     * The new group is owned by the given TextRun and holds the children's clone() results in the
     * same order; bounds and maxHeight start at their defaults until computeBounds runs on the
     * copy.
     */
    public WidgetGroup copy(TextRun group) {
        WidgetGroup result = new WidgetGroup(group);
        for(int i2=0;i2<children.size(); i2++) {
            TextBlock clone = ((TextBlock)children.get(i2)).clone();
            result.children.add(clone);
        }
        return result;
    }

    Vector3 computeBounds() {
        // All three components and maxHeight are reset first, so each call reflects only the
        // current children. x and y keep the largest child value and z is the sum. Example:
        // extents (5,3,2) and (4,7,6) give bounds (5,7,8) and maxHeight 6. Because everything
        // starts at zero, negative extents never lower the result, and an empty list gives
        // (0,0,0).
        bounds.z = 0.0f;
        bounds.x = 0.0f;
        Vector3 box = bounds;
        box.y = 0.0f;
        maxHeight = 0.0f;
        for (int i = 0; i < children.size(); i++) {
            Vector3 extent = ((TextBlock) children.get(i)).computeExtent();
            float f = extent.y;
            Vector3 current = bounds;
            if (f > current.y) {
                current.y = extent.y;
            }
            float f2 = extent.x;
            if (f2 > current.x) {
                current.x = extent.x;
            }
            current.z += extent.z;
            maxHeight = Math.max(maxHeight, extent.z);
        }
        return getBounds();
    }

    public boolean contains(LineItem point) {
        for (int i = 0; i < children.size(); i++) {
            if (((TextBlock) children.get(i)).containsSpace(point)) {
                return true;
            }
        }
        return false;
    }

    public boolean checkHit(LineItem point, boolean flag) {
        for (int i = 0; i < children.size(); i++) {
            if (((TextBlock) children.get(i)).hasEditable(point, flag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first child whose deleteAt succeeds ends the loop with true. If that deletion left the
     * block empty, a new wallTile-styled TextRun is added to its items and its stream end is
     * placed at the point before returning.
     */
    public boolean startDrag(LineItem point) {
        for (int i = 0; i < children.size(); i++) {
            TextBlock document = (TextBlock) children.get(i);
            boolean deleteAt = document.deleteAt(point);
            if (deleteAt && document.isEmpty()) {
                TextRun group = new TextRun(document);
                group.style = CharEntry.wallTile;
                document.items.add(group);
                group.placeStreamEnd(point);
            }
            if (deleteAt) {
                return deleteAt;
            }
        }
        return false;
    }

    public boolean checkDrop(LineItem point) {
        for (int i = 0; i < children.size(); i++) {
            if (((TextBlock) children.get(i)).containsRowEnd(point)) {
                return true;
            }
        }
        return false;
    }

    public void setSpacing(float f) {
        for (int i = 0; i < children.size(); i++) {
            ((TextBlock) children.get(i)).grow(f);
        }
    }

    /**
     * Shifts by bounds.x, the widest child extent from the last computeBounds. Example: i=20,
     * x=5.5 gives 14.5, which truncates to 14.
     */
    public int toLocal(int i) {
        return (int) (((float) i) - bounds.x);
    }

    Vector3 getBounds() {
        return bounds.clone();
    }

    public boolean hasFocus(LineItem point) {
        for (int i = 0; i < children.size(); i++) {
            if (((TextBlock) children.get(i)).containsCursor(point)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remembers the previous child. If a child reports NOSPACE and an earlier child exists, the
     * earlier child's cursor is moved to its end and MOVED is returned. NOSPACE from the first
     * child is returned as is. Example: A gives NOTOWNED and B gives NOSPACE, so A.moveCursorToEnd
     * runs and the result is MOVED.
     */
    public LineItem.ItemStatus placeItem(LineItem point) {
        TextBlock document = null;
        for (int i = 0; i < children.size(); i++) {
            TextBlock document2 = (TextBlock) children.get(i);
            LineItem.ItemStatus advanceItemsThenFloats = document2.advanceItemsThenFloats(point);
            LineItem.ItemStatus itemStatus = LineItem.ItemStatus.MOVED;
            if (advanceItemsThenFloats.equals(itemStatus)) {
                return itemStatus;
            }
            if (advanceItemsThenFloats.equals(LineItem.ItemStatus.NOSPACE)) {
                if (document != null) {
                    document.moveCursorToEnd(point);
                    return itemStatus;
                }
                return LineItem.ItemStatus.NOSPACE;
            }
            document = document2;
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * A NOSPACE result sets pending, so the next child's cursor is moved to its start before that
     * child is asked. pending is cleared then, so NOSPACE is returned only when the last child
     * reported it. Example: A gives NOSPACE and B gives NOTOWNED, so B.moveCursorToStart runs and
     * the result is NOTOWNED.
     */
    public LineItem.ItemStatus placeAll(LineItem point) {
        boolean pending = false;
        for (int i = 0; i < children.size(); i++) {
            TextBlock document = (TextBlock) children.get(i);
            if (pending) {
                document.moveCursorToStart(point);
                pending = false;
            }
            LineItem.ItemStatus advanceFloatsFirst = document.advanceFloatsFirst(point);
            LineItem.ItemStatus itemStatus = LineItem.ItemStatus.MOVED;
            if (advanceFloatsFirst.equals(itemStatus)) {
                return itemStatus;
            }
            if (advanceFloatsFirst.equals(LineItem.ItemStatus.NOSPACE)) {
                pending = true;
            }
        }
        if (pending) {
            return LineItem.ItemStatus.NOSPACE;
        }
        return LineItem.ItemStatus.NOTOWNED;
    }

    /**
     * Returns the first non-null child hit, or null when no child is hit or the list is empty.
     */
    public LineItem hitTest(int i, int i2) {
        LineItem result = null;
        for (int i3 = 0; i3 < children.size(); i3++) {
            result = ((TextBlock) children.get(i3)).hitTest(i, i2);
            if (result != null) {
                return result;
            }
        }
        return result;
    }

    /**
     * The text goes only to the first child whose insertText accepts it.
     */
    public boolean handleText(String text, LineItem point, int i) {
        for (int i2 = 0; i2 < children.size(); i2++) {
            if (((TextBlock) children.get(i2)).insertText(text, point, i)) {
                return true;
            }
        }
        return false;
    }

    // Reads children as long as the next byte is the 'O' (79) start marker.
    public int read(byte[] buffer, int i) {
        // buffer[i] must be within the array. New blocks are appended after any existing children,
        // and owner and owner.document must be set. readItems returns the end marker's index, and
        // +1 steps past it. Example: a child spanning 10..15 with buffer[16] not 79 returns 16,
        // and that byte is not consumed.
        int marker = buffer[i];
        while (marker == 79) {
            int start = i + 1;
            TextBlock document = new TextBlock();
            document.inlineMode = this.owner.document.inlineMode;
            document.lineHeight = this.owner.document.lineHeight;
            this.children.add(document);
            i = document.readItems(buffer, start) + 1;
            marker = buffer[i];
        }
        return i;
    }

    /**
     * True when any child's containsTagged accepts the point; false for an empty list.
     */
    public boolean isActive(LineItem point) {
        for (int i = 0; i < children.size(); i++) {
            if (((TextBlock) children.get(i)).containsTagged(point)) {
                return true;
            }
        }
        return false;
    }
}
