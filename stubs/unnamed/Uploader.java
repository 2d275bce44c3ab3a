// Stands in for Play Billing's connection attempt: the client being connected and the outcome its setup ends with.
package unnamed;

import android.util.Log;

public final class Uploader {
    public final Request request;
    public ResponseInfo result;

    public Uploader(Request request) {
        this.request = request;
    }

    /** Setup finished with this result. */
    public void onResult(ResponseInfo info) {
        result = info;
        Log.i("BillingClient", "Billing setup finished: " + info);
    }
}
