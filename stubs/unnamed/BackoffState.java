// Stands in for the measurement library's backoff of an upload destination that keeps failing.
package unnamed;

public final class BackoffState {
    public final Presenter presenter;
    public int retryCount = 1;
    public long nextRetryTime;

    public BackoffState(Presenter presenter) {
        this.presenter = presenter;
        this.nextRetryTime = computeNextRetry();
    }

    // One minute doubled for each failure after the first, at most one day
    public long computeNextRetry() {
        long delay = Math.min(86400000L, 60000L << Math.min(retryCount - 1, 20));
        return System.currentTimeMillis() + delay;
    }
}
