package app.math.render;

/**
 * Character helper for the symbol table.
 */
public abstract class CompositeShape {

	/**
	 * The character of a hex code, e.g. "03b1" gives alpha.
	 */
	public static char hexToChar(String hex) {
		// Throws NumberFormatException on non-hex text; the cast keeps only the low 16 bits of
		// larger codes.
		return (char) Integer.parseInt(hex, 16);
	}
}
