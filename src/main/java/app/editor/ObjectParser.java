/*
 * Decodes a byte array into a list of TextBlock objects, one for each tagged record, choosing the
 * subclass from the record's tag byte.
 */
package app.editor;

import app.construction.ConstructionEditor;
import charset.tables.TextBlock;
import charset.tables.TextElement;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectParser {
	public static List parseObjects(byte[] data) {
		List list = new ArrayList();
		// Any error, including null or empty data, is swallowed, and the blocks read so far are
		// returned; an unrecognised tag also ends the loop.
		try {
			int format = data[0];
			list.clear();
			int offset = 0;
			// each object starts with a one-byte type tag
			while (format == 65 || format == 87 || format == 89 || format == 91 || format == 93) {
				// Steps past the tag; readHeader starts there, and its result plus one is taken as
				// the next tag's index.
				offset++;
				TextBlock block = new TextBlock();
				// Tag 87 gives a ConstructionEditor and tag 93 a TextElement; the other three
				// accepted tags give a plain TextBlock.
				if (format == 87) {
					block = new ConstructionEditor();
				}
				if (format == 93) {
					block = new TextElement();
				}
				offset = block.readHeader(data, offset) + 1;
				list.add(block);
				if (offset >= data.length) {
					break;
				}
				format = data[offset];
			}
		} catch (Throwable e) { }
		return list;
	}
}
