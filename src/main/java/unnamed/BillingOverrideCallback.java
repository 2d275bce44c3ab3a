/*
 * Handles a failed billing override lookup. It logs an override event whose first code is 102 for
 * a timeout and 95 for any other error, writes a matching error log line, and then runs the
 * fallback.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

// Failure handler for the billing override lookup: logs the error and runs the fallback.
public final class BillingOverrideCallback {
    public final BillingLogger client;
    public final ResultCallback3  listener;
    public final byte             requestCode;
    public final Runnable         fallback;

    public BillingOverrideCallback(BillingLogger client, int requestCode,
                            ResultCallback3 listener, Runnable fallback) {
        // The int request code is narrowed to a byte, so 300 is stored as 44.
        this.requestCode = (byte) requestCode;
        this.listener    = listener;
        this.fallback    = fallback;
        this.client      = client;
    }

    public final void onFailure(Throwable throwable) {
        if (throwable instanceof TimeoutException) {
            client.logOverrideEvent(102, 28, EventCodes.SERVICE);
            Logs.error("BillingClientTesting", "Asynchronous call to Billing Override Service timed out.", throwable);
        } else {
            client.logOverrideEvent(95, 28, EventCodes.SERVICE);
            Logs.error("BillingClientTesting", "An error occurred while retrieving billing override.", throwable);
        }
        // The fallback runs after logging in both branches, so the caller continues after every
        // failure.
        fallback.run();
    }
}
