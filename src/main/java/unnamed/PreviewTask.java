/*
 * Prepares or restarts the camera preview of a CameraActivity, depending on which constructor
 * built the task: the one taking the reason before the boolean sets mode 1, the one taking the
 * boolean first sets mode 0, and both store the same three values. Mode 0 creates any missing
 * preview surfaces, for non-raw codecs picks a target bitrate and builds both encoders, sets up
 * the image and analysis readers, then starts the preview through the frame renderer. Mode 1
 * records the restart request on the activity and closes the open or pending capture session,
 * forcing a camera restart when there is none or closing fails. All state lives on the activity;
 * the task only carries the flags.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;
import android.util.Size;

import java.lang.ref.WeakReference;
import java.util.Map;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;
import lv.brivirio.mcpro24fps.DeviceProfile;
import lv.brivirio.mcpro24fps.NativeTiffZip;

public final class PreviewTask implements Runnable {
    public final byte mode;
    public final CameraActivity fragment;
    public final boolean forceRestart;
    public final String reason;
    public final boolean silent;

    /**
     * Restart mode; only the argument order separates this constructor from the next one.
     */
    public PreviewTask(CameraActivity cameraActivity, String reason, boolean forceRestart, boolean silent) {
        this.mode = (byte) 1;
        this.fragment = cameraActivity;
        this.reason = reason;
        this.forceRestart = forceRestart;
        this.silent = silent;
    }

    /**
     * Setup-and-start mode, storing the same three values.
     */
    public PreviewTask(CameraActivity cameraActivity, boolean forceRestart, String reason, boolean silent) {
        this.mode = (byte) 0;
        this.fragment = cameraActivity;
        this.forceRestart = forceRestart;
        this.reason = reason;
        this.silent = silent;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CameraActivity cameraActivity = this.fragment;
        String reason = this.reason;
        boolean forceRestart = this.forceRestart;
        boolean silent = this.silent;
        switch (this.mode) {
            case 0: {
                Boolean debugFlag = CameraActivity.debugFlag;
                Prefs prefs = cameraActivity.prefs;
                cameraActivity.resources.getString(R.string.pref_key_hdr_10bit);
                prefs.getClass();
                SettingsStore screenPageViewModel = cameraActivity.settingsStore;
                screenPageViewModel.getClass();
                CameraUiUpdater2.applyOutputMode();
                // Each preview surface is fetched only once, while its reader exists and no
                // surface is stored yet. The preview size is posted to the UI thread, variant 0
                // for A and 1 for B, before the surface is taken.
                if (cameraActivity.previewReaderA != null && cameraActivity.previewSurfaceA == null) {
                    Size size = cameraActivity.settingsController.getPreviewSize(CameraActivity.PREVIEW_A, true);
                    if (cameraActivity.previewReaderA != null) {
                        cameraActivity.activity.runOnUiThread(new UiRunnable(cameraActivity, size, (byte) 0));
                    }
                    cameraActivity.previewSurfaceA = cameraActivity.previewReaderA.getSurface();
                }
                if (cameraActivity.previewReaderB != null && cameraActivity.previewSurfaceB == null) {
                    Size size = cameraActivity.settingsController.getPreviewSize(CameraActivity.PREVIEW_B, true);
                    if (cameraActivity.previewReaderB != null) {
                        cameraActivity.activity.runOnUiThread(new UiRunnable(cameraActivity, size, (byte) 1));
                    }
                    cameraActivity.previewSurfaceB = cameraActivity.previewReaderB.getSurface();
                }
                // Raw capture skips bitrate selection and encoder setup; only the reader work
                // below runs.
                if (!CameraActivity.codecName.equals("raw")) {
                    // The scaled branch is used only when scoped storage is supported, the camera
                    // can switch, the preview is running and the current rate is below the base
                    // rate.
                    if (cameraActivity.settingsController.isScopedStorageSupported() && cameraActivity.settingsController.canSwitchCamera() && cameraActivity.previewRunning && CameraActivity.currentRate.intValue() < CameraActivity.baseRate.intValue()) {
                        // Target Mbps scaled by the rate ratio in float and rounded: target 40,
                        // current 24 and base 30 give 32.
                        int roundToInt = Math.round((float) CameraActivity.targetRate.intValue() * CameraActivity.currentRate.intValue() / CameraActivity.baseRate.intValue());
                        // Codec-specific bitrate: apv, av1, dolby, vp8, vp9 and hevc each have
                        // their own field, and any other codec name keeps bitrateDefault.
                        int bitrateDefault = cameraActivity.bitrateDefault;
                        String codecName = CameraActivity.codecName;
                        codecName.getClass();
                        switch (codecName) {
                            case "apv":
                                bitrateDefault = cameraActivity.bitrateApv;
                                break;
                            case "av1":
                                bitrateDefault = cameraActivity.bitrateAv1;
                                break;
                            case "dolby":
                                bitrateDefault = cameraActivity.bitrateDolby;
                                break;
                            case "vp8":
                                bitrateDefault = cameraActivity.bitrateVp8;
                                break;
                            case "vp9":
                                bitrateDefault = cameraActivity.bitrateVp9;
                                break;
                            case "hevc":
                                bitrateDefault = cameraActivity.bitrateHevc;
                                break;
                        }
                        // The division by 1000000 is on ints, so the codec bitrate is truncated to
                        // whole Mbps before scaling: 60,500,000 becomes 60, and 60 × 24 / 30 gives
                        // 48.
                        int roundToInt2 = Math.round((float) (bitrateDefault / 1000000) * CameraActivity.currentRate.intValue() / CameraActivity.baseRate.intValue());
                        // When the scaled target is below the scaled codec bitrate and the
                        // unscaled target still fits under it, the full target is used: with 32,
                        // 48 and a target of 40, the result is 40 Mbps.
                        if (roundToInt < roundToInt2 && CameraActivity.targetRate.intValue() <= roundToInt2) {
                            roundToInt = CameraActivity.targetRate.intValue();
                        }
                        cameraActivity.targetBitrate = roundToInt * 1000000;
                        // High frame rate combined with slow motion doubles the result, using
                        // 2,000,000 per Mbps instead of 1,000,000.
                        if (cameraActivity.highFrameRate && cameraActivity.slowMotion) {
                            cameraActivity.targetBitrate = roundToInt * 2000000;
                        }
                    } else {
                        // Otherwise the target rate is used unscaled, then cut to 90% for slow
                        // motion or divided by bitrateScale when fps mode is available: 50 Mbps
                        // with a scale of 1.25 becomes 40,000,000.
                        cameraActivity.targetBitrate = CameraActivity.targetRate.intValue() * 1000000;
                        if (cameraActivity.settingsController.canUseFpsMode()) {
                            if (cameraActivity.slowMotion) {
                                cameraActivity.targetBitrate = Math.round(cameraActivity.targetBitrate.intValue() * 0.9f);
                            } else {
                                cameraActivity.targetBitrate = Math.round(cameraActivity.targetBitrate.intValue() / cameraActivity.bitrateScale.floatValue());
                            }
                        }
                    }
                    // Both encoders share the two formats, one callback and the codec executor;
                    // each createCodec call is passed the encoder currently stored, and its result
                    // replaces it.
                    cameraActivity.pendingWrite = null;
                    MediaFormat format = cameraActivity.createFormat(false);
                    MediaFormat format2 = cameraActivity.createFormat(true);
                    MediaCodecCallback codecCallback = new MediaCodecCallback(cameraActivity);
                    cameraActivity.encoderA = cameraActivity.createCodec(cameraActivity.encoderA, format, format2, codecCallback, cameraActivity.codecExecutor);
                    cameraActivity.encoderB = cameraActivity.createCodec(cameraActivity.encoderB, format, format2, codecCallback, cameraActivity.codecExecutor);
                    // An input surface is made for each encoder that exists; a failure is reported
                    // and leaves the earlier surface field unchanged.
                    MediaCodec mediaCodec = cameraActivity.encoderA;
                    if (mediaCodec != null) {
                        try {
                            cameraActivity.encoderSurfaceA = mediaCodec.createInputSurface();
                        } catch (Exception e) {
                            cameraActivity.reportError(e, new Pair[0]);
                            e.printStackTrace();
                        }
                    }
                    if (cameraActivity.encoderB != null) {
                        try {
                            // The renderer's output surface is destroyed before encoder B's input
                            // surface is created, inside the same try, so a failure in either is
                            // reported the same way.
                            SurfaceFrameRenderer surfaceFrameRenderer = cameraActivity.frameRenderer;
                            if (surfaceFrameRenderer != null) {
                                surfaceFrameRenderer.destroyOutputSurface();
                            }
                            cameraActivity.encoderSurfaceB = cameraActivity.encoderB.createInputSurface();
                        } catch (Exception e) {
                            cameraActivity.reportError(e, new Pair[0]);
                            e.printStackTrace();
                        }
                    }
                }
                // The main image reader is created once, at PREVIEW_SIZE with up to 4 images; a
                // creation error is swallowed and leaves it null, so the listener and surface
                // steps are skipped.
                ImageAvailableHandler imageAvailableHandler = new ImageAvailableHandler(cameraActivity, (byte) 0);
                if (cameraActivity.imageReader == null) {
                    try {
                        cameraActivity.imageReader = ImageReader.newInstance(CameraActivity.PREVIEW_SIZE.getWidth(), CameraActivity.PREVIEW_SIZE.getHeight(), 1, 4);
                    } catch (Exception e) {
                    }
                    ImageReader imageReader = cameraActivity.imageReader;
                    if (imageReader != null) {
                        imageReader.setOnImageAvailableListener(imageAvailableHandler, cameraActivity.backgroundHandler);
                    }
                }
                // The surface is taken from the reader on every run, not only when the reader is
                // new.
                ImageReader imageReader2 = cameraActivity.imageReader;
                if (imageReader2 != null) {
                    try {
                        cameraActivity.imageSurface = imageReader2.getSurface();
                    } catch (Exception e) {
                        cameraActivity.reportError(e, new Pair[0]);
                        e.printStackTrace();
                    }
                }
                // Analysis readers are set up only when analysisCount is positive; listener
                // variant 1 handles their images.
                if (cameraActivity.analysisCount.intValue() > 0) {
                    ImageAvailableHandler imageAvailableHandler2 = new ImageAvailableHandler(cameraActivity, (byte) 1);
                    if (cameraActivity.analysisReader == null) {
                        Size outputSize = cameraActivity.settingsController.chooseOutputSize();
                        // -1 and 0 mark that no GPU-backed reader was made; they are overwritten
                        // only when createReader succeeds.
                        cameraActivity.readerFormat = -1;
                        cameraActivity.readerUsage = 0L;
                        ImageReader createdReader;
                        createReader:
                        {
                            // The usage-based path needs API 29 and a chosen output size;
                            // otherwise createdReader is null and the plain reader below is tried.
                            if (Build.VERSION.SDK_INT >= 29 && outputSize != null) {
                                int defaultStage = cameraActivity.currentMode();
                                // A negative value from currentMode turns the GPU path off.
                                if (defaultStage < 0) {
                                    createdReader = null;
                                } else {
                                    boolean useFastPath = CameraActivity.useFastPath();
                                    String[] status = new String[1];
                                    // maxImages can be lowered by the retry loop below, which also
                                    // writes a note into status when it does.
                                    int maxImages = cameraActivity.readerMaxImages(outputSize, useFastPath, status);
                                    // Stage choice order: a stage cached for this size key; else,
                                    // only when the mode is 0 and the fast path is on, a stage
                                    // saved in the device profile; else the current mode.
                                    Integer cachedStage = (Integer) cameraActivity.stageCache.get(cameraActivity.stageKey(outputSize));
                                    int stage;
                                    if (cachedStage != null) {
                                        stage = cachedStage.intValue();
                                    } else if (defaultStage == 0 && CameraActivity.useFastPath()) {
                                        String savedStage = null;
                                        DeviceProfile profile = CameraActivity.getProfile();
                                        if (profile != null) {
                                            String stageKey = cameraActivity.stageKey(outputSize);
                                            // Math.max(1, 10) is 10, so a saved stage is taken
                                            // only after at least ten recorded runs and only when
                                            // its stage entry is a String; the section is read
                                            // while holding the profile's lock.
                                            int minRuns = Math.max(1, 10);
                                            synchronized (profile) {
                                                Object stat = profile.getLevel1Section("readerStat").get(stageKey);
                                                if (stat instanceof Map) {
                                                    Map map = (Map) stat;
                                                    if (MultiTypeHolder.toDouble(map.get("run"), 0.0d) >= minRuns && (map.get("stage") instanceof String)) {
                                                        savedStage = (String) map.get("stage");
                                                    }
                                                }
                                            }
                                        }
                                        // Saved stage names map to numbers: ssbo 1, tex 2, copy 3;
                                        // any other or missing value gives -1, which falls back to
                                        // defaultStage.
                                        if ("ssbo".equals(savedStage)) {
                                            stage = 1;
                                        } else if ("tex".equals(savedStage)) {
                                            stage = 2;
                                        } else if ("copy".equals(savedStage)) {
                                            stage = 3;
                                        } else {
                                            stage = -1;
                                        }
                                        if (stage >= 0) {
                                            outputSize.toString();
                                        } else {
                                            stage = defaultStage;
                                        }
                                    } else {
                                        stage = defaultStage;
                                    }
                                    // Tries stages until a reader is made; if the usage lookup
                                    // throws, the loop ends with no reader.
                                    while (true) {
                                        long usage;
                                        try {
                                            usage = NativeTiffZip.gpuReaderUsage(outputSize.getWidth(), outputSize.getHeight(), 32, stage);
                                        } catch (Throwable th) {
                                            break;
                                        }
                                        try {
                                            // On success the stage, usage and fast-path flag are
                                            // recorded on the activity and the labeled block is
                                            // left, skipping the null assignment after the loop.
                                            createdReader = MediaStoreUris.createReader(usage, outputSize.getWidth(), outputSize.getHeight(), maxImages);
                                            cameraActivity.readerFormat = stage;
                                            cameraActivity.readerUsage = usage;
                                            cameraActivity.readerSsbo = useFastPath;
                                            if (useFastPath) {
                                                outputSize.toString();
                                            }
                                            break createReader;
                                        } catch (Exception e) {
                                            // A failure with more than 6 images first retries the
                                            // same stage with 6; since 6 is not above 6, a second
                                            // failure moves on to another stage.
                                            if (maxImages > 6) {
                                                outputSize.toString();
                                                Long.toHexString(usage);
                                                e.toString();
                                                status[0] = "отказ ридера на большем числе";
                                                maxImages = 6;
                                                continue;
                                            }
                                            // fall back to the next reader stage for this usage
                                            stage = CameraActivity.findStage(usage);
                                            // No further stage is available, so the loop stops and
                                            // the plain reader is tried.
                                            if (stage < 0) {
                                                break;
                                            }
                                        }
                                    }
                                    // Reached only by breaking out of the loop, so every failed
                                    // path ends with no GPU reader.
                                    createdReader = null;
                                }
                            } else {
                                createdReader = null;
                            }
                        }
                        cameraActivity.analysisReader = createdReader;
                        // Plain fallback with two images; if outputSize is null the resulting
                        // NullPointerException is caught here and analysisReader stays null.
                        if (createdReader == null) {
                            try {
                                cameraActivity.analysisReader = ImageReader.newInstance(outputSize.getWidth(), outputSize.getHeight(), 32, 2);
                            } catch (Exception e) {
                            }
                        }
                        ImageReader imageReader3 = cameraActivity.analysisReader;
                        // The listener is attached and the reader becomes the active analysis
                        // reader; pendingReader is cleared, then set again below only when a GPU
                        // stage was used and findStage still accepts its usage.
                        if (imageReader3 != null) {
                            imageReader3.setOnImageAvailableListener(imageAvailableHandler2, cameraActivity.backgroundHandler);
                            cameraActivity.analysisListener = imageAvailableHandler2;
                            cameraActivity.activeAnalysisReader = cameraActivity.analysisReader;
                            ImageReader imageReader4 = cameraActivity.analysisReader;
                            cameraActivity.pendingReader = null;
                            long readerUsage = cameraActivity.readerUsage;
                            int readerFormat = cameraActivity.readerFormat;
                            if (readerFormat >= 0 && CameraActivity.findStage(readerUsage) >= 0) {
                                int width = imageReader4.getWidth();
                                int height = imageReader4.getHeight();
                                String readerKey = cameraActivity.stageKey(new Size(width, height));
                                // The check is given the open session, or the pending one if none
                                // is open yet.
                                CameraCaptureSession cameraCaptureSession = cameraActivity.captureSession;
                                if (cameraCaptureSession == null) {
                                    cameraCaptureSession = cameraActivity.pendingSession;
                                }
                                CameraCaptureSession cameraCaptureSession2 = cameraCaptureSession;
                                // frameCounter is reset and the reader stored as pending before
                                // the first-frame check is posted to the main looper 100 ms later,
                                // together with the start time, the size key and the handler that
                                // posted it.
                                long startMillis = SystemClock.uptimeMillis();
                                cameraActivity.frameCounter = 0;
                                cameraActivity.pendingReader = imageReader4;
                                Handler handler = new Handler(Looper.getMainLooper());
                                handler.postDelayed(new FirstFrameChecker(cameraActivity, imageReader4, readerFormat, readerKey, readerUsage, startMillis, cameraCaptureSession2, handler), 100L);
                            }
                        }
                    }
                    ImageReader imageReader5 = cameraActivity.analysisReader;
                    if (imageReader5 != null) {
                        try {
                            // As with the main reader, the analysis surface is taken again on
                            // every run.
                            cameraActivity.analysisSurface = imageReader5.getSurface();
                        } catch (Exception e) {
                            cameraActivity.reportError(e, new Pair[0]);
                            e.printStackTrace();
                        }
                    }
                }
                CameraSettingsController cameraSettingsController = cameraActivity.settingsController;
                // The restarter carries the same three values and is wrapped in PopupRunnable
                // variant 7; previewStarted is set before the renderer or the UI handler receives
                // it.
                PreviewRestarter previewRestarter = new PreviewRestarter(cameraActivity, forceRestart, reason, silent);
                CameraActivity cameraActivity2 = cameraSettingsController.activity;
                CameraActivity.previewStarted = true;
                SurfaceFrameRenderer surfaceFrameRenderer2 = cameraActivity2.frameRenderer;
                PopupRunnable popupRunnable = new PopupRunnable(cameraSettingsController, previewRestarter, (byte) 7, false);
                // With no renderer yet, one is built that holds the histogram, EV meter and kelvin
                // views through weak references, so it does not keep them from being collected,
                // and it receives the runnable; an existing renderer instead has the runnable
                // posted on uiHandler, which is skipped when that handler is null.
                if (surfaceFrameRenderer2 == null) {
                    WeakReference weakReference = new WeakReference(cameraActivity2.histogramView);
                    WeakReference weakReference2 = new WeakReference(cameraActivity2.evMeterView);
                    WeakReference weakReference3 = new WeakReference(cameraActivity2.kelvinsView);
                    boolean cameraLocked = cameraActivity2.cameraLocked;
                    if (cameraActivity2.specialDeviceCheck) {
                        CameraSettingsController.isSpecialDevice();
                    }
                    cameraActivity2.frameRenderer = new SurfaceFrameRenderer(weakReference, weakReference2, weakReference3, cameraLocked, cameraSettingsController.executor, popupRunnable);
                } else {
                    Handler handler2 = cameraActivity2.uiHandler;
                    if (handler2 != null) {
                        handler2.post(popupRunnable);
                    }
                }
                break;
            }
            default: {
                Boolean debugFlag = CameraActivity.debugFlag;
                // Restart request: the attempt count is reset and the reason gets a suffix, so
                // "resume" becomes "resume > balanceRestartPreview"; every restart field is
                // written before performRestart runs.
                cameraActivity.restartAttempts = 0;
                String restartReason = reason.concat(" > balanceRestartPreview");
                cameraActivity.restartForce = forceRestart;
                cameraActivity.restartSilent = silent;
                cameraActivity.restartReason = restartReason;
                cameraActivity.restartRequested = true;
                cameraActivity.performRestart();
                SurfaceFrameRenderer surfaceFrameRenderer3 = cameraActivity.frameRenderer;
                if (surfaceFrameRenderer3 != null) {
                    // The renderer's timing is reset only after performRestart returns.
                    surfaceFrameRenderer3.resetTiming();
                }
                // Closes the open session if there is one, else the pending one; both references
                // and sessionOpen are cleared whether or not close succeeds, and a failed close is
                // logged and forces a camera restart.
                CameraCaptureSession cameraCaptureSession3 = cameraActivity.captureSession;
                if (cameraCaptureSession3 != null) {
                    try {
                        cameraCaptureSession3.close();
                        cameraActivity.captureSession = null;
                        cameraActivity.pendingSession = null;
                        cameraActivity.sessionOpen = false;
                    } catch (Exception e) {
                        Log.e("MainFragment", restartReason.concat(": Session.close() failed. Forcing restart logic."), e);
                        cameraActivity.captureSession = null;
                        cameraActivity.pendingSession = null;
                        cameraActivity.sessionOpen = false;
                        cameraActivity.forceRestartCamera();
                    }
                } else {
                    CameraCaptureSession cameraCaptureSession4 = cameraActivity.pendingSession;
                    if (cameraCaptureSession4 != null) {
                        try {
                            cameraCaptureSession4.close();
                            cameraActivity.captureSession = null;
                            cameraActivity.pendingSession = null;
                            cameraActivity.sessionOpen = false;
                        } catch (Exception e) {
                            Log.e("MainFragment", restartReason.concat(": Session.close() failed. Forcing restart logic."), e);
                            cameraActivity.captureSession = null;
                            cameraActivity.pendingSession = null;
                            cameraActivity.sessionOpen = false;
                            cameraActivity.forceRestartCamera();
                        }
                    } else {
                        // With no session of either kind there is nothing to close, so the camera
                        // is force-restarted directly.
                        cameraActivity.forceRestartCamera();
                    }
                }
                break;
            }
        }
    }
}
