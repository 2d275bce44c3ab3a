// Stands in for the futures library's failure marker: a throwable without a stack trace.
package unnamed;

public final class FailureException extends Throwable {
    public FailureException(String message) {
        super(message);
    }

    @Override
    public synchronized Throwable fillInStackTrace() {
        return this;
    }
}
