/*
 * Holds string values as public static fields: log and error messages, dotted and underscored
 * lookup keys, short labels, separators and device model identifiers. The fields are not final, so
 * they are not compile-time constants. Each read takes the current value at run time, and an
 * assignment anywhere replaces it for every later reader. Only class initialization must happen
 * before the values are read.
 */
package app.strings;

public class AppStringConstants {
    public static String combineLabel = "combine";
    public static String lutPresetBrightnessRecoverKey = "lut_preset_brightness_recover";
    public static String invalidComponentRegistrarMessage = "Invalid component registrar.";
    /**
     * Every device model value in this class is lowercase, so String.equals or startsWith matches
     * it only against text that was lowercased first.
     */
    public static String deviceModelM2007 = "m2007j20ct";
    public static String getInstanceMethodName = "getInstance";
    public static String dexMetadataMismatchMessage = "Mismatched number of dex files found in metadata";
    public static String batchUploadCompletedLog = "[sgtm] Completed client-side batch upload work. total, success";
    public static String audioManagerMissingMessage = "Couldn't get audio manager";
    public static String resolutionRequiredMessage = "Missing resolution for ConnectionResult.RESOLUTION_REQUIRED. Call GoogleApiAvailability#showErrorNotification(Context, ConnectionResult) instead.";
    /**
     * The trailing space lets a value be appended directly, giving "module init: " followed by the
     * value with no extra spacing.
     */
    public static String moduleInitPrefix = "module init: ";
    /**
     * A bare colon with no space, unlike keyValueSeparator below: joining "a" and "b" gives "a:b"
     * here and "a: b" there.
     */
    public static String colonSeparator = ":";
    public static String deviceModelM2102 = "m2102j20sg";
    public static String truncatedProtocolMessage = "While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.";
    public static String appExitInfoKey = "appExitInfo";
    public static String screenNameKey = "screen_name";
    public static String moonLocationInfoKey = "vivo.control.moonlocationinfo.value";
    public static String containerPrefix = "Container ";
    public static String dofAdapterPrefix = "dof_adapter_";
    public static String additionalLogDetailsKey = "ADDITIONAL_LOG_DETAILS";
    public static String uploadTypeKey = "upload_type";
    public static String mechazoomGammaPrefix = "mechazoom_gamma_a_";
    public static String networkReceiverActionLog = "NetworkBroadcastReceiver received action";
    public static String unknownDropReasonMessage = "%n is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN";
    public static String gpuPresetKey = "GPU_PRESET";
    public static String safelistedEventsKey = "safelisted_events";
    public static String opticalStabilizationModeKey = "samsung.android.lens.opticalStabilizationOperationMode";
    public static String faceAnalyzeScoreKey = "xiaomi.faceAnalyzeResult.score";
    public static String deviceModelXiaomi13Pro = "xiaomi13pro";
    public static String usageNotificationCommunicationRequest = "USAGE_NOTIFICATION_COMMUNICATION_REQUEST";
    public static String isoExpPrioritySelectKey = "org.codeaurora.qcamera3.iso_exp_priority.select_priority";
    public static String seiLabel = "SEI";
    /**
     * Four comma-separated names with no spaces, so splitting on "," yields app_id, trigger_uri,
     * source and timestamp_millis in that order.
     */
    public static String eventFieldList = "app_id,trigger_uri,source,timestamp_millis";
    public static String rsvNvcl44Label = "RSV_NVCL44";
    public static String keyValueSeparator = ": ";
    public static String fragmentManagerName = "FragmentManager";
    public static String deviceModelXiaomi12SUltra = "xiaomi12sultra";
    /**
     * Ends in ": ", so the tick count appended after it reads as a labelled value.
     */
    public static String vuiTickPrefix = "VUI: num_units_in_tick: ";
    public static String xiaomiTrackStopAction = "xiaomi.track.stop";
    public static String huskyDeviceName = "husky";
    public static String videoBokehBackKey = "xiaomi.videoBokehParam.back";
    /**
     * The embedded newline makes any text built from this span at least two lines. The trailing
     * '=' means the appended type value follows with no space.
     */
    public static String nalUnitArrayPrefix = "Array {\nnal_unit_type=";
    /**
     * Paired with truncatedProtocolMessage above, this is the text for input that runs past the
     * expected end rather than stopping short of it.
     */
    public static String trailingContentMessage = "Content found after the end of file";

}
