package charset.tables;

/**
 * A float of a TextBlock: a nested block (state) set over or under the runs first to last of
 * its owner. Left floats sit over the runs, right floats under them.
 */
public class Connection {
	public TextBlock owner;
	public TextBlock state;
	public TextRun first;
	public TextRun last;

	public Connection(TextBlock owner){
		this.owner = owner;
		state = new TextBlock();
	}
	public int getFirstIndex(){
		// indexOf gives -1 once the run has left the owner, which isDangling checks.
		return owner.items.indexOf(first);
	}
	public int getLastIndex(){
		return owner.items.indexOf(last);
	}
	public void setFirst(int i){
		first = (TextRun)owner.items.get(i);
	}
	public void setLast(int i){
		last = (TextRun)owner.items.get(i);
	}
	public boolean inRange(int i){
		// Both ends are inclusive.
		return (i >= getFirstIndex()) && (i <= getLastIndex());
	}
	public boolean isEndpoint(TextRun r){
		return (r == first) || (r == last);
	}
	/** True once the first or last spanned run has left the owner */
	public boolean isDangling(){
		return (getFirstIndex() < 0) || (getLastIndex() < 0);
	}
	/** Box of the float's content as last computed */
	public Vector3 getIncoming(){
		// copyExtent returns the stored box without recomputing; getOutgoing recomputes it.
		return state.copyExtent();
	}
	/** Computes the box of the float's content */
	public Vector3 getOutgoing(){
		return state.computeExtent();
	}
	/** Copy for a block that holds copies of the owner's runs at the same indexes */
	public Connection copyFor(TextBlock tb){
		Connection c = new Connection(tb);
		// The content is cloned so the copy and this float do not share it; the runs are looked up
		// in tb by index.
		c.state = state.clone();
		c.setFirst(getFirstIndex());
		c.setLast(getLastIndex());
		return c;
	}
	/**
	 * Layout: the escaped indexes of the first and last run, then the content as writeBytes
	 * writes it. Returns the index of the float's closing marker.
	 */
	public int readFrom(byte[] src, int offset){
		// The owner's items must already be read, since setFirst and setLast look the runs up by
		// index.
		setFirst(ByteCodec.unescapeByte(src[offset]));
		setLast(ByteCodec.unescapeByte(src[offset + 1]));
		return state.readItems(src, offset + 2);
	}
	public int writeTo(byte[] b, int offset){
		// The byte cast keeps only the low 8 bits of each index.
		b[offset++] = ByteCodec.escapeByte((byte)getFirstIndex());
		b[offset++] = ByteCodec.escapeByte((byte)getLastIndex());
		return state.writeBytes(b, offset);
	}
}
