/*
 * A Runnable that, when run, asks the settings controller to refresh its settings panel.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Main-thread update of the settings panel after the controller read a new cached value; kind 2
 * is posted with the value read.
 */
public final class ModeUiUpdater implements Runnable {
    public final CameraSettingsController controller;
    public final int value;
    public final byte kind;

    public ModeUiUpdater(CameraSettingsController controller, int value, byte kind) {
        this.controller = controller;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.refreshSettingsPanel();
    }
}
