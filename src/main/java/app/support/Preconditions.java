package app.support;

/**
 * Small validation helpers.
 */
public abstract class Preconditions {
    /**
     * Returns the value after checking that it is not negative.
     */
    public static int requireNonNegative(int value) {
        // Zero passes; the value is returned for inline use.
        if (value < 0) {
            throw new IllegalArgumentException();
        }

        return value;
    }

    /**
     * Returns the supplied reference after throwing a Java NPE when it is null.
     */
    public static Object requireNonNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }

        return value;
    }

    /**
     * Variant of {@link #requireNonNull(Object)} that embeds a caller-supplied message.
     */
    public static Object requireNonNullWithMessage(Object value, Object message) {
        if (value == null) {
            // The message is converted only on failure; a null message becomes "null".
            throw new NullPointerException(String.valueOf(message));
        }

        return value;
    }
}
