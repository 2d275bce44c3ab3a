/*
 * Collects string literals for vendor metadata keys, model names, lookup names, format patterns
 * and error-message prefixes, stored in mutable public static fields. Callers read the fields
 * directly. Nothing here validates or changes a value, so formatting and splitting rules depend on
 * how each literal is written.
 */
package app.labels;

public class MessageStrings {
    public static String timeLapseAeStateKey = "com.huawei.capture.metadata.timeLapseTryAEState";
    public static String launchBillingFlowName = "LAUNCH_BILLING_FLOW";
    public static String xiaomiVendor = "xiaomi";
    public static String inputKey = "input";
    public static String messageIdKey = "message_id";
    public static String conditionalPropertyErrorMessage = "Error querying conditional property";
    public static String inconsistentStateMessage = "Inconsistent state ";
    public static String zzbLookupName = "zzb";
    /**
     * Has five %d specifiers, so String.format needs five integer arguments in this order. If an
     * argument is missing it throws a MissingFormatArgumentException, and if an argument is not an
     * integer it throws an IllegalFormatConversionException.
     */
    public static String offsetsFormatPattern = "index: %d, offsets: %d, tag count: %d, data sizes: %d, total size: %d";
    public static String directorySeparatorMessage = "not a directory separator: ";
    public static String bundleReturnErrorMessage = "Error returning bundle value to wrapper";
    public static String zzfLookupName = "zzF";
    public static String valueCaseNullMessage = "Value case is null.";
    public static String peekLongMethodName = "peekLong";
    public static String zzalLookupName = "zzal";
    public static String packageNameNotFoundMessage = "Package name not found";
    public static String beautyEyeEnlargementModesKey = "com.huawei.capture.metadata.specificBeautyEyeEnlargementModes";
    /**
     * In Java source "\\a" is a backslash followed by the letter a, which is two characters. It is
     * not the bell control character.
     */
    public static String bellEscapeSequence = "\\a";
    public static String desqueezeTypePrefix = "meta_desqueeze_type_";
    public static String gaErrorValueKey = "ga_error_value";
    public static String multiAfWindowKey = "org.codeaurora.qcamera3.multiaf.window";
    public static String amazonAppUrl = "amzn://apps/android?asin=YOUR_ASIN";
    public static String spaceString = " ";
    public static String startedAtKey = "startedAt";
    public static String smS91Model = "sm-s91";
    public static String j8210Model = "j8210";
    public static String emptyText = "";
    public static String cpurName = "cpur";
    public static String subsName = "subs";
    /**
     * Holds a backslash and a pipe, which as a regex match one literal pipe. An unescaped "|"
     * would act as alternation between two empty patterns and split between every character.
     */
    public static String pipeRegexEscape = "\\|";
    public static String invalidSampleRateMessage = "Invalid sample rate: ";
    public static String nullInterfaceMessage = "Null interface";
    public static String ofLabel = " of ";
    public static String realCameraKey = "realCamera";
    public static String versionKey = "version";
    public static String mask011101 = "011101";
    public static String oneplus11Model = "oneplus115g";
    public static String colonSeparator = ": ";
    public static String zeroString = "0";
    public static String mlog3g10Model = "mlog3g10";
    public static String mask00000000001010 = "00000000001010";
    public static String recyclerViewName = "RecyclerView";
}
