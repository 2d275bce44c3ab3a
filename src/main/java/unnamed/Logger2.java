/*
 * Throwing helpers that raise a runtime exception with the given message, plus one that only logs
 * at error level.
 */
package unnamed;

import android.util.Log;

/** Вынесенные выбросы исключений и сообщения об ошибках. */
public final class Logger2 {

    public static void error(String message) {
        throw new RuntimeException(message);
    }

    /**
     * The value goes after the message, e.g. message "size " with value 12 gives "size 12".
     */
    public static void errorWithValue(Object value, String message) {
        throw new RuntimeException(message + value);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    /**
     * The only method here that returns normally: it logs under the tag Logger2 and throws
     * nothing.
     */
    public static void logMessage(String message) {
        Log.e("Logger2", message);
    }

    /**
     * Takes no message, so the exception text is always "unexpected element".
     */
    public static void logUnexpected() {
        throw new IllegalStateException("unexpected element");
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }
}
