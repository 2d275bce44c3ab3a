/*
 * Holds the Throwable of a failed outcome; FAILURE is a shared instance built from a
 * FailureException.
 */
package unnamed;

public final class FailedResult {
    public static final FailedResult FAILURE = new FailedResult(new FailureException("Failure occurred while trying to finish a future."));
    public final Throwable cause;

    public FailedResult(Throwable th) {
        // getClass on a null argument throws NullPointerException, so cause is never null.
        th.getClass();
        this.cause = th;
    }
}
