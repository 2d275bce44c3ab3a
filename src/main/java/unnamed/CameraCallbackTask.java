/*
 * Runs one of two follow-ups for a camera state callback, reaching the screen through the
 * callback's cameraFragment.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Background follow-up of a camera state event. Kind 0 runs after a device error and frees what the
 * failed device held; kind 1 runs after the camera opened and settles the preview size for it.
 */
public final class CameraCallbackTask implements Runnable {
    public final CameraStateCallback callback;
    public final byte kind;

    public CameraCallbackTask(CameraStateCallback callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        CameraActivity fragment = callback.cameraFragment;
        if (kind == 0) {
            fragment.closeCamera();
            return;
        }
        CameraSettingsController controller = fragment.settingsController;
        // Preview sizing waits for the characteristics; when none are loaded, kind 1 does nothing.
        if (fragment.characteristics != null) {
            controller.getPreviewSize(CameraActivity.PREVIEW_A, true);
        }
    }
}
