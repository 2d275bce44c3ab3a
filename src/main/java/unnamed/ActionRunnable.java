/*
 * Carries out one camera or interface operation, chosen by actionCode: refreshing controls or
 * layout, stopping the capture and camera background threads, updating and resubmitting the
 * preview request, cancelling the progress dialog, starting a recording, restarting the preview or
 * logging a status message. Every case except 25 works on owner's fields and on static
 * CameraActivity settings, while case 25 only invalidates loadingView. Codes without a case fall
 * to default and do nothing. The code is fixed at construction, so posting the same instance again
 * repeats the same operation.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.util.Pair;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.LoadingView;
import lv.brivirio.mcpro24fps.MainActivity;

/**
 * Runs one of a fixed set of actions on owner, chosen by actionCode; code 25 redraws loadingView;
 * other codes do nothing.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Selects the switch case in run and never changes after construction.
     */
    public final byte actionCode;
    /**
     * Read and changed by every case except 25; the LoadingView constructor leaves it null.
     */
    public final CameraActivity owner;

    public ActionRunnable(CameraActivity cameraActivity, byte b) {
        this.actionCode = b;
        this.owner = cameraActivity;
    }

    /**
     * Set only by the LoadingView constructor and read only by case 25.
     */
    public LoadingView loadingView;

    /**
     * Chains to the activity constructor with a null owner, so only loadingView is available; code
     * 25 is the case that uses it.
     */
    public ActionRunnable(LoadingView loadingView, byte b) {
        this((CameraActivity) null, b);
        this.loadingView = loadingView;
    }

    @Override
    public final void run() {
        // Each case returns right after its own work, so no case falls through into the next.
        switch (this.actionCode) {
            case (byte) 0:
                this.owner.refreshControls();
                return;
            // Shuts down the capture thread, then the camera thread. For each, queued callbacks
            // are removed first so quitSafely has no pending work to deliver, and join blocks
            // until the looper exits. The field is nulled even if the join is interrupted; in that
            // case the interruption is reported and the thread may still be running.
            case (byte) 1:
                CameraActivity cameraActivity = this.owner;
                if (cameraActivity.captureHandler != null) {
                    cameraActivity.captureHandler.removeCallbacksAndMessages(null);
                }
                // The handler reference is dropped before its thread stops, so later code finds no
                // handler to post through.
                cameraActivity.captureHandler = null;
                if (cameraActivity.captureThread != null) {
                    cameraActivity.captureThread.quitSafely();
                    try {
                        cameraActivity.captureThread.join();
                    } catch (InterruptedException e2) {
                        cameraActivity.reportException(e2, new Pair[0]);
                        e2.printStackTrace();
                    } finally {
                        cameraActivity.captureThread = null;
                    }
                }
                if (cameraActivity.cameraHandler != null) {
                    cameraActivity.cameraHandler.removeCallbacksAndMessages(null);
                }
                cameraActivity.cameraHandler = null;
                if (cameraActivity.cameraThread != null) {
                    cameraActivity.cameraThread.quitSafely();
                    try {
                        cameraActivity.cameraThread.join();
                    } catch (InterruptedException e3) {
                        cameraActivity.reportException(e3, new Pair[0]);
                        e3.printStackTrace();
                    } finally {
                        cameraActivity.cameraThread = null;
                    }
                }
                return;
            // Runs only when the static tonemapMode is positive and a preview builder exists. It
            // sets the tonemap mode to 1 (TONEMAP_MODE_FAST in Camera2) and resubmits the
            // repeating request. A failure while setting the mode is reported, but the request is
            // still resubmitted.
            case (byte) 2:
                CameraActivity cameraActivity2 = this.owner;
                if (CameraActivity.tonemapMode > 0 && cameraActivity2.previewRequestBuilder != null) {
                    try {
                        cameraActivity2.previewRequestBuilder.set(CaptureRequest.TONEMAP_MODE, 1);
                    } catch (Exception e4) {
                        cameraActivity2.reportException(e4, new Pair[0]);
                        e4.printStackTrace();
                    }
                    cameraActivity2.applyRepeatingRequest(cameraActivity2.previewRequestBuilder, false);
                    return;
                }
                return;
            case (byte) 3:
                this.owner.updateInterface();
                return;
            // Cancels the progress dialog if one exists. Any exception from cancel is swallowed.
            case (byte) 4:
                try {
                    CameraActivity cameraActivity3 = this.owner;
                    if (cameraActivity3.progressDialog != null) {
                        cameraActivity3.progressDialog.cancel();
                        return;
                    }
                    return;
                } catch (Exception e5) {
                    return;
                }
            // Starts a recording in a fixed order: it picks the frame rate, creates and opens the
            // output, resets per-recording state, locks exposure and focus if configured, switches
            // the interface to recording mode, then starts either the native recorder or the DNG
            // writer thread and encoder. An early return at any step skips every later step, and
            // the finally block clears startingRecording on every path.
            case (byte) 5:
                CameraActivity cameraActivity4 = this.owner;
                try {
                    // captureFps is used only when the controls support it and the limit does
                    // not apply. With frameRate 24 and captureFps 60, a set limitHighFrameRate
                    // gives 24, and a clear one gives 60. A frameRate of 1 turns the limit off.
                    cameraActivity4.activeFrameRate = (!cameraActivity4.controls.supportsHighFrameRate() || (CameraActivity.limitHighFrameRate && CameraActivity.captureFps > CameraActivity.frameRate && !CameraActivity.frameRate.equals(1))) ? CameraActivity.frameRate : CameraActivity.captureFps;
                    // Characteristics are read into a local once, so the null check and the writer
                    // or native recorder all use the same object.
                    CameraCharacteristics cameraCharacteristics = cameraActivity4.characteristics;
                    if (cameraCharacteristics == null) {
                        cameraActivity4.logWarning("start aborted: camera characteristics are gone");
                        return;
                    }
                    // Native recording needs its own preparation. If that fails, the start stops
                    // here, before any file is created.
                    boolean nativeRecorder = CameraActivity.isNativeRecorder();
                    if (nativeRecorder && !cameraActivity4.prepareNativeRecorder()) {
                        return;
                    }
                    // A fixed string is chosen by recorder type and container, with mxf matched
                    // case-insensitively. It is passed with the file name to the URI factory.
                    String str;
                    if (nativeRecorder) {
                        str = "mcpro";
                    } else if (CameraActivity.containerFormat.equalsIgnoreCase("mxf")) {
                        str = "mcpro24fps.mxf";
                    } else {
                        str = "mcpro24fps.zip";
                    }
                    // The pending output is cleared and the new file name is stored on the
                    // activity before any URI is created. A later failure leaves that name in
                    // place.
                    cameraActivity4.pendingOutput = null;
                    String fileName = cameraActivity4.createFileName();
                    cameraActivity4.currentFileName = fileName;
                    Context context = cameraActivity4.context;
                    Uri uri;
                    String path;
                    // With a document tree, only a content URI is used. Otherwise a media URI
                    // under DCIM is created; without scoped storage it is turned into a plain file
                    // path and the URI is dropped. Afterward at most one of uri and path is
                    // non-null.
                    if (cameraActivity4.useDocumentTree) {
                        uri = cameraActivity4.createDocumentUri(context, CameraActivity.outputFolder, fileName, str, 0);
                        if (uri == null) {
                            cameraActivity4.showError(0, "Creating ZIP file exception (0)");
                            return;
                        }
                        path = null;
                    } else {
                        uri = cameraActivity4.createMediaUri(context, CameraActivity.outputFolder, Environment.DIRECTORY_DCIM, fileName, str, 0);
                        if (uri == null) {
                            cameraActivity4.showError(0, "Creating ZIP file exception (1)");
                            return;
                        }
                        if (!cameraActivity4.scopedStorage) {
                            path = uri.getPath();
                            uri = null;
                        } else {
                            path = null;
                        }
                    }
                    ParcelFileDescriptor descriptor = null;
                    boolean opened;
                    // The file-path route is taken when neither a document tree nor scoped storage
                    // is in use, which is also when uri was nulled above. Otherwise the content
                    // resolver opens the URI in write-truncate mode.
                    if ((!cameraActivity4.useDocumentTree && !cameraActivity4.scopedStorage) || uri == null) {
                        if (path != null) {
                            try {
                                // write-only, create, truncate
                                descriptor = ParcelFileDescriptor.open(new File(path), 738197504);
                                // Buffers are sized at twice the frame rate with a floor of 15, so
                                // 24 fps gives 48 and 5 fps gives 15. They are allocated only
                                // after the descriptor opens.
                                cameraActivity4.allocateBuffers(Math.max(15, CameraActivity.frameRate * 2));
                                opened = true;
                            } catch (Exception e6) {
                                cameraActivity4.reportException(e6, new Pair[0]);
                                e6.printStackTrace();
                                opened = false;
                            }
                        } else {
                            // This branch is reached when the file path is null, and no descriptor
                            // is opened.
                            cameraActivity4.showError(0, "Error while starting ZIP");
                            opened = false;
                        }
                    } else {
                        ContentResolver contentResolver = cameraActivity4.context.getContentResolver();
                        try {
                            descriptor = contentResolver.openFileDescriptor(uri, "wt");
                            cameraActivity4.allocateBuffers(Math.max(15, CameraActivity.frameRate * 2));
                            opened = true;
                        } catch (Exception e7) {
                            cameraActivity4.reportException(e7, new Pair[0]);
                            e7.printStackTrace();
                            opened = false;
                        }
                    }
                    // If opening failed, nothing below runs and the start ends with only
                    // startingRecording cleared.
                    if (opened && descriptor != null) {
                        // Every per-recording counter, timestamp and flag is reset before the
                        // writer or encoder starts, so no value from an earlier take reaches the
                        // new file.
                        cameraActivity4.frameCount = 0;
                        cameraActivity4.segmentIndex = 0;
                        cameraActivity4.bytesWritten = 0;
                        cameraActivity4.writtenFrames = 0;
                        cameraActivity4.firstTimestamp = 0;
                        cameraActivity4.lastTimestamp = 0;
                        cameraActivity4.averageFps = 0.0f;
                        cameraActivity4.frameDropped = false;
                        Boolean valueOf = Boolean.valueOf(false);
                        cameraActivity4.audioStarted = valueOf;
                        cameraActivity4.videoStarted = valueOf;
                        cameraActivity4.pausedDuration = 0;
                        cameraActivity4.audioStartTime = -1;
                        cameraActivity4.firstVideoTime = -1;
                        cameraActivity4.firstAudioTime = -1;
                        cameraActivity4.lastFrameTime = -1;
                        // The wall-clock start time is stored and the RecordTimeTicker thread is
                        // constructed for this activity; this method does not start that thread.
                        cameraActivity4.recordingStartTime = System.currentTimeMillis();
                        cameraActivity4.recordIndicator = new Thread(new RecordTimeTicker(cameraActivity4), "RecordTimer");
                        cameraActivity4.recordingDuration = 0;
                        cameraActivity4.controls.resetRecordingStats();
                        // These flags mark locks taken by this start rather than locks that were
                        // already on. They are cleared first so a previous take's value does not
                        // linger.
                        cameraActivity4.exposureLockedByRecording = false;
                        cameraActivity4.focusLockedByRecording = false;
                        // Exposure is locked only in lock mode 1, with a positive delay, and when
                        // not already locked. Focus follows the same rule with its own settings.
                        if (CameraActivity.exposureLockMode == 1 && !cameraActivity4.exposureLocked && CameraActivity.exposureLockDelay > 0) {
                            cameraActivity4.lockExposure();
                            cameraActivity4.exposureLockedByRecording = true;
                        }
                        if (CameraActivity.focusLockMode == 1 && !cameraActivity4.focusLocked && CameraActivity.focusLockDelay > 0) {
                            cameraActivity4.lockFocus();
                            cameraActivity4.focusLockedByRecording = true;
                        }
                        RecordingDndUtils.setRecordingDndState(cameraActivity4.mainActivity, false);
                        cameraActivity4.controls.setControlsEnabled(false, false, false, true);
                        cameraActivity4.controls.hideMenus();
                        cameraActivity4.controls.setRecording(true);
                        cameraActivity4.onRecordingPrepared();
                        MainActivity mainActivity = cameraActivity4.mainActivity;
                        if (mainActivity != null) {
                            // Requests the orientation that DisplayUtils derives from the
                            // activity's current orientation. This step is skipped when
                            // mainActivity is null.
                            mainActivity.setRequestedOrientation(DisplayUtils.getRequestedOrientation(mainActivity, cameraActivity4.orientation));
                        }
                        // In minimal UI mode, all preview and overlay changes in this block are
                        // skipped.
                        if (!cameraActivity4.isMinimalUi()) {
                            if (cameraActivity4.shouldPausePreview()) {
                                // previewEnabled is false only while setPreviewVisible runs and is
                                // then restored to true. The controls are marked as having a
                                // paused preview.
                                cameraActivity4.previewEnabled = false;
                                cameraActivity4.setPreviewVisible(false, true);
                                cameraActivity4.previewEnabled = true;
                                cameraActivity4.controls.previewPaused = true;
                            }
                            // Display mode 0 with monitor mode 2 hides the overlay and pauses the
                            // preview view. Otherwise, if the overlay is on and its style differs
                            // from the recording style, the indicator is switched to its recording
                            // state and redrawn.
                            if (CameraActivity.displayMode.equals(0) && CameraActivity.monitorMode.equals(2)) {
                                cameraActivity4.controls.hideOverlay();
                                cameraActivity4.previewView.hide();
                                cameraActivity4.previewView.pause();
                            } else if (CameraActivity.isOverlayEnabled() && !CameraActivity.overlayStyle.equals(CameraActivity.recordingOverlayStyle)) {
                                if (cameraActivity4.indicator != null) {
                                    cameraActivity4.indicator.idleState = false;
                                    cameraActivity4.indicator.recordingState = true;
                                    cameraActivity4.indicator.pausedState = false;
                                    cameraActivity4.indicator.runningState = true;
                                }
                                cameraActivity4.updateIndicator(true);
                            }
                        }
                        // Each monitor starts when its own mode is 2 or when the shared
                        // monitorMode is 2.
                        if (CameraActivity.histogramMode.equals(2) || CameraActivity.monitorMode.equals(2)) {
                            cameraActivity4.controls.startHistogram();
                        }
                        if (CameraActivity.waveformMode.equals(2) || CameraActivity.monitorMode.equals(2)) {
                            cameraActivity4.controls.startWaveform();
                        }
                        if (CameraActivity.zebraMode.equals(2) || CameraActivity.monitorMode.equals(2)) {
                            cameraActivity4.controls.startZebra();
                        }
                        // Focus peaking is turned off globally when its mode is 2 and its style is
                        // 1.
                        if (CameraActivity.focusPeakingMode.equals(2) && CameraActivity.focusPeakingStyle.equals(1)) {
                            CameraActivity.focusPeakingEnabled = false;
                        }
                        cameraActivity4.hideSettings();
                        // Plays the start sound at full volume on both channels, with priority 1,
                        // no loop and normal rate. Any playback error is ignored, so the start
                        // continues.
                        if (CameraActivity.playStartSound) {
                            try {
                                if (CameraActivity.soundPool != null) {
                                    CameraActivity.soundPool.play(CameraActivity.startSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
                                }
                            } catch (Exception e8) {
                            }
                        }
                        if (CameraActivity.screenDimMode.equals(1)) {
                            cameraActivity4.dimScreen();
                        }
                        // UI action 21 is posted to run on the UI thread while this method
                        // continues.
                        cameraActivity4.mainActivity.runOnUiThread(new UiActionRunnable(cameraActivity4, (byte) 21));
                        if (nativeRecorder) {
                            cameraActivity4.startNativeRecording(cameraCharacteristics, descriptor, uri, path);
                        } else {
                            // The frame queue is bounded by frameQueueSize. Both writer flags are
                            // set before DNGWriterThread starts, so they are already in place when
                            // it runs.
                            cameraActivity4.packedFrameQueue = new LinkedBlockingQueue<>(CameraActivity.frameQueueSize);
                            cameraActivity4.writerStopped = false;
                            cameraActivity4.writingFrames = true;
                            new Thread(new ResultRunnable(cameraActivity4, cameraCharacteristics, descriptor, (byte) 10), "DNGWriterThread").start();
                            cameraActivity4.refreshAudioInput();
                            if (CameraActivity.audioMeterMode.equals(2)) {
                                cameraActivity4.controls.startAudioMeter();
                            }
                            // The encoder is started with the first and second entries of the
                            // array returned by getPreviewSize.
                            int[] previewSize = cameraActivity4.getPreviewSize();
                            cameraActivity4.startEncoder(previewSize[0], previewSize[1]);
                        }
                    }
                } finally {
                    // This line is reached on every exit, including the early returns and any
                    // exception, so a failed start never leaves startingRecording set.
                    cameraActivity4.startingRecording = false;
                }
                return;
            case (byte) 6:
                this.owner.controls.refreshLayout();
                return;
            // Logs a fixed status message.
            case (byte) 7:
                this.owner.logStatus("права обновились");
                return;
            // Resubmits the preview request after updating its face detection, exposure, focus and
            // AF regions. Nothing happens without a preview builder.
            case (byte) 8:
                Integer num;
                CameraActivity cameraActivity5 = this.owner;
                if (cameraActivity5.previewRequestBuilder != null) {
                    // Face detection is written only if it was requested or its current mode is
                    // not 0. It then takes the stored mode while FaceDetectState.enabled is true,
                    // and 0 otherwise.
                    if (cameraActivity5.faceDetectionRequested || cameraActivity5.faceDetectState.faceDetectMode != 0) {
                        CaptureRequest.Builder builder = cameraActivity5.previewRequestBuilder;
                        CaptureRequest.Key<Integer> key = CaptureRequest.STATISTICS_FACE_DETECT_MODE;
                        if (FaceDetectState.enabled) {
                            num = Integer.valueOf(cameraActivity5.faceDetectState.faceDetectMode);
                        } else {
                            num = Integer.valueOf(0);
                        }
                        builder.set(key, num);
                    }
                    cameraActivity5.applyExposureSettings(cameraActivity5.previewRequestBuilder);
                    cameraActivity5.applyFocusSettings(cameraActivity5.previewRequestBuilder);
                    // AF regions are set only when face detection is off, focus mode is auto,
                    // manual focus is off and the device reports at least one AF region. A null
                    // maxAfRegions counts as none.
                    if (!FaceDetectState.enabled && "auto".equals(CameraActivity.focusMode) && !cameraActivity5.manualFocus) {
                        Integer maxAfRegions = cameraActivity5.maxAfRegions;
                        if (maxAfRegions != null && maxAfRegions.intValue() > 0) {
                            cameraActivity5.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, cameraActivity5.focusRegions);
                        }
                    }
                    cameraActivity5.applyRepeatingRequest(cameraActivity5.previewRequestBuilder, false);
                }
                return;
            case (byte) 9:
                this.owner.restartPreview();
                return;
            // Codes 10 and 11 log the same fixed status message.
            case (byte) 10:
                this.owner.logStatus("старт записи");
                return;
            case (byte) 11:
                this.owner.logStatus("старт записи");
                return;
            // Asks the loading view to redraw. This case never touches owner.
            case (byte) 25:
                this.loadingView.invalidate();
                return;
            // Any other code does nothing.
            default:
                return;
        }
    }
}
