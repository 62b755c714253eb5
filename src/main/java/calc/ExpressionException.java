/*
 * Checked exception for expression errors, optionally wrapping the underlying cause.
 */
package calc;

public class ExpressionException extends Exception {
    public ExpressionException(String s) {
        super(s);
    }
    public ExpressionException(String s,Exception ex)
    {
        super(s,ex);
    }

}
