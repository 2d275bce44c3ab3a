package unnamed;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/** A camera screen UI step posted for later under this name: the CameraUiUpdater step of the same kind. */
public final class DelayedUiTask implements Runnable {
    public final CameraUiUpdater step;

    public DelayedUiTask(CameraSettingsController controller, byte kind) {
        this.step = new CameraUiUpdater(controller, kind);
    }

    @Override
    public void run() {
        step.run();
    }
}
