/*
 * Describes one glyph per font kind and code, kept in the static tiles table together with layout
 * and physics flags. initTiles fills the table from the CharTables arrays and then calls setup,
 * which edits or replaces particular entries and sets wallTile and blankTile. setup must not run
 * first, since it writes to entries it does not create. The predicate methods test only kind and
 * glyph, so an entry built with another kind or glyph answers as that glyph. measure,
 * measureGlyph, getWidth and getHeight read sizes from FontFamily and the edit view, and
 * computeDamage and computeBonus turn another entry's height or width into whole-number amounts.
 */
package charset.tables;

import android.graphics.Color;
import android.graphics.Typeface;

import app.equation.PaintWrapper;

// One character of a font family (kind), with its per-tile properties.
public class CharEntry {
	/**
	 * setup uses defaultLayer as the kind index and defaultKind as the code of blankTile, so tiles
	 * needs more than defaultLayer rows.
	 */
	public static int defaultKind = 0x8d;
	public static int defaultLayer = 15;
	public static CharEntry wallTile;
	public static CharEntry blankTile;
	
	/**
	 * The constructor sets glyph to the code cast to char, so codes above 127 compare against
	 * Latin-1 characters; for example 'Å' is 197, which the kind 0 dash-arrow test matches at
	 * tiles[0][197].
	 */
	public char glyph;
	/**
	 * baseKind and baseCode start as the constructor arguments, and setup resets them for entries
	 * built with another kind or glyph. For example, tiles[5][31] is built as (5, 40) and then
	 * gets baseCode 31, the slot it sits in.
	 */
	public int baseKind;
	
	public int baseCode;
	public int kind;
	/**
	 * Multiplies the text size in measure and measureGlyph; getWidth and getHeight ignore it and
	 * use 1.
	 */
	public float textScale;
	
	public boolean visible = true;
	public boolean hidden = false;
	public boolean passable = false;
	public boolean breakable = false;
	public boolean fireproof = false;
	public boolean fragile;
	public boolean collidable = true;
	
	/**
	 * setup narrows these to 0.3 and 0.7 for four kind 1 entries; every other entry keeps 0 and 1.
	 */
	public float insetStart = 0;
	public float insetEnd = 1;
	
	public float shiftX = 0;
	public float scaleX = 1;
	public boolean wall;
	/**
	 * setup raises this to 0.35 for every entry it gives an elevation.
	 */
	public float friction = 0.15f;
	
	public boolean gate;
	public float elevation = 0;
	
	public boolean wrapped = false;
	public boolean rotated = false;
	public boolean mirrored = false;
	public boolean flipped = false;
	
	public boolean animated = false;
	
	/**
	 * Indexed [kind][code] with one row per FontFamily; slots that neither initTiles nor setup
	 * fill stay null.
	 */
	public static CharEntry[][] tiles = new CharEntry[FontFamily.families.length][256];
	
	// when set, a space is measured as wide as a digit
	static boolean showDigits = false;
	
	public CharEntry(int kind, int code) {
		this.kind = kind;
		textScale = 1.0f;
		glyph = (char) code;
		baseKind = kind;
		baseCode = code;
	}
	
	/**
	 * Creates the entry of every glyph CharTables holds: each kind and code that has a save code,
	 * and each kind and code a save code reads back as (row 0 code 10 sits in plane 0 slot 0, so
	 * it has an all-zero save code). Then runs setup().
	 */
	public static void initTiles() {
		// Pass one gives an entry to any code that classTable or columnSelectors marks nonzero for
		// this kind.
		for(int k = 0; k < tiles.length; k++) {
			for(int c = 0; c < 256; c++) {
				if(CharTables.classTable[k][c] != 0 || CharTables.columnSelectors[k][c] != 0) {
					tiles[k][c] = new CharEntry(k, c);
				}
			}
		}
		// Pass two walks all 256 by 256 plane slots and adds the kind and code that each slot
		// holds.
		for(int p = 0; p < 256; p++) {
			for(int s = 0; s < 256; s++) {
				int k = CharTables.planeIndexes[p][s];
				int c = CharTables.charPlanes[p][s];
				// A zero code marks an empty slot, and the null check keeps the entry pass one
				// made, so a pair seen twice is built once.
				if(c != 0 && tiles[k][c] == null) {
					tiles[k][c] = new CharEntry(k, c);
				}
			}
		}
		// setup must come after both passes, because it writes to entries it does not create and
		// would throw NullPointerException on a null slot.
		setup();
	}
	
	/**
	 * Entries assigned with new are replaced outright and need not exist beforehand; the others
	 * must already exist in tiles.
	 */
	static void setup() {
		CharEntry.wallTile = CharEntry.tiles[5][160];
		KeyTables.init();
		
		// Each entry in this group gets elevation 0.2, friction 0.35 and fragile, against the
		// defaults of 0, 0.15 and false.
		tiles[5][197].elevation = 0.2f;
		tiles[5][197].friction = 0.35f;
		tiles[5][197].fragile = true;
		
		tiles[5][61].elevation = 0.2f;
		tiles[5][61].friction = 0.35f;
		tiles[5][61].fragile = true;

		tiles[1][161].elevation = 0.2f;
		tiles[1][161].friction = 0.35f;
		tiles[1][161].fragile = true;

		tiles[8][161].elevation = 0.2f;
		tiles[8][161].friction = 0.35f;
		tiles[8][161].fragile = true;

		tiles[2][189].elevation = 0.2f;
		tiles[2][189].friction = 0.35f;
		tiles[2][189].fragile = true;

		tiles[2][190].elevation = 0.2f;
		tiles[2][190].friction = 0.35f;
		tiles[2][190].fragile = true;

		tiles[1][33].elevation = 0.2f;
		tiles[1][33].friction = 0.35f;
		tiles[1][33].fragile = true;

		tiles[1][195].elevation = 0.2f;
		tiles[1][195].friction = 0.35f;
		tiles[1][195].fragile = true;

		tiles[3][61].elevation = 0.2f;
		tiles[3][61].friction = 0.35f;
		tiles[3][61].fragile = true;

		tiles[2][195].elevation = 0.2f;
		tiles[2][195].friction = 0.35f;
		tiles[2][195].fragile = true;

		tiles[3][56].elevation = 0.2f;
		tiles[3][56].friction = 0.35f;
		tiles[3][56].fragile = true;

		tiles[3][57].elevation = 0.2f;
		tiles[3][57].friction = 0.35f;
		tiles[3][57].fragile = true;

		tiles[0][40].elevation = 0.2f;
		tiles[0][40].friction = 0.35f;
		tiles[0][40].fragile = true;

		tiles[0][41].elevation = 0.2f;
		tiles[0][41].friction = 0.35f;
		tiles[0][41].fragile = true;
		
		tiles[0][42].elevation = 0.2f;
		tiles[0][42].friction = 0.35f;
		tiles[0][42].fragile = true;
		
		tiles[0][43].elevation = 0.2f;
		tiles[0][43].friction = 0.35f;
		tiles[0][43].fragile = true;
		
		// This step in row 2 takes the same elevation, friction and fragile flag as the row 0 steps.
		tiles[2][40].elevation = 0.2f;
		tiles[2][40].friction = 0.35f;
		tiles[2][40].fragile = true;

		tiles[0][94].elevation = 0.2f;
		tiles[0][94].friction = 0.35f;
		tiles[0][94].fragile = true;

		tiles[0][95].elevation = 0.2f;
		tiles[0][95].friction = 0.35f;
		tiles[0][95].fragile = true;

		// These get the same friction and fragile flag as the group above, but elevation 0.6,
		// three times 0.2.
		tiles[3][91].elevation = 0.6f;
		tiles[3][91].friction = 0.35f;
		tiles[3][91].fragile = true;
		
		tiles[3][93].elevation = 0.6f;
		tiles[3][93].friction = 0.35f;
		tiles[3][93].fragile = true;
		
		// Kind 5 codes 94 and 181 to 185 are isAccent glyphs. They get elevation 0.6 but stay
		// non-fragile, and their 1.35 textScale enlarges what measure and measureGlyph return.
		tiles[5][94].elevation = 0.6f;
		tiles[5][94].friction = 0.35f;
		tiles[5][94].textScale = 1.35f;
		
		tiles[5][181].elevation = 0.6f;
		tiles[5][181].friction = 0.35f;
		tiles[5][181].textScale = 1.35f;
		
		tiles[5][182].elevation = 0.6f;
		tiles[5][182].friction = 0.35f;
		tiles[5][182].textScale = 1.35f;
		
		tiles[5][183].elevation = 0.6f;
		tiles[5][183].friction = 0.35f;
		tiles[5][183].textScale = 1.35f;
		
		tiles[5][184].elevation = 0.6f;
		tiles[5][184].friction = 0.35f;
		tiles[5][184].textScale = 1.35f;
		
		tiles[5][185].elevation = 0.6f;
		tiles[5][185].friction = 0.35f;
		tiles[5][185].textScale = 1.35f;
		
		// Code 115 is 's', which isIntegral tests. These four kind 1 entries are scaled 1.5 times
		// and inset to 0.3 and 0.7.
		tiles[1][115].insetStart = 0.3f;
		tiles[1][115].insetEnd = 0.7f;
		tiles[1][115].textScale = 1.5f;
		
		tiles[1][199].insetStart = 0.3f;
		tiles[1][199].insetEnd = 0.7f;
		tiles[1][199].textScale = 1.5f;
		
		tiles[1][200].insetStart = 0.3f;
		tiles[1][200].insetEnd = 0.7f;
		tiles[1][200].textScale = 1.5f;
		
		tiles[1][201].insetStart = 0.3f;
		tiles[1][201].insetEnd = 0.7f;
		tiles[1][201].textScale = 1.5f;
		
		// Casting a char below 128 to byte keeps its value, so these index codes 112, 10 and 32.
		// tiles[1][112] is the isSquareRoot glyph, tiles[1][10] the isTilde glyph, tiles[0][14]
		// the isGroundE glyph and tiles[0][255] the isEndMarker glyph.
		tiles[1][(byte)('p')].wrapped = true;
		tiles[1][(byte)(10)].wrapped = true;
		// measureGlyph handles a space before it checks wrapped, so this flag does not change a
		// space's measured width.
		tiles[0][(byte)(' ')].wrapped = true;
		tiles[0][14].wrapped = true;
		tiles[0][255].wrapped = true;
		
		// From here on setup builds fresh entries, replacing whatever initTiles put in these
		// slots.
		tiles[1][19] = new CharEntry(1, 19);
		tiles[1][19].passable = true;
		tiles[1][19].collidable = false;
		
		tiles[1][18] = new CharEntry(1, 18);
		tiles[1][18].breakable = true;
		tiles[1][18].collidable = false;
		
		tiles[1][11] = new CharEntry(1, 11);
		tiles[1][11].breakable = true;
		tiles[1][11].collidable = false;
		tiles[1][11].rotated = true;
		
		tiles[1][12] = new CharEntry(1, 12);
		tiles[1][12].breakable = true;
		tiles[1][12].collidable = false;
		tiles[1][12].mirrored = true;
		
		// These are built with kind 1 and baseKind is not reset, so kind 1 predicates treat these
		// row 2 entries like tiles[1][11] and tiles[1][12].
		tiles[2][11] = new CharEntry(1, 11);
		tiles[2][11].breakable = true;
		tiles[2][11].collidable = false;
		tiles[2][11].animated = true;
		
		tiles[2][12] = new CharEntry(1, 12);
		tiles[2][12].breakable = true;
		tiles[2][12].collidable = false;
		tiles[2][12].flipped = true;
		
		// Glyph 40 is '(', so isLeftParen and isOpeningDelimiter hold for this entry; baseKind and
		// baseCode are then pointed back at its own slot.
		tiles[5][31] = new CharEntry(5, 40);
		tiles[5][31].fireproof = true;
		tiles[5][31].passable = true;
		tiles[5][31].collidable = false;
		tiles[5][31].baseKind = 5;
		tiles[5][31].baseCode = 31;
		
		// Built with kind 1 and glyph 102, so the kind 1 checks on glyph 'f' also match this
		// entry, including isLeftBrace, isOpeningDelimiter and isSpaceMark.
		tiles[5][30] = new CharEntry(1, 102);
		tiles[5][30].gate = true;
		tiles[5][30].passable = true;
		tiles[5][30].collidable = false;
		tiles[5][30].baseKind = 5;
		tiles[5][30].baseCode = 30;
		// Code 187 is '»', the glyph isSpecialMark tests; this entry keeps its slot, but its
		// collidable and visible flags are cleared.
		tiles[5][187].collidable = false;
		tiles[5][187].visible = false;
		
		// Glyph 103 is 'g', so isRightBrace and isClosingDelimiter hold, and hidden makes
		// isDoorLike return true whatever the kind.
		tiles[4][198] = new CharEntry(1, 103);
		tiles[4][198].gate = true;
		tiles[4][198].passable = true;
		tiles[4][198].collidable = false;
		tiles[4][198].hidden = true;
		tiles[4][198].baseKind = 4;
		tiles[4][198].baseCode = 198;
		
		// Kind 0 'Å' and 'Æ' are the dash arrows; with wrapped set, measureGlyph measures them as
		// "L99" and "99K" in family 2.
		tiles[0][197] = new CharEntry(0, 197);
		tiles[0][197].wrapped = true;
		tiles[0][198] = new CharEntry(0, 198);
		tiles[0][198].wrapped = true;
		
		// The wall flag goes to the kind 5 parentheses and square brackets, and to the kind 1
		// glyphs that the brace, bar, angle, floor and ceiling predicates test. tiles[5][30] is a
		// separate entry and does not get it.
		tiles[5][(byte)('(')].wall = true;
		tiles[5][(byte)(')')].wall = true;
		tiles[1][(byte)('f')].wall = true;
		tiles[1][(byte)('g')].wall = true;
		tiles[5][(byte)('[')].wall = true;
		tiles[5][(byte)(']')].wall = true;
		tiles[1][(byte)('k')].wall = true;
		tiles[1][(byte)('j')].wall = true;
		tiles[1][(byte)('h')].wall = true;
		tiles[1][(byte)('i')].wall = true;
		tiles[1][(byte)('b')].wall = true;
		tiles[1][(byte)('c')].wall = true;
		tiles[1][(byte)('d')].wall = true;
		tiles[1][(byte)('e')].wall = true;
		
		// Code 127 in kind 2 is the glyph that isDeleteChar and isBracket match.
		tiles[2][127].wrapped = true;
		
		// blankTile is built last, so nothing above replaces it; measure recognises it by
		// identity.
		tiles[CharEntry.defaultLayer][CharEntry.defaultKind] =
				new CharEntry(CharEntry.defaultLayer, CharEntry.defaultKind);
		CharEntry.blankTile = tiles[CharEntry.defaultLayer][CharEntry.defaultKind];
	}
	
	/**
	 * 'Ä' is also in isAccent; computeDamage uses this test to send the border corner down its own
	 * branch.
	 */
	public boolean isBorderCorner() {
		if(kind != 5) {
			return false;
		}
		if(glyph == 'Ä') {
			return true;
		}
		return false;
	}
	
	public boolean isLdots() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 0xf) {
			return true;
		}
		return false;
	}
		
	public boolean isIntegral() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 's') {
			return true;
		}
		return false;
	}
	
	// digits and a few related characters, per font kind
	public boolean isNumberChar() {
		// Kind 12 accepts 46 to 57, which is '.', '/' and the digits. Kinds 13 and 14 take digits
		// and '.', kind 11 takes digits, 128 to 137 and '-', kind 5 takes only digits, and kind 0
		// takes only ':'.
		if(kind == 12) {
			if(glyph >= 46 && glyph <= 57) {
				return true;
			}
		}
		
		if(kind == 13 || kind == 14) {
			if(glyph >= 48 && glyph <= 57) {
				return true;
			}
			if(glyph == 46) {
				return true;
			}
		}
		
		if(kind == 11) {
			if(glyph >= 48 && glyph <= 57) {
				return true;
			}
			if(glyph >= 128 && glyph <= 137) {
				return true;
			}
			if(glyph == 45) {
				return true;
			}
		}
		
		if(kind == 5) {
			if(glyph >= '0' && glyph <= '9') {
				return true;
			}
		}
		
		if(kind == 0) {
			if(glyph == ':') {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Kinds 1, 2, 3, 4 and 8 never count; any other kind counts ASCII 'a' to 'z' (97 to 122).
	 */
	boolean isLowercaseText() {
		if(kind == 2) {
			return false;
		}
		if(kind == 3) {
			return false;
		}
		if(kind == 8) {
			return false;
		}
		if(kind == 1) {
			return false;
		}
		if(kind == 4) {
			return false;
		}
		if((int)glyph >= 97 && (int)glyph <= 122) {
			return true;
		}
		return false;
	}
	
	public boolean isCarriageReturn() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 13) {
			return true;
		}
		return false;
	}
	
	public boolean isEndMarker() {
		if(kind != 0) {
			return false;
		}
		if(glyph == 255) {
			return true;
		}
		return false;
	}
	
	public boolean isNotIn() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 31) {
			return true;
		}
		return false;
	}
	
	public boolean isNotEqual() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 30) {
			return true;
		}
		return false;
	}
	
	/**
	 * (byte)127 keeps the value 127, so this compares glyph with 127; isBracket uses the same
	 * test.
	 */
	public boolean isDeleteChar() {
		if(kind != 2) {
			return false;
		}
		if(glyph == (byte)127) {
			return true;
		}
		return false;
	}
	
	public boolean isSpecialSymbol() {
		if(kind == 5) {
			if(glyph == '"') {
				return true;
			}
			if(glyph == '#') {
				return true;
			}
			if(glyph == '$') {
				return true;
			}
			if(glyph == '&') {
				return true;
			}
			if(glyph == (byte)'\\') {
				return true;
			}
			if(glyph == '¯') {
				return true;
			}
		}
		if(kind == 2) {
			if(glyph == '9') {
				return true;
			}
		}
			
		return false;
	}
	
	public boolean isDoorLike() {
		if(kind == 1) {
			if(glyph == 'Å') {
				return true;
			}
			if(glyph == 'Æ') {
				return true;
			}
			if(glyph == 'Ç') {
				return true;
			}
		}
		
		if(kind == 2) {
			if(glyph == 'Å') {
				return true;
			}
		}
		
		if(kind == 3) {
			if(glyph == 'b') {
				return true;
			}
			if(glyph == 'Æ') {
				return true;
			}
		}
		
		// Any hidden entry counts, whatever its kind or glyph; setup sets hidden on tiles[4][198].
		if(hidden) {
			return true;
		}
		
		if(kind == 5) {
			if(glyph == '®') {
				return true;
			}
		}
		
		if(kind == 10) {
			if(glyph == '®') {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isMarker() {
		if(kind == 1) {
			if(glyph == '±') {
				return true;
			}
		}
		
		if(kind == 5) {
			if(glyph == '@') {
				return true;
			}
		}
		
		return false;
	}
	
	public boolean isBracket() {
		if(kind == 5 && glyph == '>') {
			return true;
		}
		if(kind == 5 && glyph == '<') {
			return true;
		}
		if(kind == 2 && glyph == (byte)127) {
			return true;
		}
		
		return false;
	}
	
	boolean isExitX() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'x') {
			return true;
		}
		return false;
	}
	
	public boolean isParenOrSquareBracket() {
		return isRightSquareBracket()
				|| isLeftSquareBracket()
				|| isRightParen()
				|| isLeftParen();
	}
	
	public boolean isRightParen() {
		if(kind != 5) {
			return false;
		}
		if(glyph == ')') {
			return true;
		}
		return false;
	}
	
	public boolean isLeftParen() {
		if(kind != 5) {
			return false;
		}
		if(glyph == '(') {
			return true;
		}
		return false;
	}
	
	public boolean isVerticalBar() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'j') {
			return true;
		}
		return false;
	}
	
	public boolean isSquareRoot() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'p') {
			return true;
		}
		return false;
	}
	
	public boolean isRightSquareBracket() {
		if(kind != 5) {
			return false;
		}
		if(glyph == ']') {
			return true;
		}
		return false;
	}
	
	public boolean isLeftSquareBracket() {
		if(kind != 5) {
			return false;
		}
		if(glyph == '[') {
			return true;
		}
		return false;
	}
	
	boolean isTilde() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 10) {
			return true;
		}
		return false;
	}
	
	public boolean isTildeAccent() {
		if(this.kind != 5) {
			return false;
		}
		if(glyph == '~') {
			return true;
		}
		return false;
	}
	
	/**
	 * Ignores kind, so any entry with one of these letters matches. A kind 0 'd' is lowercase text
	 * but also a space mark, so computeDamage treats it like a non-letter.
	 */
	public boolean isSpaceMark() {
		if(glyph == 't') {
			return true;
		}
		if(glyph == 'd') {
			return true;
		}
		if(glyph == 'f') {
			return true;
		}
		if(glyph == 'l') {
			return true;
		}
		if(glyph == 'b') {
			return true;
		}
		if(glyph == 'k') {
			return true;
		}
		if(glyph == 'h') {
			return true;
		}
		if(glyph == 'i') {
			return true;
		}
		if(glyph == 'j') {
			return true;
		}
		
		return false;
	}
	
	public boolean isUnderscore() {
		if(kind != 5) {
			return false;
		}
		if(glyph == '¯') {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 0 unless this entry is an accent. The fractions apply to the other entry's height and
	 * the total is truncated. For example, a height of 40 gives 10 at 0.25, 24 at 0.6 and 12 at
	 * 0.3.
	 */
	int computeDamage(CharEntry other, float textSize) {
		// Each compound += casts the double product back to int, which truncates; for example, 41
		// * 0.6 = 24.6 adds 24.
		int result = 0;
		if(isAccent()) {
			if(!isBorderCorner()) {
				// A kind 15 '#' target takes a quarter of its height from every accent except the
				// border corner.
				if(other.kind == 15 && other.glyph == '#') {
					int otherHeight = other.getHeight(textSize);
					result += (otherHeight * 0.25);
				}
				else if(isTildeAccent()) {
					int otherHeight = other.getHeight(textSize);
					if(other.isLowercaseText() && !(other.isSpaceMark())) {
						result += (otherHeight * 0.6);
					}
					else {
						result += (otherHeight * 0.3);
					}
				}
				else if(other.isLowercaseText() && !(other.isSpaceMark())) {
					int otherHeight = other.getHeight(textSize);
					result += otherHeight * 0.25;
				}
			}
			else {
				int otherHeight = other.getHeight(textSize);
				
				if(other.isLowercaseText() && !(other.isSpaceMark())) {
					result += otherHeight * 0.6;
				}
				else {
					result += otherHeight * 0.3;
				}
			}
		}
		return result;
	}
	
	public boolean isVdots() {
		if(kind != 1) {
			return false;
		}
		if(glyph == (byte)16) {
			return true;
		}
		return false;
	}
	
	/**
	 * Width comes from the family at scale 1, truncated; textScale is ignored here, unlike in
	 * measure.
	 */
	public int getWidth(float textSize) {
		FontFamily family = FontFamily.families[this.kind];
		return (int)family.glyphWidth(textSize, 1);
	}
	
	public boolean isRightFloor() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'c') {
			return true;
		}
		return false;
	}
	
	/**
	 * x is the glyph width, y the advance minus that width, and z measureGlyph's width; for
	 * example, an advance of 30 and a width of 20 give y = 10.
	 */
	Vector3 measure(float textSize) {
		// blankTile returns a new Vector3 without consulting FontFamily.
		if(this == CharEntry.blankTile) {
			return new Vector3();
		}
		Vector3 result = new Vector3();
		FontFamily family = FontFamily.families[this.kind];
		result.x = family.glyphWidth(textSize, textScale);
		result.y = family.advance(textSize, textScale) - result.x;
		result.z = measureGlyph(textSize);
		return result;
	}
	
	public boolean isLeftFloor() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'b') {
			return true;
		}
		return false;
	}
	
	/**
	 * paint is shared through TextElement and created on first use, so typeface, size and colour
	 * are reset on every call before measuring.
	 */
	Vector3 measureText(float textSize, String s) {
		if(TextElement.paint == null) {
			TextElement.paint = new PaintWrapper();
		}
		TextElement.paint.setTypeface(Typeface.DEFAULT);
		TextElement.paint.setTextSize(textSize);
		TextElement.paint.setColor(Color.BLACK);
		Vector3 result = new Vector3();
		result.x = 0;
		PaintWrapper.FontMetricsData metrics =
				TextElement.paint.getFontMetrics();
		result.z = TextElement.paint.measureText(s);
		// x stays 0, z is the string's width and y is the line height, descent minus ascent.
		result.y = metrics.descent - metrics.ascent;
		return result;
	}
	
	public boolean isRightCeil() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'e') {
			return true;
		}
		return false;
	}
	
	/**
	 * Advance at scale 1; computeDamage and measureGlyph use it as the glyph's height.
	 */
	public int getHeight(float textSize) {
		FontFamily family = FontFamily.families[this.kind];
		return family.advance(textSize, 1);
	}
	
	public boolean isLeftCeil() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'd') {
			return true;
		}
		return false;
	}
	
	/**
	 * Checks run in order: space first, then the wrapped special glyphs, then square root and
	 * dots, and last the glyph itself in its own family at textSize * textScale.
	 */
	public int measureGlyph(float textSize) {
		if(glyph == ' ') {
			if(!showDigits) {
				// For example, textSize 40 gives 8, and fractions are truncated.
				return (int)(textSize / 5.0f);
			}
			else {
				String s9 = "9";
				return EditController.getInstance().view.measureString(
						s9, 5, textSize * textScale);
			}
		}
		// Only the not-in, not-equal and two dash-arrow glyphs measure a fixed string here; other
		// wrapped entries fall through to the checks below.
		if(this.wrapped) {
			if(isNotIn()) {
				String s2 = "2";
				return EditController.getInstance().view.measureString(
					s2, kind, textSize * textScale);
			}
			else if(isNotEqual()) {
				String sEq = "=";
				return EditController.getInstance().view.measureString(
					sEq, 5, textSize * textScale);
			}
			else if(isDashLeftArrow()) {
				String sL99 = "L99";
				return EditController.getInstance().view.measureString(
					sL99, 2, textSize * textScale);
			}
			else if(isDashRightArrow()) {
				String s99K = "99K";
				return EditController.getInstance().view.measureString(
					s99K, 2, textSize * textScale);
			}
		}
		// The square root measures half its height and any dots glyph its full height; both come
		// from getHeight, so textScale does not affect them.
		if(isSquareRoot()) {
			return this.getHeight(textSize) / 2;
		}
		if(this.isDots()) {
			return this.getHeight(textSize);
		}
		return (EditController.getInstance().view.measureString(
				"" + glyph, kind, textSize * textScale));
	}
	
	/**
	 * Applies only when this entry is an accent and the other entry is kind 0 and an uppercase or
	 * lowercase letter. The bonus is a quarter of that letter's measured width, truncated.
	 */
	int computeBonus(CharEntry other, float textSize) {
		int result = 0;
		if(this.isAccent()) {
			if((other.isUpperLetter() || other.isLowercaseText())
					&& other.kind == 0) {
				// measureGlyph applies the letter's textScale; for example, a width of 18 gives 4,
				// since 4.5 is truncated.
				int otherWidth = other.measureGlyph(textSize);
				result += (otherWidth * 0.25);
			}
		}
		return result;
	}
	
	public boolean isAccent() {
		if(this.kind != 5) {
			return false;
		}
		// Codes 181 to 185 are compared as numbers; with '^', 'Ä' and '~' these make eight accent
		// glyphs.
		if(glyph == '^' || glyph == 'Ä' || glyph == 181
				|| glyph == 182 || glyph == 183
				|| glyph == 184 || glyph == 185
				|| glyph == '~')
		{
			return true;
		}
		
		return false;
	}
	
	public boolean isRightAngle() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'i') {
			return true;
		}
		return false;
	}
	
	public boolean isLeftAngle() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'h') {
			return true;
		}
		return false;
	}
	
	public boolean isSpecialMark() {
		if(kind != 5) {
			return false;
		}
		if(glyph == '»') {
			return true;
		}
		return false;
	}
	
	public boolean isClosingDelimiter() {
		return isRightSquareBracket()
				|| isRightParen()
				|| isRightCeil()
				|| isRightFloor()
				|| isRightBrace()
				|| isRightAngle();
	}
	
	public boolean isOpeningDelimiter() {
		return isLeftSquareBracket()
				|| isLeftParen()
				|| isLeftCeil()
				|| isLeftFloor()
				|| isLeftBrace()
				|| isLeftAngle();
	}
	
	/**
	 * Only kinds 2 and 3 are excluded here, while isLowercaseText also excludes 1, 4 and 8.
	 */
	boolean isUpperLetter() {
		if(kind == 2) {
			return false;
		}
		if(kind == 3) {
			return false;
		}
		if(glyph >= 65 && glyph <= 90) {
			return true;
		}
		return false;
	}
	
	public boolean isRightBrace() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'g') {
			return true;
		}
		return false;
	}
	
	public boolean isLeftBrace() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'f') {
			return true;
		}
		return false;
	}
	
	public boolean isDdots() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 17) {
			return true;
		}
		return false;
	}
	
	/**
	 * Kind 1 'Æ' also makes isDoorLike true, so an iddots entry counts as door-like too.
	 */
	public boolean isIddots() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'Æ') {
			return true;
		}
		return false;
	}
	
	public boolean isDashLeftArrow() {
		if(kind != 0) {
			return false;
		}
		if(glyph == 'Å') {
			return true;
		}
		return false;
	}
	
	public boolean isDashRightArrow() {
		if(kind != 0) {
			return false;
		}
		if(glyph == 'Æ') {
			return true;
		}
		return false;
	}
	
	public boolean isGroundE() {
		if(kind != 0) {
			return false;
		}
		if(glyph == (byte)(14)) {
			return true;
		}
		return false;
	}
	
	public boolean isSixQuote() {
		if(kind != 6) {
			return false;
		}
		if(glyph == (byte)('\'')) {
			return true;
		}
		return false;
	}
	
	boolean isFlagC5() {
		if(kind != 5) {
			return false;
		}
		if(glyph == 'Å') {
			return true;
		}
		return false;
	}
	
	/**
	 * measureGlyph gives any of these four glyphs its full getHeight as width.
	 */
	public boolean isDots() {
		return this.isLdots()
				|| this.isVdots()
				|| this.isDdots()
				|| this.isIddots();
	}
	
	public boolean isDoubleBar() {
		if(kind != 1) {
			return false;
		}
		if(glyph == 'k') {
			return true;
		}
		return false;
	}
}
