/*
 * Immutable holder; the controller is typed Object, so the posted refresh must cast it.
 */
package unnamed;

/**
 * Carries the settings controller to a posted mode refresh (DispatchRunnable2 13).
 */
public final class ViewHolderWrapper {
    public final Object controller;

    public ViewHolderWrapper(Object controller) {
        this.controller = controller;
    }
}
