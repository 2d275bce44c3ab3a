/*
 * Handles clicks for the camera screen's buttons, choosing the behaviour by the action byte fixed
 * at construction. Most actions hand off to the activity's CameraSettingsController or UI updater,
 * often passing the clicked view's id so that one controller method serves several buttons. The
 * frame-rate and size action reads three pickers, updates the static capture settings on
 * CameraActivity and saves each one. It then either resets the preview in place or switches codec.
 * Other actions toggle panels, cycle modes, accept the privacy policy, reopen the camera or end
 * the app.
 */
package unnamed;

import android.util.Pair;
import android.util.Size;
import android.view.View;

import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class MainClickListener implements View.OnClickListener
{
    /**
     * Selects the branch in onClick; values with no case of their own go to handleExtraButton.
     */
    public final byte action;
    /**
     * Activity whose controller, views and settings each action reads and changes.
     */
    public final CameraActivity activity;

    public MainClickListener(final CameraActivity activity, final byte action) {
        this.action = action;
        this.activity = activity;
    }

    public final void onClick(final View view) {
        final byte action = this.action;
        final CameraActivity cameraActivity = this.activity;
        switch (action) {
            case 28: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.startCapture();
                return;
            }
            case 27: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                // The fps picker's id value must be a decimal integer string, or Integer.parseInt
                // throws NumberFormatException.
                final int fpsValue = Integer.parseInt(cameraActivity.fpsPicker.getIDValue());
                // Resolution ids are a width and a height joined by an underscore, so "1920_1080"
                // yields Size(1920, 1080); a value with no underscore makes split[1] throw.
                final String[] split = cameraActivity.resolutionPicker.getIDValue().split("_", -1);
                final int value = cameraActivity.bitratePicker.getValue();
                final int zero = 0;
                final Size targetSize = new Size(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
                // Both lists are built for the chosen fps and bitrate, and the target size is then
                // looked up in each.
                final ArrayList supportedSizes = cameraActivity.getSupportedSizes(fpsValue, value);
                final ArrayList alternativeSizes = cameraActivity.getAlternativeSizes(fpsValue, value);
                final boolean supported = supportedSizes.contains(targetSize);
                final boolean alternativeSupported = alternativeSizes.contains(targetSize);
                int sizeNotInRangesFlag;
                // A size in both lists gives -1 and a size only in the supported list gives 0.
                // Every other case gives 1, including a size found only in the alternative list.
                if (supported && alternativeSupported) {
                    sizeNotInRangesFlag = -1;
                }
                else if (supported) {
                    sizeNotInRangesFlag = zero;
                }
                else {
                    sizeNotInRangesFlag = 1;
                }
                final CameraSettingsController controller = cameraActivity.settingsController;
                final CameraActivity activity = controller.activity;
                // Visibility 8 is View.GONE; both overlays are hidden whether or not any setting
                // changes.
                activity.overlayA.setVisibility(8);
                activity.overlayB.setVisibility(8);
                // On an fps change the shutter value is kept unless fps is below 24 and the
                // controller has no range for it. In that case it snaps up to 6, 12 or 24, so 5
                // gives 6, 10 gives 12 and 15 gives 24.
                if (CameraActivity.frameRate != fpsValue) {
                    int shutterValue = CameraActivity.shutterValue;
                    if (fpsValue < 24 && !controller.isRangeSupported(fpsValue)) {
                        if (fpsValue <= 12) {
                            if (fpsValue <= 6) {
                                shutterValue = 6;
                            }
                            else {
                                shutterValue = 12;
                            }
                        }
                        else {
                            shutterValue = 24;
                        }
                    }
                    CameraActivity.shutterValue = shutterValue;
                    controller.updateStatusLabel();
                    activity.refreshLabels();
                    activity.updateControls();
                }
                // Changes are applied only when the activity is not paused or restricted, a video
                // size already exists, and at least one of bitrate, size or fps differs. Otherwise
                // the click ends after the overlay and shutter steps.
                if (!activity.paused && !activity.restricted && CameraActivity.videoSize != null && (!CameraActivity.bitrateValue.equals(value) || !CameraActivity.videoSize.equals(targetSize) || !CameraActivity.frameRate.equals(fpsValue))) {
                    controller.refreshImageView();
                    // The old size, bitrate, size compatibility, fps key and fps limit are
                    // captured here, before the statics are overwritten. The comparison after the
                    // update uses them to choose between the in-place reset and switching codec.
                    final Size videoSize = CameraActivity.videoSize;
                    final Integer bitrateValue = CameraActivity.bitrateValue;
                    final Boolean sizeCompatible = activity.isSizeCompatible(CameraActivity.frameRate, CameraActivity.videoSize);
                    final String fpsKey = activity.fpsKey;
                    final Integer computeFpsLimit = activity.computeFpsLimit(CameraActivity.cameraId, fpsKey, CameraActivity.frameRate, CameraActivity.videoSize, CameraActivity.codecA, CameraActivity.codecB, CameraActivity.profileA, CameraActivity.profileB, CameraActivity.bitrateValue, CameraActivity.rawMode, CameraActivity.formatB);
                    // Each static is saved right after it is set, so the stored values match the
                    // new bitrate, size and fps.
                    CameraActivity.bitrateValue = value;
                    activity.settingsStore.saveBitrate();
                    CameraActivity.videoSize = targetSize;
                    activity.settingsStore.saveSize();
                    CameraActivity.frameRate = fpsValue;
                    activity.settingsStore.saveNiFps();
                    // Rebuilding the lists and recomputing the preview are skipped when the
                    // shutter value is zero or negative.
                    if (CameraActivity.shutterValue > 0 && !activity.restricted) {
                        activity.rebuildLists();
                        activity.refreshOverlays();
                        activity.updateWbWarn();
                        activity.recomputePreview();
                    }
                    controller.applySensorSettings();
                    activity.uiUpdater.getClass();
                    // The four cached flags are recomputed after applySensorSettings, so they
                    // reflect the new settings.
                    CameraActivity.cachedFlagA = CameraUiUpdater2.hasCustomGainChanges();
                    activity.uiUpdater.getClass();
                    CameraActivity.cachedFlagB = CameraUiUpdater2.hasCustomColorChanges();
                    activity.uiUpdater.getClass();
                    CameraActivity.cachedFlagC = CameraUiUpdater2.hasCustomOffsetValues();
                    activity.uiUpdater.getClass();
                    CameraActivity.cachedFlagD = CameraUiUpdater2.hasCustomRangeValues();
                    // Above 30 fps, fpsLockValue takes the 0 or 1 from the size check and is
                    // saved; a size found in both lists leaves it unchanged.
                    if (CameraActivity.frameRate.intValue() > 30 && sizeNotInRangesFlag != -1) {
                        CameraActivity.fpsLockValue = sizeNotInRangesFlag;
                        activity.settingsStore.saveExposureType();
                    }
                    // Whenever GPU preview is enabled and fps exceeds 30, its value is forced to 0
                    // and stored under the preview_gpu key.
                    if (activity.previewGpuEnabled && CameraActivity.frameRate.intValue() > 30) {
                        CameraActivity.previewGpuValue = zero;
                        final SettingsStore settingsStore = activity.settingsStore;
                        settingsStore.getClass();
                        final String name = "preview_gpu";
                        settingsStore.putIntPref(name, CameraActivity.previewGpuValue);
                    }
                    controller.applyLensSettings();
                    // Zoom is reset to its default focal length and saved before the setting views
                    // are redrawn.
                    controller.applyZoomSelection("resetFocalLengthToDefaults", true);
                    activity.settingsStore.saveFocalLength();
                    controller.refreshResolutionViews();
                    controller.refreshFrameRateViews();
                    controller.refreshBitrateViews();
                    controller.refreshCodecViews();
                    controller.refreshShutterViews();
                    controller.refreshExposureViews();
                    controller.refreshStabilizationViews();
                    controller.refreshAudioViews();
                    controller.refreshLensViews();
                    controller.refreshZoomViews();
                    controller.refreshFocusViews();
                    controller.refreshWhiteBalanceViews();
                    controller.refreshColorViews();
                    controller.refreshStorageViews();
                    activity.hostActivity.runOnUiThread(new ShowTask(controller, (byte)17));
                    // The primary and alternative fps keys are resolved again for the new fps. The
                    // fps limit is then recomputed with all the new values, for comparison with
                    // the snapshot.
                    activity.fpsKey = controller.resolveCameraId(CameraActivity.frameRate, CameraActivity.cameraId, false);
                    activity.fpsKeyAlt = controller.resolveCameraId(CameraActivity.frameRate, CameraActivity.cameraId, true);
                    final Integer computeFpsLimit2 = activity.computeFpsLimit(CameraActivity.cameraId, activity.fpsKey, CameraActivity.frameRate, CameraActivity.videoSize, CameraActivity.codecA, CameraActivity.codecB, CameraActivity.profileA, CameraActivity.profileB, CameraActivity.bitrateValue, CameraActivity.rawMode, CameraActivity.formatB);
                    activity.resetPreviewState("setFPSSizeValues");
                    // The in-place path runs only if the fps key is unchanged, the raw and HDR
                    // conditions allow it and size compatibility did not flip; otherwise the codec
                    // is switched for the current camera.
                    if (activity.fpsKey.equals(fpsKey) && (!activity.rawEnabled || activity.hdrFlag) && (!activity.rawRequested || !CameraActivity.videoCodec.equals("raw")) && sizeCompatible.equals(activity.isSizeCompatible(CameraActivity.frameRate, CameraActivity.videoSize))) {
                        controller.applyFpsMode();
                        // If the fps limit, size and bitrate also match the snapshot, the preview
                        // is reset with pendingSync set. Any difference clears pendingSync and
                        // pending fps and schedules a refresh with 300 as its first argument.
                        if (computeFpsLimit2.equals(computeFpsLimit) && CameraActivity.videoSize.equals(videoSize) && CameraActivity.bitrateValue.equals(bitrateValue)) {
                            controller.resetPreview();
                            controller.notifyStop();
                            activity.pendingSync = true;
                            activity.scheduleUiUpdate(activity.defaultUiFlag, false);
                        }
                        else {
                            activity.pendingSync = false;
                            activity.clearPendingFps();
                            activity.scheduleRefresh(300, false, false, "setFPSSizeValues");
                        }
                    }
                    else {
                        // pendingSync is cleared and pending fps dropped before switchCodec, the
                        // same as on the refresh path.
                        activity.pendingSync = false;
                        activity.clearPendingFps();
                        controller.switchCodec(CameraActivity.cameraId, true);
                    }
                }
                return;
            }
            // Actions 26 and 25 only hide the two overlays.
            case 26: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                final CameraActivity activity = cameraActivity.settingsController.activity;
                activity.overlayA.setVisibility(8);
                activity.overlayB.setVisibility(8);
                return;
            }
            case 25: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                final CameraActivity activity = cameraActivity.settingsController.activity;
                activity.overlayA.setVisibility(8);
                activity.overlayB.setVisibility(8);
                return;
            }
            case 24: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                final CameraActivity activity = cameraActivity.settingsController.activity;
                // If prepareRecording throws, the error is reported and both overlays keep their
                // current visibility; only on success are they shown, with 0 meaning View.VISIBLE.
                try {
                    activity.prepareRecording();
                }
                catch (Exception ex) {
                    activity.reportError(ex, new Pair[0]);
                    ex.printStackTrace();
                    return;
                }
                activity.overlayA.setVisibility(0);
                activity.overlayB.setVisibility(0);
                return;
            }
            case 23: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                final CameraSettingsController controller = cameraActivity.settingsController;
                final CameraActivity activity = controller.activity;
                // The flag panel opens only when unrestricted and in zoom mode 1; tapping an
                // already selected button resets instead of reopening.
                if (!activity.restricted && CameraActivity.zoomMode.equals(1)) {
                    if (activity.flagButton.isSelected()) {
                        controller.applyModeReset(false, false, false, false);
                    }
                    else {
                        // On the opening path the reset runs with true as its first argument. The
                        // last menu is then saved before the panel is shown and the button marked
                        // selected.
                        controller.applyModeReset(true, false, false, false);
                        controller.persistLastMenu();
                        activity.flagPanel.setVisibility(0);
                        activity.uiUpdater.syncSeekBarsB();
                        activity.flagButton.setSelected(true);
                        controller.frontPreferred = true;
                        controller.postUiRefresh();
                    }
                }
                return;
            }
            // Actions 22 and 21 share runDelayed, which tells the buttons apart by the view id.
            case 22: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.runDelayed(view.getId());
                return;
            }
            case 21: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.runDelayed(view.getId());
                return;
            }
            case 20: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.refreshSettingsPanel();
                return;
            }
            case 19: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                final CameraSettingsController controller = cameraActivity.settingsController;
                final CameraActivity activity = controller.activity;
                // Same toggle as action 23, but gated on manual focus, compared
                // case-insensitively.
                if (!activity.restricted && CameraActivity.focusMode.equalsIgnoreCase("manual")) {
                    if (activity.gridButton.isSelected()) {
                        controller.applyModeReset(false, false, false, false);
                    }
                    else {
                        controller.applyModeReset(true, false, false, false);
                        controller.persistLastMenu();
                        activity.gridPanel.setVisibility(0);
                        activity.uiUpdater.syncSeekBarsA();
                        activity.gridButton.setSelected(true);
                        controller.updateFrameRatioLabel();
                        // Each time the panel opens, the histogram's visibility follows the
                        // gridVisible static.
                        if (CameraActivity.gridVisible) {
                            activity.histogramView.setVisibility(0);
                        }
                        else {
                            activity.histogramView.setVisibility(8);
                        }
                        controller.analysisActive = true;
                        controller.postUiRefresh();
                    }
                }
                return;
            }
            // Actions 18 and 17 both start an adjustment keyed by the clicked view's id.
            case 18: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.startAdjustment(view.getId());
                return;
            }
            case 17: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.startAdjustment(view.getId());
                return;
            }
            case 16: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.updateFpsButton();
                return;
            }
            case 15: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                final CameraSettingsController controller = cameraActivity.settingsController;
                controller.activity.hostActivity.runOnUiThread(new ViewUpdateTask3(controller, (byte)1));
                // The chunk index is reset to 0 before the camera is reopened, and the reason
                // string passed to openCamera names this button.
                controller.chunkIndex = 0;
                controller.openCamera(CameraActivity.cameraId, "tapCameraExceptionButton");
                return;
            }
            // Actions 14 and 12 both cycle the preview LUT type.
            case 14: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.uiUpdater.cyclePreviewLutType();
                return;
            }
            case 13: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                final CameraSettingsController controller = cameraActivity.settingsController;
                final CameraActivity activity = controller.activity;
                // Ignored while restricted, while an action is pending or while the session is
                // busy.
                if (!activity.restricted && !controller.actionPending && !controller.sessionBusy) {
                    // States 1, 2 and 3 pair with mode buttons C, B and A. If that button is
                    // already selected the modes are reset; otherwise the GPU curve mode is set to
                    // the state and the UI refreshed. Any other state only refreshes the UI.
                    final int cycleState = CameraActivity.cycleState;
                    cycleDone: {
                        if (cycleState != 0) {
                            if (cycleState != 1) {
                                if (cycleState != 2) {
                                    if (cycleState != 3) {
                                        controller.refreshUi();
                                        break cycleDone;
                                    }
                                    if (activity.modeButtonA.isSelected()) {
                                        controller.applyModeReset(false, false, false, false);
                                        break cycleDone;
                                    }
                                    controller.setGpuCurveMode(CameraActivity.cycleState);
                                    controller.refreshUi();
                                    break cycleDone;
                                }
                                if (activity.modeButtonB.isSelected()) {
                                    controller.applyModeReset(false, false, false, false);
                                    break cycleDone;
                                }
                                controller.setGpuCurveMode(CameraActivity.cycleState);
                                controller.refreshUi();
                                break cycleDone;
                            }
                        }
                        else {
                            // state 0 is handled as state 1
                            CameraActivity.cycleState = 1;
                        }
                        if (!activity.modeButtonC.isSelected()) {
                            controller.setGpuCurveMode(CameraActivity.cycleState);
                            controller.refreshUi();
                        }
                        else {
                            controller.applyModeReset(false, false, false, false);
                        }
                    }
                    // Every path through the labeled block, each break included, reaches these
                    // three calls.
                    activity.flushPendingState();
                    controller.refreshRecordingState();
                    controller.refreshCaptureState();
                }
                return;
            }
            case 12: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.uiUpdater.cyclePreviewLutType();
                return;
            }
            case 11: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.cycleFrameRate(true);
                return;
            }
            // Actions 10 down to 4 all pass the view id to handleModeButton, which tells the
            // buttons apart.
            case 10: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.handleModeButton(view.getId());
                return;
            }
            case 9: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.handleModeButton(view.getId());
                return;
            }
            case 8: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.handleModeButton(view.getId());
                return;
            }
            case 7: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.handleModeButton(view.getId());
                return;
            }
            case 6: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.handleModeButton(view.getId());
                return;
            }
            case 5: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.handleModeButton(view.getId());
                return;
            }
            case 4: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.handleModeButton(view.getId());
                return;
            }
            case 3: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.settingsController.toggleInfoPanel();
                return;
            }
            case 2: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                // finishAndRemoveTask closes the task, then System.exit(0) ends the whole process,
                // so the return is never reached; action 0 does the same.
                cameraActivity.hostActivity.finishAndRemoveTask();
                System.exit(0);
                return;
            }
            case 1: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                final CameraSettingsController controller = cameraActivity.settingsController;
                final CameraActivity activity = controller.activity;
                // Acceptance requires the checkbox to be checked: the overlay is hidden, the
                // choice is stored under privacy_policy_accepted and capture resumes.
                if (activity.privacyCheck.isChecked()) {
                    activity.privacyOverlay.setVisibility(8);
                    activity.privacyAccepted = true;
                    activity.settingsStore.putBooleanPref("privacy_policy_accepted", activity.privacyAccepted);
                    controller.resumeCapture();
                }
                else {
                    activity.privacyCheck.setError(activity.getString(2131690262));
                    // Making the checkbox focusable in touch mode lets requestFocus move focus to
                    // it on a touch screen, where its error is shown.
                    activity.privacyCheck.setFocusableInTouchMode(true);
                    activity.privacyCheck.requestFocus();
                }
                return;
            }
            case 0: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                cameraActivity.hostActivity.finishAndRemoveTask();
                System.exit(0);
                return;
            }
            default: {
                final Boolean sessionFlag = CameraActivity.sessionFlag;
                // Any action byte without its own case lands here.
                cameraActivity.settingsController.handleExtraButton();
                return;
            }
        }
    }
}
