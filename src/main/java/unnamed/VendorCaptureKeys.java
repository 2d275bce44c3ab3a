/*
 * Builds camera2 request and result keys for vendor-specific tags by reflection when the class is
 * first loaded. Each key comes from its Key class's (String, Class) constructor. A failure prints
 * the stack trace and yields null, so the public fields can be null wherever that construction
 * fails. Only five request keys are kept in fields; the other request keys and every result key
 * are built and then dropped.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;

public abstract class VendorCaptureKeys {

    /**
     * Each of these five fields is assigned once in the static block and stays null if its
     * construction failed.
     */
    public static final CaptureRequest.Key vidhanceLdrFactor;
    public static final CaptureRequest.Key vidhanceLdrMode;
    public static final CaptureRequest.Key vidhanceStabilizationMode;
    public static final CaptureRequest.Key arcsoftSingleCamEisEnable;
    public static final CaptureRequest.Key arcsoftTripleCamEisEnable;

    static {
        // Keys that are not stored are still constructed. A construction error is only printed and
        // the next key is tried, so a failing tag does not stop the static block.
        createKey(byte.class, "org.codeaurora.qcamera3.histogram.enable");
        createKey(int.class, "org.codeaurora.qcamera3.exposure_metering.exposure_metering_mode");
        createKey(int.class, "org.codeaurora.qcamera3.iso_exp_priority.select_priority");
        createKey(long.class, "org.codeaurora.qcamera3.iso_exp_priority.use_iso_exp_priority");
        createKey(int.class, "org.codeaurora.qcamera3.iso_exp_priority.use_iso_value");
        // The Class argument fixes the key's value type, so values used with this tag must be
        // float arrays.
        createKey(float[].class, "com.qti.chi.override.AWB_SCENE");
        createKey(float[].class, "com.sharp.stats.awb.AWB_SCENE");
        // These calls are the ones whose results are kept in fields.
        vidhanceStabilizationMode = createKey(int.class, "com.vidhance.stabilization.mode");
        vidhanceLdrMode = createKey(int.class, "com.vidhance.ldr.mode");
        vidhanceLdrFactor = createKey(float.class, "com.vidhance.ldr.factor");
        createKey(byte.class, "org.quic.camera.recording.endOfStream");
        createKey(byte.class, "com.arcsoft.node.eis.record_state");
        createKey(int.class, "com.sharp.stats.awb.AWBCCT");
        createKey(int.class, "org.codeaurora.qcamera3.manualWB.color_temperature");
        createKey(int.class, "com.qti.chi.override.AWBCCT");
        createKey(byte.class, "org.quic.camera2.streamconfigs.HDRVideoMode");
        createKey(byte.class, "org.quic.camera2.tuning.feature.Feature1Mode");
        createKey(byte.class, "org.quic.camera2.tuning.feature.Feature2Mode");
        createKey(int[].class, "com.qti.chi.override.contrast");
        createKey(int.class, "org.codeaurora.qcamera3.contrast.level");
        createKey(int[].class, "com.qti.chi.override.sharpness");
        createKey(int.class, "org.codeaurora.qcamera3.sharpness.strength_ex");
        createKey(int.class, "org.codeaurora.qcamera3.saturation.use_saturation");
        createKey(int[].class, "com.qti.chi.override.saturation");
        createKey(byte.class, "com.arcsoft.node.smartdenoise.Enable");
        createKey(int.class, "com.qti.chi.override.reprocess");
        createKey(int.class, "org.quic.camera.tintless.enable");
        createKey(int.class, "org.codeaurora.qcamera3.manualWB.partial_mwb_mode");
        createKey(boolean.class, "com.qti.chi.override.mfms.activate");
        createKey(boolean.class, "com.qti.chi.override.mfms.motion");
        createKey(long[].class, "com.qti.chi.override.exposureCalculator.objectArea");
        createKey(long.class, "com.qti.chi.override.mfms.bestFrameId");
        createKey(int.class, "org.codeaurora.qcamera3.lcd.flash.mode");
        createKey(int.class, "org.codeaurora.qcamera3.CDS.cds_mode");
        createKey(boolean.class, "com.qti.chi.override.sh.continueshot");
        createKey(byte.class, "com.arcsoft.singlecam.dc.enable");
        createKey(float.class, "com.arcsoft.singlecam.dc.intensity");
        arcsoftSingleCamEisEnable = createKey(int.class, "com.arcsoft.singlecam.eis.enable");
        arcsoftTripleCamEisEnable = createKey(int.class, "com.arcsoft.triplecam.smooth_transition.enable_eis");
        createKey(byte.class, "com.arcsoft.singlecam.picselfie.enable");
        createKey(int.class, "com.arcsoft.singlecam.picselfie.blur_level");
        createKey(byte.class, "com.arcsoft.singlecam.beautyshot.enable");
        createKey(int.class, "com.arcsoft.singlecam.beautyshot.face_soften");
        createKey(int.class, "com.arcsoft.singlecam.beautyshot.eye_enlargement");
        createKey(int.class, "com.arcsoft.singlecam.beautyshot.face_slender");
        createKey(int.class, "com.arcsoft.singlecam.beautyshot.face_whiten");
        createKey(int.class, "com.arcsoft.singlecam.beautyshot.face_ruddy");
        createKey(int.class, "com.arcsoft.dualcam.bokeh.blur_level");
        createKey(byte.class, "com.arcsoft.dualcam.depthbokeh.enable");
        createKey(int.class, "com.arcsoft.dualcam.depthbokeh.blur_level");
        createKey(byte.class, "com.arcsoft.dualcam.beautyshot.enable");
        createKey(int.class, "com.arcsoft.dualcam.beautyshot.face_soften");
        createKey(int.class, "com.arcsoft.dualcam.beautyshot.face_whiten");
        createKey(int.class, "com.arcsoft.dualcam.beautyshot.face_ruddy");
        createKey(byte.class, "org.quic.camera.BurstFPS.burstfps");
        createKey(int.class, "org.codeaurora.qcamera3.iqUsecaseMode.mode");
        createKey(int.class, "com.sharp.camera.iq.usecasemode ");
        createKey(int.class, "com.vidhance.lensdistortioncorrection.mode");
        createKey(int.class, "com.vidhance.stabilizer.horizoncorrection.enabled");
        createKey(int.class, "com.arcsoft.singlecam.supernight.mode");
        createKey(byte.class, "com.sharp.camera.mfhdr.enable");
        createKey(byte.class, "com.sharp.camera.nightsky.enable");
        createKey(byte.class, "com.sharp.camera.pfc.enable");
        createKey(int.class, "com.sharp.camera.mfhdr.ltm");
        createKey(int.class, "com.sharp.camera.bokeh.mode");
        createKey(int.class, "com.sharp.camera.bokeh.level");
        createKey(byte.class, "com.sharp.camera.sr.enable");

        // Result keys are built the same way through the CaptureResult.Key constructor, and none
        // are returned or stored.
        createResultKey(int[].class, "org.codeaurora.qcamera3.histogram.stats");
        createResultKey(int[].class, "camera.qcom.AF_AREA");
        createResultKey(int[].class, "org.codeaurora.qcamera3.multiaf.window");
        createResultKey(int[].class, "org.codeaurora.qcamera3.multiaf.stateCenter");
        createResultKey(int[].class, "org.codeaurora.qcamera3.multiaf.statePeripheral");
        createResultKey(float.class, "org.codeaurora.qcamera3.AEC.BrightnessValue");
        createResultKey(float[].class, "org.codeaurora.qcamera3.AEC.NightModeRange");
        createResultKey(int.class, "com.qti.chi.override.mfms.processingState");
        // Integer[] rather than int[] gives this result key a boxed array type.
        createResultKey(Integer[].class, "com.qti.chi.override.mfms.shootingmode");
        createResultKey(int.class, "com.sharp.camera.mfhdr.detected");
        createResultKey(int[].class, "com.arcsoft.node.singlecampreview.SuperNightExpTime");
        createResultKey(int.class, "org.codeaurora.qcamera3.AF_Depth.AfResult");
        createResultKey(long.class, "org.codeaurora.qcamera3.AF_Depth.DepthRange");
        createResultKey(int.class, "com.arcsoft.triplecam.smooth_transition.master_camera_id");
    }

    // Vendor keys are built through the hidden Key(String, Class) constructor.
    public static CaptureRequest.Key createKey(Class<?> type, String name) {
        // The tag name and value type are passed to the constructor found by getConstructor, which
        // finds only public constructors. Any exception, such as a missing constructor, prints the
        // trace and returns null.
        try {
            // Class.forName finds the nested class by its binary name, with a $ separator.
            return (CaptureRequest.Key) Class.forName("android.hardware.camera2.CaptureRequest$Key")
                    .getConstructor(String.class, Class.class)
                    .newInstance(name, type);
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null keeps static initialization going instead of failing class loading.
            return null;
        }
    }

    /**
     * Works like createKey but for CaptureResult.Key, and returns nothing.
     */
    public static void createResultKey(Class<?> type, String name) {
        try {
            CaptureResult.Key key =
                    (CaptureResult.Key)
                            Class.forName("android.hardware.camera2.CaptureResult$Key")
                                    .getConstructor(String.class, Class.class)
                                    .newInstance(name, type);
        } catch (Exception e) {
            // The exception is swallowed, so a result-key failure never reaches the caller.
            e.printStackTrace();
        }
    }
}
