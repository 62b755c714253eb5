/*
 * Holds one line of text as an ordered list of TextRun items, plus nested TextBlocks attached as
 * left and right floats, each through a Connection that spans a range of item indices. Editing
 * calls (insertText, insertChar, insertCharAt, deleteAt) and cursor calls work the same way. Each
 * asks this block's runs first, then every left float's block, then every right float's block,
 * recursing, and stops at the first that reports ownership as MOVED or true. measure lays the runs
 * out and repeats computeExtent until the height settles, and render then paints the runs left to
 * right before the floats, which are placed from coordinates the runs set while drawing.
 * writeBytes and readItems share one byte layout: runs, then left floats wrapped in 83/84, then
 * right floats wrapped in 85/86.
 */
package charset.tables;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import charset.tables.LineItem.ItemStatus;

import static charset.tables.LineItem.ItemStatus.MOVED;
import static charset.tables.LineItem.ItemStatus.NOSPACE;
import static charset.tables.LineItem.ItemStatus.NOTOWNED;
import static charset.tables.LineItem.ItemKind.ITEMEND;
import static charset.tables.LineItem.ItemKind.ROWBEGIN;
import static charset.tables.LineItem.ItemKind.STREND;

/**
 * Text lines as sequences of TextRuns.
 * Left and right floats are nested blocks attached to a range of runs.
 */
public class TextBlock {
	/**
	 * Bounding box rebuilt by computeExtent: z is the summed run width, y and x are the largest
	 * per-run values after float growth. Callers get copyExtent's result instead of this field.
	 */
	public Vector3 extent = new Vector3();
	/**
	 * Largest measured run width seen in the last computeExtent pass.
	 */
	public float maxItemWidth = 0;
	/**
	 * Base height for the block; new runs take it as fontSize, float blocks get 0.7 of it in
	 * readItems, and scale and grow change it in place.
	 */
	public float lineHeight = 20f;
	/**
	 * TextRun elements in reading order. Float Connections refer to positions in this list by
	 * index, so inserting or removing runs shifts what they span.
	 */
	public List items;
	/**
	 * Connection elements whose state is a nested TextBlock, painted to one side of their first
	 * spanned run.
	 */
	public List leftFloats;
	public List rightFloats;
	/**
	 * Set once measure finishes; while it and the controller's modified flag are both true,
	 * measure returns the cached extent without laying out again.
	 */
	public boolean laidOut = false;
	/**
	 * Turned on by readHeader when the byte before the height byte is 89 or 91, and copied into
	 * every float block read by readItems.
	 */
	public boolean inlineMode = false;
	/**
	 * When set, the next insertText appends to the cursor run's text instead of replacing it, and
	 * then clears this flag.
	 */
	public boolean pendingSpace = false;
	/**
	 * Vertical origin: render sets it to the measured y, and setTop sets it for float blocks
	 * during paint.
	 */
	public int top;

	/**
	 * Collects the dangling connections from both lists before removing any, so index loops are
	 * not disturbed by removal. Each candidate is removed from both lists; List.remove simply
	 * returns false for the list that lacks it.
	 */
	private void removeDoneFloats(){
		List removeFloats = new ArrayList();
		for (int i = 0; i < leftFloats.size(); i++){
			Connection cf = (Connection)leftFloats.get(i);
			if (cf.isDangling()){
				removeFloats.add(cf);
			}			
		}
		for (int i = 0; i < rightFloats.size(); i++){
			Connection cf = (Connection)rightFloats.get(i);
			if (cf.isDangling()){
				removeFloats.add(cf);
			}
		}
		for (int i = 0; i < removeFloats.size(); i++){
			leftFloats.remove(removeFloats.get(i));
			rightFloats.remove(removeFloats.get(i));
		}
	}
	Vector3 rightFloatExtent(int f){
		return floatExtent((Connection)rightFloats.get(f));
	}
	/**
	 * Smallest (contentBox.y + contentBox.x) * style.friction over all runs, starting from the
	 * 9999 sentinel, so an empty block yields 9999. A run with leading or below set drops the
	 * result to 0. Example: spans 10 and 14 with friction 0.5 give 5.
	 */
	float minSpanVertical(){
		float rv = 9999f;
		for (int i = 0; i < items.size(); i++){
			if ((((TextRun)items.get(i)).leading != null) || (((TextRun)items.get(i)).below != null)){
				rv = 0f;
			} else {
				float cand = (((TextRun)items.get(i)).contentBox.y + ((TextRun)items.get(i)).contentBox.x) * ((TextRun)items.get(i)).style.friction;
				if (cand < rv){
					rv = cand;
				}
			}
		}
		return rv;
	}
	/**
	 * Same scan as minSpanVertical, but weighted by style.elevation, with above or trailing
	 * forcing 0.
	 */
	float minSpanHorizontal(){
		float rv = 9999f;
		for (int i = 0; i < items.size(); i++){
			if ((((TextRun)items.get(i)).above != null) || (((TextRun)items.get(i)).trailing != null)){
				rv = 0f;
			} else {
				float cand = (((TextRun)items.get(i)).contentBox.y + ((TextRun)items.get(i)).contentBox.x) * ((TextRun)items.get(i)).style.elevation;
				if (cand < rv){
					rv = cand;
				}
			}
		}
		return rv;
	}
	public Vector3 copyExtent(){
		return extent.clone();
	}
	
	/**
	 * Writes into an 8192-byte scratch buffer: byte 91, then the view's pixel line height masked
	 * to 7 bits and escaped, then the writeBytes content, then byte 92. The buffer is trimmed to
	 * the used length. Example: 130 pixels masks to 2. readHeader(data, 1) reads this back,
	 * because the 91 before the height byte selects the toIntSize path and inline mode.
	 */
	public byte[] serialize(){
		byte[] scratch = new byte[8192];
		scratch[0] = 91;
		scratch[1] = ByteCodec.escapeByte((byte)(EditController.getInstance().view.toPixels(lineHeight) & 127));
		int tail =  writeBytes(scratch, 2);
		scratch[tail++] = 92;
		byte [] xfer = new byte[tail];
		System.arraycopy(scratch, 0, xfer, 0, tail);
		return xfer;
	}
	/**
	 * Linear scan that returns the index of the first right float whose range contains item index
	 * i, or -1 when none does.
	 */
	public int findRightFloat(int i){
		for (int j = 0; j < rightFloats.size(); j++){
			if (((Connection)rightFloats.get(j)).inRange(i)){
				return j;
			}
		}
		return -1;
	}
	/** Extent is overall bounding box */
	Vector3 floatExtent(Connection f){
		Vector3 ft = new Vector3();
		for (int i = f.getFirstIndex(); i <= f.getLastIndex(); i++){
			Vector3 fb = ((TextRun)items.get(i)).cloneMargin();
			if (fb.y > ft.y){
				ft.y = fb.y;
			}
			if (fb.x > ft.x){
				ft.x = fb.x;
			}
			ft.z += fb.z;
		}
		return ft;
	}
	
	/**
	 * Index of the first left float whose range contains item i, or -1; used by computeExtent and
	 * the cursor walks to find the float attached to a run.
	 */
	public int findLeftFloat(int i){
		for (int j = 0; j < leftFloats.size(); j++){
			if (((Connection)leftFloats.get(j)).inRange(i)){
				return j;
			}
		}
		return -1;
	}
	
	/**
	 * Smallest bottomOffset among the runs the right float spans; paint subtracts it to place the
	 * float. An empty range leaves the 99999 sentinel.
	 */
	int minRightFloatOffset(int f){
		Connection rf = (Connection)rightFloats.get(f);
		int rv = 99999;
		for (int i = rf.getFirstIndex(); i <= rf.getLastIndex(); i++){
			int o = ((TextRun)items.get(i)).bottomOffset();
			if (o < rv){
				rv = o;
			}
		}
		return rv;
	}	
	/**
	 * Left-float counterpart using topOffset; paint adds the result to the float's vertical base.
	 */
	int minLeftFloatOffset(int f){
		Connection rf = (Connection)leftFloats.get(f);
		int rv = 99999;
		for (int i = rf.getFirstIndex(); i <= rf.getLastIndex(); i++){
			int o = ((TextRun)items.get(i)).topOffset();
			if (o < rv){
				rv = o;
			}
		}
		return rv;
	}	
	/**
	 * Forty percent of lineHeight, truncated: 20 gives 8.
	 */
	public int smallLineHeight(){
		return (int)(lineHeight * 0.4);
	}
	Vector3 leftFloatExtent(int f){
		return floatExtent((Connection)leftFloats.get(f));
	}
	/**
	 * True only when the block holds exactly one run and that run reports isEmptyLeaf.
	 */
	public boolean isSingleSpan(){
		if (items.size() == 1){
			return ((TextRun)items.get(0)).isEmptyLeaf();
		}
		return false;
	}
	public boolean isEmpty(){
		return items.size() == 0;
	}
	/**
	 * Tests whether the run is an endpoint of any right float, by asking each Connection.
	 */
	public boolean containsInRight(TextRun i){
		for (int a = 0; a < rightFloats.size(); a++){
			if (((Connection)rightFloats.get(a)).isEndpoint(i)){
				return true;
			}
		}
		return false;
	}
	public boolean containsInLeft(TextRun i){
		for (int a = 0; a < leftFloats.size(); a++){
			if (((Connection)leftFloats.get(a)).isEndpoint(i)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Searches this block's runs, then each left float's block, then each right float's block,
	 * recursing into nested floats.
	 */
	public boolean containsCursor(LineItem i){
		for (int j = 0; j < items.size(); j++){
			TextRun cr = (TextRun)items.get(j);
			if (cr.containsTarget(i)){
				return true;
			}
		}
		for (int k = 0; k < leftFloats.size(); k++){
			if (((Connection)leftFloats.get(k)).state.containsCursor(i)){
				return true;
			}
		}
		for (int k = 0; k < rightFloats.size(); k++){
			if (((Connection)rightFloats.get(k)).state.containsCursor(i)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Only a block with exactly one run can answer true; the run's style decides.
	 */
	public boolean endsWithExit(){
		if (items.size() == 1){
			return ((TextRun)items.get(0)).style.isExitX();
		}
		return false;
	}	
	/**
	 * Downward step. The first run whose stepDown does not answer NOTOWNED decides. If it moved
	 * the cursor, that is the result; otherwise the cursor is offered to the left float and then
	 * the right float attached at that run's index. A right float that does not take it still gets
	 * the cursor placed at its end.
	 */
	public ItemStatus advanceLeftFloats(LineItem cursor){
		for (int i = 0; i < items.size(); i++){
			ItemStatus res = ((TextRun)items.get(i)).stepDown(cursor);
			if (!res.equals(NOTOWNED)){
				if (res.equals(MOVED)){
					return res;
				}
				int li = findLeftFloat(i);
				if (li >= 0){
					res = ((Connection)leftFloats.get(li)).state.advanceLeftFloats(cursor);
					if (res.equals(MOVED)){
						return MOVED;
					}
				}
				int ri = findRightFloat(i);
				if (ri >= 0){
					Connection rc = (Connection)rightFloats.get(ri);
					res = rc.state.advanceLeftFloats(cursor);
					if (res.equals(MOVED)) return res;
					rc.state.moveCursorToEnd(cursor);
					return MOVED;
				}
				return res;
			}
		}		
		// The cursor is owned by none of the runs, so each float block is tried. A NOSPACE from a
		// float sends the cursor to the item end of the host run at that float's last index.
		for (int i = 0; i < leftFloats.size(); i++){
			ItemStatus res = ((Connection)leftFloats.get(i)).state.advanceLeftFloats(cursor);
			if (res.equals(MOVED)){
				return res;
			}
			if (res.equals(NOSPACE)){
				Connection lf = (Connection)leftFloats.get(i);
				((TextRun)items.get(lf.getLastIndex())).placeItemEnd(cursor);
				return MOVED;
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			ItemStatus res = ((Connection)rightFloats.get(i)).state.advanceLeftFloats(cursor);
			if (res.equals(MOVED)){
				return res;
			}
			if (res.equals(NOSPACE)){
				Connection lf = (Connection)rightFloats.get(i);
				((TextRun)items.get(lf.getLastIndex())).placeItemEnd(cursor);
				return MOVED;
			}			
		}
		return NOTOWNED;
	}	
	/**
	 * Leftward step using stepLeft. NOSPACE from a run after the first puts the cursor at the end
	 * of the previous run, or at the last run of that run's non-empty overflow block. NOSPACE from
	 * the first run is only recorded in status, and the remaining runs are still asked.
	 */
	public ItemStatus advanceItemsThenFloats(LineItem cursor){
		ItemStatus status = NOTOWNED;
		TextRun priorItem = null;
		for (int i = 0; i < items.size(); i++){
			ItemStatus res = ((TextRun)items.get(i)).stepLeft(cursor);
			if (res.equals(MOVED)){
				return res;
			}
			if (res.equals(NOSPACE)){
				status = res;
				if (priorItem != null){
					if ((priorItem.overflow != null) && (!priorItem.overflow.items.isEmpty())){
						List pitems = priorItem.overflow.items;
						TextRun pr = (TextRun)pitems.get(pitems.size() - 1);
						pr.placeItemEnd(cursor);
						return MOVED;
					} else {
						priorItem.placeItemEnd(cursor);
						return MOVED;						
					}
				}				
			}
			priorItem = (TextRun)items.get(i);
		}
		// With a recorded NOSPACE, the cursor goes to this block's row start unless it is already
		// a ROWBEGIN cursor on a run of this block. Example: ROWBEGIN on this block's run falls
		// through to the floats and finally returns NOSPACE to the caller.
		if ((status == NOSPACE) && ((cursor.kind != ROWBEGIN) || (cursor.glyph.document != this))){
			moveCursorToStart(cursor);
			return MOVED;
		}		
		// NOSPACE from a float block exits to the item end of the run just before the float's
		// first index, or to row start of item 0 when the float begins at index 0.
		for (int i = 0; i < leftFloats.size(); i++){
			ItemStatus res = ((Connection)leftFloats.get(i)).state.advanceItemsThenFloats(cursor);
			if (res.equals(MOVED)){
				return res;
			}
			if (res.equals(NOSPACE)){
				if (((Connection)leftFloats.get(i)).getFirstIndex() != 0){
					((TextRun)items.get(((Connection)leftFloats.get(i)).getFirstIndex() - 1)).placeItemEnd(cursor);
					return MOVED;
				} else{
					((TextRun)items.get(0)).placeRowStart(cursor);
					return MOVED;
				}
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			ItemStatus res = ((Connection)rightFloats.get(i)).state.advanceItemsThenFloats(cursor);
			if (res.equals(MOVED)){
				return res;
			}			
			if (res.equals(NOSPACE)){
				if (((Connection)rightFloats.get(i)).getFirstIndex() != 0){
					((TextRun)items.get(((Connection)rightFloats.get(i)).getFirstIndex() - 1)).placeItemEnd(cursor);
					return MOVED;
				} else {
					((TextRun)items.get(0)).placeRowStart(cursor);
					return MOVED;
				}
			}			
		}
		return status;
	}
	/**
	 * Rightward step using stepRight. Once a run reports NOSPACE, the next run receives the cursor
	 * at its stream end, and flags becomes 1 if that run is non-empty blank-tile text. NOSPACE on
	 * the last run is returned to the caller without visiting the floats.
	 */
	public ItemStatus advanceFloatsFirst(LineItem cursor){		
		boolean nospace = false;
		for (int i = 0; i < items.size(); i++){
			TextRun t = (TextRun)items.get(i);
			if (nospace){
				t.placeStreamEnd(cursor);			
				if ((t.style == CharEntry.blankTile) && (t.text.length() > 0)){
					cursor.flags = 1;
				}
				return MOVED;
			}			
			ItemStatus res = t.stepRight(cursor);
			if (res.equals(MOVED)){
				return res;
			}			
			if (res.equals(NOSPACE)){
				nospace = true;
			}
		}
		if (nospace){
			return NOSPACE;
		}
		// Float blocks are consulted only when no run owned the cursor. A float reporting NOSPACE
		// hands the cursor to the item end of its last spanned run.
		for (int i = 0; i < leftFloats.size(); i++){
			ItemStatus res = ((Connection)leftFloats.get(i)).state.advanceFloatsFirst(cursor);
			if (res.equals(MOVED)){
				return res;
			}			
			if (res.equals(NOSPACE)){
				Connection lf = (Connection)leftFloats.get(i);
				((TextRun)items.get(lf.getLastIndex())).placeItemEnd(cursor);
				return MOVED;
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			ItemStatus res = ((Connection)rightFloats.get(i)).state.advanceFloatsFirst(cursor);
			if (res.equals(MOVED)){
				return res;
			}			
			if (res.equals(NOSPACE)){
				Connection lf = (Connection)rightFloats.get(i);
				((TextRun)items.get(lf.getLastIndex())).placeItemEnd(cursor);
				return MOVED;
			}			
		}
		return NOTOWNED;
	}
	/**
	 * Upward step mirroring advanceLeftFloats with stepUp. At the owning run the right float is
	 * tried before the left float, and the left float takes the cursor to its end when it does not
	 * move it itself. The fallbacks also visit right floats before left floats.
	 */
	public ItemStatus advanceFloatsReverse(LineItem cursor){
		for (int i = 0; i < items.size(); i++){
			ItemStatus res = ((TextRun)items.get(i)).stepUp(cursor);
			if (!res.equals(NOTOWNED)){
				if (res.equals(MOVED)){
					return res;
				}
				int ri = findRightFloat(i);
				if (ri >= 0){
					res = ((Connection)rightFloats.get(ri)).state.advanceFloatsReverse(cursor);
					if (res.equals(MOVED)){
						return res;
					}
				}				
				int li = findLeftFloat(i);
				if (li >= 0){
					Connection rc = (Connection)leftFloats.get(li);
					res = rc.state.advanceFloatsReverse(cursor);
					if (res.equals(MOVED)) return res;
					rc.state.moveCursorToEnd(cursor);
					return MOVED;
				}
				return res;
			}
		}		

		for (int i = 0; i < rightFloats.size(); i++){
			ItemStatus res = ((Connection)rightFloats.get(i)).state.advanceFloatsReverse(cursor);
			if (res.equals(MOVED)){
				return res;
			}
			if (res.equals(NOSPACE)){
				Connection lf = (Connection)rightFloats.get(i);
				((TextRun)items.get(lf.getLastIndex())).placeItemEnd(cursor);
				return MOVED;
			}			
		}
		for (int i = 0; i < leftFloats.size(); i++){
			ItemStatus res = ((Connection)leftFloats.get(i)).state.advanceFloatsReverse(cursor);
			if (res.equals(MOVED)){
				return res;
			}
			if (res.equals(NOSPACE)){
				Connection lf = (Connection)leftFloats.get(i);
				((TextRun)items.get(lf.getLastIndex())).placeItemEnd(cursor);
				return MOVED;
			}
		}		
		return NOTOWNED;
	}	
	/**
	 * Does nothing on an empty block, so the cursor keeps its old position.
	 */
	public void moveCursorToStart(LineItem i){
		if (items.size() > 0){
			((TextRun)items.get(0)).placeRowStart(i);
		}
	}
	/**
	 * Places the cursor at the stream end of the last run; no change when the block is empty.
	 */
	public void moveCursorToEnd(LineItem i){
		if (items.size() > 0){
			((TextRun)items.get(items.size() - 1)).placeStreamEnd(i);
		}
	}	
	/**
	 * Asks runs, then left float blocks, then right float blocks, and returns the first non-null
	 * hit.
	 */
	public LineItem hitTest(int x, int y){
		for (int i = 0; i < items.size(); i++){
			LineItem li = ((TextRun)items.get(i)).hitTest(x,y);
			if (li != null) return li;
		}
		LineItem li = null;
		for (int i = 0; i < leftFloats.size(); i++){
			li = ((Connection)leftFloats.get(i)).state.hitTest(x, y);
			if (li != null){
				return li;
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			li = ((Connection)rightFloats.get(i)).state.hitTest(x, y);
			if (li != null){
				return li;
			}
		}
		// The history block always yields a cursor. Run widths (marginBox.z) are added up from the
		// controller's mode as the starting x, and the cursor goes to the end of the first run
		// reaching x. Example: mode 10, widths 30 and 20, x 45 chooses the second run, since 40 <
		// 45 and 60 ≥ 45.
		if ((this == EditController.getHistory()) && (li == null)){
			int cx = EditController.getInstance().mode;
			for (int r = 0; r < items.size(); r++){
				TextRun i = (TextRun)items.get(r);
				cx += i.marginBox.z;
				if (x <= cx){
					li = new LineItem();
					i.placeStreamEnd(li);
					return li;
				}
			}
			// Past every run, the cursor goes to the end of the last run; an empty history block
			// first gains a wallTile run so there is one to hold the cursor.
			if (li == null){
				li = new LineItem();
				if (items == null) items = new ArrayList();
				if (items.size() == 0){
					TextRun t = new TextRun(this);
					t.style = CharEntry.wallTile;
					items.add(t);
				}
				((TextRun)items.get(items.size() - 1)).placeStreamEnd(li);
				return li;
			}
		}
		return li;
	}
	
	/**
	 * Insert a string at the given position.
	 * Returns true if cursor position was found inside this layout
	 * */
	public boolean insertText(String bytes, LineItem cursor, int cursorColor){	
		// When the cursor's run is empty or already blank-tile text, the bytes go into it. With
		// pendingSpace they are appended; at ROWBEGIN they are prepended and flags becomes
		// bytes.length() - 1; otherwise they replace the text. Example: text "cd", ROWBEGIN and
		// bytes "ab" give "abcd" with flags 1.
		for (int i = 0; i < items.size(); i++){
			if ((items.get(i) == cursor.glyph) && ((cursor.glyph.isEmptyLeaf()) 
					|| (cursor.glyph.style == CharEntry.blankTile))){
				cursor.glyph.style = CharEntry.blankTile;
				cursor.glyph.level = cursorColor;
				if (pendingSpace){
					cursor.glyph.text = cursor.glyph.text + bytes;
					pendingSpace = false;
				} else if (cursor.kind.equals(ROWBEGIN)){
					cursor.glyph.text = bytes + cursor.glyph.text;
					cursor.kind = STREND;
					cursor.flags = bytes.length() - 1;
				} else {
					cursor.glyph.text = new String(bytes);
				}
				cursor.kind = STREND;
				return true;
			}			
			// The cursor sits on a non-text run, so a new blank-tile run is built at lineHeight
			// and colour cursorColor, and the cursor moves into it at STREND.
			if (items.get(i) == cursor.glyph){
				if (!cursor.glyph.isEmptyLeaf() && (cursor.glyph.style != CharEntry.blankTile)){
					// Row start of the first run inserts the new run at index 0 and marks it
					// selected.
					if ((i == 0) && (cursor.kind == ROWBEGIN)){
						TextRun firstRun = new TextRun(this);
						firstRun.fontSize = lineHeight;
						firstRun.style = CharEntry.blankTile;
						firstRun.level = cursorColor;
						firstRun.selected = true;
						cursor.glyph = firstRun;
						if (pendingSpace){
							cursor.glyph.text = cursor.glyph.text + bytes;
							pendingSpace = false;
						} else {
							firstRun.text = new String(bytes);
						}
						items.add(0, firstRun);
						cursor.kind = STREND;
						return true;
					} else if (cursor.glyph.style.isSquareRoot()){
						if (cursor.glyph.overflow == null){
							TextBlock tb = new TextBlock();
							cursor.glyph.overflow = tb;
							tb.lineHeight = lineHeight;
							TextRun child = new TextRun(tb);
							child.fontSize = lineHeight;
							child.style = CharEntry.blankTile;
							cursor.glyph = child;
							if (pendingSpace){
								cursor.glyph.text = cursor.glyph.text + bytes;
								pendingSpace = false;
							} else {
								child.text = new String(bytes);
							}
							child.level = cursorColor;
							tb.items.add(child);
							cursor.kind = STREND;
						} else if (cursor.kind.equals(ITEMEND)){
							TextRun tr = new TextRun(this);
							tr.fontSize = lineHeight;
							tr.style = CharEntry.blankTile;
							cursor.glyph = tr;
							if (pendingSpace){
								cursor.glyph.text = cursor.glyph.text + bytes;
								pendingSpace = false;
							} else {
								tr.text = new String(bytes);
							}
							tr.level = cursorColor;							
							if (i == items.size() - 1){
								items.add(tr);
							} else {
								items.add(i + 1, tr);
							}
							cursor.kind = STREND;
						} else {
							TextBlock tb = cursor.glyph.overflow;
							TextRun child = new TextRun(tb);
							child.fontSize = lineHeight;
							child.style = CharEntry.blankTile;
							cursor.glyph = child;
							if (pendingSpace){
								cursor.glyph.text = cursor.glyph.text + bytes;
								pendingSpace = false;
							} else {
								child.text = new String(bytes);
							}
							child.level = cursorColor;
							if (tb.items.size() == 0){
								tb.items.add(child);
							} else {
								tb.items.add(0, child);								
							}
							cursor.kind = STREND;
						}						
					} else {
						// Default case: the new text run is inserted directly after the cursor's
						// run.
						TextRun tr = new TextRun(this);
						tr.fontSize = lineHeight;
						tr.style = CharEntry.blankTile;
						tr.level = cursorColor;
						cursor.glyph = tr;
						if (pendingSpace){
							cursor.glyph.text = cursor.glyph.text + bytes;
							pendingSpace = false;
						} else {
							tr.text = new String(bytes);
						}
						if (i == items.size() - 1){
							items.add(tr);
						} else {
							items.add(i + 1, tr);
						}
						if (cursor.glyph.struck){
							tr.struck = true;
						}
						if (cursor.glyph.underlined){
							tr.underlined = true;
						}
						cursor.kind = STREND;
					}
					return true;
				}
			}
			// The run may hold nested content that owns the cursor; findText inserts there and
			// reports success.
			if (((TextRun)items.get(i)).findText(bytes, cursor, cursorColor)){
				return true;
			}
		}
		// No run here owned the cursor, so the float blocks are tried in left-then-right order.
		for (int i = 0; i < leftFloats.size(); i++){
			if (((Connection)leftFloats.get(i)).state.insertText(bytes, cursor, cursorColor)){
				return true;
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			if (((Connection)rightFloats.get(i)).state.insertText(bytes, cursor, cursorColor)){
				return true;
			}
		}
		return false;
	}	
	/** Turns the selected range into a right float, or passes the request on to the items and floats */
	public ItemStatus tryFloatItem(LineItem cursor){
		// Acts only when the controller's selection belongs to this block and hasRange is true. It
		// returns MOVED unchanged if a selected index already lies in a right float, with the
		// start index counted only at ROWBEGIN. Otherwise a Connection over sstart+1..send, or
		// sstart..send at a row start, gets a wallTile placeholder at 0.7 of the first selected
		// run's fontSize. Example: 20 gives 14. The cursor enters it, and NOTOWNED is returned.
		if ((EditController.getInstance().getSelection() == this)
				&& (EditController.getInstance().hasRange(cursor))){
			int sstart = EditController.getInstance().getStart();
			int send = EditController.getInstance().getEnd();			
			for (int i = sstart; i <= send; i++){
				if (((cursor.kind == ROWBEGIN) || (i != sstart)) && findRightFloat(i) >= 0){					
					return MOVED;
				}	
			}
			Connection conn = new Connection(this);
			conn.setFirst(sstart + 1);
			if ((cursor.kind == ROWBEGIN) || (EditController.getInstance().atRowStart)){
				conn.setFirst(sstart);
			}
			conn.setLast(send);
			conn.state.lineHeight = ((TextRun)items.get(sstart)).fontSize * 0.7f;
			TextRun gap = new TextRun(conn.state);
			gap.style = CharEntry.wallTile;
			gap.level = ((TextRun)items.get(sstart)).level;
			gap.fontSize = (((TextRun)items.get(sstart)).fontSize * 0.7f);
			conn.state.items.add(gap);
			conn.state.moveCursorToStart(cursor);
			EditController.getInstance().clearSelection(cursor);
			rightFloats.add(conn);
		} else {
			// No selection here: each run's moveCursor is tried, then float blocks recursively;
			// any answer other than NOTOWNED is reported as MOVED.
			for (int i = 0; i < items.size(); i++){
				if (!((TextRun)items.get(i)).moveCursor(cursor).equals(NOTOWNED)){
					return MOVED;
				}
			}
			for (int i = 0; i < leftFloats.size(); i++){
				if (!((Connection)leftFloats.get(i)).state.tryFloatItem(cursor).equals(NOTOWNED)){
					return MOVED;
				}
			}
			for (int i = 0; i < rightFloats.size(); i++){
				if (!((Connection)rightFloats.get(i)).state.tryFloatItem(cursor).equals(NOTOWNED)){
					return MOVED;
				}
			}			
		}
		return NOTOWNED;
	}
	
	/**
	 * Parses runs until a byte has bit 64 set and value at most 94. After that, each 83 opens a
	 * left float and each 85 a right float, matching writeBytes. The +1 after Connection.readFrom
	 * skips the 84 or 86 closer. Float blocks get 0.7 of lineHeight, for example 20 gives 14, and
	 * this block's inlineMode.
	 */
	public int readItems(byte[] src, int offset){
		byte b = src[offset];
		while (((b &  64) == 0) || (b > 94)){
			TextRun tr = new TextRun(this);	
			tr.fontSize = lineHeight;
			offset = tr.readFrom(src, offset);
			items.add(tr);
			if (offset >= src.length) break;
			b = src[offset];
		}
		b = src[offset];
		while (b == 83){
			offset++;
			Connection conn = new Connection(this);
			leftFloats.add(conn);
			conn.state.inlineMode = inlineMode;
			conn.state.lineHeight = lineHeight * 0.7f;
			offset = conn.readFrom(src, offset) + 1;
			b = src[offset];
		}
		b = src[offset];
		while (b == 85){
			offset++;
			Connection conn = new Connection(this);
			conn.state.lineHeight = lineHeight * 0.7f;
			conn.state.inlineMode = inlineMode;
			rightFloats.add(conn);
			offset = conn.readFrom(src, offset) + 1;
			b = src[offset];
		}
		return offset;
	}

	/**
	 * Stops at the first run whose splitRow returns true; float blocks are not visited.
	 */
	public boolean applyToItems(LineItem li, boolean b){
		for (int i = 0; i < items.size(); i++){
			if (((TextRun)items.get(i)).splitRow(li, b)){
				return true;
			}
		}
		return false;
	}
	/**
	 * offset points at the height byte, and the byte before it selects how that byte is read: 89
	 * or 91 turn on inlineMode, 91 converts with toIntSize, and anything else, or no previous byte
	 * at offset 0, uses getWidth. The runs start right after the height byte.
	 */
	public int readHeader(byte[] src, int offset){
		if (offset > 0){
			byte heightb = src[offset - 1];
			if ((heightb == 89) || (heightb == 91)){
				inlineMode = true;
			}
			if (heightb == 91){
				lineHeight = EditController.getInstance().view.toIntSize(ByteCodec.unescapeByte(src[offset]));
			} else {
				lineHeight = EditController.getInstance().view.getWidth(ByteCodec.unescapeByte(src[offset]));
			}
		} else {
			lineHeight = EditController.getInstance().view.getWidth(ByteCodec.unescapeByte(src[offset]));
		}
		return readItems(src, offset + 1);
	}

	/**
	 * True at the first run whose addBreak accepts the cursor; floats are not searched.
	 */
	public boolean testItems(LineItem i, boolean level){
		for (int r = 0; r < items.size(); r++){
			TextRun y = (TextRun)items.get(r);
			if (y.addBreak(i, level)){
				return true;
			}
		}
		return false;
	}	
	/**
	 * True when any direct run reports the cursor inside it; float blocks are not searched.
	 */
	public boolean containsTagged(LineItem i){
		for (int j = 0; j < items.size(); j++){
			TextRun y = (TextRun)items.get(j);
			if (y.isCursorInside(i)){
				return true;
			}
		}
		return false;
	}
	
	
	
	/** Char insert is also responsible for breaking up text runs and moving
	 * inlined children into their own text block */
	public boolean insertChar(CharEntry tile, LineItem cursor, int cursorColor){
		// Starts as the typed tile and is replaced by a different tile in one kind-11 case below,
		// changing what the new run receives.
		CharEntry actual = tile;
		// A STREND cursor strictly inside blank-tile text (0 < flags < length) splits the run at
		// flags. The current run keeps the head and a copy takes the tail. Example: "hello" with
		// flags 2 leaves "he" and creates "llo". Cursors at either end leave the run whole.
		if ((cursor.glyph.style == CharEntry.blankTile)){
			for (int i = 0; i < items.size(); i++){
				if (items.get(i) == cursor.glyph){
					if ((cursor.kind == STREND) && (cursor.flags < cursor.glyph.text.length()) && (cursor.flags != 0)){
						TextRun nextRun = cursor.glyph.createCopy(cursor.glyph.document);
						String ctext = cursor.glyph.text;
						cursor.glyph.text = ctext.substring(0, cursor.flags);
						nextRun.text = ctext.substring(cursor.flags);
						// The half after the cursor goes before or after the current run depending
						// on hasRtlText. Later insertion relies on this placement.
						if (cursor.glyph.hasRtlText()){
							items.add(i, nextRun);
						} else {
							if (i < items.size() - 1){
								items.add(i + 1, nextRun);
							} else {
								items.add(nextRun);
							}
						}
					}
					break;
				}
			}
		}
		// Second scan, because the split may have inserted a run before the cursor's run and
		// shifted its index.
		for (int i = 0; i < items.size(); i++){
			if (items.get(i) == cursor.glyph){
				// An empty run simply adopts the tile and colour, with no new run created.
				if (cursor.glyph.isEmptyLeaf()){
					cursor.glyph.style = tile;
					cursor.glyph.level = cursorColor;
					cursor.kind = STREND;
					return true;
				} else if ((tile.kind == 13) 
						&& (cursor.glyph.style.kind == 13) 
						&& (cursor.glyph.style.glyph == Lookup.codes[2])){
					// Combining for kind 13. The inserted run before the cursor's run is looked up
					// in Lookup.entries, and an IntSpan with second 0 and first equal to the typed
					// glyph decides. If last exceeds 255, its high and low bytes pick tiles for
					// the previous and current runs; for example 0x0102 picks 1 and 2. Otherwise
					// the current run takes tiles[13][last] and the previous run is removed. Any
					// throwable is ignored and insertion continues below.
					TextRun ir = itemBefore(cursor.glyph);
					if ((ir != null) && (ir.inserted)){
						try {
							List ll = (List)Lookup.entries.get((int)ir.style.glyph);
							if (ll != null){
								for (Iterator ki = ll.iterator() ; ki.hasNext();) {
									IntSpan ispan = (IntSpan)ki.next();
									if ((ispan.second == 0) && (ispan.first == tile.glyph)){
										if (ispan.last > 255){
											ir.style = CharEntry.tiles[13][ispan.last >> 8];
											cursor.glyph.style = CharEntry.tiles[13][ispan.last & 255];											
											cursor.kind = STREND;
										} else {
											cursor.glyph.style = CharEntry.tiles[13][ispan.last];
											items.remove(ir);
										}
										return true;
									}
								}
							}
						} catch (Throwable t){}
					}
				}
				// Kind-11 pairs: certain combinations of the typed glyph with the current run's
				// glyph replace the current run's style with a fixed tile and return without
				// adding a run. A typed 's' before the listed glyphs instead changes the tile the
				// new run gets.
				if ((tile.kind == 11) && (cursor.glyph.style.kind == 11)){
					char prev = tile.glyph;
					char glyph = cursor.glyph.style.glyph;
					if ((prev == '`') && (glyph == 'n')){
						cursor.glyph.style = CharEntry.tiles[11][250];
						return true;
					}
					if ((prev == 's') && ((glyph == 'Q') || (glyph == 'd') || (glyph == 'ä') || (glyph == 'ô') || (glyph == '_'))){
						actual = CharEntry.tiles[11][162];
					}
					if ((prev == '`') && (glyph == 'd')){
						cursor.glyph.style = CharEntry.tiles[11][209];
						return true;
					}
					if ((prev == 'z')){
						if (glyph == 'd'){
							cursor.glyph.style = CharEntry.tiles[11][216];
							return true;
						} else if (glyph == 'Q'){
							cursor.glyph.style = CharEntry.tiles[11][221];
							return true;
						} else if (glyph == 'n'){
							cursor.glyph.style = CharEntry.tiles[11][230];
							return true;
						} else if (glyph == 'i'){
							cursor.glyph.style = CharEntry.tiles[11][193];
							return true;
						}
					}
					if ((prev == 'q') && (glyph == 'j')){
						cursor.glyph.style = CharEntry.tiles[11][35];
						return true;
					}
					if ((prev == 'w') && (glyph == 'j')){
						cursor.glyph.style = CharEntry.tiles[11][58];
						return true;						
					}
					if ((prev == '`') && ((glyph == 'd'))){
						cursor.glyph.style = CharEntry.tiles[11][209];
						return true;
					}
				}
				// Row start of the first run places the new run at index 0, selected, and moves
				// the cursor onto it.
				if ((i == 0) && (cursor.kind == ROWBEGIN)){
					TextRun firstRun = new TextRun(this);
					firstRun.fontSize = lineHeight;
					firstRun.style = actual;
					firstRun.level = cursorColor;
					firstRun.selected = true;
					items.add(0, firstRun);
					cursor.glyph = firstRun;
					cursor.kind = STREND;
					return true;
				} else if (cursor.glyph.style.isSquareRoot()){
					if (cursor.glyph.overflow == null){
						TextBlock tb = new TextBlock();
						cursor.glyph.overflow = tb;
						tb.lineHeight = lineHeight;
						TextRun child = new TextRun(tb);
						child.fontSize = lineHeight;
						child.style = actual;
						child.level = cursorColor;
						cursor.glyph = child;
						tb.items.add(child);
						cursor.kind = STREND;
					} else if (cursor.kind.equals(ITEMEND)){
						TextRun tr = new TextRun(this);
						tr.fontSize = lineHeight;
						tr.style = actual;
						tr.level = cursorColor;
						if (i == items.size() - 1){
							items.add(tr);
						} else {
							items.add(i + 1, tr);
						}
						cursor.glyph = tr;
						cursor.kind = STREND;
					} else {
						TextBlock tb = cursor.glyph.overflow;
						TextRun child = new TextRun(tb);
						child.fontSize = lineHeight;
						child.style = actual;
						child.level = cursorColor;
						if (tb.items.size() == 0){
							tb.items.add(child);
						} else {
							tb.items.add(0, child);								
						}
						cursor.glyph = child;
						cursor.kind = STREND;
					}
				} else {
					TextRun tr = new TextRun(this);
					tr.fontSize = lineHeight;
					tr.style = actual;
					tr.level = cursorColor;
					TextRun prior = cursor.glyph;
					// For a blank previous run, flags 0 and flags above 0 reverse the effect of
					// hasRtlText on whether the new run goes before or after it.
					if ((prior.style == CharEntry.blankTile) && (cursor.flags == 0)){
						if (prior.hasRtlText()){
							if (i == items.size() - 1){
								items.add(tr);
							} else {
								items.add(i + 1, tr);
							}
						} else {
							items.add(i, tr);
						}
					}else if (prior.style == CharEntry.blankTile){
						if (prior.hasRtlText()){
							items.add(i, tr);
						} else {
							if (i == items.size() - 1){
								items.add(tr);
							} else {
								items.add(i + 1, tr);
							}
						}
					}else {
						if (i == items.size() - 1){
							items.add(tr);
						} else {
							items.add(i + 1, tr);
						}
					}
					// The new run inherits strike-through and underline from the run the cursor
					// was on.
					if (prior.struck){
						tr.struck = true;
					}
					if (prior.underlined){
						tr.underlined = true;
					}
					// A space instead copies its decoration from the run two places past the
					// original index. That is the run after the new one when the new run was
					// inserted after the current run. At the end of the list both flags are
					// cleared.
					if (tr.style.glyph == ' '){
						i += 2;
						if (i < items.size()){
							TextRun post = (TextRun)items.get(i);
							tr.struck = post.struck;
							tr.underlined = post.underlined;
						} else {
							tr.struck = false;
							tr.underlined = false;
						}
					}
					cursor.glyph = tr;
					cursor.kind = STREND;
				}
				return true;
			}
			// findStyleMatch lets a run that holds the cursor in nested content perform the insert
			// itself.
			if (((TextRun)items.get(i)).findStyleMatch(tile, cursor, cursorColor)){
				return true;
			}
		}
		for (int i = 0; i < leftFloats.size(); i++){
			if (((Connection)leftFloats.get(i)).state.insertChar(tile, cursor, cursorColor)){
				return true;
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			if (((Connection)rightFloats.get(i)).state.insertChar(tile, cursor, cursorColor)){
				return true;
			}
		}		
		return false;
	}	
	/**
	 * Gives each run's refreshCursor a chance, then the float blocks, and returns MOVED from the
	 * first that moves the cursor.
	 */
	public ItemStatus handleBreaks(LineItem cursor){
		for (int i = 0; i < items.size(); i++){
			ItemStatus is = ((TextRun)items.get(i)).refreshCursor(cursor);
			if (is.equals(MOVED)){
				return is;
			}
		}
		ItemStatus is;
		for (int i = 0; i < leftFloats.size(); i++){
			is =  ((Connection)leftFloats.get(i)).state.handleBreaks(cursor);
			if (is.equals(MOVED)){
				return is;
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			is =  ((Connection)rightFloats.get(i)).state.handleBreaks(cursor);
			if (is.equals(MOVED)){
				return is;
			}
		}
		return NOTOWNED;
	}
	
	/**
	 * Variant of insertChar without splitting or combining. The tile goes into the empty cursor
	 * run, into a new run at index 0 at row start, or into a new run after the current one.
	 * initRow then receives the flags, and the cursor ends at that run's stream end.
	 */
	public boolean insertCharAt(CharEntry t, LineItem cursor, int color, int flags){
		for (int i = 0; i < items.size(); i++){
			if (items.get(i) == cursor.glyph){
				if (cursor.glyph.isEmptyLeaf()){
					cursor.glyph.initRow(t, cursor, color, flags);
					cursor.glyph.placeStreamEnd(cursor);
					return true;
				}
				if ((i == 0) && (cursor.kind == ROWBEGIN)){
					TextRun firstRun = new TextRun(this);
					firstRun.fontSize = lineHeight;
					firstRun.style = t;
					firstRun.level = color;
					items.add(0, firstRun);
					firstRun.initRow(t, cursor, color, flags);
					firstRun.placeStreamEnd(cursor);
					return true;
				}
				TextRun tr = new TextRun(this);
				tr.fontSize = lineHeight;
				tr.style = t;
				tr.level = color;
				if (i < items.size() - 1){
					items.add(i + 1, tr);
				} else {
					items.add(tr);
				}
				tr.initRow(t, cursor, color, flags);	
				tr.placeStreamEnd(cursor);
				return true;
			}
			// A run that holds the cursor in nested content handles the insert through
			// findStyleRange.
			if (((TextRun)items.get(i)).findStyleRange(t, cursor, color, flags)){
				return true;
			}
		}
		for (int i = 0; i < leftFloats.size(); i++){
			if (((Connection)leftFloats.get(i)).state.insertCharAt(t, cursor, color, flags)){
				return true;
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			if (((Connection)rightFloats.get(i)).state.insertCharAt(t, cursor, color, flags)){
				return true;
			}
		}		
		return false;
	}
	
	/**
	 * Resets cached per-run state in this block and every nested float block; measure calls it
	 * before each computeExtent.
	 */
	public void clearRendering(){
		for (int i = 0; i < items.size(); i++){
			((TextRun)items.get(i)).resetState();
		}
		for (int i = 0; i < leftFloats.size(); i++){
			((Connection)leftFloats.get(i)).state.clearRendering();
		}
		for (int i = 0; i < rightFloats.size(); i++){
			((Connection)rightFloats.get(i)).state.clearRendering();
		}
	}	
	/**
	 * Stops at the first run whose insertItem accepts the item; float blocks are not asked.
	 */
	public boolean hasItemMatching(LineItem item, boolean level){
		for (int r = 0; r < items.size(); r++){
			TextRun y = (TextRun)items.get(r);
			if (y.insertItem(item, level)){
				return true;
			}
		}
		return false;		
	}
	/**
	 * Scales lineHeight, every run and every float block by the same factor: lineHeight 20 with f
	 * 1.5 becomes 30.
	 */
	public void scale(float f){
		lineHeight *= f;
		for (int i = 0; i < items.size(); i++){
			((TextRun)items.get(i)).scale(f);
		}
		for (int i = 0; i < leftFloats.size(); i++){
			((Connection)leftFloats.get(i)).state.scale(f);
		}		
		for (int i = 0; i < rightFloats.size(); i++){
			((Connection)rightFloats.get(i)).state.scale(f);
		}				
	}
	/**
	 * Uses each run's moveBottom and then recurses into floats; any answer other than NOTOWNED is
	 * reported as MOVED.
	 */
	public ItemStatus moveCursorLeftward(LineItem cursor){
		for (int i = 0; i < items.size(); i++){
			if (!((TextRun)items.get(i)).moveBottom(cursor).equals(NOTOWNED)){
				return MOVED;
			}
		}
		for (int i = 0; i < leftFloats.size(); i++){
			ItemStatus is = ((Connection)leftFloats.get(i)).state.moveCursorLeftward(cursor);
			if (!is.equals(NOTOWNED)) return MOVED;
		}
		for (int i = 0; i < rightFloats.size(); i++){
			ItemStatus is = ((Connection)rightFloats.get(i)).state.moveCursorLeftward(cursor);
			if (!is.equals(NOTOWNED)) return MOVED;			
		}		
		return NOTOWNED;
	}
	/**
	 * Places the cursor at the item end of the run before the cursor's run, or at row start when
	 * that run is first. No run is taken out of the list, and MOVED is returned on every path.
	 */
	public ItemStatus removeCursorItem(LineItem cursor){
		TextRun preceding = null;
		for (int i = 0; i < items.size(); i++){
			TextRun t = (TextRun)items.get(i);
			if (t == cursor.glyph){
				if (preceding != null){
					preceding.placeItemEnd(cursor);
				} else {
					moveCursorToStart(cursor);
				}
			}
			preceding = t;
		}
		return MOVED;
	}	
	/**
	 * Same shape as moveCursorLeftward but driven by each run's moveRight.
	 */
	public ItemStatus moveCursorBackward(LineItem cursor){
		for (int i = 0; i < items.size(); i++){
			if (!((TextRun)items.get(i)).moveRight(cursor).equals(NOTOWNED)){
				return MOVED;
			}
		}
		for (int i = 0; i < leftFloats.size(); i++){
			ItemStatus is = ((Connection)leftFloats.get(i)).state.moveCursorBackward(cursor);
			if (!is.equals(NOTOWNED)) return MOVED;
		}
		for (int i = 0; i < rightFloats.size(); i++){
			ItemStatus is = ((Connection)rightFloats.get(i)).state.moveCursorBackward(cursor);
			if (!is.equals(NOTOWNED)) return MOVED;			
		}		
		return NOTOWNED;
	}
	/**
	 * A ROWBEGIN cursor moves to its own run's item end; any other cursor on a run moves to the
	 * item end of the next run. When the cursor is on the last run or not found, nothing changes,
	 * yet MOVED is still returned.
	 */
	public ItemStatus moveCursorRowStart(LineItem cursor){
		boolean match = false;
		for (int i = 0; i < items.size(); i++){
			TextRun t = (TextRun)items.get(i);
			if (match){
				t.placeItemEnd(cursor);
				return MOVED;
			}
			if (cursor.glyph == t){
				if (cursor.kind == ROWBEGIN){
					t.placeItemEnd(cursor);
					return MOVED;
				}
				match = true;
			}
		}
		return MOVED;
	}
	/** Turns the selected range into a left float, or passes the request on to the items and floats */
	public ItemStatus tryFloatItemLeft(LineItem cursor){
		// Left-float counterpart of tryFloatItem: same range test against findLeftFloat, same
		// placeholder block at 0.7 of the first selected run's fontSize, and the result is added
		// to leftFloats. The pass-through branch uses each run's moveUp instead of moveCursor.
		if (EditController.getInstance().getSelection() == this && (EditController.getInstance().hasRange(cursor))){
			int sstart = EditController.getInstance().getStart();
			int send = EditController.getInstance().getEnd();			
			for (int i = sstart; i <= send; i++){
				if (((cursor.kind == ROWBEGIN) || (i != sstart)) && findLeftFloat(i) >= 0){															
					return MOVED;
				}	
			}
			Connection conn = new Connection(this);
			conn.setFirst(sstart + 1);
			if ((cursor.kind == ROWBEGIN) || (EditController.getInstance().atRowStart)){
				conn.setFirst(sstart);
			}
			conn.setLast(send);
			conn.state.lineHeight = ((TextRun)items.get(sstart)).fontSize * 0.7f;
			TextRun gap = new TextRun(conn.state);
			gap.style = CharEntry.wallTile;
			gap.level = ((TextRun)items.get(sstart)).level;
			gap.fontSize = (((TextRun)items.get(sstart)).fontSize * 0.7f);
			conn.state.items.add(gap);
			conn.state.moveCursorToStart(cursor);
			EditController.getInstance().clearSelection(cursor);
			leftFloats.add(conn);
		} else {
			for (int i = 0; i < items.size(); i++){
				if (!((TextRun)items.get(i)).moveUp(cursor).equals(NOTOWNED)){
					return MOVED;
				}
			}
			for (int i = 0; i < leftFloats.size(); i++){
				if (!((Connection)leftFloats.get(i)).state.tryFloatItemLeft(cursor).equals(NOTOWNED)){
					return MOVED;
				}
			}
			for (int i = 0; i < rightFloats.size(); i++){
				if (!((Connection)rightFloats.get(i)).state.tryFloatItemLeft(cursor).equals(NOTOWNED)){
					return MOVED;
				}
			}			
		}
		return NOTOWNED;
	}
	
	/**
	 * Applies stepStyle to every run, then recurses into left and right float blocks.
	 */
	public void setFlag(boolean val){
		for (int i = 0; i < items.size(); i++){
			((TextRun)items.get(i)).stepStyle(val);
		}
		for (int i = 0; i < leftFloats.size(); i++){
			((Connection)leftFloats.get(i)).state.setFlag(val);
		}
		for (int i = 0; i < rightFloats.size(); i++){
			((Connection)rightFloats.get(i)).state.setFlag(val);
		}
	}
	
	/**
	 * Mean fontSize of the direct runs; 20 and 10 give 15. An empty block divides 0 by 0, which
	 * gives NaN in float arithmetic.
	 */
	public float averageHeight(){
		float rv = 0;
		for (int i = 0; i < items.size(); i++){
			rv += ((TextRun)items.get(i)).fontSize;
		}
		return rv / items.size();
	}
	
	/**
	 * Sets the level on every run here and in every nested float block.
	 */
	public void setItemsStyle(int txi){
		for (int i = 0; i < items.size(); i++){
			((TextRun)items.get(i)).setLevel(txi);
		}
		for (int i = 0; i < leftFloats.size(); i++){			
			((Connection)leftFloats.get(i)).state.setItemsStyle(txi);
		}
		for (int i = 0; i < rightFloats.size(); i++){			
			((Connection)rightFloats.get(i)).state.setItemsStyle(txi);
		}		
	}
	
	
	/**
	 * Resets run sizes recursively so the next computeExtent measures from scratch; measure calls
	 * this once before iterating.
	 */
	public void layoutItems(){
		for (int i = 0; i < items.size(); i++){
			((TextRun)items.get(i)).resetSizes();
		}
		for (int i = 0; i < leftFloats.size(); i++){			
			((Connection)leftFloats.get(i)).state.layoutItems();
		}
		for (int i = 0; i < rightFloats.size(); i++){			
			((Connection)rightFloats.get(i)).state.layoutItems();
		}		
	}	
	
	public void setItemsFlag(boolean txi){
		for (int i = 0; i < items.size(); i++){
			((TextRun)items.get(i)).setFlags(txi);
		}
		for (int i = 0; i < leftFloats.size(); i++){			
			((Connection)leftFloats.get(i)).state.setItemsFlag(txi);
		}
		for (int i = 0; i < rightFloats.size(); i++){			
			((Connection)rightFloats.get(i)).state.setItemsFlag(txi);
		}		
	}
	/**
	 * Lists start empty; the float lists are sized for one entry.
	 */
	public TextBlock(){
		items = new ArrayList();
		leftFloats = new ArrayList(1);
		rightFloats = new ArrayList(1);
	}
	/**
	 * Carries over lineHeight and copied content only. extent, laidOut, inlineMode and
	 * pendingSpace keep constructor values, so the clone must be measured before use.
	 */
	@Override
	public TextBlock clone(){
		TextBlock tb = new TextBlock();
		tb.lineHeight = lineHeight;
		copyInto(tb);
		return tb;
	}
	/**
	 * True when the first run reports right-to-left children; false for an empty block.
	 */
	public boolean startsWithBreak(){
		if (items.size() > 0){
			return ((TextRun)items.get(0)).hasRightToLeftChildren();
		}
		return false;
	}
	/** Copy contents into provided block */
	void copyInto(TextBlock tb){
		// Runs are copied with the target as their owner, and connections through copyFor so their
		// blocks belong to the target. Everything is appended after whatever the target already
		// holds.
		for (int i = 0; i < items.size(); i++){
			TextRun t = (TextRun)items.get(i);
			t = t.createCopy(tb);
			tb.items.add(t);
		}
		for (int i = 0; i < leftFloats.size(); i++){
			Connection t = (Connection)leftFloats.get(i);
			t = t.copyFor(tb);
			tb.leftFloats.add(t);			
		}		
		for (int i = 0; i < rightFloats.size(); i++){
			Connection t = (Connection)rightFloats.get(i);
			t = t.copyFor(tb);
			tb.rightFloats.add(t);			
		}
	}
	/**
	 * Emits runs, then each left float between 83 and 84, then each right float between 85 and 86,
	 * and returns the next free offset. readItems expects exactly this order.
	 */
	public int writeBytes(byte b[], int offset){
		for (int i = 0; i < items.size(); i++){
			TextRun t = (TextRun)items.get(i);
			offset = t.writeTo(b, offset);
		}
		for (int i = 0; i < leftFloats.size(); i++){
			b[offset++] = 83;
			Connection t = (Connection)leftFloats.get(i);
			offset = t.writeTo(b, offset);
			b[offset++]= 84;
		}
		for (int i = 0; i < rightFloats.size(); i++){
			b[offset++] = 85;
			Connection t = (Connection)rightFloats.get(i);
			offset = t.writeTo(b, offset);
			b[offset++]= 86;
		}
		return offset;	
	}
	/**
	 * Per run, z is added to the width, an attached left float's outgoing height (y+x) raises the
	 * run's y, and a right float's raises its x. extent keeps the maxima.
	 */
	public Vector3 computeExtent(){
		extent.z = extent.x = extent.y = 0f;
		maxItemWidth = 0;
		for (int i = 0; i < items.size(); i++){
			Vector3 body = ((TextRun)items.get(i)).measure();
			int lf = findLeftFloat(i);
			extent.z += body.z;
			if (lf >= 0){
				Vector3 inc = ((Connection)leftFloats.get(lf)).getOutgoing();
				body.y = body.y + inc.y + inc.x;
			}
			int rf = findRightFloat(i);
			if (rf >= 0){
				Vector3 inc = ((Connection)rightFloats.get(rf)).getOutgoing();
				body.x = body.x + inc.y + inc.x;				
			}			
			if (body.y > extent.y){
				extent.y = body.y;
			}
			if (body.x > extent.x){
				extent.x = body.x;
			}				
			maxItemWidth = Math.max(maxItemWidth, body.z);
		}
		// A float wider than its spanned runs widens the block by the difference. Example: runs of
		// 30 and 40 under a float with incoming z 90 add 20, giving 90.
		for (int i = 0; i < leftFloats.size(); i++){
			Vector3 pre = ((Connection)leftFloats.get(i)).getIncoming();
			Vector3 post = leftFloatExtent(i);
			if (pre.z > post.z){
				extent.z += (pre.z - post.z);
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			Vector3 pre = ((Connection)rightFloats.get(i)).getIncoming();
			Vector3 post = rightFloatExtent(i);
			if (pre.z > post.z){
				extent.z += (pre.z - post.z);				
			}
		}
		return copyExtent();
	}
	/**
	 * True when any direct run owns the cursor; floats are not searched.
	 */
	public boolean containsAt(LineItem i){
		for (int j = 0; j < items.size(); j++){
			TextRun cr = (TextRun)items.get(j);
			if (cr.owns(i)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Stops at the first run whose deleteRow returns true.
	 */
	public boolean containsSpace(LineItem i){
		for (int j = 0; j < items.size(); j++){
			TextRun cr = (TextRun)items.get(j);
			if (cr.deleteRow(i)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Stops at the first run whose removeItem returns true for the cursor and level.
	 */
	public boolean hasEditable(LineItem cursor, boolean level){
		for (int j = 0; j < items.size(); j++){
			TextRun cr = (TextRun)items.get(j);
			if (cr.removeItem(cursor, level)){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Each run's processEvent gets the previous run and the cursor, and the first true answer
	 * handles the delete. A run left empty is removed. The cursor then goes to the end of the
	 * previous run or its overflow's last run, else to the start of the first remaining run. An
	 * emptied history block instead gains a wallTile run.
	 */
	public boolean deleteAt(LineItem cursor){
		TextRun priorItem = null;
		for (int i = 0; i < items.size(); i++){
			boolean res = ((TextRun)items.get(i)).processEvent(priorItem, cursor);
			if (res){
				if (((TextRun)items.get(i)).isEmptyLeaf()){
					items.remove(i);
					if (priorItem != null){
						if ((priorItem.overflow != null) && (!priorItem.overflow.items.isEmpty())){
							List pitems = priorItem.overflow.items;
							TextRun pr = (TextRun)pitems.get(pitems.size() - 1);
							pr.placeItemEnd(cursor);
							return res;
						} else {
							priorItem.placeItemEnd(cursor);									
							return res;
						}
					} else if (items.size() > 0){
						((TextRun)items.get(0)).placeRowStart(cursor);					
					} else if (this == EditController.getHistory()){
						TextRun t = new TextRun(this);
						t.style = CharEntry.wallTile;
						items.add(t);
						t.placeStreamEnd(cursor);
					}
				} else {
					// A surviving inserted kind-13 run gets a new run after it with tile
					// tiles[13][Lookup.codes[2]] and the same level, and the cursor moves onto it.
					if ((((TextRun)items.get(i)).style.kind == 13)
							&& (((TextRun)items.get(i)).inserted)){
						TextRun nown = new TextRun(this);
						nown.fontSize = lineHeight;
						nown.style = CharEntry.tiles[13][Lookup.codes[2]];
						nown.level = ((TextRun)items.get(i)).level;
						if (i == items.size() - 1){
							items.add(nown);
						} else {
							items.add(i + 1, nown);
						}
						cursor.glyph = nown;
						cursor.kind = STREND;						
					}
				}
				// Floats whose connection is dangling after the removal are dropped. Both left and
				// right floats are checked here.
				removeDoneFloats();
				return res;
			}
			priorItem = (TextRun)items.get(i);
		}
		// A float block emptied by the delete is dropped, and the cursor goes to the stream end of
		// the Connection's last run, so it stays on the host line.
		for (int i = 0; i < leftFloats.size(); i++){
			if (((Connection)leftFloats.get(i)).state.deleteAt(cursor)){
				if (((Connection)leftFloats.get(i)).state.items.isEmpty()){
					((Connection)leftFloats.get(i)).last.placeStreamEnd(cursor);
					leftFloats.remove(i);
				}
				return true;
			}
		}
		for (int i = 0; i < rightFloats.size(); i++){
			if (((Connection)rightFloats.get(i)).state.deleteAt(cursor)){
				if (((Connection)rightFloats.get(i)).state.items.isEmpty()){
					((Connection)rightFloats.get(i)).last.placeStreamEnd(cursor);
					rightFloats.remove(i);
				}				
				return true;
			}
		}
		return false;
	}
	public boolean containsRowEnd(LineItem cursor){
		for (int j = 0; j < items.size(); j++){
			TextRun cr = (TextRun)items.get(j);
			if (cr.deleteAt(cursor)){
				return true;
			}
		}
		return false;
	}
	/**
	 * Adds delta to lineHeight, every run and every float block. Every nested call flushes the
	 * view again when one exists.
	 */
	public void grow(float delta){
		lineHeight += delta;
		for (int i = 0; i < items.size(); i++){
			((TextRun)items.get(i)).grow(delta);
		}
		for (int i = 0; i < leftFloats.size(); i++){
			((Connection)leftFloats.get(i)).state.grow(delta);
		}
		for (int i = 0; i < rightFloats.size(); i++){
			((Connection)rightFloats.get(i)).state.grow(delta);
		}
		if (EditController.getInstance().view != null){
			EditController.getInstance().view.flush();
		}
	}
	/**
	 * x is the pen position, advanced by each run's drawn width plus the float paddings; yhi and
	 * ylow go to every run unchanged.
	 */
	public void paint(Object g, int x, int yhi, int ylow){
		int i = 0;
		Vector3 priorRect = null;
		Vector3 midRect = null;
		int priorBaseX = 0;
		int midBaseX = 0;
		TextRun priorRun = null;
		int priorBottomBaseX = 0;
		Vector3 priorBottomRect = null;
		for (i = 0; i < items.size(); i++){
			TextRun t = (TextRun)items.get(i);
			// padding where a float is wider than the runs it spans
			float leftPad = 0;
			float rightPad = 0;
			// Only the first left float starting or ending at this run is used. Half of the
			// float's excess width pads before its first run and half after its last. Example:
			// incoming z 50 over runs 40 wide pads 5 on each side. The right-float loop that
			// follows may overwrite these pads.
			for (int j = 0; j < leftFloats.size(); j++){
				if (i == ((Connection)leftFloats.get(j)).getFirstIndex()){
					Vector3 conns = ((Connection)leftFloats.get(j)).getIncoming();
					Vector3 extents = leftFloatExtent(j);
					if (extents.z < conns.z){
						leftPad = (conns.z - extents.z) / 2;
					}
					break;
				}
				if (i == ((Connection)leftFloats.get(j)).getLastIndex()){
					Vector3 conns = ((Connection)leftFloats.get(j)).getIncoming();
					Vector3 extents = leftFloatExtent(j);
					if (extents.z < conns.z){
						rightPad = (conns.z - extents.z) / 2;
					}
					break;
				}				
			}
			for (int j = 0; j < rightFloats.size(); j++){
				if (i == ((Connection)rightFloats.get(j)).getFirstIndex()){
					Vector3 conns = ((Connection)rightFloats.get(j)).getIncoming();
					Vector3 extents = rightFloatExtent(j);
					if (extents.z < conns.z){
						leftPad = (conns.z - extents.z) / 2;
					}
					break;
				}
				if (i == ((Connection)rightFloats.get(j)).getLastIndex()){
					Vector3 conns = ((Connection)rightFloats.get(j)).getIncoming();
					Vector3 extents = rightFloatExtent(j);
					if (extents.z < conns.z){
						rightPad = (conns.z - extents.z) / 2;
					}		
					break;
				}				
			}			
			x += leftPad;
			Vector3 measure = null;			
			boolean drawTop = false;
			boolean drawBottom = false;
			boolean drawMid = false;
			// Runs with toggled set are merged into one rectangle, widths added and heights taken
			// as the maximum. The box is drawn at the first run without the flag, or after the
			// loop if the line ends inside the run.
			if (t.toggled){
				if (priorRect == null){
					priorRect = t.cloneMargin();
					priorBaseX = x;
					priorRun = t;
				} else {
					measure = t.cloneMargin();
					priorRect.z += measure.z;
					if (measure.y > priorRect.y){
						priorRect.y = measure.y;
					}
					if (measure.x > priorRect.x){
						priorRect.x = measure.x;						
					}
				}
			} else if (priorRect != null){
				drawTop = true;
			}
			// Consecutive underlined runs are merged the same way and drawn as one horizontal rule
			// at yhi plus the group's x.
			if (t.underlined){
				if (midRect == null){
					midRect = t.cloneMargin();
					midBaseX = x;
					priorRun = t;
				} else {
					measure = t.cloneMargin();
					midRect.z += measure.z;
					if (measure.y > midRect.y){
						midRect.y = measure.y;
					}
					if (measure.x > midRect.x){
						midRect.x = measure.x;						
					}
				}
			} else if (midRect != null){
				drawMid = true;
			}
			// Consecutive struck runs are merged into priorBottomRect and drawn as arcs and rules.
			// priorRun is shared by all three groups, so the colour is the level of whichever
			// group started last.
			if (t.struck){
				if (priorBottomRect == null){
					priorBottomRect = t.cloneMargin();
					priorBottomBaseX = x;
					priorRun = t;					
				} else {
					measure = t.cloneMargin();
					priorBottomRect.z += measure.z;
					if (measure.y > priorBottomRect.y){
						priorBottomRect.y = measure.y;
					}
					if (measure.x > priorBottomRect.x){
						priorBottomRect.x = measure.x;						
					}
				}
			} else if (priorBottomRect  != null){
				drawBottom = true;
			}
			x = (int)(x + t.draw(g, x, yhi, ylow) + rightPad);
			// The merged box spans priorBaseX to priorBaseX + z horizontally and yhi - y to yhi +
			// x vertically.
			if (drawTop){
				int right = (int)(priorBaseX + priorRect.z);
				int low = (int)(yhi + priorRect.x);
				int high = (int)(yhi - priorRect.y);
				EditController.getInstance().view.drawRuleBox(g, priorBaseX, low, right, high, priorRun.level, 0);
				priorRect = null;
			}
			if (drawMid){
				int left = midBaseX;
				int right = (int)(midBaseX + midRect.z);
				int line = (int)(yhi + midRect.x);
				EditController.getInstance().view.drawRuleBox(g, left, line, right, line, priorRun.level, 0);
				midRect = null;
			}			
			// loopFrameSize is the smaller of half the group's x and 0.2 of lineHeight, e.g.
			// min(5, 4) = 4. With width 100, between = (100 - 16) / 2 = 42 and centerStart = base
			// + 54. The two rules and four arcs are laid out around those points.
			if (drawBottom){
				int left = priorBottomBaseX;
				int right = (int)(priorBottomBaseX + priorBottomRect.z);
				int line = (int)(yhi + priorBottomRect.x - (priorRun.fontSize * 0.2f));
				int loopFrameSize = (int)Math.min(priorBottomRect.x * 0.5f, lineHeight * 0.2f);
				line = line - loopFrameSize * 2;
				EditController.getInstance().view.drawArc(g, left, line, loopFrameSize, 90, 180, 0);
				left += loopFrameSize;
				line += loopFrameSize * 2;
				int between = (right - priorBottomBaseX - loopFrameSize * 4)/ 2;
				int centerStart = priorBottomBaseX + loopFrameSize * 3 + between;
				EditController.getInstance().view.drawRuleBox(g, left, line, left + between, line, priorRun.level, 0);
				EditController.getInstance().view.drawArc(g, centerStart - loopFrameSize * 3, line, 
					loopFrameSize, 270, 360, priorRun.level);
				EditController.getInstance().view.drawArc(g, centerStart - loopFrameSize, line, 
					loopFrameSize, 180 , 270, priorRun.level);
				EditController.getInstance().view.drawRuleBox(g, centerStart, line, 
					centerStart + between, line, priorRun.level, 0);
				EditController.getInstance().view.drawArc(g, centerStart + between - loopFrameSize, line - loopFrameSize * 2, 
					loopFrameSize, 0, 90, priorRun.level);
				priorBottomRect = null;
			}
		}
		// Groups still open when the line ends are drawn here with the same geometry.
		if (priorRect != null){
			int right = (int)(priorBaseX + priorRect.z);
			int low = (int)(yhi + priorRect.x);
			int high = (int)(yhi - priorRect.y);
			EditController.getInstance().view.drawRuleBox(g, priorBaseX, low, right, high, priorRun.level, 0);
		}
		if (midRect != null){
			int left = midBaseX;
			int right = (int)(midBaseX + midRect.z);
			int line = (int)(yhi + midRect.x);
			EditController.getInstance().view.drawRuleBox(g, left, line, right, line, priorRun.level, 0);
		}
		

		if (priorBottomRect != null){
			int left = priorBottomBaseX;
			int right = (int)(priorBottomBaseX + priorBottomRect.z);
			int line = (int)(yhi + priorBottomRect.x - (priorRun.fontSize * 0.2f));
			int loopFrameSize = (int)Math.min(priorBottomRect.x * 0.5f, lineHeight * 0.2f);
			line = line - loopFrameSize * 2;
			EditController.getInstance().view.drawArc(g, left, line, loopFrameSize, 90, 180, 0);
			left += loopFrameSize;
			line += loopFrameSize * 2;
			int between = (right - priorBottomBaseX - loopFrameSize * 4)/ 2;
			int centerStart = priorBottomBaseX + loopFrameSize * 3 + between;
			EditController.getInstance().view.drawRuleBox(g, left, line, left + between, line, priorRun.level, 0);
			EditController.getInstance().view.drawArc(g, centerStart - loopFrameSize * 3, line, 
				loopFrameSize, 270, 360, priorRun.level);
			EditController.getInstance().view.drawArc(g, centerStart - loopFrameSize, line, 
				loopFrameSize, 180 , 270, priorRun.level);
			EditController.getInstance().view.drawRuleBox(g, centerStart, line, 
				centerStart + between, line, priorRun.level, 0);
			EditController.getInstance().view.drawArc(g, centerStart + between - loopFrameSize, line - loopFrameSize * 2, 
				loopFrameSize, 0, 90, priorRun.level);

		}
		// Floats are painted after the main runs because their vertical position comes from the
		// baseY, right and left of their first run, and those are set while
		// the run is painted.
		TextRun is;
		// A left float's base line is the first spanned run's baseY minus the float's height plus
		// its smallest top offset. Example: baseY 100, extent y 12 and offset 2 give 90. setTop
		// then shifts it by the float block's own extent.x. Horizontally the float starts at that
		// run's left, centred by half the width difference.
		for (int j = 0; j < leftFloats.size(); j++){
			Connection conn = (Connection)leftFloats.get(j);
			int offset = minLeftFloatOffset(j);			
			Vector3 extent = leftFloatExtent(j);
			is = (TextRun)items.get(conn.getFirstIndex());
			int yx = (int)(is.baseY - extent.y + offset);
			int floatTop = conn.state.setTop(yx);
			int floatBaseX = is.left;
			int between = (int)((extent.z - conn.getIncoming().z) / 2);
			// A float holding just one removable, fragile run is drawn scaled to 0.98 of the span
			// width divided by the float's incoming width, inset by the 1% margin. Example: span
			// 100 insets 1. It is lifted by elevation times its height.
			if ((conn.state.items.size() == 1) && (((TextRun)conn.state.items.get(0)).isRemovable()) 
					&& (((TextRun)conn.state.items.get(0)).style.fragile)){
				is = (TextRun)conn.state.items.get(0);
				Vector3 measure = is.cloneMargin();
				int dist =  (int)(is.style.elevation * (measure.y + measure.x));
				is.drawScaled(g, floatBaseX + (int)((extent.z - extent.z * 0.98)/ 2), floatTop + dist, dist + yx, (extent.z * 0.98f) / conn.getIncoming().z);
			} else {				
				conn.state.paint(g, floatBaseX + between, floatTop, yx);
			}
		}
		// A right float's base line is the first spanned run's right plus the float's incoming
		// height minus the smallest bottom offset. The single fragile-run case is shifted up by
		// friction times its height instead of down.
		for (int j = 0; j < rightFloats.size(); j++){
			Connection conn = (Connection)rightFloats.get(j);
			int offset = minRightFloatOffset(j);			
			Vector3 extent = rightFloatExtent(j);
			Vector3 measure = conn.getIncoming();			
			is = (TextRun)items.get(conn.getFirstIndex());
			int yx = (int)(is.right + (measure.y + measure.x) - offset);
			int floatTop = conn.state.setTop(yx);
			int floatBaseX = is.left;
			int between = (int)((extent.z - measure.z) / 2);
			if ((conn.state.items.size() == 1) && (((TextRun)conn.state.items.get(0)).isRemovable()) 
					&& (((TextRun)conn.state.items.get(0)).style.fragile)){
				is = (TextRun)conn.state.items.get(0);
				measure = is.cloneMargin();
				int dist =  (int)(is.style.friction * (measure.y + measure.x));
				is.drawScaled(g, floatBaseX + (int)((extent.z - extent.z * 0.98)/ 2), floatTop - dist, yx - dist, (extent.z * 0.98f) / conn.getIncoming().z);
			} else {				
				conn.state.paint(g, floatBaseX + between, floatTop, yx);
			}
		}
	}
	/** Clears cached rendering, measures the block and paints it into g. */
	public Object render(Object g){
		// Cached state is cleared first, and measure may then return the cached extent. Letter
		// spacing is 0.2 of lineHeight, so 20 gives 4. The block is painted from the controller's
		// mode as x, between y and y + x of the measured box.
		clearRendering();
		Vector3 measure;
		measure = measure();	
		EditController.getInstance().view.setLetterSpacing(g, (float)(lineHeight * 0.2));
		top = (int)(measure.y);
		int bottom = (int)(measure.y + measure.x);
		paint(g, EditController.getInstance().mode, top, bottom);
		return g;
	}
	/**
	 * Returns the run just before ir, null when ir is first, and the last run when ir is absent.
	 */
	public TextRun itemBefore(TextRun ir){
		TextRun last = null;
		for (int i = 0; i < items.size(); i++){
			if (items.get(i) == ir){
				break;
			}
			last = (TextRun)items.get(i);
		}
		return last;
	}	
	/** Lays out the items and recomputes the extent until its height settles,
	 * giving up after ten passes. */
	public Vector3 measure(){
		// Skips layout entirely while laidOut and the controller's modified flag are both true.
		if (laidOut && EditController.getInstance().modified) return copyExtent(); 
		layoutItems();
		int iterations = 0;
		clearRendering();
		// Compares the height y + x of successive passes and stops once they differ by less than
		// 0.1, e.g. 30 and 30.05. It gives up after ten passes beyond the first. clearRendering
		// runs before each pass so runs re-measure.
		Vector3 priorbounds = computeExtent();
		while(true){
			clearRendering();
			Vector3 bounds = computeExtent();
			if ((Math.abs(bounds.y + bounds.x - (priorbounds.y + priorbounds.x)) < 0.1f) 
					|| (++iterations >= 10)){
				break;
			} else priorbounds = bounds;
		}
		laidOut = true;
		return copyExtent();
	}

	/**
	 * Turns a base line into the block's top by subtracting its measured x; paint passes the
	 * returned value to the float's own paint as yhi.
	 */
	int setTop(float top){
		this.top =  (int)(top - extent.x);
		return this.top;
	}
}
