/*
 * Runnable that has the settings controller's activity rebuild the camera preview each time it
 * runs.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Work of the settings screen for the camera's background handler: kind 21, the flash toggled,
 * builds the repeating request again so that it carries the new flash mode.
 */
public final class SettingsTask implements Runnable {
    public final CameraSettingsController settings;
    public final byte kind;

    public SettingsTask(CameraSettingsController settings, byte kind) {
        this.settings = settings;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // The rebuild takes the activity's current settings at run time, not at construction.
        this.settings.activity.updatePreview();
    }
}
