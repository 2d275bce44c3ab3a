/*
 * Each click first calls applyModeReset with all four flags false, so the reset happens even when
 * the chosen lens is already open. It then compares the lens's camera id with the static
 * CameraActivity.cameraId; only a different id is stored before reopenCamera.
 */
package unnamed;

import android.view.View;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * A button of the lens panel (kind 4): the click closes the panel and opens the camera of its lens,
 * whose element 0 is the camera id.
 */
public final class SettingsClickListener implements View.OnClickListener {
    public final CameraSettingsController settings;
    public final String[] lens;
    public final byte kind;

    public SettingsClickListener(CameraSettingsController settings, String[] lens, byte kind) {
        this.settings = settings;
        this.lens = lens;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.settings.applyModeReset(false, false, false, false);
        // The chosen lens is already open: nothing to switch.
        if (this.lens[0].equals(CameraActivity.cameraId)) {
            return;
        }
        CameraActivity.cameraId = this.lens[0];
        this.settings.reopenCamera();
    }
}
