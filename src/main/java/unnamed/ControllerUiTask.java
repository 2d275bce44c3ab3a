/*
 * Builds a ShowTask of kind 14 for the same controller and runs it straight away on the calling
 * thread, so it takes effect on whichever thread this task is posted to.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Kind 24 hides the progress view once the LUT export has ended: the screen's step for it is ShowTask 14.
 */
public final class ControllerUiTask implements Runnable {
    public final CameraSettingsController controller;
    public final byte kind;

    public ControllerUiTask(CameraSettingsController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        new ShowTask(controller, (byte) 14).run();
    }
}
