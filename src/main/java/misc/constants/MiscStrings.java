/*
 * Gathers string values as public static fields: messages, lookup keys, labels, operator names,
 * separators, text made of zeros and ones, and device model identifiers. None of the fields is
 * final, so each read takes the current value and any assignment replaces it for all later
 * readers.
 */
package misc.constants;

public class MiscStrings {
    public static String protoFormatLabel = "proto";
    public static String tokenKey = "token";
    /**
     * All device model values in this class are lowercase, so they match incoming model text under
     * equals or startsWith only after that text is lowercased.
     */
    public static String deviceModelSmA826 = "sm-a826";
    public static String deviceModelJ9210 = "j9210";
    /**
     * Starts with '&', so it fits after an existing parameter: appended to "a=1" it gives
     * "a=1&gcs=", with the value added last.
     */
    public static String gcsParamSeparator = "&gcs=";
    /**
     * Stored as text rather than a number so leading zeros survive. This value has seven
     * characters and binaryPattern00000001011 has eleven.
     */
    public static String binaryPattern0001000 = "0001000";
    public static String deviceModel2308Cpxd0g = "2308cpxd0g";
    public static String onActivityCreatedMethodName = "onActivityCreated";
    public static String keyLabel = "key";
    public static String gpuPresetPrefix = "gpu_preset_";
    /**
     * The leading space lets a name go straight in front, as in name + this suffix.
     */
    public static String notAFunctionSuffix = " is not a function.";
    public static String manualMode = "manual";
    public static String burstShotFpsKey = "samsung.android.control.burstShotFps";
    public static String drawToVideoGlErrorMessage = "drawToVideo: glVertexAttribPointer";
    /**
     * Holds only the opening parenthesis, so a string built from it needs the value and then ")"
     * appended.
     */
    public static String optionalOfPrefix = "Optional.of(";
    public static String deviceModelSmS92 = "sm-s92";
    public static String preDecrementOpName = "PRE_DECREMENT";
    public static String trakLabel = "trak";
    public static String arcsoftFaceRuddyKey = "com.arcsoft.singlecam.beautyshot.face_ruddy";
    public static String doubleSpace = "  ";
    public static String serviceConnectionTimeoutMessage = "Timed out waiting for the service connection";
    public static String deviceModelSamsungS23 = "samsungs23";
    /**
     * String.split treats "|" as regex alternation, so getting "1" and "2" from this value needs
     * an escaped or quoted pattern.
     */
    public static String pipeSeparatedOptions = "1|2";
    public static String appLabel = "app";
    public static String huaweiFaceOrientationKey = "com.huawei.capture.metadata.faceOrientation";
    public static String deviceModelHuaweiMate50Pro = "huaweimate50pro";
    public static String startRestartThreadName = "StartRestartThread";
    public static String deviceModelSmF731 = "sm-f731";
    public static String resolutionKey = "resolution";
    public static String crashlyticsBuildIdKey = "com.crashlytics.android.build_id";
    public static String networkDisconnectedMessage = "Network not connected, ignoring upload request";
    public static String processNameKey = "processName";
    public static String transientActionKey = "samsung.android.control.transientAction";
    public static String rsvVcl25Label = "RSV_VCL25";
    public static String assignOpName = "ASSIGN";
    public static String fxSuffix = "_fx";
    public static String dexOrderMismatchMessage = "Order of dexfiles in metadata did not match baseline";
    public static String activityIntentNullMessage = "Activity's intent is null.";
    public static String playServicesConnectionLostMessage = "The connection to Google Play services was lost";
    public static String huaweiExposureCompValueKey = "com.huawei.capture.metadata.exposureCompValue";
    public static String unsupportedInjectionPrefix = "Unsupported injection: ";
    public static String deviceModelMedgeplus = "medgeplus";
    public static String deviceModelAsusRogFon2 = "asusrogfon2";
    public static String binaryPattern00000001011 = "00000001011";
    public static String miscPathFragment = "xqdq62/b";
    public static String lutPointsQtyKey = "LUT_POINTS_QTY";
    public static String kelvinsZoneKey = "kelvins_zone";
}
