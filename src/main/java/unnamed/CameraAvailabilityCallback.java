/*
 * Reacts to the camera manager's availability notices and reopens the camera through the
 * controller's main handler, only for the id the controller wants.
 */
package unnamed;

import android.hardware.camera2.CameraManager;

import lv.brivirio.mcpro24fps.CameraSettingsController;

/**
 * Waits for the camera the controller wants (its currentLabel) to become available again, then
 * runs the camera reopen job (TaskRunnable 16) on the main handler.
 */
public final class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
    public final CameraSettingsController controller;

    public CameraAvailabilityCallback(CameraSettingsController controller) {
        this.controller = controller;
    }

    @Override
    public void onCameraAvailable(String cameraId) {
        // cameraId is the receiver of equals, so a null currentLabel just fails the match; posting
        // moves the reopen onto the main handler's thread.
        if (cameraId.equals(controller.currentLabel)) {
            controller.mainHandler.post(new TaskRunnable(controller, (byte) 16));
        }
    }
}
