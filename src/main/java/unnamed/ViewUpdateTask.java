/*
 * Runs one of thirty handlers against a CameraActivity, chosen by the action byte fixed at
 * construction, so one Runnable type can carry many different UI and pipeline updates. run()
 * switches on that byte and calls a single static handler; codes 0 to 28 each have a case and any
 * other value falls to the default handler. Handlers read and write the activity's fields and its
 * static state directly, so they share that state with the rest of the activity. Action 18 queues
 * a new instance with code 27 on the worker pool, and action 4 hands a UiActionRunnable with code
 * 9 to runOnUiThread.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import java.util.ArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class ViewUpdateTask implements Runnable {

    /**
     * Selects the handler in run(); values outside 0 to 28, including negative bytes, all go to
     * cameraDirtyState.
     */
    public final byte action;
    /**
     * Activity whose views and state every handler reads and changes.
     */
    public final CameraActivity fragment;

    public ViewUpdateTask(CameraActivity fragment, byte action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        CameraActivity a = fragment;
        switch (action) {
            case 0:
                cameraRecordingStarted(a);
                return;
            case 1:
                cameraRecording_(a);
                return;
            case 2:
                cameraExposureProgress_(a);
                return;
            case 3:
                cameraCapturingStarted(a);
                return;
            case 4:
                cameraRecordingStopped(a);
                return;
            case 5:
                cameraCapturingReady(a);
                return;
            case 6:
                cameraCapturingStopped(a);
                return;
            case 7:
                cameraSingleRecordingStarted(a);
                return;
            case 8:
                cameraSingleRecordingStopped(a);
                return;
            case 9:
                cameraRecordingStopped2(a);
                return;
            case 10:
                cameraPausing(a);
                return;
            case 11:
                cameraTorchReady(a);
                return;
            case 12:
                pcmRecordingStarted10Bit(a);
                return;
            case 13:
                pcmRecordingStopped10Bit(a);
                return;
            case 14:
                pcmRecordingStarted(a);
                return;
            case 15:
                pcmRecordingStopped(a);
                return;
            case 16:
                cameraResumedTemporarily(a);
                return;
            case 17:
                cameraResuming(a);
                return;
            case 18:
                rawAudioPendingDraining(a);
                return;
            case 19:
                wavRecordingStopped(a);
                return;
            case 20:
                wavRecording_(a);
                return;
            case 21:
                wavRecording(a);
                return;
            case 22:
                cameraTimerStarted(a);
                return;
            case 23:
                audioDrainingFinished(a);
                return;
            case 24:
                cameraRecordingStarted2(a);
                return;
            case 25:
                cameraAbortingDialog(a);
                return;
            case 26:
                cameraAbortedPreview(a);
                return;
            case 27:
                cameraStillPending(a);
                return;
            case 28:
                cameraSurfacesReady(a);
                return;
            default:
                cameraDirtyState(a);
                return;
        }
    }

    /**
     * Shows both panels and the meter view; the waveform and its label appear only when the
     * preview controller is enabled and the static raw format is not "raw".
     */
    private static void cameraRecordingStarted(CameraActivity a) {
        a.panelTop.setVisibility(View.VISIBLE);
        a.panelBottom.setVisibility(View.VISIBLE);
        if (!a.previewController.enabled) {
            a.waveformView.setVisibility(View.GONE);
            a.waveformLabel.setVisibility(View.GONE);
            a.meterView.setVisibility(View.VISIBLE);
        } else {
            if (CameraActivity.rawFormat.equals("raw")) {
                a.waveformView.setVisibility(View.GONE);
                a.waveformLabel.setVisibility(View.GONE);
            } else {
                a.waveformView.setVisibility(View.VISIBLE);
                a.waveformLabel.setVisibility(View.VISIBLE);
            }
            a.meterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Actions 1, 2, 20 and 21 each do only this: reset the progress bar to zero.
     */
    private static void cameraRecording_(CameraActivity a) {
        a.progressBar.setPercent(0f);
    }

    private static void cameraExposureProgress_(CameraActivity a) {
        a.progressBar.setPercent(0f);
    }

    /**
     * Hides the panels and the waveform for capture; the meter view keeps whatever visibility it
     * had.
     */
    private static void cameraCapturingStarted(CameraActivity a) {
        a.panelTop.setVisibility(View.GONE);
        a.panelBottom.setVisibility(View.GONE);
        a.waveformView.setVisibility(View.GONE);
        a.waveformLabel.setVisibility(View.GONE);
    }

    /**
     * The zoom button is shown and enabled when manual mode is enabled or the static zoom factor
     * is positive; the manual, touch and auto buttons become INVISIBLE rather than GONE, so they
     * keep their space in the layout.
     */
    private static void cameraRecordingStopped(CameraActivity a) {
        if (a.manualEnabled || CameraActivity.zoomFactor > 0f) {
            a.zoomButton.setVisibility(View.VISIBLE);
            a.zoomButton.setEnabled(true);
        } else {
            a.zoomButton.setVisibility(View.GONE);
            a.zoomButton.setEnabled(false);
        }
        if (a.manualEnabled) {
            a.manualButton.setVisibility(View.VISIBLE);
        } else {
            a.manualButton.setVisibility(View.INVISIBLE);
        }
        if (a.touchEnabled) {
            a.touchButton.setVisibility(View.VISIBLE);
        } else {
            a.touchButton.setVisibility(View.INVISIBLE);
            // The hint is hidden only when touch is disabled; with touch enabled its visibility is
            // left as it was.
            a.hintView.setVisibility(View.GONE);
        }
        if (a.autoEnabled) {
            a.autoButton.setVisibility(View.VISIBLE);
        } else {
            a.autoButton.setVisibility(View.INVISIBLE);
        }
        // Runs after the buttons are set; Activity.runOnUiThread runs action 9 at once when
        // already on the UI thread and posts it otherwise.
        a.activity.runOnUiThread(new UiActionRunnable(a, (byte) 9));
    }

    private static void cameraCapturingReady(CameraActivity a) {
        // The RAW button needs both device support and the setting; otherwise it is GONE and takes
        // no space.
        if (CameraActivity.rawSupported && CameraActivity.rawEnabled) {
            a.rawButton.setVisibility(View.VISIBLE);
        } else {
            a.rawButton.setVisibility(View.GONE);
        }
    }

    private static void cameraCapturingStopped(CameraActivity a) {
        // Zoom-focus takes the selection when its mode is 1 and the zoom factor is positive; the
        // focus mode's own button is then marked activated instead of selected.
        if (CameraActivity.zoomFocusMode.equals(1) && CameraActivity.zoomFactor > 0f) {
            a.autoButton.setSelected(false);
            a.touchButton.setSelected(false);
            a.manualButton.setSelected(false);
            a.zoomFocusButton.setSelected(true);
            a.setExposureButton();
            a.hintView.setVisibility(View.GONE);
            if (CameraActivity.focusMode.equals("auto")) {
                a.autoButton.setActivated(true);
            } else if (CameraActivity.focusMode.equals("touch")) {
                a.touchButton.setActivated(true);
            } else if (CameraActivity.focusMode.equals("manual")) {
                a.manualButton.setActivated(true);
            }
        } else {
            // Otherwise activation is cleared and the selected button follows focusMode only if
            // that mode is enabled; for example focusMode "manual" with manualEnabled false falls
            // through to selecting auto.
            a.autoButton.setActivated(false);
            a.touchButton.setActivated(false);
            a.manualButton.setActivated(false);
            a.setExposureButton();
            if (CameraActivity.focusMode.equals("manual") && a.manualEnabled) {
                a.autoButton.setSelected(false);
                a.touchButton.setSelected(false);
                a.manualButton.setSelected(true);
                a.zoomFocusButton.setSelected(false);
                a.hintView.setVisibility(View.GONE);
            } else if (CameraActivity.focusMode.equals("touch") && a.touchEnabled) {
                a.autoButton.setSelected(false);
                a.touchButton.setSelected(true);
                a.manualButton.setSelected(false);
                a.zoomFocusButton.setSelected(false);
            } else {
                a.autoButton.setSelected(true);
                a.touchButton.setSelected(false);
                a.manualButton.setSelected(false);
                a.zoomFocusButton.setSelected(false);
                a.hintView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Focus and clicks are switched off along with visibility; action 8 turns all three back on.
     */
    private static void cameraSingleRecordingStarted(CameraActivity a) {
        a.overlayButton.setVisibility(View.INVISIBLE);
        a.overlayButton.setFocusable(false);
        a.overlayButton.setClickable(false);
    }

    private static void cameraSingleRecordingStopped(CameraActivity a) {
        a.overlayButton.setVisibility(View.VISIBLE);
        a.overlayButton.setFocusable(true);
        a.overlayButton.setClickable(true);
    }

    /**
     * Turns float samples into meter levels: each sample is clamped to [-1, 1], converted to dB as
     * 20·log10(|s|) and floored at referenceDb, so silence, where log10(0) is -Infinity, shows as
     * the reference. Nothing changes while settings are switching.
     */
    private static void cameraRecordingStopped2(CameraActivity a) {
        final double ref = a.referenceDb;
        if (a.settingsController.switching) return;
        a.leftSample = DisplayUtils.clamp(a.leftSample, -1f, 1f);
        a.rightSample = DisplayUtils.clamp(a.rightSample, -1f, 1f);
        a.leftDb = 20.0 * Math.log10(Math.abs(a.leftSample));
        if (a.leftDb < ref) a.leftDb = ref;
        a.rightDb = 20.0 * Math.log10(Math.abs(a.rightSample));
        if (a.rightDb < ref) a.rightDb = ref;
        // Level is (1 - dB/ref)^2.2: with ref = -60, -60 dB gives 0, -30 dB gives 0.5^2.2 ≈ 0.22
        // and 0 dB gives 1; the color steps at -12 and -3 dB. Unlike actions 13 to 15, both meters
        // are updated when both are visible.
        if (a.peakMeter.getVisibility() == View.VISIBLE) {
            a.peakMeter.setLevels(
                    (float) Math.pow(1f - (float) a.leftDb / (float) ref, 2.2f),
                    (float) Math.pow(1f - (float) a.rightDb / (float) ref, 2.2f),
                    a.leftDb < -12.0 ? -16711936 : a.leftDb < -3.0 ? -256 : -65536,
                    a.rightDb < -12.0 ? -16711936 : a.rightDb < -3.0 ? -256 : -65536
            );
        }
        if (a.peakMeterVertical.getVisibility() == View.VISIBLE) {
            a.peakMeterVertical.setLevels(
                    (float) Math.pow(1f - (float) a.leftDb / (float) ref, 2.2f),
                    (float) Math.pow(1f - (float) a.rightDb / (float) ref, 2.2f),
                    a.leftDb < -12.0 ? -16711936 : a.leftDb < -3.0 ? -256 : -65536,
                    a.rightDb < -12.0 ? -16711936 : a.rightDb < -3.0 ? -256 : -65536
            );
        }
    }

    /**
     * Tears down the camera thread, then the audio thread: pending messages are dropped, the
     * handler field is cleared, then the thread is quit and joined, which blocks the caller until
     * that thread ends.
     */
    private static void cameraPausing(CameraActivity a) {
        Handler cameraHandlerReference1 = a.cameraHandler;
        if (cameraHandlerReference1 != null) {
            cameraHandlerReference1.removeCallbacksAndMessages(null);
        }
        a.cameraHandler = null;
        HandlerThread cameraThreadReference = a.cameraThread;
        if (cameraThreadReference != null) {
            cameraThreadReference.quitSafely();
            try {
                a.cameraThread.join();
            } catch (InterruptedException e) {
                a.reportError(e, new Pair[]{});
                e.printStackTrace();
            } finally {
                // Cleared in finally, so the field is null even when the join is interrupted and
                // only reported.
                a.cameraThread = null;
            }
        }
        Handler audioHandlerReference1 = a.audioHandler;
        if (audioHandlerReference1 != null) {
            audioHandlerReference1.removeCallbacksAndMessages(null);
        }
        a.audioHandler = null;
        HandlerThread audioThreadReference = a.audioThread;
        if (audioThreadReference != null) {
            audioThreadReference.quitSafely();
            try {
                a.audioThread.join();
            } catch (InterruptedException e) {
                a.reportError(e, new Pair[]{});
                e.printStackTrace();
            } finally {
                a.audioThread = null;
            }
        }
    }

    /**
     * Button selection mirrors the static flash state.
     */
    private static void cameraTorchReady(CameraActivity a) {
        a.flashButton.setSelected(CameraActivity.flashOn);
    }

    private static void pcmRecordingStarted10Bit(CameraActivity a) {
        if (a.recording) a.logEvent("PCM separate Stop");
    }

    /**
     * Same meter update as action 9 but from 16-bit PCM: each value is clamped, cast back to short
     * and divided by 32768 before the log, so |-32768| = 32768 gives 0 dB and 16384 gives about -6
     * dB.
     */
    private static void pcmRecordingStopped10Bit(CameraActivity a) {
        final double ref = a.referenceDb;
        if (a.settingsController.switching) return;
        a.leftPcm = (short) DisplayUtils.clamp(a.leftPcm, -32768f, 32768f);
        a.rightPcm = (short) DisplayUtils.clamp(a.rightPcm, -32768f, 32768f);
        a.leftDb = 20.0 * Math.log10(Math.abs(a.leftPcm) / 32768.0);
        if (a.leftDb < ref) a.leftDb = ref;
        a.rightDb = 20.0 * Math.log10(Math.abs(a.rightPcm) / 32768.0);
        if (a.rightDb < ref) a.rightDb = ref;
        // Only one meter is updated here: the horizontal one when visible, else the vertical one.
        if (a.peakMeter.getVisibility() == View.VISIBLE) {
            a.peakMeter.setLevels(
                    (float) Math.pow(1f - (float) a.leftDb / (float) ref, 2.2f),
                    (float) Math.pow(1f - (float) a.rightDb / (float) ref, 2.2f),
                    a.leftDb < -12.0 ? -16711936 : a.leftDb < -3.0 ? -256 : -65536,
                    a.rightDb < -12.0 ? -16711936 : a.rightDb < -3.0 ? -256 : -65536
            );
        } else if (a.peakMeterVertical.getVisibility() == View.VISIBLE) {
            a.peakMeterVertical.setLevels(
                    (float) Math.pow(1f - (float) a.leftDb / (float) ref, 2.2f),
                    (float) Math.pow(1f - (float) a.rightDb / (float) ref, 2.2f),
                    a.leftDb < -12.0 ? -16711936 : a.leftDb < -3.0 ? -256 : -65536,
                    a.rightDb < -12.0 ? -16711936 : a.rightDb < -3.0 ? -256 : -65536
            );
        }
    }

    /**
     * Same float math as action 9, but like action 13 it updates only the first visible meter,
     * horizontal before vertical.
     */
    private static void pcmRecordingStarted(CameraActivity a) {
        final double ref = a.referenceDb;
        if (a.settingsController.switching) return;
        a.leftSample = DisplayUtils.clamp(a.leftSample, -1f, 1f);
        a.rightSample = DisplayUtils.clamp(a.rightSample, -1f, 1f);
        a.leftDb = 20.0 * Math.log10(Math.abs(a.leftSample));
        if (a.leftDb < ref) a.leftDb = ref;
        a.rightDb = 20.0 * Math.log10(Math.abs(a.rightSample));
        if (a.rightDb < ref) a.rightDb = ref;

        if (a.peakMeter.getVisibility() == View.VISIBLE) {
            a.peakMeter.setLevels(
                    (float) Math.pow(1f - (float) a.leftDb / (float) ref, 2.2f),
                    (float) Math.pow(1f - (float) a.rightDb / (float) ref, 2.2f),
                    a.leftDb < -12.0 ? -16711936 : a.leftDb < -3.0 ? -256 : -65536,
                    a.rightDb < -12.0 ? -16711936 : a.rightDb < -3.0 ? -256 : -65536
            );
        } else if (a.peakMeterVertical.getVisibility() == View.VISIBLE) {
            a.peakMeterVertical.setLevels(
                    (float) Math.pow(1f - (float) a.leftDb / (float) ref, 2.2f),
                    (float) Math.pow(1f - (float) a.rightDb / (float) ref, 2.2f),
                    a.leftDb < -12.0 ? -16711936 : a.leftDb < -3.0 ? -256 : -65536,
                    a.rightDb < -12.0 ? -16711936 : a.rightDb < -3.0 ? -256 : -65536
            );
        }
    }

    /**
     * Same steps as action 13: 16-bit values, floor at referenceDb, one meter at most.
     */
    private static void pcmRecordingStopped(CameraActivity a) {
        final double ref = a.referenceDb;
        if (a.settingsController.switching) return;
        a.leftPcm = (short) DisplayUtils.clamp(a.leftPcm, -32768f, 32768f);
        a.rightPcm = (short) DisplayUtils.clamp(a.rightPcm, -32768f, 32768f);
        a.leftDb = 20.0 * Math.log10(Math.abs(a.leftPcm) / 32768.0);
        if (a.leftDb < ref) a.leftDb = ref;
        a.rightDb = 20.0 * Math.log10(Math.abs(a.rightPcm) / 32768.0);
        if (a.rightDb < ref) a.rightDb = ref;

        if (a.peakMeter.getVisibility() == View.VISIBLE) {
            a.peakMeter.setLevels(
                    (float) Math.pow(1f - (float) a.leftDb / (float) ref, 2.2f),
                    (float) Math.pow(1f - (float) a.rightDb / (float) ref, 2.2f),
                    a.leftDb < -12.0 ? -16711936 : a.leftDb < -3.0 ? -256 : -65536,
                    a.rightDb < -12.0 ? -16711936 : a.rightDb < -3.0 ? -256 : -65536
            );
        } else if (a.peakMeterVertical.getVisibility() == View.VISIBLE) {
            a.peakMeterVertical.setLevels(
                    (float) Math.pow(1f - (float) a.leftDb / (float) ref, 2.2f),
                    (float) Math.pow(1f - (float) a.rightDb / (float) ref, 2.2f),
                    a.leftDb < -12.0 ? -16711936 : a.leftDb < -3.0 ? -256 : -65536,
                    a.rightDb < -12.0 ? -16711936 : a.rightDb < -3.0 ? -256 : -65536
            );
        }
    }

    private static void cameraResumedTemporarily(CameraActivity a) {
        a.settingsController.updateMenuLabel();
    }

    private static void cameraResuming(CameraActivity a) {
        a.settingsController.resumeCapture();
    }

    /**
     * Queues action 27 only while audio is still held in raw mode with an archive stream open, and
     * skips it once the pool's executor is shut down.
     */
    private static void rawAudioPendingDraining(CameraActivity a) {
        if (!a.audioReleased && a.rawMode && a.archiveStream != null) {
            if (!CameraActivity.workerPool.executor.isShutdown()) {
                CameraActivity.workerPool.execute(new ViewUpdateTask(a, (byte) 27));
            }
        }
    }

    /**
     * The WAV capture is finished first; the log entry is written only if recording is still set
     * afterwards.
     */
    private static void wavRecordingStopped(CameraActivity a) {
        a.finishWavCapture();
        if (a.recording) a.logEvent("WAV separate Stop");
    }

    private static void wavRecording_(CameraActivity a) {
        a.progressBar.setPercent(0f);
    }

    private static void wavRecording(CameraActivity a) {
        a.progressBar.setPercent(0f);
    }

    /**
     * Resets the top button's selection and drawable, then shows it only when secondaryMode is 1;
     * otherwise it is hidden and the label may appear in its place, its drawable chosen by
     * labelMode.
     */
    private static void cameraTimerStarted(CameraActivity a) {
        a.topButton.setSelected(false);
        a.topButton.setCompoundDrawablesWithIntrinsicBounds(0, 2131165397, 0, 0);
        if (CameraActivity.secondaryMode.equals(1)) {
            a.topButton.setVisibility(View.VISIBLE);
        } else {
            a.topButton.setVisibility(View.GONE);
            // The label shows only with secondary or label enabled and secondaryMode exactly 0;
            // any other case leaves its visibility as it was.
            if ((a.secondaryEnabled || a.labelEnabled) && CameraActivity.secondaryMode.equals(0)) {
                a.labelView.setVisibility(View.VISIBLE);
                if (CameraActivity.labelMode.equals(0)) {
                    a.labelView.setCompoundDrawablesWithIntrinsicBounds(0, 2131165541, 0, 0);
                } else {
                    a.labelView.setCompoundDrawablesWithIntrinsicBounds(0, 2131165542, 0, 0);
                }
            }
        }
    }

    private static void audioDrainingFinished(CameraActivity a) {
        // Boolean.TRUE.equals treats null as false, so the codec is drained only when audio is
        // known ready and video is not; every other state, unset flags included, clears
        // codecDrained.
        if (Boolean.TRUE.equals(a.audioReady) && !Boolean.TRUE.equals(a.videoReady)) {
            a.drainCodec(new MediaCodec.BufferInfo());
        } else {
            a.codecDrained = false;
        }
    }

    private static void cameraRecordingStarted2(CameraActivity a) {
        a.sideButton.setSelected(true);
    }

    /**
     * Cancels the dialog if one exists; any exception from cancel is swallowed so the task still
     * ends normally.
     */
    private static void cameraAbortingDialog(CameraActivity a) {
        try {
            if (a.dialog != null) a.dialog.cancel();
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * Recording state is reset before the current mode is re-applied, so applyMode runs on the
     * cleared state.
     */
    private static void cameraAbortedPreview(CameraActivity a) {
        a.resetRecordingState();
        a.applyMode(a.recordingMode, false);
    }

    /**
     * Queued by action 18 and re-checks the same three conditions, since they may have changed
     * before this runs. When audio is still held it reports the error, stops the recorder,
     * releases the muxer, then clears recording and refreshes the UI.
     */
    private static void cameraStillPending(CameraActivity a) {
        if (!a.audioReleased) {
            if (a.rawMode) {
                if (a.archiveStream != null) {
                    Log.w("MainFragment", "RAW: archive closed, audio still not released after 3000 ms - releasing it");
                    a.reportError(new IllegalStateException("RAW audio not released after the archive closed, audioBitrate=" + CameraActivity.audioBitrate), new Pair[]{});
                    a.rawAudioPending = false;
                    a.logEvent("rawReleaseLostAudio");

                    // Stop raw audio
                    AudioRecord audioReference = a.audioRecord;
                    // The field is cleared before stopping, so it is null even if stopping throws;
                    // a failure is only reported and teardown continues.
                    a.audioRecord = null;
                    if (audioReference != null) {
                        try {
                            a.stopAudioRecord(audioReference);
                        } catch (Exception x) {
                            a.reportError(x, new Pair[]{});
                        }
                    }

                    // Release the muxer
                    MediaMuxer muxerReference = a.muxer;
                    if (muxerReference != null) {
                        try {
                            // stop() is called only for a started muxer; if it throws, release is
                            // skipped, but the field and muxerStarted are still reset below.
                            if (a.muxerStarted) muxerReference.stop();
                            a.muxer.release();
                        } catch (Exception x) {
                            a.reportError(x, new Pair[]{});
                        }
                        a.muxer = null;
                        a.muxerStarted = false;
                    }
                    a.recording = false;

                    a.refreshUi();
                }
            }
        }
    }

    /**
     * Restarts the preview by stopping it before starting it, marks it active, then re-applies the
     * current recording mode.
     */
    private static void cameraSurfacesReady(CameraActivity a) {
        a.previewController.stopPreview();
        a.previewController.startPreview();
        a.previewController.setPreviewActive(true);
        a.applyMode(a.recordingMode, false);
    }

    private static void cameraDirtyState(CameraActivity a) {
        // The manual exposure keys are re-applied by name as one batch.
        ArrayList<String> keysToApply = new ArrayList<>();
        keysToApply.add(CaptureRequest.SENSOR_SENSITIVITY.getName());
        keysToApply.add(CaptureRequest.SENSOR_EXPOSURE_TIME.getName());
        keysToApply.add(CaptureRequest.SENSOR_FRAME_DURATION.getName());
        a.applyCaptureKeys(keysToApply, false);

        a.settingsController.updateFocalLength();

        // The second flag is true only when audio is released and the static exposure setting
        // differs from the current exposure mode.
        if (a.audioReleased && !CameraActivity.exposureEnabled.equals(CameraActivity.exposureMode)) {
            a.applyRecordingState(false, true);
        } else {
            a.applyRecordingState(false, false);
        }
        // restartPending is set before applyMode and restartPipeline run, and the settings
        // controller is marked dirty only after the restart call returns.
        a.restartPending = true;
        a.applyMode(a.recordingMode, false);
        a.restartPipeline();
        a.settingsController.dirty = true;
    }
}
