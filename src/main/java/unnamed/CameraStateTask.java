/*
 * Is run on a worker thread but only hands the work to the UI thread, because both refreshes touch
 * views; kind picks which settings controller refresh runs.
 */
package unnamed;

/**
 * Worker-pool jobs of the capture callback that bring the camera screen up to date on the main
 * thread: kind 0 after the white balance labels changed, kind 1 on each refresh tick.
 */
public final class CameraStateTask implements Runnable {
    public final CameraCaptureCallback callback;
    public final byte kind;

    public CameraStateTask(CameraCaptureCallback callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        callback.camera.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any kind other than 0 takes the exposure refresh, not only kind 1.
                if (kind == 0) {
                    callback.camera.settingsController.refreshColorViews();
                } else {
                    callback.camera.settingsController.refreshExposureViews();
                }
            }
        });
    }
}
