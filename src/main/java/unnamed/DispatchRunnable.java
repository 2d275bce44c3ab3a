/*
 * Deferred action whose kind byte picks the target: kind 13 notifies the helper, and every other
 * kind hands the stored event to the owner's dispatch method.
 */
package unnamed;

public final class DispatchRunnable implements Runnable {

    public final byte kind;
    public final DispatchTarget owner;
    public final DispatchEvent argument;

    /**
     * Each constructor fills only its own fields and leaves the rest null. Kind 13 must therefore
     * come with the helper constructor, and any other kind with this owner constructor.
     */
    public DispatchRunnable(DispatchTarget owner, DispatchEvent argument, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
        this.helper = null;
    }

    /** Kind 13: the metadata of the helper has loaded; its state moves to 1 (loaded). */
    public final EglHelper helper;

    public DispatchRunnable(EglHelper helper, byte kind) {
        this.kind = kind;
        this.owner = null;
        this.argument = null;
        this.helper = helper;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.owner.dispatch(this.argument);
                return;
            case 13:
                this.helper.notifyState(1);
                return;
            default:
                this.owner.dispatch(this.argument);
                return;
        }
    }

}
