/*
 * Delivers status 4 to the entitlement listener when run, on whatever thread the runnable was
 * posted to.
 */
package unnamed;

/** Kind 16 answers a purchase whose store could not be reached as failed (4). */
public final class CallbackRunnable implements Runnable {
    public final EntitlementListener callback;
    public final byte kind;

    public CallbackRunnable(EntitlementListener callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.deliver(4);
    }
}
