package unnamed;

/**
 * UI-thread work after the preview's layout changed (kind 27): the screen is laid out again for the
 * new display rotation.
 */
public final class UiTaskRunnable implements Runnable {
    public final LayoutChangeListener owner;
    public final byte kind;

    public UiTaskRunnable(LayoutChangeListener owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.owner.activity.updateLayout();
    }
}
