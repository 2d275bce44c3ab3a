/*
 * run reaches the camera activity through the listener and acts only when three checks pass: the
 * activity is not shutting down, it has no presentation, and an external display is present. It
 * then applies the static display mode with both boolean arguments false.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Posted one second after a display was added: once a presentation display is there and none is
 * shown yet, the output switches to the chosen display mode.
 */
public final class DelayedAddRunnable implements Runnable {
    public final DisplayRemovalListener listener;
    public final byte kind;

    public DelayedAddRunnable(DisplayRemovalListener listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraActivity activity = this.listener.activity;
        if (!activity.shuttingDown && activity.presentation == null && CameraActivity.hasExternalDisplay()) {
            activity.updateDisplayOutput(CameraActivity.displayMode, false, false, "onDisplayAdded");
        }
    }
}
