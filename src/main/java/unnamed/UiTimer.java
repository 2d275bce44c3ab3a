package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The camera screen's UI timer: after the delay it refreshes the screen's controls once; a
 * restart drops the run that is still pending.
 */
public final class UiTimer implements Runnable {
    public final CameraActivity activity;

    public UiTimer(CameraActivity activity) {
        this.activity = activity;
    }

    public final void schedule(long delayMs, boolean restart) {
        if (restart) {
            activity.mainHandler.removeCallbacks(this);
        }
        activity.mainHandler.postDelayed(this, delayMs);
    }

    @Override
    public final void run() {
        new ActionRunnable(activity, (byte) 0).run();
    }
}
