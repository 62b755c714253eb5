package app.construction;

import java.util.StringTokenizer;

/**
 * Reads the stored text form of drawings one ":"-separated field at a time.
 */
public class TokenReader {
    private final StringTokenizer tokens;

    public TokenReader(String text) {
        // StringTokenizer skips empty fields: "a::b" yields "a" then "b", so later fields move up.
        tokens = new StringTokenizer(text, ":");
    }

    /** Returns the next field, or null when none is left. */
    public String nextToken() {
        return tokens.hasMoreTokens() ? tokens.nextToken() : null;
    }
}
