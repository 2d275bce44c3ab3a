/*
 * Holds a flat set of named String values: method and key names, log tags, message fragments,
 * punctuation pieces and lowercase device identifiers. Every field is public static but not final,
 * so any caller can reassign one, and every later reader sees the new value. The class holds data
 * only: no code here reads, combines or checks these values, so their meaning comes entirely from
 * the callers that concatenate or compare them.
 */
package lv.brivirio.mcpro24fps.jcodec.common.strings;

public class StringConstants {
    public static String applyVideoDesqueezeName = "applyVideoDesqueeze";
    public static String setParamValueName = "setParamValue";
    public static String versionCodeV2454a = "v2454a";
    public static String redwgTag = "redwg";
    public static String fpTag = "fp";
    /**
     * Ends with "(status: " left open, so whatever is appended after it must close the
     * parenthesis.
     */
    public static String settingsFailedPrefix = "Settings request failed; (status: ";
    public static String uploadProgressMessage = "Set uploading progress before finishing the previous upload";
    /**
     * Like signalSeparator, this starts with ", " and ends with "=", so it is placed between an
     * earlier part and a value to build key=value style text.
     */
    public static String modelClassSeparator = ", modelClass=";
    public static String sgtmPreviewKey = "sgtm_preview_key";
    public static String keyName = "key";
    public static String phoneskyVerificationTag = "PhoneskyVerificationUtils";
    public static String traceFileKey = "traceFile";
    public static String realCameraKey = "realCamera";
    public static String deniedValue = "denied";
    public static String negativeEmbeddedSizeMessage = "CodedInputStream encountered an embedded string or message which claimed to have negative size.";
    public static String getValuesLabel = "<get-values>(...)";
    public static String zzeTag = "zze";
    public static String fileType = "file";
    public static String percentSign = "%";
    public static String appReceiverNotice = "App receiver notified triggers are available";
    public static String emptyString = "";
    public static String sgtmDiagnosticsHeader = "sgtm_diagnostics {\n";
    /**
     * The device identifiers in this class are all lowercase with no spaces, so a comparison only
     * matches input normalised the same way.
     */
    public static String devicePixel7Pro = "googlepixel7pro";
    public static String autozoomObjectBoundsAction = "com.vidhance.autozoom.object_bounds_zoomed";
    public static String deviceXiaomi12SPro = "xiaomi12spro";
    public static String osBuildKey = "osBuild";
    public static String openBracketSpace = " [";
    public static String mainIntentAction = "android.intent.action.MAIN";
    public static String stringType = "string";
    /**
     * Holds the digit as text, so comparing it with a numeric value needs a conversion first.
     */
    public static String fiveString = "5";
    public static String fidLockFile = "generatefid.lock";
    public static String rentalDetailsKey = "rentalDetails";
    public static String cpTag = "cp";
    public static String sint64Type = "SINT64";
    public static String beautyShotEnableKey = "com.arcsoft.singlecam.beautyshot.enable";
    public static String deviceRealme6Pro = "realme6pro";
    public static String fcmTag = "FCM";
    public static String singleValue = "SINGLE";
    public static String metaTemperatureKey = "metaTemperature";
    public static String deviceSamsungFold7 = "samsungfold7";
    public static String closeBrace = "}";
    public static String deviceHonor70 = "honor70";
    public static String closeBracket = "]";
    /**
     * Ends with an underscore so that a suffix appended to it forms the full key.
     */
    public static String wbPresetPrefix = "wb_preset_";
    public static String documentFileName = "DocumentFile";
    public static String timeToLiveKey = "time_to_live";
    public static String sdkVersionKey = "sdkVersion";
    public static String expectedPrefix = "expected ";
    /**
     * Kept as text, so leading zeros are preserved; parsing it as a number would drop them.
     */
    public static String bitFlagsString = "0000000001100";

    public static String alternativeBillingDialogIntent = "ALTERNATIVE_BILLING_ONLY_DIALOG_INTENT";
    public static String signalSeparator = ", signal=";
    public static String opticalZoomMetadataKey = "com.qti.chi.multicamerainputmetadata.InputMetadataOpticalZoom";
    public static String whileValue = "WHILE";
    public static String deviceVivoX70 = "vivox70";
    public static String closeParenDot = ").";
}
