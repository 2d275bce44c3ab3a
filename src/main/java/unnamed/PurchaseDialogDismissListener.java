/*
 * On dismissal it unregisters the dialog's refresh task from the manager's listeners and clears
 * the static PurchaseDialog.instance.
 */
package unnamed;

import android.content.DialogInterface;

import lv.brivirio.entitlements.EntitlementManager;

/** Stops a closed purchase dialog from following the entitlement state. */
public final class PurchaseDialogDismissListener implements DialogInterface.OnDismissListener {
    public final PurchaseDialog dialog;
    public final EntitlementManager entitlements;

    public PurchaseDialogDismissListener(PurchaseDialog dialog, EntitlementManager entitlements) {
        this.dialog = dialog;
        this.entitlements = entitlements;
    }

    @Override
    public void onDismiss(DialogInterface d) {
        entitlements.listeners.remove(dialog.refreshTask);
        // The identity check keeps a newer dialog, if one has replaced this one as instance, from
        // being cleared.
        if (PurchaseDialog.instance == dialog) {
            PurchaseDialog.instance = null;
        }
    }
}
