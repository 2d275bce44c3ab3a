/*
 * Dispatches on kind at run time, and any kind other than 19 does nothing. It calls the activity
 * directly, so it has to be posted to the UI thread.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/** A camera screen step run on the UI thread; kind 19 refreshes the preview after a noise preset was loaded. */
public final class ControllerTask implements Runnable {
    public final CameraActivity activity;
    public final byte kind;

    public ControllerTask(CameraActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 19) {
            activity.updatePreview();
        }
    }
}
