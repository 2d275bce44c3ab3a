/*
 * Forwards every request to the owning activity and keeps no state of its own apart from ready,
 * which is volatile so that writes from the preview and recording threads are seen by readers on
 * other threads. The restore methods copy saved ISO or shutter values back and then reapply the
 * preview request, so the restored value takes effect straight away.
 */
package unnamed;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The camera screen's controls as the recording and preview jobs drive them: exposure lock,
 * settings reapplied after a recording, and the preview-ready state.
 */
public final class CameraUiController {
    public final CameraActivity owner;
    public volatile boolean ready;

    public CameraUiController(CameraActivity owner) {
        this.owner = owner;
    }

    /**
     * Reads a static activity flag, so the answer is the same for every owner.
     */
    public boolean isHighFrameRate() {
        return CameraActivity.highFrameRate;
    }

    public void lockAe() {
        owner.lockExposure();
    }

    public void applySetting(Object setting, boolean force) {
        owner.applySetting(setting, force);
    }

    public void resetQualityMenu() {
        owner.refreshVideoMenu();
    }

    public void onRecordingStopped() {
        owner.refreshControls();
    }

    public void restoreCaptureMode() {
        owner.applyMode(owner.recordingMode, false);
    }

    public void refreshMenus() {
        owner.refreshVideoMenu();
    }

    public void restorePreset() {
        // The preset panels are refreshed after the static preset is restored so that they show
        // the restored preset.
        CameraActivity.currentPreset = CameraActivity.savedPreset;
        owner.refreshPresetPanels();
    }

    public void restoreIso() {
        owner.sensitivity = CameraActivity.savedIsoSteps;
        // The request is reapplied after the field is written; in the other order the preview
        // would keep the old ISO.
        owner.applyCaptureRequest(owner.previewRequestBuilder, true);
    }

    public void restoreShutter() {
        CameraActivity.shutterValue = CameraActivity.savedShutterSteps;
        owner.applyCaptureRequest(owner.previewRequestBuilder, true);
    }

    public boolean isPreviewReady() {
        return owner.isPreviewReady();
    }

    public void onPreviewReady(String reason) {
        owner.onPreviewReady();
    }
}
