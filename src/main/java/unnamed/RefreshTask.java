/*
 * One class serves both jobs, told apart by kind: the manager constructor fixes kind 0, and the
 * dialog constructor takes its kind as given. Kind 0 blocks on checkEntitlements(force, null) on
 * whatever thread runs it, then posts the status through the manager's main handler.
 */
package unnamed;

import lv.brivirio.entitlements.EntitlementManager;

/**
 * Kind 0 runs checkEntitlements on the entitlement executor and hands the code to the callback on
 * the main thread. Kind 1 redraws a purchase dialog; the dialog registers it as a listener of the
 * entitlement state.
 */
public final class RefreshTask implements Runnable {
    public final byte kind;
    public final Object target;
    public final boolean force;
    public final StatusCallback callback;

    public RefreshTask(EntitlementManager manager, boolean force, StatusCallback callback) {
        this.kind = 0;
        this.target = manager;
        this.force = force;
        this.callback = callback;
    }

    public RefreshTask(PurchaseDialog dialog, byte kind) {
        this.kind = kind;
        this.target = dialog;
        this.force = false;
        this.callback = null;
    }

    @Override
    public void run() {
        // Any non-zero kind takes the dialog path, not only 1.
        if (kind != 0) {
            ((PurchaseDialog) target).refreshState();
            return;
        }
        EntitlementManager manager = (EntitlementManager) target;
        int status = manager.checkEntitlements(force, null);
        // With no callback the check still runs, and its status is discarded.
        if (callback != null) {
            manager.mainHandler.post(new RunnableIntCall(callback, status, (byte) 0));
        }
    }
}
