/*
 * Builds a lookup from a font row and an 8-bit glyph code to the symbol that code stands for. Each
 * entry is a ParseOp pairing a SymbolKind with the character used to show it. The static table has
 * every cell null until initTable runs, so callers must run initTable before reading any cell.
 * initTable calls SymbolLoader.registerSymbols, fills every row with the shared NOOP and SPACE
 * entries, then overwrites chosen cells with new ParseOp objects. Each ParseOp constructor also
 * writes its kind and character into charByOp, giving the reverse lookup from kind to character;
 * the last object built for a kind decides what is stored.
 */
package app.math.render;

import java.util.HashMap;
import java.util.Map;

import charset.tables.FontFamily;

/**
 * Holds one kind/character pair. Both fields are public and mutable, so changing a field of NOOP
 * or SPACE changes every table cell that refers to that shared object.
 */
public class ParseOp {


	/**
	 * Character stored for this entry. Many cells get it from CompositeShape.hexToChar applied to
	 * a hex string; others get a char literal directly.
	 */
	public char uniCodeChar;
	/**
	 * The symbol kind this entry stands for. It is also the key under which the constructor files
	 * uniCodeChar in charByOp.
	 */
	public SymbolKind op;
	
	/**
	 * Shared placeholder that initTable puts into every cell before placing symbols, so an
	 * unplaced code maps to this one object. Static fields start in source order, so it is built
	 * while charByOp is still null and adds nothing to charByOp.
	 */
	public final static ParseOp NOOP = new ParseOp(' ', SymbolKind.NOOP);
	/**
	 * Shared entry for code 32 in every row. Like NOOP, it is built before charByOp is assigned,
	 * so no construction in this file gives SPACE a charByOp entry.
	 */
	public final static ParseOp SPACE = new ParseOp(' ', SymbolKind.SPACE);
	/**
	 * One row per entry of FontFamily.fontFiles, with 256 codes each. initTable writes rows up to
	 * index 15, so fontFiles must have at least 16 entries. With fewer, initTable throws
	 * ArrayIndexOutOfBoundsException partway through, leaving the table only partly set.
	 */
	public  static ParseOp[][] table = new ParseOp[FontFamily.fontFiles.length][256];
	
	
	
	
	
	
	public  static Map registry = new HashMap();
	
	/**
	 * Reverse lookup from SymbolKind to the boxed Character last given for that kind. HashMap.put
	 * overwrites, so for a kind built more than once, such as NOOP, the latest construction wins.
	 * It is declared after NOOP and SPACE, so it is null while those two are built.
	 */
	public static Map charByOp = new HashMap();
	
	
		
	
	
	/**
	 * Stores both values and, once charByOp exists, records so→c there. Example: new ParseOp('<',
	 * SymbolKind.LESSTHAN) leaves charByOp mapping LESSTHAN to '<', replacing any earlier
	 * character for that kind.
	 */
	public ParseOp(char c, SymbolKind so) {
		super();
		this.uniCodeChar = c;
		this.op = so;
		// The null check lets NOOP and SPACE be built during class setup. At that point charByOp
		// has not been assigned yet, and calling put on null would throw NullPointerException and
		// fail class initialization.
		if (charByOp != null){
		charByOp.put(so, c);
		}
	}
	
	
	

	
	
	
	// Resets every font table to NOOP with a space at code 32, then places the known symbols.
	public static void initTable(){
		
		// Runs before any cell is written in this method. Any cell of table it might set is
		// therefore overwritten by the reset that follows.
		SymbolLoader.registerSymbols();
		
		// First pass: each of the 256 codes in every row gets the one shared NOOP object, so no
		// cell stays null. A lookup of an unplaced code, say row 4 code 65, yields NOOP rather
		// than null.
		for (int i = 0; i < table.length; i++) {
			for (int j = 0; j < table[i].length; j++) {
				table[i][j] = NOOP;
			}
		}
		// Second pass sets code 32 in each row to SPACE. No later line writes column 32, so after
		// initTable every row maps 32 to SPACE.
		for (int i = 0; i < table.length; i++) {
			table[i][32] = SPACE;
		}
		
		// ASCII SYMBOLS
		
		table[0][14] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.BACKSPACE);
		// Only row 0 gets ENTER at code 255, the highest index a 256-wide row allows. BACKSPACE at
		// code 14 is also in row 0 only, so the same codes in other rows stay NOOP.
		table[0][255] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.ENTER);
		// Here the code equals the ASCII value of the character (60 is '<', 62 is '>'). The code
		// still has to be read together with its row, because other rows map the same number to
		// other symbols.
		table[0][60] = new ParseOp('<' , SymbolKind.LESSTHAN);
		table[0][62] = new ParseOp('>' , SymbolKind.GREATERTHAN);
		// Round and square brackets are placed in row 5, while curly brackets sit in row 1 at
		// codes 102 and 103. A lookup for a bracket therefore depends on which font row the code
		// came from.
		table[5][40] = new ParseOp('(' , SymbolKind.left_ROUNDBRACKET);
		table[5][41] = new ParseOp(')' , SymbolKind.right_ROUNDBRACKET);
		table[1][102] = new ParseOp('{' , SymbolKind.left_CURLYBRACKET);
		table[1][103] = new ParseOp('}' , SymbolKind.right_CURLYBRACKET);
		table[5][91] = new ParseOp('[', SymbolKind.left_SQUAREBRACKET);
		table[5][93] = new ParseOp(']', SymbolKind.right_SQUAREBRACKET);	
		// SQUAREROOT and the other non-ASCII literals in this method store their character
		// directly, without going through hexToChar.
		table[1][112] = new ParseOp('√', SymbolKind.SQUAREROOT);
		// DOT is '.' at row 0 code 58, though ASCII gives 58 to ':' and 46 to '.'. COMMA is
		// likewise ',' at code 59, so a cell's code need not equal its character.
		table[0][58] = new ParseOp('.' , SymbolKind.DOT);
		// SUBTRACT stores the minus sign '−', not the ASCII '-' that HYPHEN gets at row 2 code 57.
		// The two kinds therefore keep distinct characters in charByOp.
		table[8][161] = new ParseOp('−' , SymbolKind.SUBTRACT);
		// ADD and EQUALTO come from row 10, DIVIDE from row 7, and SUBTRACT, MULTIPLY and div from
		// row 8. Each operator's row is fixed per symbol, not shared by category.
		table[10][43] = new ParseOp( '+' , SymbolKind.ADD);
		table[7][61] = new ParseOp('/' , SymbolKind.DIVIDE);
		table[8][163] = new ParseOp('×' , SymbolKind.MULTIPLY);
		table[5][63] = new ParseOp('?' , SymbolKind.QUESTIONMARK);
		table[5][37] = new ParseOp('%' , SymbolKind.PERCENTAGE);
		table[10][61] = new ParseOp( '=' , SymbolKind.EQUALTO);
		// Upper-case Greek letters fill row 5 codes 161 to 170, plus Omega at 174, all as literal
		// chars. The lower-case letters further down sit in row 0 and go through hexToChar.
		table[5][162] = new ParseOp('Δ', SymbolKind.Delta);
		table[5][161] = new ParseOp('Γ', SymbolKind.Gamma);
		table[5][164] = new ParseOp('Λ', SymbolKind.Lambda);
		table[5][169] = new ParseOp('Φ', SymbolKind.Phi);
		table[5][170] = new ParseOp('Ψ', SymbolKind.Psi);
		table[5][163] = new ParseOp('Θ', SymbolKind.Theta);
		table[5][168] = new ParseOp('Υ', SymbolKind.Upsilon);
		table[5][165] = new ParseOp('Ξ', SymbolKind.Xi);
		// mho is placed in row 3, apart from the row 5 Greek capitals around it in this list. Its
		// character is whatever hexToChar returns for its string.
		table[3][102] = new ParseOp(CompositeShape.hexToChar("2127"), SymbolKind.mho);
		table[5][167] = new ParseOp('Σ', SymbolKind.Sigma);
		table[5][166] = new ParseOp('Π', SymbolKind.Pi);
		table[5][174] = new ParseOp('Ω', SymbolKind.Omega);
		// Most var forms of Greek letters use row 0 codes 34 to 39, with varepsilon at 34 placed
		// further down. varkappa is the exception, in row 3 at code 123.
		table[3][123] = new ParseOp(CompositeShape.hexToChar("03F0"), SymbolKind.varkappa);
		table[0][39] = new ParseOp(CompositeShape.hexToChar("03D5"), SymbolKind.varphi);
		table[0][36] = new ParseOp(CompositeShape.hexToChar("03D6"), SymbolKind.varpi);
		table[0][37] = new ParseOp(CompositeShape.hexToChar("03F1"), SymbolKind.varrho);
		table[0][38] = new ParseOp(CompositeShape.hexToChar("03C2"), SymbolKind.varsigma);
		table[0][35] = new ParseOp(CompositeShape.hexToChar("03D1"), SymbolKind.vartheta);
		// Lower-case Greek in row 0 runs upward from alpha at 174 in listing order. For example,
		// gamma at 176 is alpha's code plus 2, and the run ends with chi at 194 and psi at 195.
		table[0][174] = new ParseOp(CompositeShape.hexToChar("03b1"), SymbolKind.alpha);
		table[0][175] = new ParseOp(CompositeShape.hexToChar("03b2"), SymbolKind.beta);
		// emptyset here and varnothing at row 5 code 194 are given the same hex string, so two
		// cells produce equal characters under different kinds. charByOp keeps both apart because
		// it is keyed by kind.
		table[5][191] = new ParseOp(CompositeShape.hexToChar("2205"), SymbolKind.emptyset);
		
		table[0][176] = new ParseOp(CompositeShape.hexToChar("03b3"), SymbolKind.gamma);
		table[0][177] = new ParseOp(CompositeShape.hexToChar("03b4"), SymbolKind.delta);
		table[0][178] = new ParseOp(CompositeShape.hexToChar("03b5"), SymbolKind.epsilon);
		table[0][179] = new ParseOp(CompositeShape.hexToChar("03b6"), SymbolKind.zeta);
		table[0][180] = new ParseOp(CompositeShape.hexToChar("03b7"), SymbolKind.eta);
		table[0][181] = new ParseOp(CompositeShape.hexToChar("03b8"), SymbolKind.theta);
		table[0][182] = new ParseOp(CompositeShape.hexToChar("03b9"), SymbolKind.iota);
		table[0][183] = new ParseOp(CompositeShape.hexToChar("03ba"), SymbolKind.kappa);
		table[0][184] = new ParseOp(CompositeShape.hexToChar("03bb"), SymbolKind.lambda);
		table[0][185] = new ParseOp(CompositeShape.hexToChar("03bc"), SymbolKind.mu);
		table[0][186] = new ParseOp(CompositeShape.hexToChar("03bd"), SymbolKind.nu);
		table[0][187] = new ParseOp(CompositeShape.hexToChar("03be"), SymbolKind.xi);
		table[0][188] = new ParseOp(CompositeShape.hexToChar("03c0"), SymbolKind.pi);
		table[0][195] = new ParseOp(CompositeShape.hexToChar("03c8"), SymbolKind.psi);
		table[0][189] = new ParseOp(CompositeShape.hexToChar("03c1"), SymbolKind.rho);
		table[0][190] = new ParseOp(CompositeShape.hexToChar("03c3"), SymbolKind.sigma);
		table[0][191] = new ParseOp(CompositeShape.hexToChar("03c4"), SymbolKind.tau);
		table[0][192] = new ParseOp(CompositeShape.hexToChar("03c5"), SymbolKind.upsilon);
		table[0][193] = new ParseOp(CompositeShape.hexToChar("03c6"), SymbolKind.phi);
		table[0][194] = new ParseOp(CompositeShape.hexToChar("3c7"), SymbolKind.chi);
		// omega is placed at row 0 code 33, away from the 174–195 run that holds the other
		// lower-case Greek letters.
		table[0][33] = new ParseOp(CompositeShape.hexToChar("03c9"), SymbolKind.omega);
		// flat, natural and sharp take consecutive row 0 codes 91, 92 and 93, directly before
		// smile and frown at 94 and 95.
		table[0][91] = new ParseOp(CompositeShape.hexToChar("266d"), SymbolKind.flat);
		table[0][92] = new ParseOp(CompositeShape.hexToChar("266e"), SymbolKind.natural);
		table[0][93] = new ParseOp(CompositeShape.hexToChar("266f"), SymbolKind.sharp);
		table[3][122] = new ParseOp(CompositeShape.hexToChar("03DD"), SymbolKind.digamma);
		table[3][105] = new ParseOp(CompositeShape.hexToChar("2136"), SymbolKind.beth);
		table[3][106] = new ParseOp(CompositeShape.hexToChar("2137"), SymbolKind.gimel);
		table[3][107] = new ParseOp(CompositeShape.hexToChar("2138"), SymbolKind.daleth);
		table[1][64] = new ParseOp(CompositeShape.hexToChar("2135"), SymbolKind.aleph);
		table[0][125] = new ParseOp(CompositeShape.hexToChar("2118"), SymbolKind.wp);
		table[3][96] = new ParseOp(CompositeShape.hexToChar("2132"), SymbolKind.Finv);
		table[3][103] = new ParseOp(CompositeShape.hexToChar("00F0"), SymbolKind.eth);
		table[0][34] = new ParseOp(CompositeShape.hexToChar("03B5"), SymbolKind.varepsilon);
		table[5][194] = new ParseOp(CompositeShape.hexToChar("2205"), SymbolKind.varnothing);
		table[1][60] = new ParseOp(CompositeShape.hexToChar("211c"), SymbolKind.Re);
		table[1][61] = new ParseOp(CompositeShape.hexToChar("2111"), SymbolKind.Im);
		table[3][127] = new ParseOp(CompositeShape.hexToChar("220d"), SymbolKind.backepsilon);
		table[1][41] = new ParseOp(CompositeShape.hexToChar("21d2"), SymbolKind.Rightarrow);
		table[3][59] = new ParseOp(CompositeShape.hexToChar("21cf"), SymbolKind.nRightarrow);
		table[3][64] = new ParseOp(CompositeShape.hexToChar("2204"), SymbolKind.nexists);
		// neq sits at row 1 code 30, next to the large operators that fill row 1 codes 20 to 29.
		table[1][30] = new ParseOp(CompositeShape.hexToChar("2260"), SymbolKind.neq);
		table[1][110] = new ParseOp(CompositeShape.hexToChar("5c"), SymbolKind.backslash);
		// Row 5 mostly places ASCII punctuation at its own ASCII code, for example '#' at 35, '$'
		// at 36 and '&' at 38. Exceptions include '_' at 175 and the inverted marks at 60 and 62.
		table[5][35] = new ParseOp('#' , SymbolKind.POUND);
		table[5][36] = new ParseOp('$' , SymbolKind.DOLLAR);
		table[5][38] = new ParseOp('&' , SymbolKind.AND);
		table[2][57] = new ParseOp('-' , SymbolKind.HYPHEN);
		table[1][168] = new ParseOp( CompositeShape.hexToChar("2213"), SymbolKind.mp);
		table[3][60] = new ParseOp( CompositeShape.hexToChar("21ce"), SymbolKind.nLeftrightarrow);
		table[1][44] = new ParseOp( CompositeShape.hexToChar("21d4"), SymbolKind.Leftrightarrow);
		table[1][57] = new ParseOp( CompositeShape.hexToChar("2203"), SymbolKind.exists);
		table[1][191] = new ParseOp( CompositeShape.hexToChar("226a"), SymbolKind.ll);
		table[1][192] = new ParseOp( CompositeShape.hexToChar("226b"), SymbolKind.gg);
		table[5][186] = new ParseOp( CompositeShape.hexToChar("00B0"), SymbolKind.DEGREE);
		table[1][178] = new ParseOp( CompositeShape.hexToChar("2022"), SymbolKind.bullet);
		table[1][180] = new ParseOp( CompositeShape.hexToChar("2261"), SymbolKind.equiv);
		// leqslant and geqslant in row 2 get the same hex strings as leq and geq at row 1 codes
		// 183 and 184. Their characters therefore match, though the kinds and cells differ.
		table[2][54] = new ParseOp( CompositeShape.hexToChar("2264"), SymbolKind.leqslant);
		table[2][62] = new ParseOp( CompositeShape.hexToChar("2265"), SymbolKind.geqslant);
		// The curly double quotes go to row 5 codes 92 and 34, the codes ASCII gives to backslash
		// and the straight double quote.
		table[5][92] = new ParseOp( CompositeShape.hexToChar("201C"), SymbolKind.leftdquote );
		table[5][34] = new ParseOp( CompositeShape.hexToChar("201D"), SymbolKind.rightdquote );
		table[1][50] = new ParseOp( CompositeShape.hexToChar("2208"), SymbolKind.in );
		table[1][31] = new ParseOp( CompositeShape.hexToChar("2209"), SymbolKind.notin );
		table[1][56] = new ParseOp( CompositeShape.hexToChar("2200"), SymbolKind.forall );
		table[2][41] = new ParseOp( CompositeShape.hexToChar("2234"), SymbolKind.therefore );
		table[2][42] = new ParseOp( CompositeShape.hexToChar("2235"), SymbolKind.because);
		table[1][162] = new ParseOp( CompositeShape.hexToChar("2219"), SymbolKind.centerdot);
		table[5][33] = new ParseOp( '!' , SymbolKind.EXCLAIM);
		table[5][59] = new ParseOp(';' , SymbolKind.SEMICOLON);
		// div joins SUBTRACT at 161 and MULTIPLY at 163 as the third entry placed in row 8.
		table[8][165] = new ParseOp(CompositeShape.hexToChar("f7"), SymbolKind.div);
		table[1][106] = new ParseOp( CompositeShape.hexToChar("2223"), SymbolKind.mid);
		table[1][104] = new ParseOp( CompositeShape.hexToChar("27e8"), SymbolKind.langle);
		table[1][105] = new ParseOp( CompositeShape.hexToChar("27e9"), SymbolKind.rangle);
		table[1][98] = new ParseOp( CompositeShape.hexToChar("230a"), SymbolKind.lfloor);
		table[1][99] = new ParseOp( CompositeShape.hexToChar("230b"), SymbolKind.rfloor);
		table[1][100] = new ParseOp( CompositeShape.hexToChar("2308"), SymbolKind.lceil);
		table[1][101] = new ParseOp( CompositeShape.hexToChar("2309"), SymbolKind.rceil);
		table[5][58] = new ParseOp( ':', SymbolKind.COLON);
		table[5][175] = new ParseOp('_' , SymbolKind.UNDERSCORE);
		table[1][115] = new ParseOp( CompositeShape.hexToChar("222B"), SymbolKind.integral);
		table[0][64] = new ParseOp( CompositeShape.hexToChar("2202"), SymbolKind.partial);
		table[1][33] = new ParseOp( CompositeShape.hexToChar("2192"), SymbolKind.rightarrow);
		table[0][94] = new ParseOp( CompositeShape.hexToChar("2323"), SymbolKind.smile);
		table[0][95] = new ParseOp( CompositeShape.hexToChar("2322"), SymbolKind.frown);
		table[1][49] = new ParseOp( CompositeShape.hexToChar("221e"), SymbolKind.infty);
		table[1][164] = new ParseOp( CompositeShape.hexToChar("2217"), SymbolKind.ast);
		table[1][167] = new ParseOp( CompositeShape.hexToChar("b1"), SymbolKind.pm );
		// prime is the only entry placed in row 6, so every other code in that row resolves to
		// NOOP, or SPACE at 32.
		table[6][39] = new ParseOp( CompositeShape.hexToChar("2032"), SymbolKind.prime );
		table[0][59] = new ParseOp(',' , SymbolKind.COMMA);
		// hat and bar, and later grave, acute, check, breve, widehat and widetilde, are all built
		// from hexToChar("0000"). In charByOp these accent kinds therefore share one character and
		// can't be told apart by character alone.
		table[5][94] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.hat);
		table[5][185] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.bar);	
		
		// The negated and inequality relations that follow are spread over rows 2 and 3, mostly as
		// pairs on adjacent codes. Examples are lneqq at 169 with gneqq at 170, and nleq at 163
		// with ngeq at 164.
		table[3][169] = new ParseOp(CompositeShape.hexToChar("2268"), SymbolKind.lneqq);
		table[3][170] = new ParseOp(CompositeShape.hexToChar("2269"), SymbolKind.gneqq);
		table[3][189] = new ParseOp(CompositeShape.hexToChar("2a89"), SymbolKind.lnapprox);
		table[3][190] = new ParseOp(CompositeShape.hexToChar("2a8a"), SymbolKind.gnapprox);
		table[3][163] = new ParseOp(CompositeShape.hexToChar("2270"), SymbolKind.nleq);
		table[3][164] = new ParseOp(CompositeShape.hexToChar("2271"), SymbolKind.ngeq);
		table[3][165] = new ParseOp(CompositeShape.hexToChar("226e"), SymbolKind.nless);
		table[3][166] = new ParseOp(CompositeShape.hexToChar("226f"), SymbolKind.ngtr);
		table[1][183] = new ParseOp(CompositeShape.hexToChar("2264"), SymbolKind.leq);
		table[1][184] = new ParseOp(CompositeShape.hexToChar("2265"), SymbolKind.geq);
		table[2][48] = new ParseOp(CompositeShape.hexToChar("2a95"), SymbolKind.eqslantless);
		table[2][49] = new ParseOp(CompositeShape.hexToChar("2a96"), SymbolKind.eqslantgtr);
		// nleqslant and ngeqslant are given the same hex strings as nleq and ngeq, so each of
		// these pairs shares a character under two different kinds.
		table[3][98] = new ParseOp(CompositeShape.hexToChar("2270"), SymbolKind.nleqslant);
		table[3][174] = new ParseOp(CompositeShape.hexToChar("2271"), SymbolKind.ngeqslant);
		table[3][175] = new ParseOp(CompositeShape.hexToChar("2a87"), SymbolKind.lneq);
		table[3][176] = new ParseOp(CompositeShape.hexToChar("2a88"), SymbolKind.gneq);
		table[2][61] = new ParseOp(CompositeShape.hexToChar("2267"), SymbolKind.geqq);	
		table[2][53] = new ParseOp(CompositeShape.hexToChar("2266"), SymbolKind.leqq);	
		table[2][63] = new ParseOp(CompositeShape.hexToChar("2277"), SymbolKind.gtrless);	
		table[2][55] = new ParseOp(CompositeShape.hexToChar("2276"), SymbolKind.lessgtr);	
		table[2][81] = new ParseOp(CompositeShape.hexToChar("22da"), SymbolKind.lesseqgtr);	
		table[2][82] = new ParseOp(CompositeShape.hexToChar("22db"), SymbolKind.gtreqless);	
		
		table[3][181] = new ParseOp(CompositeShape.hexToChar("22e6"), SymbolKind.lnsim);	
		table[3][182] = new ParseOp(CompositeShape.hexToChar("22e7"), SymbolKind.gnsim);	
		
		table[2][110] = new ParseOp(CompositeShape.hexToChar("22d8"), SymbolKind.lll);		
		table[2][111] = new ParseOp(CompositeShape.hexToChar("22d9"), SymbolKind.ggg);	
		table[2][84] = new ParseOp(CompositeShape.hexToChar("2a8c"), SymbolKind.gtreqqless);
		table[2][83] = new ParseOp(CompositeShape.hexToChar("2a8b"), SymbolKind.lesseqqgtr);
		
		table[2][38] = new ParseOp(CompositeShape.hexToChar("2273"), SymbolKind.gtrsim);
		table[2][46] = new ParseOp(CompositeShape.hexToChar("2272"), SymbolKind.lesssim);
		table[2][52] = new ParseOp(CompositeShape.hexToChar("227c"), SymbolKind.preccurlyeq);
		table[2][60] = new ParseOp(CompositeShape.hexToChar("227d"), SymbolKind.succcurlyeq);
		
		table[3][167] = new ParseOp(CompositeShape.hexToChar("2280"), SymbolKind.nprec);
		table[3][168] = new ParseOp(CompositeShape.hexToChar("2281"), SymbolKind.nsucc);
		table[3][180] = new ParseOp(CompositeShape.hexToChar("22e9"), SymbolKind.succnsim);
		table[3][179] = new ParseOp(CompositeShape.hexToChar("22e8"), SymbolKind.precnsim);
		
		table[3][187] = new ParseOp(CompositeShape.hexToChar("2ab9"), SymbolKind.precnapprox);
		table[3][188] = new ParseOp(CompositeShape.hexToChar("2aba"), SymbolKind.succnapprox);
		table[2][45] = new ParseOp(CompositeShape.hexToChar("227e"), SymbolKind.precsim);
		table[2][37] = new ParseOp(CompositeShape.hexToChar("227f"), SymbolKind.succsim);
		table[2][39] = new ParseOp(CompositeShape.hexToChar("2a86"), SymbolKind.gtrapprox);
		table[2][47] = new ParseOp(CompositeShape.hexToChar("2a85"), SymbolKind.lessapprox);
		
		
		table[3][178] = new ParseOp(CompositeShape.hexToChar("22e1"), SymbolKind.nsucceq);
		table[3][177] = new ParseOp(CompositeShape.hexToChar("22e0"), SymbolKind.npreceq);
		table[3][119] = new ParseOp(CompositeShape.hexToChar("2ab7"), SymbolKind.precapprox);
		table[3][118] = new ParseOp(CompositeShape.hexToChar("2ab8"), SymbolKind.succapprox);
		table[3][183] = new ParseOp(CompositeShape.hexToChar("e011"), SymbolKind.nleqq);
		table[3][184] = new ParseOp(CompositeShape.hexToChar("e00e"), SymbolKind.ngeqq);
		// Row 3 codes 185 and 186 first get fresh NOOP entries, which are overwritten near the end
		// of initTable by precneqq and succneqq. The later assignment is what stays in the table,
		// but each of these constructions still updates charByOp.
		table[3][185] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.NOOP);
		table[3][186] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.NOOP);
		table[2][50] = new ParseOp(CompositeShape.hexToChar("22de"), SymbolKind.curlyeqprec);
		table[2][51] = new ParseOp(CompositeShape.hexToChar("22df"), SymbolKind.curlyeqsucc);
		// Paired arrows fill row 2 codes 179 to 197 in up/down or left/right couples, such as
		// upuparrows 183 with downdownarrows 184.
		table[2][183] = new ParseOp(CompositeShape.hexToChar("21c8"), SymbolKind.upuparrows);
		table[2][184] = new ParseOp(CompositeShape.hexToChar("21ca"), SymbolKind.downdownarrows);
		table[2][185] = new ParseOp(CompositeShape.hexToChar("21be"), SymbolKind.upharpoonright);
		table[2][186] = new ParseOp(CompositeShape.hexToChar("21c2"), SymbolKind.downharpoonright);
		table[2][187] = new ParseOp(CompositeShape.hexToChar("21bf"), SymbolKind.upharpoonleft);
		table[2][188] = new ParseOp(CompositeShape.hexToChar("21c3"), SymbolKind.downharpoonleft);
		table[2][189] = new ParseOp(CompositeShape.hexToChar("21a3"), SymbolKind.rightarrowtail);
		table[2][190] = new ParseOp(CompositeShape.hexToChar("21a2"), SymbolKind.leftarrowtail);
		table[2][191] = new ParseOp(CompositeShape.hexToChar("21c6"), SymbolKind.leftrightarrows);
		table[2][192] = new ParseOp(CompositeShape.hexToChar("21c4"), SymbolKind.rightleftarrows);
		table[2][193] = new ParseOp(CompositeShape.hexToChar("21b0"), SymbolKind.Lsh);
		table[2][194] = new ParseOp(CompositeShape.hexToChar("21b1"), SymbolKind.Rsh);
		table[2][197] = new ParseOp(CompositeShape.hexToChar("21cc"), SymbolKind.rightleftharpoons);
		table[2][174] = new ParseOp(CompositeShape.hexToChar("21cb"), SymbolKind.leftrightharpoons);
		// Plain arrows mostly go in row 1 and their negations in row 3. For example,
		// leftrightarrow is at row 1 code 36 and nleftrightarrow at row 3 code 61.
		table[1][195] = new ParseOp(CompositeShape.hexToChar("2190"), SymbolKind.leftarrow);
		table[1][34] = new ParseOp(CompositeShape.hexToChar("2191"), SymbolKind.uparrow);
		table[1][35] = new ParseOp(CompositeShape.hexToChar("2193"), SymbolKind.downarrow);
		table[1][37] = new ParseOp(CompositeShape.hexToChar("2197"), SymbolKind.nearrow);
		table[1][38] = new ParseOp(CompositeShape.hexToChar("2198"), SymbolKind.searrow);
		table[1][45] = new ParseOp(CompositeShape.hexToChar("2196"), SymbolKind.nwarrow);
		table[1][46] = new ParseOp(CompositeShape.hexToChar("2199"), SymbolKind.swarrow);
		table[1][36] = new ParseOp(CompositeShape.hexToChar("2194"), SymbolKind.leftrightarrow);
		table[3][61] = new ParseOp(CompositeShape.hexToChar("21ae"), SymbolKind.nleftrightarrow);
		table[2][195] = new ParseOp(CompositeShape.hexToChar("21dd"), SymbolKind.rightsquigarrow);
		table[2][33] = new ParseOp(CompositeShape.hexToChar("21ad"), SymbolKind.leftrightsquigarrow);
		table[1][42] = new ParseOp(CompositeShape.hexToChar("21d1"), SymbolKind.Uparrow);
		table[1][43] = new ParseOp(CompositeShape.hexToChar("21d3"), SymbolKind.Downarrow);
		table[1][108] = new ParseOp(CompositeShape.hexToChar("2195"), SymbolKind.updownarrow);
		table[1][109] = new ParseOp(CompositeShape.hexToChar("21d5"), SymbolKind.Updownarrow);
		table[2][169] = new ParseOp(CompositeShape.hexToChar("21BB"), SymbolKind.circlearrowright);
		table[2][170] = new ParseOp(CompositeShape.hexToChar("21BA"), SymbolKind.circlearrowleft);
		table[2][34] = new ParseOp(CompositeShape.hexToChar("21ab"), SymbolKind.looparrowleft);
		table[2][35] = new ParseOp(CompositeShape.hexToChar("21ac"), SymbolKind.looparrowright);
		table[2][86] = new ParseOp(CompositeShape.hexToChar("21db"), SymbolKind.Rrightarrow);
		table[2][87] = new ParseOp(CompositeShape.hexToChar("21da"), SymbolKind.Lleftarrow);
		table[2][179] = new ParseOp(CompositeShape.hexToChar("21a0"), SymbolKind.twoheadrightarrow);
		table[2][180] = new ParseOp(CompositeShape.hexToChar("219e"), SymbolKind.twoheadleftarrow);
		table[2][181] = new ParseOp(CompositeShape.hexToChar("21c7"), SymbolKind.leftleftarrows);
		table[2][182] = new ParseOp(CompositeShape.hexToChar("21c9"), SymbolKind.rightrightarrows);
		table[3][120] = new ParseOp(CompositeShape.hexToChar("21b6"), SymbolKind.curvearrowleft);
		table[3][121] = new ParseOp(CompositeShape.hexToChar("21b7"), SymbolKind.curvearrowright);
		table[3][56] = new ParseOp(CompositeShape.hexToChar("219a"), SymbolKind.nleftarrow);
		table[3][57] = new ParseOp(CompositeShape.hexToChar("219b"), SymbolKind.nrightarrow);
		// Harpoons take consecutive row 0 codes 40 to 43, right after the var Greek letters at 34
		// to 39.
		table[0][40] = new ParseOp(CompositeShape.hexToChar("21bc"), SymbolKind.leftharpoonup);
		
		table[0][41] = new ParseOp(CompositeShape.hexToChar("21bd"), SymbolKind.leftharpoondown);
		table[0][42] = new ParseOp(CompositeShape.hexToChar("21c0"), SymbolKind.rightharpoonup);
		table[0][43] = new ParseOp(CompositeShape.hexToChar("21c1"), SymbolKind.rightharpoondown);
		table[0][197] = new ParseOp(CompositeShape.hexToChar("21e0"), SymbolKind.dashleftarrow);
		table[0][198] = new ParseOp(CompositeShape.hexToChar("21e2"), SymbolKind.dashrightarrow);
		// Set relations come in left/right pairs on consecutive codes, e.g. subset 189 and supset
		// 190 in row 1. Their negated and not-equal forms go to row 3 codes 34 to 43.
		table[1][189] = new ParseOp(CompositeShape.hexToChar("2282"), SymbolKind.subset);     
		table[1][190] = new ParseOp(CompositeShape.hexToChar("2283"), SymbolKind.supset);     
		table[1][181] = new ParseOp(CompositeShape.hexToChar("2286"), SymbolKind.subseteq); 
		table[1][182] = new ParseOp(CompositeShape.hexToChar("2287"), SymbolKind.supseteq); 
		table[1][91] = new ParseOp(CompositeShape.hexToChar("222a"), SymbolKind.cup);        
		table[1][92] = new ParseOp(CompositeShape.hexToChar("2229"), SymbolKind.cap);       
		table[3][40] = new ParseOp(CompositeShape.hexToChar("228a"), SymbolKind.subsetneq);  
		table[3][41] = new ParseOp(CompositeShape.hexToChar("228b"), SymbolKind.supsetneq); 
		// varsubsetneq and varsupsetneq sit at opposite ends of the used part of row 3, at 195 and
		// 33, not on adjacent codes like the other pairs.
		table[3][195] = new ParseOp(CompositeShape.hexToChar("e01a"), SymbolKind.varsubsetneq);  
		table[3][33] = new ParseOp(CompositeShape.hexToChar("e01b"), SymbolKind.varsupsetneq); 
		table[2][98] = new ParseOp(CompositeShape.hexToChar("22d0"), SymbolKind.Subset);         
		table[2][99] = new ParseOp(CompositeShape.hexToChar("22d1"), SymbolKind.Supset);        
		table[2][100] = new ParseOp(CompositeShape.hexToChar("22d3"), SymbolKind.Cup);       
		table[2][101] = new ParseOp(CompositeShape.hexToChar("22d2"), SymbolKind.Cap);          
		table[2][106] = new ParseOp(CompositeShape.hexToChar("2ac5"), SymbolKind.subseteqq);  
		table[2][107] = new ParseOp(CompositeShape.hexToChar("2ac6"), SymbolKind.supseteqq); 
		table[3][42] = new ParseOp(CompositeShape.hexToChar("2288"), SymbolKind.nsubseteq);  
		table[3][43] = new ParseOp(CompositeShape.hexToChar("2289"), SymbolKind.nsupseteq);     
		table[3][34] = new ParseOp(CompositeShape.hexToChar("e016"), SymbolKind.nsubseteqq); 
		table[3][35] = new ParseOp(CompositeShape.hexToChar("e018"), SymbolKind.nsupseteqq); 
		table[3][36] = new ParseOp(CompositeShape.hexToChar("2acb"), SymbolKind.subsetneqq);        
		table[3][37] = new ParseOp(CompositeShape.hexToChar("2acc"), SymbolKind.supsetneqq);
		table[3][38] = new ParseOp(CompositeShape.hexToChar("e017"), SymbolKind.varsubsetneqq); 
		table[3][39] = new ParseOp(CompositeShape.hexToChar("e019"), SymbolKind.varsupsetneqq);  
		table[2][64] = new ParseOp(CompositeShape.hexToChar("228f"), SymbolKind.sqsubset);         
		table[2][65] = new ParseOp(CompositeShape.hexToChar("2290"), SymbolKind.sqsupset);          
		table[1][116] = new ParseOp(CompositeShape.hexToChar("2294"), SymbolKind.sqcup);        
		table[1][117] = new ParseOp(CompositeShape.hexToChar("2293"), SymbolKind.sqcap);      
		table[1][118] = new ParseOp(CompositeShape.hexToChar("2291"), SymbolKind.sqsubseteq);        
		table[1][119] = new ParseOp(CompositeShape.hexToChar("2292"), SymbolKind.sqsupseteq);    
		table[2][36] = new ParseOp(CompositeShape.hexToChar("2257"), SymbolKind.circeq);  
		table[2][43] = new ParseOp(CompositeShape.hexToChar("2251"), SymbolKind.doteqdot);        
		table[2][44] = new ParseOp(CompositeShape.hexToChar("225c"), SymbolKind.triangleq);     
		table[2][58] = new ParseOp(CompositeShape.hexToChar("2253"), SymbolKind.risingdotseq);      
		table[2][59] = new ParseOp(CompositeShape.hexToChar("2252"), SymbolKind.fallingdotseq);        
		table[2][80] = new ParseOp(CompositeShape.hexToChar("2256"), SymbolKind.eqcirc);    
		table[2][108] = new ParseOp(CompositeShape.hexToChar("224f"), SymbolKind.bumpeq);         
		table[2][109] = new ParseOp(CompositeShape.hexToChar("224e"), SymbolKind.Bumpeq);        
		table[2][118] = new ParseOp(CompositeShape.hexToChar("223d"), SymbolKind.backsim);          
		table[2][119] = new ParseOp(CompositeShape.hexToChar("22cd"), SymbolKind.backsimeq);      
		table[3][104] = new ParseOp(CompositeShape.hexToChar("2243"), SymbolKind.simeq);          
		table[3][115] = new ParseOp(CompositeShape.hexToChar("223c"), SymbolKind.sim);         
		table[3][116] = new ParseOp(CompositeShape.hexToChar("2248"), SymbolKind.approx);  
		table[3][117] = new ParseOp(CompositeShape.hexToChar("224a"), SymbolKind.approxeq);      
		table[3][191] = new ParseOp(CompositeShape.hexToChar("2241"), SymbolKind.nsim);           
		table[3][192] = new ParseOp(CompositeShape.hexToChar("2247"), SymbolKind.ncong);      
		table[3][109] = new ParseOp(CompositeShape.hexToChar("22d7"), SymbolKind.gtrdot);         
		table[3][108] = new ParseOp(CompositeShape.hexToChar("22d6"), SymbolKind.lessdot);      
		table[3][110] = new ParseOp(CompositeShape.hexToChar("22c9"), SymbolKind.ltimes);        
		table[3][111] = new ParseOp(CompositeShape.hexToChar("22ca"), SymbolKind.rtimes);  
		table[3][198] = new ParseOp(CompositeShape.hexToChar("2245"), SymbolKind.cong);        
		table[3][97] = new ParseOp(CompositeShape.hexToChar("2141"), SymbolKind.Game);         
		table[3][51] = new ParseOp(CompositeShape.hexToChar("22af"), SymbolKind.nVDash);      
		table[3][50] = new ParseOp(CompositeShape.hexToChar("22ad"), SymbolKind.nvDash);   
		table[1][95] = new ParseOp(CompositeShape.hexToChar("2228"), SymbolKind.vee);          
		table[2][89] = new ParseOp(CompositeShape.hexToChar("22bb"), SymbolKind.veebar);         
		table[1][94] = new ParseOp(CompositeShape.hexToChar("2227"), SymbolKind.wedge);          
		table[2][90] = new ParseOp(CompositeShape.hexToChar("22bc"), SymbolKind.barwedge);       
		table[2][91] = new ParseOp(CompositeShape.hexToChar("2306"), SymbolKind.doublebarwedge);  
		table[3][193] = new ParseOp(CompositeShape.hexToChar("2571"), SymbolKind.diagup);       
		table[3][194] = new ParseOp(CompositeShape.hexToChar("2572"), SymbolKind.diagdown);       
		table[2][122] = new ParseOp(CompositeShape.hexToChar("2720"), SymbolKind.maltesecross);  
		// smallsmile and smallfrown get the same hex strings as smile and frown at row 0 codes 94
		// and 95.
		table[2][96] = new ParseOp(CompositeShape.hexToChar("2323"), SymbolKind.smallsmile);         
		table[2][97] = new ParseOp(CompositeShape.hexToChar("2322"), SymbolKind.smallfrown);   
		table[2][102] = new ParseOp(CompositeShape.hexToChar("22cf"), SymbolKind.curlywedge);          
		table[2][103] = new ParseOp(CompositeShape.hexToChar("22ce"), SymbolKind.curlyvee);        
		table[2][104] = new ParseOp(CompositeShape.hexToChar("22cb"), SymbolKind.leftthreetimes);       
		table[2][105] = new ParseOp(CompositeShape.hexToChar("22cc"), SymbolKind.rightthreetimes);      
		table[2][112] = new ParseOp(CompositeShape.hexToChar("250c"), SymbolKind.ulcorner);        
		table[2][113] = new ParseOp(CompositeShape.hexToChar("2510"), SymbolKind.urcorner);       
		table[2][121] = new ParseOp(CompositeShape.hexToChar("2518"), SymbolKind.lrcorner);        
		table[2][120] = new ParseOp(CompositeShape.hexToChar("2514"), SymbolKind.llcorner);    
		table[2][116] = new ParseOp(CompositeShape.hexToChar("22d4"), SymbolKind.pitchfork);        
		table[1][62] = new ParseOp(CompositeShape.hexToChar("22a4"), SymbolKind.top);    
		table[1][63] = new ParseOp(CompositeShape.hexToChar("22a5"), SymbolKind.bot);    
		table[2][124] = new ParseOp(CompositeShape.hexToChar("22ba"), SymbolKind.intercal);   
		table[2][125] = new ParseOp(CompositeShape.hexToChar("229a"), SymbolKind.circledcirc);      
		table[2][164] = new ParseOp(CompositeShape.hexToChar("25a1"), SymbolKind.Box);       
		table[2][165] = new ParseOp(CompositeShape.hexToChar("25a0"), SymbolKind.blacksquare);
		table[2][176] = new ParseOp(CompositeShape.hexToChar("22a9"), SymbolKind.Vdash);          
		table[2][177] = new ParseOp(CompositeShape.hexToChar("22aa"), SymbolKind.Vvdash);            
		table[2][178] = new ParseOp(CompositeShape.hexToChar("22a8"), SymbolKind.vDash);    
		// shortmid and shortparallel repeat the hex strings of mid and parallel at row 1 codes 106
		// and 107, giving equal characters under separate kinds.
		table[3][112] = new ParseOp(CompositeShape.hexToChar("2223"), SymbolKind.shortmid);   
		table[3][46] = new ParseOp(CompositeShape.hexToChar("2AEE"), SymbolKind.nshortmid);
		table[1][107] = new ParseOp(CompositeShape.hexToChar("2225"), SymbolKind.parallel);       
		table[3][44] = new ParseOp(CompositeShape.hexToChar("2226"), SymbolKind.nparallel);        
		table[3][45] = new ParseOp(CompositeShape.hexToChar("2224"), SymbolKind.nmid); 
		table[3][113] = new ParseOp(CompositeShape.hexToChar("2225"), SymbolKind.shortparallel);        
		table[3][47] = new ParseOp(CompositeShape.hexToChar("e007"), SymbolKind.nshortparallel);        
		table[3][48] = new ParseOp(CompositeShape.hexToChar("22ac"), SymbolKind.nvdash); 
		// Row 3 code 49 gets its own ParseOp of kind NOOP, not the shared NOOP object. op equals
		// SymbolKind.NOOP either way, but a reference check against ParseOp.NOOP is false for this
		// cell.
		table[3][49] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.NOOP); 	
		// square here and Box at row 2 code 164 are built from the same hex string, so both kinds
		// map to equal characters in charByOp.
		table[1][197] = new ParseOp(CompositeShape.hexToChar("25a1"), SymbolKind.square);
		table[2][117] = new ParseOp(CompositeShape.hexToChar("2214"), SymbolKind.dotplus);      
		table[2][196] = new ParseOp(CompositeShape.hexToChar("229d"), SymbolKind.circleddash);     
		table[2][126] = new ParseOp(CompositeShape.hexToChar("229b"), SymbolKind.circledast);         
		table[1][179] = new ParseOp(CompositeShape.hexToChar("224d"), SymbolKind.asymp);             
		table[2][161] = new ParseOp(CompositeShape.hexToChar("22a1"), SymbolKind.boxdot);            
		table[2][162] = new ParseOp(CompositeShape.hexToChar("229e"), SymbolKind.boxplus);             
		table[2][163] = new ParseOp(CompositeShape.hexToChar("22a0"), SymbolKind.boxtimes);        
		table[2][175] = new ParseOp(CompositeShape.hexToChar("229f"), SymbolKind.boxminus);        
		table[1][169] = new ParseOp(CompositeShape.hexToChar("2295"), SymbolKind.oplus);             
		table[3][62] = new ParseOp(CompositeShape.hexToChar("22c7"), SymbolKind.divideontimes);   
		table[1][96] = new ParseOp(CompositeShape.hexToChar("22a2"), SymbolKind.vdash);            
		table[1][97] = new ParseOp(CompositeShape.hexToChar("22a3"), SymbolKind.dashv);               
		table[1][124] = new ParseOp(CompositeShape.hexToChar("2663"), SymbolKind.clubsuit);            
		table[1][125] = new ParseOp(CompositeShape.hexToChar("2666"), SymbolKind.diamondsuit);           
		table[1][126] = new ParseOp(CompositeShape.hexToChar("2665"), SymbolKind.heartsuit);         
		table[1][196] = new ParseOp(CompositeShape.hexToChar("2660"), SymbolKind.spadesuit);           
		table[2][70] = new ParseOp(CompositeShape.hexToChar("2605"), SymbolKind.bigstar);            
		table[2][168] = new ParseOp(CompositeShape.hexToChar("29eb"), SymbolKind.blacklozenge);     
		table[2][167] = new ParseOp(CompositeShape.hexToChar("25ca"), SymbolKind.lozenge);           
		table[3][54] = new ParseOp(CompositeShape.hexToChar("22ea"), SymbolKind.ntriangleleft);       
		table[3][55] = new ParseOp(CompositeShape.hexToChar("22eb"), SymbolKind.ntriangleright);        
		table[3][52] = new ParseOp(CompositeShape.hexToChar("22ed"), SymbolKind.ntrianglerighteq);       
		table[3][53] = new ParseOp(CompositeShape.hexToChar("22ec"), SymbolKind.ntrianglelefteq);   
		table[2][66] = new ParseOp(CompositeShape.hexToChar("25b7"), SymbolKind.triangleright);       
		table[2][67] = new ParseOp(CompositeShape.hexToChar("22b2"), SymbolKind.triangleleft);        
		table[2][68] = new ParseOp(CompositeShape.hexToChar("22b5"), SymbolKind.trianglerighteq);         
		table[2][69] = new ParseOp(CompositeShape.hexToChar("22b4"), SymbolKind.trianglelefteq);    
		table[2][72] = new ParseOp(CompositeShape.hexToChar("25bc"), SymbolKind.blacktrinagledown);  
		table[2][78] = new ParseOp(CompositeShape.hexToChar("25b2"), SymbolKind.blacktriangle);   	   	
		table[2][73] = new ParseOp(CompositeShape.hexToChar("25b6"), SymbolKind.blacktriangleright);  
		table[2][74] = new ParseOp(CompositeShape.hexToChar("25c2"), SymbolKind.blacktriangleleft); 
		table[1][52] = new ParseOp(CompositeShape.hexToChar("25b3"), SymbolKind.bigtriangleup);       
		table[1][53] = new ParseOp(CompositeShape.hexToChar("25bd"), SymbolKind.bigtriangledown);	 
		table[1][40] = new ParseOp(CompositeShape.hexToChar("21d0"), SymbolKind.Leftarrow);            
		table[3][58] = new ParseOp(CompositeShape.hexToChar("21cd"), SymbolKind.nLeftarrow);           
		table[2][40] = new ParseOp(CompositeShape.hexToChar("22b8"), SymbolKind.multimap);
		table[2][92] = new ParseOp(CompositeShape.hexToChar("2220"), SymbolKind.angle);            
		table[2][93] = new ParseOp(CompositeShape.hexToChar("2221"), SymbolKind.measuredangle);          
		table[2][94] = new ParseOp(CompositeShape.hexToChar("2222"), SymbolKind.sphericalangle);      
		table[3][91] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.widehat);          
		table[3][93] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.widetilde);           
		table[2][123] = new ParseOp(CompositeShape.hexToChar("2201"), SymbolKind.complement);            
		// Large operators fill row 1 codes 20 to 29, and several reuse the hex string of their
		// small form. For example, bigcup and cup at code 91 both pass "222a", as do bigcap with
		// cap, bigvee with vee, bigwedge with wedge, and bigoplus with oplus.
		table[1][24] = new ParseOp(CompositeShape.hexToChar("2297"), SymbolKind.bigotimes);            
		table[1][23] = new ParseOp(CompositeShape.hexToChar("2299"), SymbolKind.bigodot);        
		table[1][22] = new ParseOp(CompositeShape.hexToChar("2227"), SymbolKind.bigwedge);        
		table[1][113] = new ParseOp(CompositeShape.hexToChar("2210"), SymbolKind.coprod);         
		table[1][29] = new ParseOp(CompositeShape.hexToChar("220f"), SymbolKind.prod);           
		table[1][28] = new ParseOp(CompositeShape.hexToChar("2211"), SymbolKind.sum);        
		table[1][93] = new ParseOp(CompositeShape.hexToChar("228e"), SymbolKind.biguplus);          
		table[1][27] = new ParseOp(CompositeShape.hexToChar("222a"), SymbolKind.bigcup);              
		table[1][26] = new ParseOp(CompositeShape.hexToChar("2229"), SymbolKind.bigcap);            
		table[1][25] = new ParseOp(CompositeShape.hexToChar("2295"), SymbolKind.bigoplus);        
		table[1][21] = new ParseOp(CompositeShape.hexToChar("2228"), SymbolKind.bigvee);          
		table[1][20] = new ParseOp(CompositeShape.hexToChar("2294"), SymbolKind.bigsqcup);               
		table[5][64] = new ParseOp('@' , SymbolKind.ATRATE);
		table[1][177] = new ParseOp(CompositeShape.hexToChar("25cb"), SymbolKind.circ);         
		// The accent kinds grave, acute, check and breve take row 5 codes 181 to 184, next to bar
		// at 185. Each is built from the same hexToChar input as hat.
		table[5][181] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.grave);        
		table[5][182] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.acute);       
		table[5][183] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.check);        
		table[5][184] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.breve);     
		// This is the last construction of kind NOOP in initTable. Whatever hexToChar returns for
		// its string is what charByOp holds for NOOP once initTable ends.
		table[0][196] = new ParseOp(CompositeShape.hexToChar("0000"), SymbolKind.NOOP);  	
		// The dot-ellipsis kinds take row 1 codes 15 to 17, and iddots is placed separately at
		// 198.
		table[1][17] = new ParseOp(CompositeShape.hexToChar("22f1"), SymbolKind.ddots);      
		table[1][16] = new ParseOp(CompositeShape.hexToChar("22ee"), SymbolKind.vdots);        
		table[1][15] = new ParseOp(CompositeShape.hexToChar("2026"), SymbolKind.ldots);        
		table[1][47] = new ParseOp(CompositeShape.hexToChar("221d"), SymbolKind.propto);    
		table[1][199] = new ParseOp(CompositeShape.hexToChar("222e"), SymbolKind.oint); 
		table[1][198] = new ParseOp(CompositeShape.hexToChar("22F0"), SymbolKind.iddots); 
		table[1][194] = new ParseOp(CompositeShape.hexToChar("227b"), SymbolKind.succ);
		table[1][193] = new ParseOp(CompositeShape.hexToChar("227a"), SymbolKind.prec);	  	
		table[0][123] = new ParseOp(CompositeShape.hexToChar("131"), SymbolKind.imath);
 		table[0][124] = new ParseOp(CompositeShape.hexToChar("237"), SymbolKind.jmath);		
		table[0][96] = new ParseOp(CompositeShape.hexToChar("2113"), SymbolKind.ell);
		
		// Bbbk stores the plain letter 'k' as its character, so charByOp gives 'k' for that kind.
		table[3][124] = new ParseOp('k', SymbolKind.Bbbk);
		
		// Entries from here on use literal characters, including the only cells written in row 11
		// and in row 15.
		table[5][60] = new ParseOp('¡' , SymbolKind.EXCLAIMDOWN);
		table[5][62] = new ParseOp('¿' , SymbolKind.INVERTEDQMARK);
		table[2][127] = new ParseOp('≢' , SymbolKind.notequiv);
		table[1][129] = new ParseOp('§' , SymbolKind.section);
		table[2][88] = new ParseOp('✓' , SymbolKind.checkmark);
		// cyrillicone stores the ASCII digit '1'. Together with rotatede below, it is the only
		// entry in row 15, the highest row index written.
		table[15][35] = new ParseOp('1' , SymbolKind.cyrillicone);
		table[15][127] = new ParseOp('ǝ' , SymbolKind.rotatede);
		table[11][194] = new ParseOp('₹' , SymbolKind.rupee);
		
		
		// These two overwrite the NOOP entries placed at the same cells earlier, so after
		// initTable row 3 codes 185 and 186 resolve to precneqq and succneqq. Moving these two
		// lines above that earlier pair would leave both cells as NOOP.
		table[3][185] = new ParseOp('⪵' , SymbolKind.precneqq);
		table[3][186] = new ParseOp('⪶' , SymbolKind.succneqq);
		// nabla takes row 5 code 198, beyond the Greek capitals that end at 174 in that row.
		table[5][198] = new ParseOp('∇' , SymbolKind.nabla);
		
		// oiint and oiiint sit at row 1 codes 200 and 201, next to oint at 199. integral itself is
		// at code 115 in the same row.
		table[1][200] = new ParseOp('∯' , SymbolKind.oiint);
		table[1][201] = new ParseOp('∰' , SymbolKind.oiiint);
		
	}
	
	
	@Override
	public String toString() {
		// Prints the raw char, so a control character appears unescaped between the brackets, and
		// op is shown through SymbolKind's own toString. For row 0 code 60 after initTable, the
		// text starts with "ParseOp [uniCodeChar=<, op=".
		return "ParseOp [uniCodeChar=" + uniCodeChar + ", op=" + op + "]";
	}
	
}
