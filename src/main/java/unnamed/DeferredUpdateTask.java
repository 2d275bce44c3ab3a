/*
 * The flags are fixed when the task is built. Each run calls the activity's update methods in a
 * set order: the bottom menu first, then the focus controls, then the focus indicator, skipping
 * the last two when their flags are false.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Brings the camera screen's controls up to date on the UI thread after a setting changed: the
 * bottom menu always, the focus controls and the focus indicator when asked.
 */
public final class DeferredUpdateTask implements Runnable {
    public final CameraActivity activity;
    public final boolean focusControls;
    public final boolean focusIndicator;

    public DeferredUpdateTask(CameraActivity activity, boolean focusControls, boolean focusIndicator) {
        this.activity = activity;
        this.focusControls = focusControls;
        this.focusIndicator = focusIndicator;
    }

    @Override
    public void run() {
        activity.updateBottomMenu();
        if (focusControls) {
            activity.updateFocusControls();
        }
        if (focusIndicator) {
            activity.updateFocusIndicator();
        }
    }
}
