package app.math.render;

import charset.tables.Connection;

/**
 * An over- or under-script span of a block: the first and last item index it covers and the
 * span itself.
 */
public class ScriptEntry {
	/**
	 * Both are indexes into the owner's items, inclusive.
	 */
	public int first;
	public int last;
	public Connection connection;

	public ScriptEntry(int first, int last, Connection connection) {
		this.first = first;
		this.last = last;
		this.connection = connection;
	}
}
