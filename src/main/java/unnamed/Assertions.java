/*
 * Gathers static helpers that only throw, so a caller raises its error in one call.
 */
package unnamed;

/**
 * Throws the exceptions that parsers and task helpers raise on bad input.
 */
public final class Assertions {
    /** The message ends with the position where the input went wrong, e.g. "JSON: нет «:» у 12". */
    public static void throwIllegalArgument(int position, String message) {
        // The position is appended with no separator, so the message must end with its own
        // spacing.
        throw new IllegalArgumentException(message + position);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }
}
