package unnamed;

/**
 * Opcode chooses the action: 0 connects, 1 waits for the connection with opcodes 3 and 4 as the
 * two follow-ups, 2 ends connecting and flushes queued callbacks, 3 queries the raw bundle, and 9
 * closes the purchase dialog.
 */
public final class DeferredAction implements Runnable {

    public final byte opcode;
    public final EntitlementManager controller;
    public final PurchaseDialog dialog;

    public DeferredAction(EntitlementManager controller, byte opcode) {
        this.opcode = opcode;
        this.controller = controller;
        this.dialog = null;
    }

    public DeferredAction(PurchaseDialog dialog, byte opcode) {
        this.opcode = opcode;
        this.controller = null;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        byte op = opcode;
        EntitlementManager ctrl = controller;
        switch (op) {
            case 0:
                ctrl.connect();
                break;
            case 1:
                // getClass() throws NullPointerException if the controller is null, before any
                // work is queued.
                ctrl.getClass();
                ctrl.whenConnected(new DeferredAction(ctrl, (byte) 3), new DeferredAction(ctrl, (byte) 4));
                break;
            case 2:
                ctrl.connecting = false;
                ctrl.flushPendingCallbacks();
                break;
            case 3:
                ctrl.getClass();
                ctrl.queryRawBundle(new PendingAction(ctrl, (byte) 7));
                break;
            case 9:
                dialog.dialog.dismiss();
                break;
            // Opcode 4, and any unknown opcode, drops the cached "raw_bundle" entry.
            default:
                ctrl.productCache.remove("raw_bundle");
                break;
        }
    }
}
