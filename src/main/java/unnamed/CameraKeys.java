/*
 * Builds camera2 capture-request keys for named metadata entries by looking up the nested
 * CaptureRequest.Key class and its (String, Class) constructor at run time. Static field
 * initializers and static blocks run once, in textual order, when the class is initialized. The
 * blocks create keys and drop them, while the public static final fields keep the few keys that
 * other code can pass to a request builder. Any failure inside createKey is caught and printed, so
 * a field holds null rather than stopping class initialization, and callers must check for null
 * before use.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.util.Rational;
import android.util.Size;
import java.lang.reflect.Constructor;

// Vendor camera metadata keys, created by reflection through the
// CaptureRequest.Key(String, Class) constructor. A key that cannot be created is null.
public abstract class CameraKeys {

    /**
     * The cast is unchecked because newInstance returns Object and the type argument is erased; T
     * is fixed only by the type token, so byte.class (a Class<Byte>) yields a Key<Byte>, and a
     * mismatch between the token and a value stored later is not caught here.
     */
    @SuppressWarnings("unchecked")
    public static <T> CaptureRequest.Key<T> createKey(Class<T> type, String name) {
        // Worked path: createKey(byte.class, name) finds the nested class, finds the public
        // two-argument constructor, and calls it with the name and byte.class; if any of these
        // three steps throws, control jumps to the catch and the caller receives null instead of a
        // key.
        try {
            // Class.forName needs the binary name with a dollar sign for a nested class; the
            // dotted form CaptureRequest.Key would raise ClassNotFoundException.
            Class<?> keyClass = Class.forName("android.hardware.camera2.CaptureRequest$Key");
            // getConstructor sees only public constructors, so if no public (String, Class)
            // constructor exists, NoSuchMethodException is thrown and the key becomes null.
            Constructor<?> ctor = keyClass.getConstructor(String.class, Class.class);
            // Arguments must follow the constructor's parameter order, name first and type second;
            // an exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException and is caught below like any other.
            return (CaptureRequest.Key<T>) ctor.newInstance(name, type);
        } catch (Exception e) {
            // Only Exception subclasses are caught; an Error raised during the lookup would escape
            // the static initializer and leave the class unusable. Each caught failure prints one
            // trace to standard error, one per key that cannot be created.
            e.printStackTrace();
            // Null, not an exception, is the failure signal, so each field below may be null
            // wherever the lookup or construction fails.
            return null;
        }
    }

    static {
        // Keys made in the static blocks are not assigned anywhere and the return value is
        // dropped, so apart from the reflection work itself, the only visible effect in this code
        // is a printed trace when creation fails. The int.class token gives the key an Integer
        // value type.
        createKey(int.class, "com.huawei.capture.metadata.faceBeautyLevel");
        createKey(int.class, "com.huawei.capture.metadata.lcdCompensateMode");
        createKey(byte.class, "com.huawei.capture.metadata.colorEffectMode");
        createKey(int.class, "com.huawei.capture.metadata.colorEffectLevel");
    }

    /**
     * Because initializers run in textual order, this field is assigned after the first static
     * block and before the second; no initializer here reads another field, so the order changes
     * no field's value. The byte.class token makes the value type Byte, matching the declared
     * Key<Byte>.
     */
    public static final CaptureRequest.Key<Byte> contrastKey = createKey(byte.class, "com.huawei.capture.metadata.constrastValue");
    /**
     * Each createKey call repeats the class and constructor lookup instead of reusing an earlier
     * one, so every key pays the full reflection cost.
     */
    public static final CaptureRequest.Key<Byte> saturationKey = createKey(byte.class, "com.huawei.capture.metadata.saturationValue");
    /**
     * Declared as Key<Byte>, so values set through it are boxed bytes, limited to the signed range
     * -128 to 127.
     */
    public static final CaptureRequest.Key<Byte> brightnessKey = createKey(byte.class, "com.huawei.capture.metadata.brightnessValue");

    static {
        // This block creates the largest group of discarded keys; none of them is stored, so no
        // other code can reach them through this class.
        createKey(byte.class, "com.huawei.capture.metadata.sharpnessValue");
        createKey(byte.class, "com.huawei.capture.metadata.meteringMode");
        createKey(byte.class, "com.huawei.capture.metadata.burstSnapshotMode");
        createKey(int.class, "com.huawei.capture.metadata.burstCount");
        createKey(byte.class, "com.huawei.capture.metadata.stopBurst");
        createKey(int.class, "com.huawei.capture.metadata.faceOrientation");
        createKey(byte.class, "com.huawei.capture.metadata.smileDetectionMode");
        createKey(byte.class, "com.huawei.capture.metadata.blinkDetectionMode");
        createKey(byte.class, "com.huawei.capture.metadata.faceMeiwoMode");
        createKey(byte.class, "com.huawei.capture.metadata.niceFoodMode");
        createKey(byte.class, "com.huawei.capture.metadata.hwCamera2Flag");
        createKey(byte.class, "com.huawei.capture.metadata.manualFlashMode");
        createKey(byte.class, "com.huawei.capture.metadata.imagePostProcessMode");
        createKey(byte.class, "com.huawei.capture.metadata.scopeMode");
        createKey(byte.class, "com.huawei.capture.metadata.bestShotMode");
        createKey(byte.class, "com.huawei.capture.metadata.hdrMovieMode");
        createKey(byte.class, "com.huawei.capture.metadata.panoramaMode");
        createKey(byte.class, "com.huawei.capture.metadata.manualFocusMode");
        createKey(int.class, "com.huawei.capture.metadata.manualFocusValue");
        createKey(int.class, "com.huawei.capture.metadata.mirrorMode");
        createKey(int.class, "com.huawei.capture.metadata.mirrorPoint");
        createKey(byte.class, "com.huawei.capture.metadata.dualSensorMode");
        createKey(byte.class, "com.huawei.capture.metadata.extSceneMode");
        createKey(byte.class, "com.huawei.capture.metadata.fastShotMode");
        createKey(byte.class, "com.huawei.capture.metadata.apertureMode");
        createKey(int.class, "com.huawei.capture.metadata.apertureValue");
        createKey(byte.class, "com.huawei.capture.metadata.superCameraCaptureMode");
        createKey(byte.class, "com.huawei.capture.metadata.lightPaintingMode");
        createKey(byte.class, "com.huawei.capture.metadata.lightPaintingTryAe");
        createKey(byte.class, "com.huawei.capture.metadata.normalFrontNightMode");
        createKey(byte.class, "com.huawei.capture.metadata.lightPaintingRelayoutMode");
        createKey(byte.class, "com.huawei.capture.metadata.superCameraTryAe");
        createKey(byte.class, "com.huawei.capture.metadata.superCameraRelayoutMode");
        createKey(byte.class, "com.huawei.capture.metadata.focusMeteringSeperateMode");
        // A float.class token makes the value type Float, unlike the byte and int tokens used
        // above.
        createKey(float.class, "com.huawei.capture.metadata.exposureCompValue");
        createKey(byte.class, "com.huawei.capture.metadata.manualIsoValue");
        createKey(byte.class, "com.huawei.capture.metadata.manualExposureValue");
        createKey(byte.class, "com.huawei.capture.metadata.allFocusMode");
        createKey(int.class, "com.huawei.capture.metadata.frontFlashLevel");
        createKey(int.class, "com.huawei.capture.metadata.frontFlashMode");
        createKey(int.class, "com.huawei.capture.metadata.sensorWbValue");
        createKey(int.class, "com.huawei.capture.metadata.sensorExposureTime");
        createKey(int.class, "com.huawei.capture.metadata.sensorIso");
        createKey(byte.class, "com.huawei.capture.metadata.professionalMode");
        createKey(byte.class, "com.huawei.capture.metadata.professionalFocusMode");
        createKey(byte.class, "com.huawei.capture.metadata.profFocusAssistFlashMode");
        createKey(byte.class, "com.huawei.capture.metadata.exposureHintMode");
        createKey(int.class, "com.huawei.capture.metadata.apiVersion");
        createKey(byte.class, "com.huawei.capture.metadata.monoMode");
        createKey(byte.class, "com.huawei.capture.metadata.darkRaiderMode");
        createKey(byte.class, "com.huawei.capture.metadata.prepareCaptureFlag");
        createKey(byte.class, "com.huawei.capture.metadata.hwVideoStatus");
        createKey(byte.class, "com.huawei.capture.metadata.colorMode");
        createKey(byte.class, "com.huawei.capture.metadata.iso");
        createKey(byte.class, "com.huawei.capture.metadata.hw-device-target-tracking");
        // Array tokens such as int[].class give a key whose value is a whole array; with an array
        // class, T is the array type itself, not a boxed element type.
        createKey(int[].class, "com.huawei.capture.metadata.hwQuickThumbnailResolution");
        createKey(byte.class, "com.huawei.capture.metadata.lcdFlashStatus");
    }

    /**
     * Uses the same name and int token that videoFpsAlt repeats further down, so the class
     * initializer constructs two separate Key objects for that name.
     */
    public static final CaptureRequest.Key<Integer> videoFpsKey = createKey(int.class, "com.huawei.capture.metadata.hw-video-fps");

    static {
        createKey(byte.class, "com.huawei.capture.metadata.afTriggerLock");
        createKey(byte.class, "com.huawei.capture.metadata.dmWaterMarkMode");
        createKey(byte.class, "com.huawei.capture.metadata.frontVirtualEffectMode");
        createKey(byte.class, "com.huawei.capture.metadata.frontVirtualEffectLevel");
        createKey(int.class, "com.huawei.capture.metadata.hw-rotation-value");
        createKey(int[].class, "com.huawei.capture.metadata.hw-jpeg-thumbnail-size");
    }

    /**
     * The same name and int token are passed again in a later static block, where the result is
     * dropped.
     */
    public static final CaptureRequest.Key<Integer> uhdPreviewKey = createKey(int.class, "com.huawei.capture.metadata.hwVideo4kMode");

    static {
        // Rational.class here, and Size.class further down, are object types from android.util, so
        // these keys take an instance of that class rather than a primitive.
        createKey(Rational.class, "com.huawei.capture.metadata.proExposureTime");
        createKey(int[].class, "com.huawei.capture.metadata.captureStreamResolution");
        createKey(byte.class, "com.huawei.capture.metadata.apertureMonoMode");
        createKey(byte.class, "com.huawei.capture.metadata.portraitMode");
        createKey(byte.class, "com.huawei.capture.metadata.hw3DModelMode");
        createKey(int.class, "com.huawei.capture.metadata.multiCameraMode");
        createKey(byte.class, "com.huawei.capture.metadata.hwDmapFormat");
        createKey(int[].class, "com.huawei.capture.metadata.hwDmapSize");
        createKey(byte.class, "com.huawei.capture.metadata.makeUpMode");
        createKey(byte.class, "com.huawei.capture.metadata.makeUpEffect");
        createKey(byte.class, "com.huawei.capture.metadata.dualPrimaryMonoMode");
        createKey(int[].class, "com.huawei.capture.metadata.hw-snapshot-allfocus-vcm-code");
        createKey(byte.class, "com.huawei.capture.metadata.frontgestureDetectionMode");
        // byte[].class makes the value a raw byte array; nothing in this class gives those bytes
        // an encoding.
        createKey(byte[].class, "com.huawei.capture.metadata.hw-jpeg-filename");
        createKey(byte.class, "com.huawei.capture.metadata.opticalZoomMode");
        createKey(byte.class, "com.huawei.capture.metadata.ZoomActionStatus");
        createKey(byte.class, "com.huawei.capture.metadata.quadraRemosaicHdMode");
        createKey(long[].class, "com.huawei.capture.metadata.launch_time_info");
        createKey(long[].class, "com.huawei.capture.metadata.capture_time_info");
        createKey(int.class, "com.huawei.capture.metadata.syncCaptureTimestamp");
        createKey(int.class, "com.huawei.capture.metadata.syncAfTimestamp");
        createKey(byte.class, "com.huawei.capture.metadata.hwCameraFlag");
        createKey(byte.class, "com.huawei.capture.metadata.clickDownCaptureFlag");
        createKey(byte[].class, "com.huawei.capture.metadata.hwMeiwoSfb");
        createKey(byte[].class, "com.huawei.capture.metadata.hwMeiwoFrstatus");
        createKey(byte[].class, "com.huawei.capture.metadata.hwMeiwoFacealbum");
        createKey(byte.class, "com.huawei.capture.metadata.smartSuggestEnable");
        createKey(int.class, "com.huawei.capture.metadata.smartSuggestConfirm");
        createKey(int.class, "com.huawei.capture.metadata.smartSuggestDismiss");
        createKey(int[].class, "com.huawei.capture.metadata.frontDualTouchRegions");
        createKey(int[].class, "com.huawei.capture.metadata.aiMovieTouchRegions");
        createKey(byte.class, "com.huawei.capture.metadata.livePhotoMode");
        createKey(byte.class, "com.huawei.capture.metadata.smartFocusMode");
        createKey(int[].class, "com.huawei.capture.metadata.smartFocusLocation");
        createKey(byte.class, "com.huawei.capture.metadata.superSlowMotionMode");
        createKey(int[].class, "com.huawei.capture.metadata.checkMovingPosition");
        createKey(int.class, "com.huawei.capture.metadata.cameraSceneMode");
        createKey(byte.class, "com.huawei.capture.metadata.smartCaptureEnable");
        createKey(byte.class, "com.huawei.capture.metadata.smartCapPortraitEnable");
        createKey(byte.class, "com.huawei.capture.metadata.smartCapLandscapeEnable");
        createKey(byte.class, "com.huawei.capture.metadata.smartCapMagicSkyEnable");
        createKey(byte.class, "com.huawei.capture.metadata.smartCapMagicSkyEffect");
        createKey(byte.class, "com.huawei.capture.metadata.artistwatermarkenable");
        createKey(byte[].class, "com.huawei.capture.metadata.artistwatermarkfilename");
        createKey(byte.class, "com.huawei.capture.metadata.fairlightSnapshotMode");
        createKey(byte.class, "com.huawei.capture.metadata.fairlightValidScene");
        createKey(byte.class, "com.huawei.capture.metadata.portraitMovieEnable");
    }

    /**
     * Kept in a field, unlike most names in the blocks, so callers can set this value; it is null
     * if creation failed.
     */
    public static final CaptureRequest.Key<Byte> hwSensorHdrKey = createKey(byte.class, "com.huawei.capture.metadata.sensorHdrMode");
    /**
     * Created right after hwSensorHdrKey with the same byte token, so both keys carry Byte values.
     */
    public static final CaptureRequest.Key<Byte> videoHdrMode = createKey(byte.class, "com.huawei.capture.metadata.videoHdrMode");

    static {
        // Names under other prefixes go through the same constructor; createKey puts no check on
        // the name string, so any prefix is accepted here.
        createKey(byte.class, "org.codeaurora.qcamera3.dualcam_link_meta_data.enable");
        createKey(byte.class, "org.codeaurora.qcamera3.dualcam_link_meta_data.is_main");
        createKey(int.class, "org.codeaurora.qcamera3.dualcam_link_meta_data.related_camera_id");
        createKey(byte.class, "com.huawei.capture.metadata.specificBeautySkinSmoothLevel");
        createKey(byte.class, "com.huawei.capture.metadata.specificBeautySkinToneMode");
        createKey(byte.class, "com.huawei.capture.metadata.specificBeautyEyeEnlargementModes");
        createKey(byte.class, "com.huawei.capture.metadata.specificBeautyFaceSlenderModes");
        createKey(byte.class, "com.huawei.capture.metadata.specificBeautyMultiSettingMode");
        createKey(byte.class, "com.huawei.capture.metadata.smartZoomMode");
        createKey(byte.class, "com.huawei.capture.metadata.smartZoomEnable");
        createKey(int[].class, "com.huawei.capture.metadata.trackingManualRegion");
        createKey(byte.class, "com.huawei.capture.metadata.videoBokehSpotShapeMode");
        createKey(byte.class, "com.huawei.capture.metadata.aiMovieMode");
        createKey(byte.class, "com.huawei.capture.metadata.captureTimerMode");
        createKey(int[].class, "com.huawei.capture.metadata.hwAeRegions");
        createKey(int[].class, "com.huawei.capture.metadata.hwAfRegions");
        createKey(int.class, "com.huawei.capture.metadata.cameraSessionSceneMode");
        createKey(byte.class, "com.huawei.capture.metadata.afTrackingEnable");
        createKey(byte.class, "com.huawei.capture.metadata.hwStructuredLight3DCaptureMode");
        createKey(byte.class, "com.huawei.capture.metadata.bodyShapingEnable");
        createKey(byte.class, "com.huawei.capture.metadata.bodyShapingLevel");
        createKey(byte.class, "com.huawei.capture.metadata.smartCompositionEnable");
        createKey(byte.class, "com.huawei.capture.metadata.underWaterMode");
        createKey(byte.class, "com.huawei.capture.metadata.hwLowTempState");
        createKey(byte.class, "com.huawei.capture.metadata.AIShapingLevel");
        createKey(int[].class, "com.huawei.capture.metadata.quadJpegSize");
        createKey(byte.class, "com.huawei.capture.metadata.masterAIEnable");
        createKey(int.class, "com.huawei.capture.metadata.smartsuggest_entermode");
        createKey(byte.class, "com.huawei.capture.metadata.hwStructuredLight3DAnimojiMode");
        createKey(byte.class, "com.huawei.capture.metadata.aiUltraPhotoEnable");
        createKey(byte.class, "com.huawei.capture.metadata.captureMirrorMode");
        createKey(byte.class, "com.huawei.capture.metadata.enterGallery");
        createKey(byte.class, "com.huawei.capture.metadata.faceBeautyMode");
    }

    /**
     * Initialized between two static blocks, so it is assigned only after every key in the block
     * above has been attempted.
     */
    public static final CaptureRequest.Key<Integer> opt_dynamic_video_fps = createKey(int.class, "com.huawei.capture.metadata.hw-video-dynamic-fps-mode");

    static {
        createKey(byte.class, "com.huawei.camera.buffer_capture_mode");
        createKey(int[].class, "com.huawei.capture.metadata.smartsuggest_recordclear");
        createKey(int[].class, "com.huawei.capture.metadata.smartsuggest_exitmode");
        createKey(byte.class, "com.huawei.capture.metadata.smartSuggestArrayEnable");
        // Size.class tokens give keys whose value is a width-and-height object rather than a
        // number.
        createKey(Size.class, "com.huawei.camera.size");
        createKey(int.class, "com.huawei.capture.metadata.smartscene_mode");
        createKey(Size.class, "com.huawei.camera.videosnapshotsize");
        createKey(int[].class, "com.huawei.capture.metadata.motionFreezeParam");
        createKey(int.class, "com.mediatek.control.capture.remosaicenable");
        createKey(byte.class, "com.huawei.capture.metadata.hwGpsDisabled");
        createKey(int[].class, "com.huawei.capture.metadata.videoStreamResolution");
        createKey(byte.class, "com.huawei.capture.metadata.livePhotoBestMomentMode");
        createKey(byte.class, "com.huawei.capture.metadata.foldProductMirrorMode");
        createKey(int.class, "com.huawei.capture.metadata.timeLapseInterval");
        createKey(int.class, "com.huawei.capture.metadata.timeLapseUserSetInterval");
        createKey(int.class, "com.huawei.capture.metadata.timeLapseKeep");
        createKey(byte.class, "com.huawei.capture.metadata.timeLapseRecordState");
        createKey(byte.class, "com.huawei.capture.metadata.timeLapsePreviewType");
        createKey(byte.class, "com.huawei.capture.metadata.timeLapseTryAEState");
        // boolean.class is the only boolean token in the class; the key's value type is then
        // Boolean.
        createKey(boolean.class, "com.huawei.capture.metadata.dualir3DAnimojiEnable");
        createKey(float.class, "com.huawei.capture.metadata.zoomRatio");
        createKey(byte.class, "com.huawei.capture.metadata.profotofps");
        createKey(byte.class, "com.huawei.capture.metadata.video4kBeautyKeepSensorResolution");
        createKey(int.class, "com.huawei.capture.metadata.hwStartRecordSmooth");
        createKey(byte.class, "com.huawei.capture.metadata.fillLcdStatus");
        createKey(int[].class, "com.mediatek.fastlaunch.fastinit");
        createKey(int[].class, "com.mediatek.facefeature.regionface3a");
    }

    /**
     * Like every field here it is final and assigned exactly once, during class initialization,
     * after the preceding block has run.
     */
    public static final CaptureRequest.Key<Integer> eisMode = createKey(int.class, "com.mediatek.eisfeature.eismode");

    static {
        createKey(int.class, "com.mediatek.eisfeature.previeweis");
        createKey(int.class, "com.huawei.capture.metadata.smartSuggestScene");
        createKey(int.class, "com.huawei.capture.metadata.hwSketchPreviewSize");
        createKey(byte.class, "com.huawei.capture.metadata.videoDebugSwitch");
        createKey(byte.class, "com.huawei.capture.metadata.dualVideoState");
    }

    /**
     * An int token, so values set through this key are boxed Integers.
     */
    public static final CaptureRequest.Key<Integer> hfpsMode = createKey(int.class, "com.mediatek.streamingfeature.hfpsMode");
    /**
     * Repeats the name and token of videoFpsKey; each call builds a new object, so the two fields
     * refer to separate Key instances for one name.
     */
    public static final CaptureRequest.Key<Integer> videoFpsAlt = createKey(int.class, "com.huawei.capture.metadata.hw-video-fps");

    static {
        // Repeats the name and token already used for uhdPreviewKey, and this result is dropped.
        createKey(int.class, "com.huawei.capture.metadata.hwVideo4kMode");
        createKey(int.class, "com.huawei.capture.metadata.hw_algo_awb_r_gain");
        createKey(int.class, "com.huawei.capture.metadata.hw_algo_awb_gr_gain");
        createKey(int.class, "com.huawei.capture.metadata.hw_algo_awb_gb_gain");
        createKey(int.class, "com.huawei.capture.metadata.hw_algo_awb_b_gain");
    }

    /**
     * The key's name comes only from the string argument, here the hw-algo-fps name; the field
     * name plays no part in what the key is.
     */
    public static final CaptureRequest.Key<Integer> gainKey = createKey(int.class, "com.huawei.capture.metadata.hw-algo-fps");

    static {
        createKey(int.class, "com.huawei.capture.metadata.hw-cc-mode");
        createKey(int[].class, "com.huawei.capture.metadata.hw-cc-set-matrix");
        createKey(int.class, "com.huawei.capture.metadata.hw_algo_r_gain");
        createKey(int.class, "com.huawei.capture.metadata.hw_algo_b_gain");
    }

    /**
     * The last two fields are assigned after every static block has run, so they are the final
     * keys attempted when the class initializes.
     */
    public static final CaptureRequest.Key<Integer> cuvaStateVideoMode = createKey(int.class, "com.huawei.capture.metadata.cuvaStateVideoMode");
    public static final CaptureRequest.Key<Integer> cuvaMetadataGen = createKey(int.class, "com.huawei.capture.metadata.cuvaMetadataGen");
}
