/*
 * Wraps a CameraUiUpdater that is made once at construction, so the settings controller is fixed
 * at that point; running the task only runs that updater.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * A camera screen UI step posted under this name: the CameraUiUpdater step of the same kind
 * (8 relayout, 11 top bar, 15 remote toggle icon, 18 left bar).
 */
public final class CameraUiTask implements Runnable {
    public final CameraUiUpdater step;

    public CameraUiTask(CameraSettingsController controller, byte kind) {
        this.step = new CameraUiUpdater(controller, kind);
    }

    public CameraUiTask(CameraActivity activity, byte kind) {
        // Takes the activity's settings controller as it is at construction time, not when the
        // task runs.
        this(activity.settingsController, kind);
    }

    @Override
    public void run() {
        step.run();
    }
}
