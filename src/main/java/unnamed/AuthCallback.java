/*
 * Sits between a sign-in or refresh and the purchase: status 0 lets the purchase runnable go
 * ahead, and any non-zero code ends the flow by reporting it through the listener to the dialog.
 */
package unnamed;

import android.app.Activity;

import lv.brivirio.entitlements.EntitlementManager;

/**
 * Runs the purchase step once sign-in or the refresh before it succeeded; any other code goes to
 * the dialog.
 */
public final class AuthCallback implements StatusCallback {
    public final EntitlementManager manager;
    public final ActivationListener listener;
    public final Runnable onDone;

    public AuthCallback(EntitlementManager manager, Activity activity, ActivationListener listener, Runnable onDone) {
        this.manager = manager;
        this.listener = listener;
        this.onDone = onDone;
    }

    @Override
    public void refreshStatus(int status) {
        if (status != 0) {
            listener.onStatus(status);
            return;
        }
        // onDone runs on whichever thread delivered the status.
        onDone.run();
    }
}
