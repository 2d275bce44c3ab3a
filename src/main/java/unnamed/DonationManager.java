package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public final class DonationManager {
    public static final String[] donationProductIds = {"donation1", "donation2", "donation3", "donation5"};
    public PermissionResultHandler billing;
    public Request serviceConnection;
    public boolean ready;
    public ActionRunnable retryTask;
    public static final HashMap cache = new HashMap();

    /**
     * Repeated calls are harmless. After the first call the connection is null and nothing
     * happens.
     */
    public final void disconnect() {
        Request serviceConnectionVar = this.serviceConnection;
        if (serviceConnectionVar != null) {
            serviceConnectionVar.cancel();
            this.serviceConnection = null;
        }
    }

    public final void postDelayedTask() {
        // Posts retryTask to the main looper after 100 ms, whatever thread calls this.
        new Handler(Looper.getMainLooper()).postDelayed(retryTask, 100L);
    }
}
