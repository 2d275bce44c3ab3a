// Stand-in for Play Billing's callback when the store cannot be reached: nothing is consumed, which it logs.
package unnamed;

import android.util.Log;

public final class FallbackTask implements Runnable {
    public final byte kind;

    public FallbackTask(byte kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Log.w("BillingClient", "billing unavailable");
    }
}
