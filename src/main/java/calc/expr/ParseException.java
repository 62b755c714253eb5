/*
 * Checked error for malformed expressions, optionally wrapping the exception that caused it.
 */
package calc.expr;

public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Exception e) {
        super(message, e);
    }
}
