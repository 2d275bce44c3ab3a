package unnamed;

import android.view.View;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Kind 24 hides the progress view once the LUT export has ended.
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
        controller.activity.progressView.setVisibility(View.GONE);
    }
}
