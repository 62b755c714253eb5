package app.math.render;

/**
 * A bracket without a partner in a block: the item index where its invisible partner goes, and
 * whether that partner is a \left. (an unmatched closing bracket) or a \right. (an unclosed one).
 */
public class BracketGroup {
	public int index;
	/**
	 * false by default, which means a \right. partner.
	 */
	public boolean hasLeft;
}
