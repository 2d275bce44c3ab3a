/*
 * Runnable carrying a controller refresh chosen by its kind.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Settings work that must run on the UI thread. Kind 15 shows the connected Bluetooth remote in its
 * panel; kind 25 refreshes the settings labels, the video pickers' lists and the bottom menu (the
 * opened camera's flash) after the camera opened.
 */
public final class SettingsUiTask implements Runnable {
    public final CameraSettingsController controller;
    public final byte kind;

    public SettingsUiTask(CameraSettingsController controller, byte kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 15 stops after the Bluetooth panel; every other kind takes the full refresh below.
        if (kind == 15) {
            controller.updateBluetoothPanel();
            return;
        }
        // The status label is updated first, then the lists and the bottom menu are rebuilt from
        // the activity's state.
        controller.updateStatusLabel();
        controller.activity.rebuildLists();
        controller.activity.updateBottomMenu();
    }
}
