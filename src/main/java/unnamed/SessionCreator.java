/*
 * Builds and starts a camera capture session for the activity held by the PreviewRestarter. It
 * creates one OutputConfiguration per surface and adds shared surfaces, the physical camera id and
 * dynamic-range settings from the activity's static and instance state. It then picks one of four
 * ways to create the session, based on API level, the surface capacity and whether high speed is
 * supported. The PreviewSessionCallback made first receives the result on every path. Failures are
 * reported and a UI update task is posted to the activity's UI handler.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.OutputConfiguration;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;
import android.os.Handler;
import android.util.Pair;
import android.util.Range;
import android.util.Size;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.CameraSettingsController;

public final class SessionCreator implements Runnable {
    /**
     * Gives access to the activity, through previewHost, whose fields are read and written all
     * through run.
     */
    public final PreviewRestarter holder;
    /**
     * Order matters: the 120 fps path pairs surfaces.get(ix) with configs.get(ix), which the build
     * loop creates in this same order.
     */
    public final List<Surface> surfaces;

    public SessionCreator(PreviewRestarter h, ArrayList<Surface> s) {
        holder = h;
        surfaces = s;
    }

    @Override
    public final void run() {
        CameraActivity activity = holder.previewHost;
        // Set before the session is requested, so it holds even when creation fails below.
        activity.pendingTimeout = 300;
        
        // Chooses the constrained high-speed path further down and is also passed into the
        // callback.
        boolean highSpeed = activity.isHighSpeedSupported(CameraActivity.targetFps, CameraActivity.sessionMode);

        
        // One callback instance is shared by whichever creation branch runs.
        PreviewSessionCallback callback = new PreviewSessionCallback(this, highSpeed);
        try {
            int cap = holder.previewHost.getSurfaceCapacity();
            CameraActivity activityRef = holder.previewHost;
            int apiLevel = Build.VERSION.SDK_INT;

            // On API 28+ multiSurface needs cap of at least 2: cap 1 gives false and cap 2 gives
            // true. Below 28, any positive cap counts.
            if (apiLevel >= 28) {
                activityRef.multiSurface = (cap > 0) && (cap != 0) && (cap != 1);
            } else {
                activityRef.multiSurface = cap > 0;
            }

            ArrayList<OutputConfiguration> configs = new ArrayList<>();
            // One config per surface, in list order, so configs index ix matches surfaces index
            // ix.
            for (Surface surface : surfaces) {
                OutputConfiguration cfg = new OutputConfiguration(surface);

                if (Build.VERSION.SDK_INT >= 33 && !CameraActivity.outputFormat.equals("raw")) {
                    // True for the preview surface, and also for the image surface when
                    // captureType is 1.
                    boolean needRawLeg = surface.equals(holder.previewHost.previewSurface)
                            || (CameraActivity.captureType.equals(1) && surface.equals(holder.previewHost.imageSurface));

                    // If needRawLeg holds but option 3 is off, control falls through to the option
                    // 1 check, so that surface can still get addPrimarySharing.
                    if (needRawLeg && holder.previewHost.isOptionEnabled(3L)) {
                        SurfaceConfigHelper.addRawSharing(cfg);
                    } else if (holder.previewHost.isOptionEnabled(1L)) {
                        SurfaceConfigHelper.addPrimarySharing(cfg);
                    }
                }

                // Once any share flag is set, sharing is enabled on every config, including
                // surfaces that get no extra surface below.
                if (CameraActivity.shareSecondary || CameraActivity.shareThird || CameraActivity.shareImage || CameraActivity.sharePreview || CameraActivity.shareAnalysis) {

                    
                    cfg.enableSurfaceSharing();
                }

                CameraActivity sp;
                // The preview config takes the secondary holder's surface, and the primary
                // holder's surface when shareSecondary is also set. Without sharePreview,
                // shareSecondary attaches the primary holder's surface to the secondary holder's
                // own config.
                if (CameraActivity.sharePreview && surface.equals(holder.previewHost.previewSurface)) {
                    sp = holder.previewHost;
                    Surface primary = sp.secondaryHolder.getSurface();
                    cfg.addSurface(primary);

                    if (CameraActivity.shareSecondary) {
                        sp = holder.previewHost;
                        cfg.addSurface(sp.surfaceSet.primaryHolder.getSurface());
                    }
                } else if (CameraActivity.shareSecondary && surface.equals(holder.previewHost.secondaryHolder.getSurface())) {
                    sp = holder.previewHost;
                    cfg.addSurface(sp.surfaceSet.primaryHolder.getSurface());
                }

                // Same pattern for analysis and third: the third holder joins the preview config
                // only when shareAnalysis is set, and otherwise joins the analysis holder's own
                // config.
                if (CameraActivity.shareAnalysis && surface.equals(holder.previewHost.previewSurface)) {
                    sp = holder.previewHost;
                    cfg.addSurface(sp.analysisHolder.getSurface());
                    if (CameraActivity.shareThird) {
                        sp = holder.previewHost;
                        cfg.addSurface(sp.surfaceSet.thirdHolder.getSurface());
                    }
                } else if (CameraActivity.shareThird && surface.equals(holder.previewHost.analysisHolder.getSurface())) {
                    sp = holder.previewHost;
                    cfg.addSurface(sp.surfaceSet.thirdHolder.getSurface());
                }

                // The image surface rides on the preview config instead of getting a sharing list
                // of its own.
                if (CameraActivity.shareImage && surface.equals(holder.previewHost.previewSurface)) {
                    sp = holder.previewHost;
                    cfg.addSurface(sp.imageSurface);
                }

                // For non-raw captureType 1 on API 29+, the image surface's config also carries a
                // video surface built from videoSize. This is skipped when videoSize is null or no
                // surface is returned.
                if ((Build.VERSION.SDK_INT >= 29) && CameraActivity.captureType.equals(1)
                        && !CameraActivity.outputFormat.equals("raw")
                        && surface.equals(holder.previewHost.imageSurface)) {

                    Size vs = holder.previewHost.videoSize;
                    if (vs != null) {
                        Surface vsurf = AppRuntimeUtils.obtainVideoSurface(vs);
                        if (vsurf != null) {
                            cfg.enableSurfaceSharing();
                            cfg.addSurface(vsurf);
                        }
                    }
                }

                
                // Every config gets the same physical camera id whenever one is set, on API 28+.
                if ((Build.VERSION.SDK_INT >= 28) && !holder.previewHost.physicalId.isEmpty()) {
                    CameraActivity cam = holder.previewHost;
                    cfg.setPhysicalCameraId(cam.physicalId);
                }

                // A dynamic range profile is only applied when one was requested and the mode resolves to 10
                boolean rangeRequested = holder.previewHost.hdr10 || holder.previewHost.hlg
                        || holder.previewHost.dynamicRange > 0L;
                // With none of hdr10, hlg or dynamicRange set, isHighFpsDevice alone counts as a
                // request.
                if (!rangeRequested) {
                    rangeRequested = CameraSettingsController.isHighFpsDevice();
                }
                // Needs API 33, isRawSupported and a resolved mode of 10. If any of these fails,
                // only the tenBit branch below can still apply.
                if (rangeRequested && (Build.VERSION.SDK_INT >= 33)
                        && holder.previewHost.settingsController.isRawSupported()
                        && holder.previewHost.settingsController.getResolvedMode().equals(10)) {
                    // && binds tighter than ||, so each test reads as (high-fps device and mode
                    // 10) or mode 101/102/103, and then the matching flag. Example: mode 101 with
                    // hdr10 set picks HDR10 on any device. When several flags are set, HDR10 wins
                    // over HLG, and HLG wins over an explicit profile.
                    if ((CameraSettingsController.isHighFpsDevice()
                            && CameraActivity.dynamicRangeMode.equals(10)
                            || CameraActivity.dynamicRangeMode.equals(101))
                            && holder.previewHost.hdr10) {
                        SurfaceConfigHelper.applyHdr10(cfg);
                    } else if ((CameraSettingsController.isHighFpsDevice()
                            && CameraActivity.dynamicRangeMode.equals(10)
                            || CameraActivity.dynamicRangeMode.equals(102))
                            && holder.previewHost.hlg) {
                        SurfaceConfigHelper.applyHlg(cfg);
                    } else if ((CameraSettingsController.isHighFpsDevice()
                            && CameraActivity.dynamicRangeMode.equals(10)
                            || CameraActivity.dynamicRangeMode.equals(103))
                            && holder.previewHost.dynamicRange > 0L) {
                        // The stored dynamicRange value is passed unchanged as the profile.
                        long dr = holder.previewHost.dynamicRange;
                        cfg.setDynamicRangeProfile(dr);
                    }
                } else if ((Build.VERSION.SDK_INT >= 33) && holder.previewHost.tenBit) {
                    SurfaceConfigHelper.applyTenBit(cfg);
                }

                configs.add(cfg);
            }

            Boolean cached = CameraActivity.cachedFlag;
            // True exactly when the constrained high-speed branch below will run.
            boolean noSharedHighSpeed = highSpeed && !holder.previewHost.multiSurface;
            CameraActivity deviceHost = holder.previewHost;
            int sdk = Build.VERSION.SDK_INT;
            // The activity records the physical id only on API 28+, with a non-empty id and
            // outside the high-speed path; in every other case it stores an empty string.
            deviceHost.physicalCameraId = sdk >= 28 && !deviceHost.physicalId.isEmpty() && !noSharedHighSpeed
                    ? holder.previewHost.physicalId
                    : "";

            // Cleared first, so only the 120 fps branch leaves sessionParameters non-null.
            holder.previewHost.sessionParameters = null;
            CameraActivity sess = holder.previewHost;
            // Checked in order: legacy below 28 when cap is positive, then high speed, then the
            // SessionConfiguration path on 28+, then the oldest surface-list call.
            if (sess.multiSurface && sdk < 28) {
                sess.createLegacySession(cap, configs, callback);
            } else if (highSpeed && !sess.multiSurface) {
                // The SessionConfiguration high-speed form needs the constrained flag, exactly 120
                // fps, API 28+ and a running executor; otherwise the handler-based high-speed call
                // is used.
                if (CameraActivity.useConstrainedSession
                        && CameraActivity.targetFps.equals(120)
                        && (sdk >= 28)
                        && !holder.previewHost.sessionExecutor.isShutdown()) {
                    // Fresh configs without sharing or physical id. Only the dynamic-range profile
                    // is copied from the matching config, and the index guard prevents reading
                    // past configs.
                    ArrayList<OutputConfiguration> hsConfigs = new ArrayList<>();

                    for (int ix = 0; ix < surfaces.size(); ix++) {
                        OutputConfiguration cfg = new OutputConfiguration(surfaces.get(ix));
                        if ((Build.VERSION.SDK_INT >= 33) && ix < configs.size()) {
                            OutputConfiguration src = configs.get(ix);
                            long dynProfile = src.getDynamicRangeProfile();
                            cfg.setDynamicRangeProfile(dynProfile);
                        }

                        hsConfigs.add(cfg);
                    }

                    SessionConfigFactory.initialize();
                    SessionConfiguration htc = SessionConfigFactory.createHighSpeed(hsConfigs, holder.previewHost.sessionExecutor, callback);
                    // Template 3 is the Camera2 record template.
                    CaptureRequest.Builder req = holder.previewHost.cameraDevice.createCaptureRequest(3);
                    CameraActivity camA = holder.previewHost;
                    // Each advertised session key is copied into the request through
                    // applySessionKey, but only when both the helper and the characteristics are
                    // present.
                    if (camA.sessionHelper != null && camA.characteristics != null) {
                        List<CaptureRequest.Key<?>> avail = camA.characteristics.getAvailableSessionKeys();
                        if (avail != null) {
                            for (CaptureRequest.Key<?> k : avail) {
                                CameraActivity.applySessionKey(holder.previewHost.sessionHelper, req, k);
                            }
                        }
                    }

                    // Pins auto-exposure to exactly 120–120, matching the targetFps test above.
                    req.set(
                            CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE,
                            new Range<>(120, 120)
                    );
                    // build is called twice, so the session and the activity each get their own
                    // request built from the same builder state.
                    htc.setSessionParameters(req.build());
                    holder.previewHost.sessionParameters = req.build();
                    holder.previewHost.cameraDevice.createCaptureSession(htc);
                } else {
                    CameraDevice dev = holder.previewHost.cameraDevice;
                    Handler th = holder.previewHost.cameraHandler;
                    dev.createConstrainedHighSpeedCaptureSession(surfaces, callback, th);
                }
            } else if (sdk >= 28) {
                // A shut-down executor is turned into CAMERA_ERROR, so the outer catch treats it
                // like any access failure.
                if (sess.sessionExecutor.isShutdown()) {
                    throw new CameraAccessException(CameraAccessException.CAMERA_ERROR);
                }

                SessionConfigFactory.initialize();
                SessionConfiguration sc = SessionConfigFactory.createStandard(cap, configs, holder.previewHost.sessionExecutor, callback);
                try {
                    holder.previewHost.cameraDevice.createCaptureSession(sc);
                } catch (IllegalStateException defCfgErr) {
                    holder.previewHost.reportError(defCfgErr, new Pair[0]);
                    defCfgErr.printStackTrace();
                }
            } else {
                CameraDevice cam = sess.cameraDevice;
                Handler camHandler = holder.previewHost.cameraHandler;
                cam.createCaptureSession(surfaces, callback, camHandler);
            }
        } catch (CameraAccessException | IllegalArgumentException e2) {
            holder.previewHost.reportError(e2, new Pair[0]);
            e2.printStackTrace();
            holder.previewHost.settingsController.onCameraException("restartPreview CameraAccessException|IllegalArgumentException");
            CameraActivity host = holder.previewHost;
            Handler uiH = host.uiHandler;
            if (uiH != null) {
                uiH.post(new UiUpdateTask(host.settingsController, (byte) 4));
            }
            return;
        } catch (Exception e) {
            CameraActivity failed = holder.previewHost;
            failed.previewActive = false;
            failed.reportError(e, new Pair[0]);
            e.printStackTrace();
            CameraActivity host = holder.previewHost;
            Handler uiH = host.uiHandler;
            if (uiH != null) {
                uiH.post(new UiUpdateTask(host.settingsController, (byte) 4));
            }
        }

        // targetFps is unboxed here, so it must be non-null. The values are frame durations
        // rounded up, first in microseconds and then in nanoseconds; at 24 fps the first is
        // ceil(41666.67) = 41667.
        Math.ceil(1.0E6F / ((float) CameraActivity.targetFps.intValue()));
        Math.ceil(1.0E9F / ((float) CameraActivity.targetFps.intValue()));
    }
}
