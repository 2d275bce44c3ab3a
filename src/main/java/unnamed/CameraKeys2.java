/*
 * Builds camera2 capture-request keys by calling the Key class's (String, Class) constructor
 * through reflection with a key name and a value type. Some keys are kept in static fields for
 * later requests, while others are created inside static blocks and dropped. Static field
 * initializers and static blocks run in the order written, so the keys are created in exactly this
 * sequence. Every key goes through createKey, which prints any failure and yields null instead of
 * throwing.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.util.Range;

import java.lang.reflect.Constructor;

public abstract class CameraKeys2 {

    public static final CaptureRequest.Key previewEisRecordState = createKey(int.class, "com.oplus.preview.eis.record.state");
    public static final CaptureRequest.Key stabilizationMode = createKey(String.class, "com.oplus.configure.video.stabilization");
    /**
     * Not final because the static block below assigns it rather than the declaration.
     */
    public static CaptureRequest.Key dynamicFpsRange;

    static {
        // createKey catches its own exceptions and returns null, so this try only guards errors
        // outside it; the catch branch makes the identical call again and keeps whatever that
        // returns.
        try{
            dynamicFpsRange = createKey(Range.class, "com.oplus.configure.video.dynamic.fps");
        }catch (Exception e){
            e.printStackTrace();
            dynamicFpsRange = createKey(Range.class, "com.oplus.configure.video.dynamic.fps");
        }
    }

    public static final CaptureRequest.Key fps = createKey(String.class, "com.oplus.configure.video.fps");

    // These keys are created in order, but not kept.
    static {
        // Each result is discarded; a failing name is printed by createKey and the block goes on
        // to the next line.
        createKey(byte.class, "com.oplus.movie.hdr.enable");
        createKey(float.class, "com.oplus.movie.second.zoom.point.specific.value");
        createKey(float.class, "com.oplus.second.zoom.point.specific.value");
        createKey(float.class, "com.oplus.original.zoomRatio");
        createKey(byte.class, "org.oneplus.camera2.parameters.bokehCalibration");
        createKey(int.class, "org.oneplus.camera2.parameters.bokehEffect");
        createKey(int.class, "org.oneplus.camera2.parameters.BokehFaceBeautyLevel");
        createKey(int.class, "org.oneplus.camera2.parameters.bokehRotation");
        createKey(byte.class, "org.oneplus.camera2.parameters.CapturingBokehState");
        createKey(int.class, "com.qti.stats.awbwrapper.AWBCCT");
        createKey(float.class, "org.oneplus.camera2.parameters.fScale");
        createKey(int.class, "org.oneplus.camera2.parameters.DistortionCorrectionLevel");
        createKey(int.class, "org.quic.camera.EarlyPCRenable.EarlyPCRenable");
        createKey(int.class, "org.oneplus.camera2.parameters.FaceBeautyLevel");
        createKey(float.class, "org.oneplus.camera2.parameters.gyroFromAP");
        createKey(int.class, "org.oneplus.camera2.parameters.enable_AutoHDR");
        createKey(byte.class, "com.qti.chi.multicamerainfo.isBokehRequestedOriginPic");
        createKey(int.class, "org.oneplus.camera2.parameters.ZoomMode");
        createKey(int.class, "org.oneplus.camera2.parameters.FrontSingleBokeh");
        createKey(int.class, "org.oneplus.camera2.parameters.enable_Mirror");
        createKey(int.class, "org.oneplus.camera2.parameters.isServiceMode");
        createKey(int.class, "org.codeaurora.qcamera3.iso_exp_priority.select_priority");
        createKey(long.class, "org.codeaurora.qcamera3.iso_exp_priority.use_iso_exp_priority");
        createKey(int.class, "org.codeaurora.qcamera3.iso_exp_priority.use_iso_value");
        createKey(int.class, "org.oneplus.camera2.parameters.LCMFlashSnapshot");
        createKey(byte.class, "org.quic.camera.recording.endOfStream");
        createKey(int.class, "org.oneplus.camera2.parameters.RelightLevel");
        createKey(byte.class, "org.oneplus.camera2.parameters.stopRecording");
        createKey(int.class, "org.oneplus.camera2.parameters.hsDetected");
    }

    public static final CaptureRequest.Key r_VIDEO_HDR_MODE = createKey(byte.class, "org.quic.camera2.streamconfigs.HDRVideoMode");

    static {
        // Array-valued keys pass the array class itself, such as int[].class, as the value type.
        createKey(int[].class, "org.oneplus.camera2.parameters.sceneClassifyLabelID");
        createKey(float[].class, "org.oneplus.camera2.parameters.sceneClassifyConfidenceLevel");
        createKey(int.class, "org.codeaurora.qcamera3.ae_bracket.OPmode");
        createKey(byte.class, "org.oneplus.camera2.parameters.OPNightMode");
        createKey(byte[].class, "org.oneplus.camera2.parameters.WatermarkBoundsMap");
        createKey(byte[].class, "org.oneplus.camera2.parameters.WatermarkFilePathMap");
    }

    /**
     * Like every key field here, this may hold null when creation failed, so callers must check it
     * before putting it into a request.
     */
    public static final CaptureRequest.Key op_kernel_num =
        createKey(int.class, "org.oneplus.camera2.parameters.MFSRFrameNum");
    public static final CaptureRequest.Key custom_noisereduction =
        createKey(int.class, "org.quic.camera.CustomNoiseReduction.CustomNoiseReduction");
    public static final CaptureRequest.Key hfpsMode =
        createKey(int.class, "com.mediatek.streamingfeature.hfpsMode");
    public static final CaptureRequest.Key r_mtk_recordstate =
        createKey(int.class, "com.mediatek.streamingfeature.recordState");

    static {
        createKey(boolean.class, "com.oplus.sat.need.set.zoomratio");
        createKey(boolean.class, "com.oplus.need.set.zoomratio");
    }

    public static final CaptureRequest.Key eisRecordState = createKey(int.class, "com.oplus.eis.record.state");

    /**
     * Looks up the nested Key class by its binary name and invokes its public (String, Class)
     * constructor with id and valueType. getConstructor finds only public constructors. Any
     * reflective failure, such as a missing class, a missing constructor, denied access or a
     * constructor that throws, is printed and becomes a null result, so class initialization never
     * stops here.
     */
    public static CaptureRequest.Key createKey(Class valueType, String id) {
        CaptureRequest.Key result;
        try {
            // The $ separates the outer class from the nested Key class in the name that
            // Class.forName expects.
            Constructor constructor = Class.forName("android.hardware.camera2.CaptureRequest$Key").
                    getConstructor(String.class, Class.class);

            // The arguments go in the order id, then valueType, to match the (String, Class)
            // signature requested above.
            result = (CaptureRequest.Key) constructor.newInstance(id, valueType);
        } catch (Exception e) {
            result = null;
            e.printStackTrace();
        }
        return result;
    }
}
