/*
 * Turns a tree of blocks and runs into LaTeX source (appendTree and appendMathNode) or into linear
 * plain text (appendPlainBody and appendPlainNode), recursing through appendBraced and
 * appendParenthesized for every nested block. Characters are looked up in the static ParseOp
 * table, which is indexed by font row and glyph. buildTables fills that table, back-fills its gaps
 * across font families and mirrors it into three lookup maps. All state is static and shared by
 * every export call. The LaTeX path pushes one RenderContext per block onto contextStack and keeps
 * currentContext pointing at the top; two flags choose hex entities or XML escapes for plain
 * output.
 */
package app.math.render;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import charset.tables.CharEntry;
import charset.tables.Connection;
import charset.tables.EditController;
import charset.tables.FontFamily;
import charset.tables.Listener;
import charset.tables.TextBlock;
import charset.tables.TextElement;
import charset.tables.TextRun;
import charset.tables.WidgetGroup;

/*
 * Exports formula trees as LaTeX source and as plain linear text.
 */
public abstract class FormulaExporter {
	/**
	 * Replaced with a fresh empty block on each buildTables call.
	 */
	public static TextBlock rootNode;
	/**
	 * Maps a symbol kind to the tile registered for it. HashMap.put replaces earlier values, so
	 * the last tile buildTables visits for a kind wins.
	 */
	public static HashMap kindToKey = new HashMap();
	/**
	 * Maps a tile to the character it produces. Letters and digits whose table cell is NOOP map to
	 * their own glyph.
	 */
	public static HashMap keyToChar = new HashMap();
	/**
	 * Reverse of keyToChar; when two tiles produce the same character, the later one replaces the
	 * earlier.
	 */
	public static HashMap charToKey = new HashMap();
	/**
	 * Checked before escapeXml in renderSymbol and codePointToString, so when both flags are set
	 * the hex form wins.
	 */
	public static boolean useHexEntities = false;
	public static boolean escapeXml = false;
	/**
	 * When false, renderSymbol writes the mathAlphaCode code point for listed symbol-family kinds
	 * instead of the table character.
	 */
	public static boolean useMathAlphanumerics = false;
	public static boolean flagH = false;
	public static boolean flagI = false;
	public static boolean flagJ = false;
	static String[] colorCommands = {
			"\\color{mathwhite}{", "\\color{mathred}{", "\\color{mathblue}{", "\\color{mathaqua}{", "\\color{mathturqoise}{",
			"\\color{mathbrown}{", "\\color{mathyellow}{"
	};
	/**
	 * Holds one RenderContext for each appendTree call still in progress; nesting through
	 * appendBraced pushes deeper levels.
	 */
	static Stack contextStack = new Stack();
	/**
	 * Points at the top of contextStack while appendTree runs. renderCharacter and appendMathNode
	 * read it, so they need an enclosing appendTree call.
	 */
	static RenderContext currentContext = null;
	public static int countN = 0;
	public static int countO = 0;
	public static char overlineChar = 8254;
	public static char combiningOverline = 773;
	public static int countR = 0;
	public static int countS = 0;
	public static int countT = 0;

	// Looks up the table entry of a tile, falling back to the related font family when it is a NOOP.
	public static ParseOp resolveEntry(CharEntry tile) {
		// Rows are font kinds and columns are glyph codes, so tile.glyph must lie within that
		// row's length.
		ParseOp entry = ParseOp.table[tile.kind][tile.glyph];
		// Only one fallback step is taken. The replacement can itself be NOOP, and it is then
		// returned as it is.
		if (entry.op.equals(SymbolKind.NOOP)) {
			if (FontFamily.isSymbolFamily(tile.kind))
				entry = ParseOp.table[FontFamily.fontIdMap[tile.kind]][tile.glyph];
			else
				entry = ParseOp.table[FontFamily.familyIds[tile.kind]][tile.glyph];
		}
		return entry;
	}

	/**
	 * Fills all three lookup maps for one tile. A later call with the same op, tile or character
	 * replaces the earlier value.
	 */
	public static void register(ParseOp entry, CharEntry tile) {
		kindToKey.put(entry.op, tile);
		keyToChar.put(tile, entry.uniCodeChar);
		charToKey.put(entry.uniCodeChar, tile);
	}

	/**
	 * Example: with neither flag set, code point 65 gives "A". With useHexEntities it gives
	 * &#x00000041;, always eight hex digits.
	 */
	public static String codePointToString(int codePoint) {
		if (useHexEntities)
			return String.format("&#x%08x;", codePoint);
		// XML escaping touches only the five single-char characters below; everything else falls
		// through to the plain conversion.
		if (escapeXml) {
			char[] chars = Character.toChars(codePoint);
			if (chars.length == 1 && chars[0] == '<')
				return "&lt;";
			if (chars.length == 1 && chars[0] == '>')
				return "&gt;";
			if (chars.length == 1 && chars[0] == '&')
				return "&amp;";
			if (chars.length == 1 && chars[0] == '"')
				return "&quot;";
			if (chars.length == 1 && chars[0] == '\'')
				return "&#39;";
		}
		// A code point above 0xFFFF yields two UTF-16 units here, and both are appended in order.
		char[] chars = Character.toChars(codePoint);
		String text = "";
		for (int i = 0; i < chars.length; i++)
			text = text + chars[i];
		return text;
	}

	// Code point of the bold mathematical form of a Greek symbol, or -1.
	public static int mathAlphaCode(SymbolKind kind, boolean symbolFamily) {
		// Non-symbol families never get a code. Callers treat any result not above zero as having
		// no mapping.
		if (!symbolFamily)
			return -1;
		// Only the listed kinds map to a code; any other kind leaves the switch and returns -1.
		switch (kind) {
		case Gamma:
			return 120490;
		case Delta:
			return 120491;
		case Theta:
			return 120495;
		case Lambda:
			return 120498;
		case Xi:
			return 120501;
		case Pi:
			return 120503;
		case Sigma:
			return 120506;
		case Upsilon:
			return 120508;
		case Phi:
			return 120509;
		case Psi:
			return 120511;
		case Omega:
			return 120512;
		case nabla:
			return 120513;
		case alpha:
			return 120514;
		case beta:
			return 120515;
		case gamma:
			return 120516;
		case delta:
			return 120517;
		case epsilon:
			return 120518;
		case zeta:
			return 120519;
		case eta:
			return 120520;
		case theta:
			return 120521;
		case iota:
			return 120522;
		case kappa:
			return 120523;
		case lambda:
			return 120524;
		case mu:
			return 120525;
		case nu:
			return 120526;
		case xi:
			return 120527;
		case pi:
			return 120529;
		case rho:
			return 120530;
		case varsigma:
			return 120531;
		case sigma:
			return 120532;
		case tau:
			return 120533;
		case upsilon:
			return 120534;
		case phi:
			return 120535;
		case chi:
			return 120536;
		case psi:
			return 120537;
		case omega:
			return 120538;
		case partial:
			return 120539;
		case varepsilon:
			return 120540;
		case vartheta:
			return 120541;
		case varkappa:
			return 120542;
		case varphi:
			return 120543;
		case varrho:
			return 120544;
		case varpi:
			return 120545;
		}
		return -1;
	}

	/**
	 * Plain-text form of one tile. Letters and digits come out as their raw glyph. Other tiles are
	 * resolved through resolveEntry and may be replaced by a mathAlphaCode code point; otherwise
	 * they are recorded in UsedSymbols and written as a hex entity, an XML escape or the raw table
	 * character.
	 */
	public static String renderSymbol(CharEntry tile) {
		if (isUppercaseLetter(tile) || isLowercaseLetter(tile))
			return "" + tile.glyph;
		if (isLowercaseLetter(tile))
			return "" + codePointToString(styledCodePoint(tile));
		if (isDigit(tile))
			return "" + tile.glyph;
		ParseOp entry = resolveEntry(tile);
		int alphaCode = mathAlphaCode(entry.op, FontFamily.isSymbolFamily(tile.kind));
		// Example: a symbol-family tile whose entry op is Gamma gets 120490. With
		// useMathAlphanumerics false it returns codePointToString(120490) and is not recorded in
		// UsedSymbols.
		if (!useMathAlphanumerics && alphaCode > 0)
			return codePointToString(alphaCode);
		UsedSymbols.record(tile, entry);
		// Hex entities here use four digits, not the eight used in codePointToString. The escapes
		// below match those of codePointToString.
		if (useHexEntities)
			return String.format("&#x%04x;", (int) entry.uniCodeChar);
		if (escapeXml && entry.uniCodeChar == '<')
			return "&lt;";
		if (escapeXml && entry.uniCodeChar == '>')
			return "&gt;";
		if (escapeXml && entry.uniCodeChar == '&')
			return "&amp;";
		if (escapeXml && entry.uniCodeChar == '"')
			return "&quot;";
		if (escapeXml && entry.uniCodeChar == '\'') {
			return "&#39;";
		}
		return "" + entry.uniCodeChar;
	}

	/**
	 * LaTeX form of one tile. Letters and digits get the context's tile prefix and their glyph,
	 * and LaTeX specials get a backslash escape. Any other symbol gets a font prefix followed by
	 * its ParseOp.registry command, or by the raw character when no command is registered.
	 */
	public static String renderCharacter(CharEntry tile, boolean withLimits, int level) {
		if (isUppercaseLetter(tile) || isLowercaseLetter(tile))
			return currentContext.tilePrefix(tile) + tile.glyph;
		if (isDigit(tile))
			return currentContext.tilePrefix(tile) + tile.glyph;
		ParseOp entry = resolveEntry(tile);
		// The five arithmetic operators take their font prefix from the mapped font id, not from
		// the tile's own kind.
		int fontKind = tile.kind;
		if (entry != null && entry.op != null
				&& (entry.op.equals(SymbolKind.SUBTRACT) || entry.op.equals(SymbolKind.MULTIPLY)
						|| entry.op.equals(SymbolKind.EQUALTO) || entry.op.equals(SymbolKind.ADD)
						|| entry.op.equals(SymbolKind.DIVIDE)))
			fontKind = FontFamily.fontIdMap[fontKind];
		if (entry != null && entry.op != null && entry.op.equals(SymbolKind.UNDERSCORE))
			return "\\_";
		if (entry != null && entry.op != null && entry.op.equals(SymbolKind.DOLLAR))
			return "\\$";
		if (entry != null && entry.op != null && entry.op.equals(SymbolKind.AND))
			return "\\&";
		if (entry != null && entry.op != null && entry.op.equals(SymbolKind.PERCENTAGE))
			return "\\%";
		if (entry != null && entry.op != null && entry.op.equals(SymbolKind.HASH))
			return "\\#";
		// This must come after the escapes above; entry is dereferenced from here on without a null
		// check.
		String prefix = "" + currentContext.fontPrefix(FontFamily.isSymbolFamily(fontKind));
		SymbolKind kind = entry.op;
		// With limits attached, capital Pi and Sigma become product and sum operators.
		if (withLimits)
			switch (kind) {
			case Pi:
				kind = SymbolKind.prod;
				break;
			case Sigma:
				kind = SymbolKind.sum;
				break;
			default:
				break;
			}
		// The lookup happens after the Pi/Sigma swap. Example: appendMathNode passes withLimits
		// true when any script is attached, so a Sigma tile with a subscript asks the registry for
		// sum.
		String command = (String) ParseOp.registry.get(kind);
		if (command != null)
			return prefix + command;
		// Unregistered $ and # still need escaping here, because the earlier checks match only the
		// DOLLAR and HASH kinds.
		if (entry.uniCodeChar == '$')
			return prefix + "\\$";
		if (entry.uniCodeChar == '#')
			return prefix + "\\#";
		return prefix + entry.uniCodeChar;
	}

	/**
	 * Net bracket depth over the block's runs. Each left curly, round, square or vertical-bar kind
	 * adds one and each right one subtracts one, so ( ( ) gives 1 and ) ( gives 0. Runs whose
	 * style has any of the five structural flags are skipped.
	 */
	public static int countOpenBrackets(TextBlock block) {
		int depth = 0;
		for (int i = 0; i < block.items.size(); i++) {
			CharEntry tile = ((TextRun) block.items.get(i)).style;
			if (tile.fireproof || tile.gate || tile.hidden || tile.breakable || tile.passable)
				continue;
			// Reads the raw table cell rather than resolveEntry, so a NOOP cell counts as no
			// bracket.
			ParseOp entry = ParseOp.table[tile.kind][tile.glyph];
			if (entry == null)
				continue;
			SymbolKind kind = entry.op;
			if (SymbolKind.left_CURLYBRACKET.equals(kind))
				depth++;
			if (SymbolKind.left_ROUNDBRACKET.equals(kind))
				depth++;
			if (SymbolKind.left_SQUAREBRACKET.equals(kind))
				depth++;
			if (SymbolKind.left_VERTICALBAR.equals(kind))
				depth++;
			if (SymbolKind.right_CURLYBRACKET.equals(kind))
				depth--;
			if (SymbolKind.right_ROUNDBRACKET.equals(kind))
				depth--;
			if (SymbolKind.right_SQUAREBRACKET.equals(kind))
				depth--;
			if (SymbolKind.right_VERTICALBAR.equals(kind))
				depth--;
		}
		return depth;
	}

	// Collects closing brackets without an opening one and opening brackets left unclosed.
	public static List findUnmatchedBrackets(TextBlock var0) {
		// The result holds BracketGroups: hasLeft true for each closer that drove the depth below
		// zero and hasLeft false for each opener still open at the end. All closers come first, in
		// item order.
		ArrayList var1 = new ArrayList();
		// var2 is the running depth and var3 the item index just past the last unmatched closer.
		// var4 is that closer's index and var5 the value var3 held before it.
		int var2 = 0;
		int var3 = 0;
		int var4 = 0;
		int var5 = 0;
		for (int var6 = 0; var6 < var0.items.size(); var6++) {
			CharEntry var7 = ((TextRun) var0.items.get(var6)).style;
			if (var7.fireproof || var7.gate || var7.hidden || var7.breakable || var7.passable)
				continue;
			ParseOp var8 = ParseOp.table[var7.kind][var7.glyph];
			if (var8 == null)
				continue;
			SymbolKind var9 = var8.op;
			if (SymbolKind.left_CURLYBRACKET.equals(var9))
				var2++;
			if (SymbolKind.left_ROUNDBRACKET.equals(var9))
				var2++;
			if (SymbolKind.left_SQUAREBRACKET.equals(var9))
				var2++;
			if (SymbolKind.left_VERTICALBAR.equals(var9))
				var2++;
			if (SymbolKind.right_CURLYBRACKET.equals(var9))
				var2--;
			if (SymbolKind.right_ROUNDBRACKET.equals(var9))
				var2--;
			if (SymbolKind.right_SQUAREBRACKET.equals(var9))
				var2--;
			if (SymbolKind.right_VERTICALBAR.equals(var9))
				var2--;
			// Trace for ), a, (: item 0 drops the depth to -1, and since var6 equals var4 (both 0)
			// the group gets var5, 0, and var3 becomes 1. Item 2 raises the depth to 1, so the
			// loop below adds a group with index 1 and hasLeft false.
			if (var2 < 0) {
				BracketGroup var10 = new BracketGroup();
				if (var6 == var4)
					var10.index = var5;
				else
					var10.index = var3;
				var10.hasLeft = true;
				var1.add(var10);
				// Resetting the depth makes each extra closer its own group instead of letting it
				// cancel later openers.
				var2++;
				var5 = var3;
				var3 = var6 + 1;
				var4 = var6;
			}
		}
		// Each level still open becomes one group, and all of them share the index just past the
		// last unmatched closer.
		while (var2 > 0) {
			BracketGroup var10 = new BracketGroup();
			var10.index = var3;
			var10.hasLeft = false;
			var1.add(var10);
			var2--;
		}
		return var1;
	}

	public static Listener currentSettings() {
		return EditController.getInstance().getOwner();
	}

	/**
	 * appendTree pushes and pops its own RenderContext, so the braces wrap a body rendered under a
	 * fresh context, and the caller's context is current again afterwards.
	 */
	public static void appendBraced(TextBlock block, StringBuffer out) {
		out.append("{");
		appendTree(block, out);
		out.append("}");
	}

	// Wraps the block in parentheses unless it is a single item or a two-item differential like dx.
	public static void appendParenthesized(TextBlock block, StringBuffer out) {
		// Examples: dx stays dx, x+1 becomes (x+1), a single item x stays x, and an empty block
		// writes ().
		boolean wrap = !(block.items.size() == 2 && isDifferentialOrPartial((TextRun) block.items.get(0)));
		if (block.items.size() == 1)
			wrap = false;
		if (wrap)
			out.append("(");
		appendPlainBody(block, out);
		if (wrap)
			out.append(")");
	}

	/**
	 * Initialises ParseOp.table, back-fills its null or NOOP cells in two passes, then records
	 * each usable cell in the three maps. A cell is only ever overwritten with a non-NOOP entry,
	 * so these passes fill gaps but never replace a real entry.
	 */
	public static void buildTables() {
		ParseOp.initTable();
		rootNode = new TextBlock();
		for (int var0 = 0; var0 < ParseOp.table.length; var0++) {
			for (int var1 = 0; var1 < ParseOp.table[var0].length; var1++) {
				ParseOp var2 = ParseOp.table[var0][var1];
				// Pass one: rows 0 and 5 fill each other's gaps column by column. Row 0 is visited
				// first, so its gaps take row 5 as it stood before row 5 was back-filled from row
				// 0.
				if ((var2 == null || var2.op.equals(SymbolKind.NOOP)) && var0 == 5)
					var2 = ParseOp.table[0][var1];
				if (var2 != null && !var2.op.equals(SymbolKind.NOOP))
					ParseOp.table[var0][var1] = var2;
				if ((var2 == null || var2.op.equals(SymbolKind.NOOP)) && var0 == 0)
					var2 = ParseOp.table[5][var1];
				if (var2 != null && !var2.op.equals(SymbolKind.NOOP))
					ParseOp.table[var0][var1] = var2;
			}
		}
		for (int var0 = 0; var0 < ParseOp.table.length; var0++) {
			for (int var1 = 0; var1 < ParseOp.table[var0].length; var1++) {
				ParseOp var2 = ParseOp.table[var0][var1];
				// Pass two: remaining gaps take the same column of the mapped font row, fontIdMap
				// for symbol families and familyIds otherwise, as resolveEntry does at lookup
				// time.
				if ((var2 == null || var2.op.equals(SymbolKind.NOOP)))
					if (FontFamily.isSymbolFamily(var0))
						var2 = ParseOp.table[FontFamily.fontIdMap[var0]][var1];
					else
						var2 = ParseOp.table[FontFamily.familyIds[var0]][var1];
				if (var2 != null && !var2.op.equals(SymbolKind.NOOP))
					ParseOp.table[var0][var1] = var2;
			}
		}
		for (int var0 = 0; var0 < ParseOp.table.length; var0++) {
			for (int var1 = 0; var1 < ParseOp.table[var0].length; var1++) {
				// Pass three: positions with no tile register nothing. A NOOP cell still gives
				// letters and digits an identity mapping, so their own glyph serves as their
				// character.
				CharEntry var2 = CharEntry.tiles[var0][var1];
				ParseOp var3 = ParseOp.table[var0][var1];
				if (!var3.op.equals(SymbolKind.NOOP)) {
					if (var2 != null)
						register(var3, var2);
				} else if (var2 != null && isSpecialKey(var2)) {
					keyToChar.put(var2, var2.glyph);
					charToKey.put(var2.glyph, var2);
				}
			}
		}
	}

	public static boolean isSpecialKey(CharEntry tile) {
		return isUppercaseLetter(tile) || isLowercaseLetter(tile) || isDigit(tile);
	}

	/**
	 * Rows 0, 1 and 3 through 10 count as normal; row 2 and any other value do not.
	 */
	public static boolean isNormalRow(int row) {
		return row == 0 || row == 7 || row == 5 || row == 10 || row == 6 || row == 9 || row == 1 || row == 3
				|| row == 8 || row == 4;
	}

	public static boolean isLowercaseLetter(CharEntry tile) {
		// Lowercase letters count only in normal rows that are not script rows, that is rows 0, 5,
		// 6, 7, 9 and 10.
		if (isNormalRow(tile.kind) && !isScriptRow(tile.kind) && tile.glyph >= 'a' && tile.glyph <= 'z')
			return true;
		return false;
	}

	public static boolean isDigit(CharEntry tile) {
		// Digits count only in row 5.
		if (isDigitRow(tile.kind) && tile.glyph >= '0' && tile.glyph <= '9')
			return true;
		return false;
	}

	public static boolean isDigitRow(int row) {
		return row == 5;
	}

	public static boolean isScriptRow(int row) {
		return row == 3 || row == 4 || row == 1 || row == 8;
	}

	public static boolean isUppercaseLetter(CharEntry tile) {
		// Uppercase letters count in every normal row, including the script rows.
		if (isNormalRow(tile.kind) && tile.glyph >= 'A' && tile.glyph <= 'Z')
			return true;
		return false;
	}

	public static boolean isDifferentialOrPartial(TextRun run) {
		// appendParenthesized uses this result to leave a two-item block starting with d or the
		// partial symbol unwrapped.
		if (isLowercaseLetter(run.style) && run.style.glyph == 'd')
			return true;
		ParseOp entry = resolveEntry(run.style);
		if (entry != null && entry.op.equals(SymbolKind.partial))
			return true;
		return false;
	}

	public static void appendMathNode(TextRun var0, StringBuffer var1) {
		CharEntry var2 = var0.style;
		if (var2 == CharEntry.wallTile)
			return;
		if (var0.isBoxed()) {
			var1.append(currentContext.spacing());
			// The leading block is the numerator and the above block the denominator. A missing
			// part writes an empty {}, so \frac always gets two arguments.
			var1.append("\\frac");
			if (var0.leading != null)
				appendBraced(var0.leading, var1);
			else
				var1.append("{}");
			if (var0.above != null)
				appendBraced(var0.above, var1);
			else
				var1.append("{}");
			return;
		}
		if (var2.fireproof || var2.breakable || var2.gate || var2.hidden || var2.passable) {
			// Flags can combine, so several of the blocks below may each write an environment for
			// the same run. fireproof gives pmatrix and passable bmatrix, but only while gate,
			// breakable and hidden are all clear.
			if ((var2.passable || var2.fireproof) && !var2.gate && !var2.breakable && !var2.hidden) {
				var1.append(currentContext.spacing());
				if (var0.style.fireproof)
					var1.append("\\begin{pmatrix}");
				else
					var1.append("\\begin{bmatrix}");
				appendMatrixRows(var0, var1);
				if (var0.style.fireproof)
					var1.append("\\end{pmatrix}");
				else
					var1.append("\\end{bmatrix}");
			}
			if (var0.style.breakable) {
				var1.append(currentContext.spacing());
				// breakable gives vmatrix when neither ruled flag is set, matrix when ruledEnd is
				// set, and array when only ruled is set.
				if (!var0.ruledEnd && !var0.ruled)
					var1.append("\\begin{vmatrix}");
				if (var0.ruledEnd)
					var1.append("\\begin{matrix}");
				else if (var0.ruled) {
					// inArray must be set before appendMatrixRows, which reads it for the column
					// spec and separators. It is cleared afterwards so later runs in this context
					// are unaffected.
					currentContext.inArray = true;
					var1.append("\\begin{array}");
				}
				appendMatrixRows(var0, var1);
				if (!var0.ruledEnd && !var0.ruled)
					var1.append("\\end{vmatrix}");
				if (var0.ruledEnd)
					var1.append("\\end{matrix}");
				else if (var0.ruled) {
					currentContext.inArray = false;
					var1.append("\\end{array}");
				}
			}
			if (var0.style.gate && !var0.style.hidden) {
				var1.append("\\begin{cases}");
				appendMatrixRows(var0, var1);
				var1.append("\\end{cases}");
			}
			if (var0.style.hidden) {
				// This form opens with an invisible \left. delimiter so that only the right brace
				// shows.
				var1.append("\\left.\\begin{matrix}");
				appendMatrixRows(var0, var1);
				var1.append("\\end{matrix}\\right\\}");
			}
			// In this branch trailing becomes the subscript and below the superscript.
			if (var0.trailing != null) {
				var1.append("_");
				appendBraced(var0.trailing, var1);
				var1.append(" ");
			}
			if (var0.below != null) {
				var1.append("^");
				appendBraced(var0.below, var1);
				var1.append(" ");
			}
		} else {
			boolean var3 = false;
			// var4 becomes true when any of the four script blocks exists, and it is passed to
			// renderCharacter as withLimits.
			boolean var4 = var0.leading != null;
			if (var0.above != null)
				var4 = true;
			if (var0.below != null)
				var4 = true;
			if (var0.trailing != null)
				var4 = true;
			// Writes \sqrt[{index}]{body}, with leading as the optional index and overflow as the
			// radicand. It returns before any other script is written.
			if (var0.hasVisibleChild()) {
				var1.append(currentContext.spacing());
				var1.append("\\sqrt");
				if (var0.leading != null) {
					var1.append("[");
					appendBraced(var0.leading, var1);
					var1.append("]");
				}
				if (var0.overflow != null)
					appendBraced(var0.overflow, var1);
				else
					var1.append("{}");
				return;
			}
			if (var0.above != null) {
				var1.append(currentContext.spacing());
				var3 = true;
				boolean var6 = false;
				// A single mark below a letter or digit is written as a cedilla.
				if (var0.above.items.size() == 1 && ((TextRun) var0.above.items.get(0)).style.isSpecialMark()
						&& (isLowercaseLetter(var2) || isUppercaseLetter(var2) || isDigit(var2))) {
					var1.append(currentContext.spacing());
					var1.append("\\text{\\c{");
					var1.append(var2.glyph);
					var1.append("}}");
					var3 = false;
					var6 = true;
				}
				if (!var6) {
					var1.append("\\underset");
					appendBraced(var0.above, var1);
				}
				var1.append(" ");
			}
			boolean var7 = false;
			if (var0.leading != null) {
				var1.append(currentContext.spacing());
				boolean var5 = false;
				if (var3)
					var1.append("{");
				// A single accent item picks its command by glyph. An unknown accent falls back to
				// \overset with the braced block, and var5 keeps that block from being written a
				// second time.
				if (var0.leading.items.size() == 1 && ((TextRun) var0.leading.items.get(0)).style.isAccent()) {
					switch (((TextRun) var0.leading.items.get(0)).style.glyph) {
					case '^':
						var1.append("\\hat");
						break;
					case '\u00b6':
						var1.append("\\acute");
						break;
					case '\u00b5':
						var1.append("\\grave");
						break;
					case '\u00b7':
						var1.append("\\check");
						break;
					case '\u00b9':
						var1.append("\\bar");
						break;
					case '\u00b8':
						var1.append("\\breve");
						break;
					case '\u00c4':
						var1.append("\\ddot");
						break;
					default:
						var1.append("\\overset");
						appendBraced(var0.leading, var1);
						break;
					}
					var5 = true;
				} else {
					var1.append("\\overset");
				}
				if (!var5)
					appendBraced(var0.leading, var1);
				var1.append(" ");
				var7 = true;
			}
			boolean var8 = var7 || var3;
			if (var8)
				var1.append("{");
			var1.append(renderCharacter(var2, var4, var0.level));
			if (var8)
				var1.append("}");
			if (var3 && var7)
				var1.append("}");
			if (var0.trailing != null) {
				var1.append(currentContext.spacing());
				var1.append("_");
				appendBraced(var0.trailing, var1);
				var1.append(" ");
			}
			if (var0.below != null) {
				var1.append(currentContext.spacing());
				var1.append("^");
				appendBraced(var0.below, var1);
				var1.append(" ");
			}
		}
	}

	/**
	 * Plain-text counterpart of appendMathNode, using the same run shapes: (a/b) for a boxed run,
	 * bracketed tuple rows for matrix-like runs, and otherwise a symbol with _ and ^ scripts.
	 * Script blocks go through appendParenthesized, so single-item scripts are written bare.
	 */
	public static void appendPlainNode(TextRun var0, StringBuffer var1) {
		CharEntry var2 = var0.style;
		if (var2 == CharEntry.wallTile)
			return;
		if (var0.isBoxed()) {
			// Example: numerator x+1 over denominator 2 writes ((x+1)/2).
			var1.append("(");
			if (var0.leading != null)
				appendParenthesized(var0.leading, var1);
			var1.append("/");
			if (var0.above != null)
				appendParenthesized(var0.above, var1);
			var1.append(")");
			return;
		}
		if (var2.fireproof || var2.breakable || var2.gate || var2.hidden || var2.passable) {
			if ((var2.passable || var2.fireproof) && !var2.gate && !var2.breakable && !var2.hidden) {
				if (var2.fireproof)
					var1.append(" (");
				else
					var1.append(" [");
				appendTupleRows(var0, var1);
				if (var0.style.fireproof)
					var1.append(" )");
				else
					var1.append(" ]");
			}
			if (var0.style.breakable) {
				// Determinant-flagged runs are written as a word followed by their tuple rows in
				// parentheses.
				var1.append(" determinant (");
				appendTupleRows(var0, var1);
				var1.append(")");
			}
			if (var2.gate && !var2.hidden) {
				var1.append(" { ");
				appendTupleRows(var0, var1);
				var1.append(" :}");
			}
			if (var0.style.hidden) {
				var1.append(" {: ");
				appendTupleRows(var0, var1);
				var1.append(" }");
			}
			if (var0.trailing != null) {
				var1.append("_");
				appendParenthesized(var0.trailing, var1);
				var1.append(" ");
			}
			if (var0.below != null) {
				// For a space glyph, the last character already written is dropped before the
				// caret; after a subscript, that character is the subscript's trailing space.
				if (var2.glyph == ' ')
					var1.deleteCharAt(var1.length() - 1);
				var1.append("^");
				appendParenthesized(var0.below, var1);
				var1.append(" ");
			}
		} else {
			// A run with a visible child is a root. Its symbol is written only when the index
			// block is null or empty, the radicand follows, and any index block adds ^(1/index).
			// Example: index 3 over radicand x gives (x)^(1/3) with a trailing space.
			if (var0.hasVisibleChild())
				var1.append("(");
			if (!var0.hasVisibleChild())
				var1.append(renderSymbol(var2));
			else if (var0.leading == null)
				var1.append(renderSymbol(var2));
			else if (var0.leading.items.size() == 0)
				var1.append(renderSymbol(var2));
			if (!var0.hasVisibleChild()) {
				if (var0.trailing != null) {
					var1.append("_");
					appendParenthesized(var0.trailing, var1);
					var1.append(" ");
				}
				if (var0.below != null) {
					if (var2.glyph == ' ')
						var1.deleteCharAt(var1.length() - 1);
					var1.append("^");
					appendParenthesized(var0.below, var1);
					var1.append(" ");
				}
				// Outside roots, above and leading are written as a second subscript and
				// superscript after trailing and below.
				if (var0.above != null) {
					var1.append("_");
					appendParenthesized(var0.above, var1);
					var1.append(" ");
				}
				if (var0.leading != null) {
					var1.append("^");
					appendParenthesized(var0.leading, var1);
					var1.append(" ");
				}
			}
			if (var0.overflow != null)
				appendParenthesized(var0.overflow, var1);
			if (var0.hasVisibleChild()) {
				var1.append(")");
				if (var0.leading != null) {
					var1.append("^");
					var1.append("(1/");
					appendParenthesized(var0.leading, var1);
					var1.append(") ");
				}
			}
		}
	}

	/**
	 * Writes cells as {a}&{b} with \\ between rows, so a 2x2 matrix outside array mode gives
	 * {a}&{b}\\{c}&{d}. Each cell goes through appendBraced, whose appendTree restores
	 * currentContext to this level, so the inArray checks after a cell still see the outer flag.
	 */
	public static void appendMatrixRows(TextRun run, StringBuffer out) {
		if (currentContext.inArray) {
			// Example: two columns give the column spec {|c|c|}. The count follows the number of
			// cells in the first row.
			out.append("{|");
			int columns = run.rows.size() > 0 ? ((WidgetGroup) run.rows.get(0)).children.size() : 0;
			for (int col = 0; col < columns; col++)
				out.append("c|");
			out.append("}");
		}
		for (int row = 0; row < run.rows.size(); row++) {
			for (int col = 0; col < ((WidgetGroup) run.rows.get(row)).children.size(); col++) {
				TextBlock cell = (TextBlock) ((WidgetGroup) run.rows.get(row)).children.get(col);
				appendBraced(cell, out);
				if (col < ((WidgetGroup) run.rows.get(row)).children.size() - 1) {
					out.append("&");
					if (currentContext.inArray)
						out.append("\\hline");
				}
			}
			if (row < run.rows.size() - 1)
				out.append("\\\\");
		}
		// Array mode ends with a row break followed by a final \hline.
		if (currentContext.inArray)
			out.append("\\\\\\hline");
	}

	/**
	 * Writes each row as a parenthesized comma list and separates rows with commas, so a 2x2 gives
	 * (a,b),(c,d). A null rows list writes nothing.
	 */
	public static void appendTupleRows(TextRun run, StringBuffer out) {
		if (run.rows != null)
			for (int row = 0; row < run.rows.size(); row++) {
				out.append("(");
				for (int col = 0; col < ((WidgetGroup) run.rows.get(row)).children.size(); col++) {
					TextBlock cell = (TextBlock) ((WidgetGroup) run.rows.get(row)).children.get(col);
					appendParenthesized(cell, out);
					if (col < ((WidgetGroup) run.rows.get(row)).children.size() - 1)
						out.append(",");
				}
				out.append(")");
				if (row < run.rows.size() - 1)
					out.append(",");
			}
	}

	/**
	 * Renders one block as LaTeX. A TextElement contributes its text verbatim. Otherwise a new
	 * RenderContext is pushed and made current, unmatched brackets are found, and float
	 * connections become script entries. Each item is written with its context prefix and suffix,
	 * an optional \left., and any script group starting at it. Spacing then follows, then \right.
	 * for each unclosed opener, and finally the context is popped.
	 */
	public static void appendTree(TextBlock var0, StringBuffer var1) {
		if (var0 instanceof TextElement) {
			TextElement var5 = (TextElement) var0;
			var1.append(var5.text);
			return;
		}
		RenderContext var5 = new RenderContext();
		currentContext = var5;
		contextStack.push(var5);
		countOpenBrackets(var0);
		List var7 = findUnmatchedBrackets(var0);
		// Each connection is stored with its first and last item indexes. The last index later
		// decides after which item its group closes.
		for (int var8 = 0; var8 < var0.rightFloats.size(); var8++) {
			Connection var9 = (Connection) var0.rightFloats.get(var8);
			int var10 = var9.getFirstIndex();
			int var11 = var9.getLastIndex();
			currentContext.rightEntries.add(new ScriptEntry(var10, var11, var9));
		}
		for (int var8 = 0; var8 < var0.leftFloats.size(); var8++) {
			Connection var9 = (Connection) var0.leftFloats.get(var8);
			int var10 = var9.getFirstIndex();
			int var11 = var9.getLastIndex();
			currentContext.leftEntries.add(new ScriptEntry(var10, var11, var9));
		}
		// var8: underset written, var9: overset written, var10: a group brace is open
		boolean var8 = false;
		boolean var9 = false;
		boolean var10 = false;
		ScriptEntry var11 = null;
		ScriptEntry var12 = null;
		for (int var13 = 0; var13 < var0.items.size(); var13++) {
			// A group is matched to an item by its position in the unmatched list, and only
			// hasLeft groups write \left. before that item.
			for (int var14 = 0; var14 < var7.size(); var14++) {
				BracketGroup var15 = (BracketGroup) var7.get(var14);
				if (var14 == var13 && var15.hasLeft) {
					var1.append(currentContext.spacing());
					var1.append("\\left.");
				}
			}
			var1.append(currentContext.prefixOf((TextRun) var0.items.get(var13)));
			boolean var14 = false;
			// A new script group is looked up only while none is open, so groups never nest across
			// items.
			if (var12 == null && var11 == null) {
				var11 = currentContext.superscriptAt(var13);
				var12 = currentContext.subscriptAt(var13);
				if (var12 != null) {
					var1.append(currentContext.spacing());
					var1.append("\\underset");
					appendBraced(var12.connection.state, var1);
					var1.append(" ");
					var8 = true;
					var10 = true;
				}
				if (var11 != null) {
					var1.append(currentContext.spacing());
					boolean var15 = false;
					if (var8)
						var1.append("{");
					// A single widehat, widetilde or minus item becomes a bare \widehat,
					// \widetilde or \overline, so the group brace opened just after becomes its
					// argument.
					if (var11.connection.state.items.size() == 1) {
						CharEntry var16 = ((TextRun) var11.connection.state.items.get(0)).style;
						SymbolKind var17 = ParseOp.table[var16.kind][var16.glyph].op;
						if (var17.equals(SymbolKind.widehat)) {
							var1.append("\\widehat");
							var15 = true;
						}
						if (var17.equals(SymbolKind.widetilde)) {
							var1.append("\\widetilde");
							var15 = true;
						}
						if (var17.equals(SymbolKind.SUBTRACT)) {
							var1.append("\\overline");
							var15 = true;
						}
					}
					if (!var15) {
						var1.append("\\overset");
						appendBraced(var11.connection.state, var1);
					}
					var1.append(" ");
					var10 = true;
					var9 = true;
				}
				if (var10)
					var1.append("{");
			}
			var1.append(currentContext.suffixOf((TextRun) var0.items.get(var13)));
			appendMathNode((TextRun) var0.items.get(var13), var1);
			// The group closes after the item where either open entry has its last index, and all
			// tracking variables are reset together.
			if (var10) {
				var14 = var11 != null && var11.last == var13;
				if (var12 != null && var12.last == var13)
					var14 = true;
				if (var14) {
					if (var10)
						var1.append("}");
					if (var8 && var9)
						var1.append("}");
					var9 = false;
					var8 = false;
					var10 = false;
					var11 = null;
					var12 = null;
				}
			}
		}
		var1.append(currentContext.spacing());
		var1.append(currentContext.closingSpacing());
		for (int var13 = 0; var13 < var7.size(); var13++) {
			BracketGroup var14 = (BracketGroup) var7.get(var13);
			if (!var14.hasLeft)
				var1.append("\\right.");
		}
		contextStack.pop();
		// After the outermost block is popped the stack is empty, and currentContext keeps the
		// popped context.
		if (contextStack.size() > 0)
			currentContext = (RenderContext) contextStack.peek();
	}

	/**
	 * Plain-text body of a block. Each item goes through appendPlainNode, then right floats ending
	 * at it are written as _(...) and left floats as ^(...). Floats are matched by reference
	 * identity of their last field, so a float whose last is none of these items writes nothing.
	 */
	public static void appendPlainBody(TextBlock var0, StringBuffer var1) {
		if (var0 instanceof TextElement) {
			TextElement var2 = (TextElement) var0;
			var1.append(var2.text);
			return;
		}
		for (int var2 = 0; var2 < var0.items.size(); var2++) {
			appendPlainNode((TextRun) var0.items.get(var2), var1);
			for (int var3 = 0; var3 < var0.rightFloats.size(); var3++) {
				Connection var4 = (Connection) var0.rightFloats.get(var3);
				if (var4.last == var0.items.get(var2)) {
					var1.append("_");
					var1.append("(");
					appendPlainBody(var4.state, var1);
					var1.append(") ");
				}
			}
			for (int var3 = 0; var3 < var0.leftFloats.size(); var3++) {
				Connection var4 = (Connection) var0.leftFloats.get(var3);
				if (var4.last == var0.items.get(var2)) {
					var1.append("^");
					var1.append("(");
					appendPlainBody(var4.state, var1);
					var1.append(") ");
				}
			}
		}
	}
	
	// Maps a letter to the code point of its styled mathematical alphanumeric form for the tile's font family.
	public static int styledCodePoint(CharEntry var0) {
		// Each font row adds its own offset to the glyph, and listed exceptions return fixed code
		// points. Example: row 0 'a' gives 119789 + 97 = 119886, while row 0 'h' returns 8462.
		switch (var0.kind) {
		case 0:
			if (var0.glyph == 'h')
				return 8462;
			if (isLowercaseLetter(var0))
				return 119789 + var0.glyph;
			if (isUppercaseLetter(var0))
				return 119795 + var0.glyph;
			break;
		// Rows 1 and 4 share one mapping and handle uppercase only. Lowercase in these script rows
		// never passes isLowercaseLetter.
		case 1:
		case 4:
			if (isUppercaseLetter(var0)) {
				if (var0.glyph == 'B')
					return 8492;
				if (var0.glyph == 'E')
					return 8496;
				if (var0.glyph == 'F')
					return 8497;
				if (var0.glyph == 'H')
					return 8459;
				if (var0.glyph == 'I')
					return 8464;
				if (var0.glyph == 'L')
					return 8466;
				if (var0.glyph == 'M')
					return 8499;
				if (var0.glyph == 'R')
					return 8475;
				return 119899 + var0.glyph;
			}
			break;
		case 2:
			break;
		case 3:
			if (isUppercaseLetter(var0)) {
				if (var0.glyph == 'C')
					return 8450;
				if (var0.glyph == 'H')
					return 8461;
				if (var0.glyph == 'N')
					return 8469;
				if (var0.glyph == 'P')
					return 8473;
				if (var0.glyph == 'Q')
					return 8474;
				if (var0.glyph == 'R')
					return 8477;
				if (var0.glyph == 'Z')
					return 8484;
				return 120055 + var0.glyph;
			}
			break;
		// Row 5 returns letters unchanged.
		case 5:
			if (isUppercaseLetter(var0))
				return var0.glyph;
			if (isLowercaseLetter(var0))
				return var0.glyph;
			break;
		case 6:
			if (isUppercaseLetter(var0)) {
				if (var0.glyph == 'C')
					return 8493;
				if (var0.glyph == 'H')
					return 8460;
				if (var0.glyph == 'I')
					return 8465;
				if (var0.glyph == 'R')
					return 8476;
				if (var0.glyph == 'Z')
					return 8488;
				return 120003 + var0.glyph;
			}
			if (isLowercaseLetter(var0))
				return 119997 + var0.glyph;
			break;
		case 7:
			if (isLowercaseLetter(var0))
				return 119841 + var0.glyph;
			if (isUppercaseLetter(var0))
				return 119847 + var0.glyph;
			break;
		case 8:
			if (isUppercaseLetter(var0))
				return 119951 + var0.glyph;
			break;
		case 9:
			if (isUppercaseLetter(var0))
				return 120107 + var0.glyph;
			if (isLowercaseLetter(var0))
				return 120101 + var0.glyph;
			break;
		case 10:
			if (isUppercaseLetter(var0))
				return 119743 + var0.glyph;
			if (isLowercaseLetter(var0))
				return 119737 + var0.glyph;
			break;
		}
		// Row 2, rows without a case, and glyphs no case handles all fall back to the glyph
		// itself.
		return var0.glyph;
	}

}
