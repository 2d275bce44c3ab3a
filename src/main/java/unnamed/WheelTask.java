/*
 * run does not branch on kind; the thread it runs on is chosen by whoever posts it.
 */
package unnamed;

/**
 * The follow-up of a turned WheelView: the camera takes the screen's capture settings again (the
 * preview request through ActionRunnable 8). Kind 2 runs on the camera thread during a turn, kind 0
 * on the task executor once the wheel stops.
 */
public final class WheelTask implements Runnable {
    public final WheelListener owner;
    public final byte kind;

    public WheelTask(WheelListener owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The ActionRunnable runs inline rather than being posted, so it runs on this task's
        // thread.
        new ActionRunnable(owner.activity, (byte) 8).run();
    }
}
