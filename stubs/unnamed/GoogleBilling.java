// Stands in for the Play Billing consume session: the billing client that a consume answer closes; no purchase exists here to hand on.
package unnamed;

public final class GoogleBilling {
    public Request client;

    /** A consumed purchase is handed on here; the billing stand-in never has one, so nothing is left to record. */
    public void handleConsumed() {
    }

    public void release() {
        if (client != null) {
            client.cancel();
            client = null;
        }
    }
}
