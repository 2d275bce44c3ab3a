/*
 * A TimeoutException whose fillInStackTrace stores an empty trace instead of capturing frames,
 * which keeps creating one cheap; the Throwable constructor calls it during construction.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public final class NoStackTimeoutException extends TimeoutException {

    /**
     * Leaves the stack trace empty.
     */
    @Override
    public synchronized Throwable fillInStackTrace() {
        this.setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public NoStackTimeoutException(String message) {
        super(message);
    }
}
