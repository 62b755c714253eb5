package app.math.render;

import java.util.HashMap;
import java.util.Map;

import charset.tables.CharEntry;

/**
 * The symbols written into plain text so far, each tile with the table entry it was written as.
 */
public abstract class UsedSymbols {
	public static Map symbols = new HashMap();

	public static void record(CharEntry tile, ParseOp entry) {
		// A tile recorded again replaces its earlier entry; the map is static and shared by all
		// exports.
		symbols.put(tile, entry);
	}
}
