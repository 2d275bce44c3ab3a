/*
 * Acts on a stored white balance profile only while the same camera is still current, comparing
 * the camera id taken at construction with the activity's at run time.
 */
package unnamed;

/**
 * A step after a white balance profile was stored for a camera: kind 0 (camera thread) applies the
 * new calibration to the capture request while that camera is still open; kind 1 (UI thread) asks
 * for a new measurement, the profile having come back without a result.
 */
public final class CalibrationTask implements Runnable {
    public final CameraUiUpdater2 owner;
    public final String cameraId;
    public final byte kind;

    public CalibrationTask(CameraUiUpdater2 owner, String cameraId, byte kind) {
        this.owner = owner;
        this.cameraId = cameraId;
        this.kind = kind;
    }

    @Override
    public void run() {
        // If the camera changed between posting and running, the step is dropped instead of being
        // applied to another camera.
        if (!cameraId.equals(owner.activity.currentCameraId)) {
            return;
        }
        if (kind == 0) {
            owner.applyColorCorrection(false);
        } else {
            owner.activity.showMessage("White balance: point the camera at a white or grey surface to measure again");
        }
    }
}
