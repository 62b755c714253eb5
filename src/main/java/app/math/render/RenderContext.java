package app.math.render;

import java.util.ArrayList;
import java.util.List;

import charset.tables.CharEntry;
import charset.tables.TextRun;

/**
 * State of one block while FormulaExporter writes it as LaTeX: its over-script spans (left floats)
 * and under-script spans (right floats), the array flag, and the separators and font commands put
 * before its tokens. Every token starts with a space, so a command never runs into the letter
 * after it.
 */
public class RenderContext {
	public List rightEntries = new ArrayList();
	public List leftEntries = new ArrayList();
	public boolean inArray = false;

	public String spacing() {
		// The leading space keeps a command from running into the next letter.
		return " ";
	}

	public String closingSpacing() {
		return "";
	}

	/**
	 * The font command of a letter or digit, after the family its row stands for (the same
	 * families styledCodePoint maps to Unicode); digits and italic letters need none.
	 */
	public String tilePrefix(CharEntry tile) {
		// Digits take no font command whatever their row.
		if (FormulaExporter.isDigit(tile))
			return " ";
		switch (tile.kind) {
		case 1:
		case 4:
		case 8:
			return " \\mathcal ";
		case 3:
			return " \\mathbb ";
		case 5:
			return " \\mathrm ";
		case 6:
		case 9:
			return " \\mathfrak ";
		case 7:
			return " \\boldsymbol ";
		case 10:
			return " \\mathbf ";
		}
		// Kinds not listed, italic letters among them, take none.
		return " ";
	}

	/**
	 * Symbols of the bold families are made bold.
	 */
	public String fontPrefix(boolean bold) {
		// No trailing space is needed, since the next token starts with one.
		return bold ? " \\boldsymbol" : " ";
	}

	public String prefixOf(TextRun run) {
		return "";
	}

	public String suffixOf(TextRun run) {
		return "";
	}

	/**
	 * Superscripts are the over-script spans, kept in leftEntries.
	 */
	public ScriptEntry superscriptAt(int index) {
		return entryAt(leftEntries, index);
	}

	public ScriptEntry subscriptAt(int index) {
		return entryAt(rightEntries, index);
	}

	static ScriptEntry entryAt(List entries, int index) {
		for (int i = 0; i < entries.size(); i++) {
			ScriptEntry entry = (ScriptEntry) entries.get(i);
			// Only the first span that starts at index is returned.
			if (entry.first == index)
				return entry;
		}
		return null;
	}
}
