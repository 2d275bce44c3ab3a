// Stands in for Guava AbstractFuture's Cancellation: the stored value of a cancelled future, with whether to interrupt.
package unnamed;

public final class CancelHolder {
    public final boolean interrupt;
    public final Throwable cause;

    public CancelHolder(boolean interrupt, Throwable cause) {
        this.interrupt = interrupt;
        this.cause = cause;
    }
}
