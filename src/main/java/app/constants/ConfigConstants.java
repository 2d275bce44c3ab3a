/*
 * Keeps named string values as public static fields that other code reads directly: keys, log
 * messages, name prefixes, a delimited weight list and lowercase model identifiers. No field is
 * final, so an assignment from anywhere changes what every later reader sees.
 */
package app.constants;

public class ConfigConstants {


    public static String uriTimestampsKey = "uriTimestamps";

    public static String actionScrollRightName = "ACTION_SCROLL_RIGHT";


    public static String humanBodyTrackKey = "vivo.control.humanbodyTrack";
    public static String emptyString = "";
    public static String rootCauseSuffix = "_rootCause";

    /**
     * Pipe-separated values that begin with a separator. Splitting with String.split("\\|") yields
     * an empty first element and then 14 values, the last written as 0 without a decimal point. A
     * bare "|" passed to split is a regex alternation of empty patterns and splits between every
     * character instead.
     */
    public static String presetWeightsA = "|1.0|1.0|0.435|0.56|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0";

    public static String parsedConfigLogMessage = "Parsed config. version, gmp_app_id";
    public static String realtimeValue = "realtime";
    public static String drawToPreviewLogMessage = "drawToPreview: glEnableVertexAttribArray 1";
    public static String jobValue = "job";
    public static String emptyText = "";
    public static String zzbrTag = "zzbr";
    /**
     * Begins with a space because it is appended after a class name, for example "MyFragment" +
     * this message.
     */
    public static String defaultConstructorRequiredMessage = " must have default constructor in order to be automatically recreated";

    public static String fourString = "4";
    public static String desqueezeValue = "desqueeze";
    /**
     * Needs hex digits and a closing parenthesis after it: " (0x" + Integer.toHexString(255) + ")"
     * gives " (0xff)".
     */
    public static String hexOpenSuffix = " (0x";
    public static String bindServiceWaitMessage = "Waiting to bind to the service.";

    public static String appPackageName = "com.mcpro24fps.esds";
    public static String writeModeFlag = "w";

    public static String sizeOnRecordingKey = "size_on_recording";
    public static String realmeGt3Model = "realmegt3";
    public static String openParenString = " (";
    public static String comparisonValueKey = "comparison_value";
    public static String containerFallbackMessage = "forcing fallback to container DynamiteLoader impl";
    public static String nullLibraryNameMessage = "Null libraryName";
    public static String deferredDeeplinkPrefsName = "google.analytics.deferred.deeplink.prefs";

    public static String inefficientWriteStringName = "inefficientWriteStringNoTag";
    public static String reviewServiceName = "ReviewService";
    public static String debugImageDumpProperty = "org.codeaurora.qcamera3.hal_private_data.debug_image_dump";
    /**
     * Kept as text so its leading zeros survive; parsing it as a number would drop them. The same
     * holds for zeroBitPattern.
     */
    public static String bitPatternA = "00000000000110";

    public static String sgtmUploadMinDelayKey = "measurement.sgtm.upload.min_delay_after_startup";
    /**
     * Prefix keys ending in an underscore are completed by an appended part, for example
     * "screen_mode_" + 1 gives "screen_mode_1".
     */
    public static String screenModePrefix = "screen_mode_";
    public static String experimentIdsClearBlobKey = "experiment_ids_clear_blob";
    public static String showsDialogAttribute = "android:showsDialog";
    public static String zzfTag = "zzf";
    /**
     * Ends with a space so the offending index can be appended directly.
     */
    public static String indexLengthMessage = "Index > length: ";
    public static String spaceString = " ";
    public static String xiaomi13Model = "xiaomi13";

    public static String hcTag = "hc";
    public static String getTypeUnsupportedMessage =   "GetType is not supported ";
    public static String zeroBitPattern =   "00000";
    public static String zoomTypePrefix = "zoomType_";
    public static String externalMediaPathName = "external-media-path";
    public static String samsungA52gModel = "samsunga52g";
    /**
     * Ends with "=" so a value appended directly reads as field=value.
     */
    public static String savedFragmentStatePrefix = "mSavedFragmentState=";
    public static String fireInstallationsName = "fire-installations";
    public static String microValueKey = "micro_value";
}
