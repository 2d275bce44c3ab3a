/*
 * Static guards that throw on null or empty arguments, plus helpers that throw from a call written
 * as a statement. fail raises a checked IOException without a throws clause by casting it through
 * a type parameter, so callers may receive an IOException they never declared.
 */
package unnamed;

import java.io.IOException;

/** Проверки аргументов и вынесенные выбросы исключений. */
public final class Checks {

    public static <T> T checkNotNull(T value) {
        // Returns the argument unchanged, so the check can sit inside an assignment.
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static String checkNotEmpty(String value) {
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    /** Бросает IOException, не объявляя её. */
    public static void fail(String message) {
        Checks.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void failJoined(String first, String second, String third, String fourth) {
        fail(first + second + third + fourth);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at run time, so the IOException passes through as it
        // is.
        throw (T) thrown;
    }
}
