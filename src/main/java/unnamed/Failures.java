/*
 * Static helpers that each always throw the named unchecked exception with the given message. They
 * return void, so the compiler still treats code after a call as reachable. A caller that needs a
 * value must return or throw after the call.
 */
package unnamed;

/** Throws the runtime exceptions that the file, path, GL and encoder code raise on a broken state. */
public final class Failures {

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwRuntimeWithCause(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }
}
