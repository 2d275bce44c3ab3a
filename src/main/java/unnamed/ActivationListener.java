/*
 * Forwards a status code from the store callbacks to the purchase dialog, flagging whether it came
 * from a store's buy button; both callback entry points end in the same dialog call.
 */
package unnamed;

/**
 * Hands a sign-in, refresh or purchase result to the purchase dialog. Kind 1 comes from a store's
 * own buy button.
 */
public final class ActivationListener implements StatusCallback {
    public final PurchaseDialog dialog;
    public final byte kind;

    public ActivationListener(PurchaseDialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    public void onStatus(int status) {
        // Every kind other than 1 passes false to the dialog.
        dialog.onPurchaseResult(status, kind == 1);
    }

    @Override
    public void refreshStatus(int status) {
        onStatus(status);
    }
}
