/*
 * Dispatches small camera-screen jobs on a stored action byte, each a short step against one
 * shared CameraActivity: resetting panels, toggling AWB and AE locks, rebuilding zoom buttons,
 * switching focus modes and tearing down after a recording. Many actions only hop threads: they
 * queue another MainFragmentAction, ViewUpdateTask or AddButtonTask on the static background
 * executor, the activity's camera handler, the UI thread or a main-looper Handler. A chain only
 * works when each step runs on the thread its views or capture builder need. Examples are 2 or 3
 * to background work (21 or 14) to UI-thread button adds, 5 to 13 on the camera handler, and 6 to
 * 11 on the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.camera2.CaptureRequest;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.R;

// Runs one of several fragment tasks, selected by the action code.
public final class MainFragmentAction implements Runnable {
    /**
     * Selects the branch in run. Values outside 0 to 28, including negative bytes, fall through to
     * the default branch, which shows or hides the ND filter button.
     */
    public final byte action;
    /**
     * The activity every branch reads and mutates. Chained tasks reuse this same reference, so
     * they all act on one screen.
     */
    public final CameraActivity fragment;

    /**
     * Only stores the pair. Nothing runs until an executor, handler or runOnUiThread calls run.
     */
    public MainFragmentAction(CameraActivity fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Copied into a final local so the chained tasks built below capture the same activity.
        final CameraActivity activity = this.fragment;
        switch (this.action) {
            case 0:
                activity.resetPanels();
                activity.restartPreview(0, false, false, "changeFocuType");
                return;
            case 1:
                activity.resetPanels();
                activity.refreshSettings();
                return;
            case 2:
                // Old zoom buttons are removed before action 21 is queued, so the new set does not
                // stack on top of the old one. If the executor is shut down, the container is left
                // empty and no buttons are rebuilt.
                activity.zoomButtonContainer.removeAllViews();
                if (!CameraActivity.backgroundExecutor.executorService.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(new MainFragmentAction(activity, (byte) 21));
                    return;
                }
                return;
            case 3:
                // Same clear-then-rebuild step as action 2, but it queues action 14. That path
                // builds buttons from zoomLevels instead of the logical or physical level lists.
                activity.zoomButtonContainer.removeAllViews();
                if (!CameraActivity.backgroundExecutor.executorService.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(new MainFragmentAction(activity, (byte) 14));
                    return;
                }
                return;
            case 4:
                activity.recordButton.setRecording(true);
                activity.secondaryRecordButton.setRecording(true);
                activity.recordView.setSelected(true);
                activity.recordingOverlay.setVisibility(View.VISIBLE);
                return;
            case 5:
                int drawableResId;
                // Flips awbLocked and the button's selected state together, so the two stay in
                // step. The top drawable then shows the auto or lock icon to match.
                if (activity.awbLocked) {
                    activity.awbLockButton.setSelected(false);
                    activity.awbLocked = false;
                    drawableResId = R.drawable.ic_awb_auto;
                } else {
                    activity.awbLockButton.setSelected(true);
                    activity.awbLocked = true;
                    drawableResId = R.drawable.ic_awb_lock;
                }
                activity.awbLockButton.setCompoundDrawablesWithIntrinsicBounds(0, drawableResId, 0, 0);
                // The capture request is rebuilt on the camera handler by action 13. With no
                // handler, only the UI changes and the new lock flag waits for a later request. A
                // failed post is reported and the task ends.
                Handler awbHandler = activity.cameraHandler;
                if (awbHandler != null) {
                    try {
                        awbHandler.post(new MainFragmentAction(activity, (byte) 13));
                        return;
                    } catch (Exception e) {
                        activity.reportError(e);
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            case 6:
                activity.mainActivity.runOnUiThread(new MainFragmentAction(activity, (byte) 11));
                return;
            case 7:
                int fpsId = R.string.prefser_fps;
                // The label choice has a priority: an "mxf" container, matched in any letter case,
                // wins over high frame rate, and otherwise the plain fps string is used. For
                // example, "MXF" with high frame rate on still gives prefser_fps_fish.
                if (CameraActivity.containerFormat.equalsIgnoreCase("mxf")) {
                    fpsId = R.string.prefser_fps_fish;
                } else if (activity.uiController.isHighFrameRate()) {
                    fpsId = R.string.prefser_fps_120;
                }
                activity.fpsLabel.setText(fpsId);
                activity.refreshVideoMenu();
                return;
            case 8:
                activity.statusText.setVisibility(View.GONE);
                // Clearing the text as well as hiding the view means stale text cannot reappear
                // when the view is shown again.
                activity.statusText.setText("");
                return;
            case 9:
                activity.updateLockState();
                // The lock state is updated before the request is applied, so the builder sent to
                // the camera already carries the new lock.
                activity.applyCaptureRequest(activity.previewRequestBuilder, false);
                return;
            case 10:
                activity.showPurchase("окно покупки");
                return;
            case 11:
                activity.uiController.lockAe();
                return;
            case 12:
                // Settings are applied only when the capture mode matches 4, the activity is not
                // busy and a camera device exists. Otherwise the action does nothing.
                if (MathUtils.matches(CameraActivity.captureMode, 4) && !activity.isBusy() && activity.cameraDevice != null) {
                    activity.uiController.applySetting(CameraActivity.currentSetting, true);
                    return;
                }
                return;
            case 13:
                // Only when awbSetting is 1 and a builder exists does this write the standard
                // Camera2 values: color correction FAST, AWB mode AUTO, and the AWB lock copied
                // from awbLocked. The request is applied after this check either way.
                if (CameraActivity.awbSetting.equals(1)) {
                    CaptureRequest.Builder builder = activity.previewRequestBuilder;
                    if (builder != null) {
                        builder.set(CaptureRequest.COLOR_CORRECTION_MODE, 1);
                        activity.previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_MODE, 1);
                        if (activity.awbLocked) {
                            activity.previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, true);
                        } else {
                            activity.previewRequestBuilder.set(CaptureRequest.CONTROL_AWB_LOCK, false);
                        }
                    }
                }
                activity.applyCaptureRequest(activity.previewRequestBuilder, false);
                return;
            case 14:
                float[] zoomLevelsList = activity.zoomLevels;
                // A null list or a single zoom level gives no buttons. At least two levels are
                // needed for a choice.
                if (zoomLevelsList == null || zoomLevelsList.length <= 1) {
                    return;
                }
                for (float zoomLevel : zoomLevelsList) {
                    Button btnZoomCam = new Button(activity.zoomButtonContainer.getContext());
                    // A fixed 44 dp square, converted to pixels, with minimum sizes cleared so the
                    // framework's default minimums cannot enlarge it.
                    LinearLayout.LayoutParams zoomParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(44.0f), DisplayUtils.dpToPx(44.0f));
                    btnZoomCam.setLayoutParams(zoomParams);
                    btnZoomCam.setBackgroundResource(R.drawable.zoom_button_selector);
                    btnZoomCam.setMinHeight(0);
                    btnZoomCam.setMinWidth(0);
                    btnZoomCam.setClickable(true);
                    btnZoomCam.setFocusable(true);
                    btnZoomCam.setDuplicateParentStateEnabled(false);
                    // With exact or decimal labels the tag keeps the raw float, otherwise the
                    // value passed through formatZoom. The "zoomvalue" prefix is kept in both
                    // cases.
                    if (CameraActivity.exactZoomLabels || CameraActivity.decimalZoomLabels) {
                        btnZoomCam.setTag("zoomvalue" + zoomLevel);
                    } else {
                        btnZoomCam.setTag("zoomvalue" + CameraActivity.formatZoom(zoomLevel));
                    }
                    btnZoomCam.setTextSize(1, 11.0f);
                    btnZoomCam.setTextColor(AppRuntimeUtils.textColor);
                    btnZoomCam.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    btnZoomCam.setAllCaps(false);
                    btnZoomCam.setLineSpacing(0.0f, 0.7f);
                    if (CameraActivity.exactZoomLabels || CameraActivity.decimalZoomLabels) {
                        // Rounds to one decimal. For example, 2.47 becomes 24.7, Math.round gives
                        // 25, dividing by 10 gives 2.5, and the label reads "x2.5".
                        float rounded = Math.round(zoomLevel * 10.0f) / 10.0f;
                        btnZoomCam.setText("x" + String.valueOf(rounded));
                    } else {
                        btnZoomCam.setText("x" + String.valueOf(CameraActivity.formatZoom(zoomLevel)));
                    }
                    btnZoomCam.setOnClickListener(new ZoomClickListener(activity, zoomLevel, (byte) 1));
                    // Buttons are built on this thread, but each is added through AddButtonTask on
                    // the UI thread, because views may only be attached there.
                    activity.mainActivity.runOnUiThread(new AddButtonTask(activity, btnZoomCam, (byte) 1));
                }
                // Called once after the loop has queued every button add.
                activity.refreshZoomButtons();
                return;
            case 15:
                activity.uiController.resetQualityMenu();
                // The quality menu goes back to its first page. The UI refresh is posted to the UI
                // thread before the chosen quality setting is written to preferences.
                activity.menuPage = 0;
                activity.mainActivity.runOnUiThread(new DeferredUpdateTask(activity, false, false));
                CameraActivity.prefs.getClass();
                Prefs.setQualityPrefser(activity.mainActivity, CameraActivity.qualitySetting);
                return;
            case 16:
                activity.recordView.setSelected(false);
                activity.recordingOverlay.setVisibility(View.GONE);
                activity.recordButton.setRecording(false);
                activity.secondaryRecordButton.setRecording(false);
                return;
            case 17:
                // Only deselects the AE lock button. The AE lock state kept in the activity is not
                // touched here.
                activity.aeLockButton.setSelected(false);
                return;
            case 18:
                // Teardown after recording stops. It restores the UI and capture mode, releases
                // locks the recording set, resets orientation and the recording flags, and
                // discards gyro and IMU log files before resetting the recording state.
                activity.resetRecordingUi();
                activity.uiController.onRecordingStopped();
                if (MathUtils.matches(CameraActivity.captureMode, 4)) {
                    activity.uiController.restoreCaptureMode();
                }
                activity.uiController.refreshMenus();
                if (CameraActivity.autoRestoreMode.equals(1)) {
                    activity.restoreAfterRecording();
                }
                // Each auto-lock is released only when all four conditions hold: the feature
                // setting is 1, the lock is currently on, the activity asked for it to be
                // restored, and the lock setting is 1.
                if (CameraActivity.awbSetting.equals(1) && activity.awbLocked && activity.restoreAwbLock && CameraActivity.awbLockSetting.equals(1)) {
                    activity.resetAwbLock();
                }
                if (CameraActivity.aeSetting.equals(1) && activity.aeLocked && activity.restoreAeLock && CameraActivity.aeLockSetting.equals(1)) {
                    activity.resetAeLock();
                }
                // An orientation setting of -1 or 10 hands rotation back to the full sensor. Any
                // other value locks orientation again through lockOrientation.
                if (CameraActivity.orientationSetting.equals(-1) || CameraActivity.orientationSetting.equals(10)) {
                    Activity activityRef = activity.mainActivity;
                    if (activityRef != null) {
                        activityRef.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    }
                } else {
                    activity.lockOrientation();
                }
                activity.recordingActive = false;
                RecordingDndUtils.setRecordingDndState(activity.mainActivity, false);
                activity.gyroController.stop();
                if (activity.gyroLogging) {
                    activity.gyroLogging = false;
                    GyroflowProtoEncoder encoder = activity.gyroflowEncoder;
                    // The encoder is stopped while holding its own monitor and only then reset.
                    // Each segment file is deleted inside its own try, so one failure does not
                    // skip the rest.
                    synchronized (encoder) {
                        encoder.stop(false);
                    }
                    activity.gyroflowEncoder.reset();
                    for (LogSegment segment : activity.gyroSegments) {
                        try {
                            segment.file.delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    activity.gyroSegments.clear();
                }
                ImuLogWriter imuLogWriter = activity.imuLogWriter;
                if (imuLogWriter != null) {
                    // The writer is detached from the gyro controller's listeners before, under
                    // its monitor, its queue is cleared, its writer closed and its current and
                    // finished files deleted. The activity's reference is then set to null.
                    activity.gyroController.listeners.remove(imuLogWriter);
                    synchronized (imuLogWriter) {
                        imuLogWriter.sampleQueue.clear();
                        imuLogWriter.closeWriter();
                        File currentFile = imuLogWriter.currentFile;
                        if (currentFile != null) {
                            try {
                                currentFile.delete();
                            } catch (Exception ignored) {
                            }
                            imuLogWriter.currentFile = null;
                            imuLogWriter.currentName = null;
                        }
                        for (LogSegment segment : imuLogWriter.finishedSegments) {
                            try {
                                segment.file.delete();
                            } catch (Exception ignored) {
                            }
                        }
                        imuLogWriter.finishedSegments.clear();
                    }
                    activity.imuLogWriter = null;
                }
                activity.resetRecordingState();
                activity.refreshRecordingUi();
                if (activity.lastRecording != null) {
                    // Only when a last recording exists, ViewUpdateTask 18 is posted to the main
                    // looper 3000 ms later.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            new ViewUpdateTask(activity, (byte) 18),
                            3000
                    );
                }
                // Saved settings are restored only when the capture mode matches 4 and saved
                // settings exist. Each part is gated separately: preset when above -1, ISO and
                // shutter when above 0. The saved settings are then cleared, so a later stop does
                // not apply them again.
                if (MathUtils.matches(CameraActivity.captureMode, 4) && CameraActivity.hasSavedSettings()) {
                    if (CameraActivity.savedPreset > -1) {
                        activity.uiController.restorePreset();
                    }
                    if (CameraActivity.savedIsoSteps > 0) {
                        activity.uiController.restoreIso();
                    }
                    if (CameraActivity.savedShutterSteps > 0) {
                        activity.uiController.restoreShutter();
                    }
                    CameraActivity.clearSavedSettings();
                    return;
                }
                return;
            case 19: {
                CaptureRequest.Builder builder = activity.previewRequestBuilder;
                if (builder != null) {
                    // Sets the standard AF mode AUTO. Only the listed device models also get the
                    // vendor focus-mode key set to 1. A failure there is reported, but the request
                    // is still applied and autoFocusEnabled is still set.
                    builder.set(CaptureRequest.CONTROL_AF_MODE, 1);
                    if (CameraActivity.deviceModel.equalsIgnoreCase("lgv35") || CameraActivity.deviceModel.equalsIgnoreCase("lgv40") || CameraActivity.deviceModel.equalsIgnoreCase("lgg7")) {
                        try {
                            activity.setVendorKey(activity.previewRequestBuilder, ManualFocusKey.FOCUS_MODE, 1, "applyManualFocus");
                        } catch (Exception e) {
                            activity.reportError(e);
                            e.printStackTrace();
                        }
                    }
                    activity.applyCaptureRequest(activity.previewRequestBuilder, false);
                    activity.autoFocusEnabled = true;
                    activity.updateFocusUi();
                    return;
                }
                return;
            }
            case 20:
                // Preview burn runs only when it is enabled, the controller reports the preview
                // ready and previewMode is 2. The 300 passed first is forwarded to restartPreview.
                boolean runPreviewBurn = CameraActivity.previewBurnEnabled
                        && activity.uiController.isPreviewReady()
                        && CameraActivity.previewMode.equals(2);
                activity.restartPreview(300, false, runPreviewBurn, "allTextureViewsReady");
                activity.uiController.onPreviewReady("allTextureViewsReady");
                return;
            case 21:
                // Logical zoom levels take priority. Physical levels are used only when
                // hasCameraCount(1) is true, and with neither, only finishZoomButtons runs.
                if (activity.usesLogicalZoom()) {
                    for (float restorePoint : activity.logicalZoomLevels) {
                        activity.addZoomButton(restorePoint);
                    }
                } else if (activity.hasCameraCount(1)) {
                    for (float restorePoint : activity.physicalZoomLevels) {
                        activity.addZoomButton(restorePoint);
                    }
                }
                activity.finishZoomButtons();
                return;
            case 22:
                // Acts only when a stop was requested. If the encoder has already produced output,
                // nothing happens. Otherwise finishVideoStream is forced with an empty BufferInfo
                // so the stop does not wait for output that never arrives.
                if (activity.stopRequested) {
                    if (activity.encoderOutputReceived) {
                        return;
                    }
                    Log.w("MainFragment", "stopRecording.paused > no encoder output after stop signal, forcing finishVideoStream");
                    activity.finishVideoStream(new MediaCodec.BufferInfo());
                    return;
                }
                return;
            case 23:
                activity.restartPreview(0, false, false, "setPresetCurve for bugFix");
                return;
            case 24:
                // Only when tonemapSetting is 0 are the tonemap mode, preset curve and AWB mode
                // keys removed and tonemap re-applied. Its second argument is true only while
                // recording with a profile other than the default. The session is then updated.
                // The controller is marked ready in every case.
                if (CameraActivity.tonemapSetting.equals(0)) {
                    ArrayList<String> eisKeys = new ArrayList<>();
                    eisKeys.add(CaptureRequest.TONEMAP_MODE.getName());
                    eisKeys.add(CaptureRequest.TONEMAP_PRESET_CURVE.getName());
                    eisKeys.add(CaptureRequest.CONTROL_AWB_MODE.getName());
                    activity.removeRequestKeys(eisKeys, false);
                    activity.applyTonemap(false, activity.recordingActive && !CameraActivity.currentProfile.equals(CameraActivity.defaultProfile));
                    activity.tonemapReset = true;
                    activity.applyRequestSettings(activity.previewRequestBuilder);
                    activity.previewSession.update();
                }
                activity.uiController.ready = true;
                return;
            case 25: {
                CaptureRequest.Builder builder = activity.previewRequestBuilder;
                if (builder != null) {
                    // Sets the AF trigger and AF mode to 0, which are IDLE and OFF in Camera2, and
                    // applies the request. For the listed models the vendor focus-mode key is then
                    // written into the builder after that application.
                    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, 0);
                    activity.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, 0);
                    activity.applyCaptureRequest(activity.previewRequestBuilder, false);
                    if (CameraActivity.deviceModel.equalsIgnoreCase("lgv30") || CameraActivity.deviceModel.equalsIgnoreCase("lgv35") || CameraActivity.deviceModel.equalsIgnoreCase("lgv40") || CameraActivity.deviceModel.equalsIgnoreCase("lgg7")) {
                        try {
                            activity.setVendorKey(activity.previewRequestBuilder, ManualFocusKey.FOCUS_MODE, 0, "applyManualFocus");
                        } catch (Exception e) {
                            activity.reportError(e);
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                return;
            }
            case 26:
                String updateTxt = activity.resources.getString(R.string.app_version) + " " + CameraActivity.appVersion;
                activity.versionText.setText(updateTxt);
                CameraActivity activityRef = activity.uiController.owner;
                // The highlight changes only after an update check has finished with a latest
                // version. The version text is selected when appVersion compares above
                // latestVersion, otherwise it is deselected. Without a finished check the current
                // selection is left as it was.
                if (activityRef.latestVersion != null && activityRef.updateCheckDone) {
                    if (CameraActivity.appVersion.compareTo(activityRef.latestVersion) > 0) {
                        activityRef.versionText.setSelected(true);
                    } else {
                        activityRef.versionText.setSelected(false);
                    }
                }
                return;
            case 27:
                // Scenes are toggled on this thread, then ViewUpdateTask 19 is queued on the
                // background executor unless it has been shut down.
                activity.toggleScenes();
                if (!CameraActivity.backgroundExecutor.executorService.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(new ViewUpdateTask(activity, (byte) 19));
                    return;
                }
                return;
            case 28:
                activity.getClass();
                if (!CameraActivity.backgroundExecutor.executorService.isShutdown()) {
                    CameraActivity.backgroundExecutor.execute(new ViewUpdateTask(activity, (byte) 12));
                    return;
                }
                return;
            default:
                // The ND filter button shows only when hardwareLevel is at least 16 and the output
                // format is not "raw". For example, level 16 with "mp4" shows it, while "raw"
                // hides it at any level.
                if (activity.hardwareLevel >= 16 && !CameraActivity.outputFormat.equals("raw")) {
                    activity.ndFilterButton.setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.ndFilterButton.setVisibility(View.GONE);
                    return;
                }
        }
    }
}
