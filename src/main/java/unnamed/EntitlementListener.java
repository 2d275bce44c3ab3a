/*
 * Turns a purchase flow's numeric result into a status for an ActivationListener. Purchased and
 * already-owned results start an asynchronous refresh of the stored proof, whose answer returns
 * through a MultiTaskHandler built with kind 3. Every other result is reported at once.
 */
package unnamed;

import lv.brivirio.entitlements.EntitlementManager;

/**
 * Waits for the result of a purchase flow: 0 purchased or 3 already owned refresh the proof (the
 * dialog then shows 0, 10 or 11), 1 cancelled hides the message (5), 2 pending answers 7, and any
 * other result is a failed purchase (4).
 */
public final class EntitlementListener {
    public final EntitlementManager manager;
    public final ActivationListener listener;
    public final byte kind;

    public EntitlementListener(EntitlementManager manager, ActivationListener listener, byte kind) {
        this.manager = manager;
        this.listener = listener;
        this.kind = kind;
    }

    public void deliver(int result) {
        switch (result) {
            case 0:
            case 3:
                // The listener hears nothing here. Its status comes only when the refresh
                // completes, through the MultiTaskHandler.
                manager.refreshAsync(true, new MultiTaskHandler(manager, listener, (byte) 3));
                return;
            case 1:
                listener.onStatus(5);
                return;
            case 2:
                listener.onStatus(7);
                return;
            default:
                listener.onStatus(4);
        }
    }
}
