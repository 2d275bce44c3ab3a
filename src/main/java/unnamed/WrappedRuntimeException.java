/*
 * An unchecked exception with the four usual RuntimeException constructors: none, a message, a
 * message with a cause, or a cause alone.
 */
package unnamed;

public class WrappedRuntimeException extends RuntimeException {
    public WrappedRuntimeException() {
    }

    public WrappedRuntimeException(String message) {
        super(message);
    }

    public WrappedRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedRuntimeException(Throwable cause) {
        super(cause);
    }
}
