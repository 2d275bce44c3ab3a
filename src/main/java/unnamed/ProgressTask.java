/*
 * Shows done over total as a whole percentage. The product is taken in long, so 100 * done cannot
 * overflow int, and the division truncates: 2 of 3 shows 66%.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Kind 2 shows how far the LUT export has come, as a percentage in the progress text.
 */
public final class ProgressTask implements Runnable {
    public final CameraSettingsController controller;
    public final int done;
    public final int total;
    public final byte kind;

    public ProgressTask(CameraSettingsController controller, int done, int total, byte kind) {
        this.controller = controller;
        this.done = done;
        this.total = total;
        this.kind = kind;
    }

    @Override
    public void run() {
        controller.activity.progressText.setText((int) (100L * done / total) + "%");
    }
}
