/*
 * The constructor builds the CameraUiUpdater once, and every run posts that same instance through
 * the host activity's runOnUiThread. runOnUiThread runs it at once when already on the UI thread
 * and queues it otherwise.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/** A camera screen UI step posted for later under this name: the CameraUiUpdater step of the same kind, run on the UI thread (a background executor that runs it hands it over). */
public final class DelayedUiTask implements Runnable {
    public final CameraUiUpdater step;
    public final CameraSettingsController controller;

    public DelayedUiTask(CameraSettingsController controller, byte kind) {
        this.step = new CameraUiUpdater(controller, kind);
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.activity.hostActivity.runOnUiThread(step);
    }
}
