/*
 * Runnable whose kind picks one of three steps on an EntitlementManager. Kind 0 creates a kind 2
 * instance of this same class, so the kinds work as a chain.
 */
package unnamed;

import lv.brivirio.entitlements.EntitlementManager;

/**
 * Main-thread steps of the entitlement manager. Kind 0, posted when the manager is made, lets a
 * purchase that the store grants outside a waiting dialog refresh the proof (kind 2). Kind 1 tells
 * the listeners that the proof or the sign-in changed.
 */
public final class PostSignOutTask implements Runnable {
    public final EntitlementManager manager;
    public final byte kind;

    public PostSignOutTask(EntitlementManager manager, byte kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Installs the kind 2 task as the billing connection's grantedAction; when that
                // task runs, the default branch calls refreshAsync(true, null).
                manager.billing.grantedAction = new PostSignOutTask(manager, (byte) 2);
                return;
            case 1:
                // Each listener is cast to Runnable, so any other object in the list throws
                // ClassCastException.
                for (Object listener : manager.listeners) {
                    ((Runnable) listener).run();
                }
                return;
            default:
                manager.refreshAsync(true, null);
        }
    }
}
