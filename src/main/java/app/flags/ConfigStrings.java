/*
 * Holds string literals used as keys, labels, model names, SQL clauses and message fragments, each
 * in a public static field that any class can read. The fields are not final, so any code can
 * reassign one and every later reader sees the new value. There are no methods and no required
 * order of access.
 */
package app.flags;

public class ConfigStrings {
    public static String billingClientName = "BillingClient";
    public static String bytesTypeName = "Bytes";
    /**
     * Begins with a comma, a space and a newline, so it reads as a continuation line when appended
     * after earlier text in a multi-line dump.
     */
    public static String bitDepthLumaLabel = ", \nbitDepthLumaMinus8=";
    public static String modelKey = "model";
    /**
     * A pipe-delimited list that starts with a separator, with fourteen numeric tokens after the
     * leading pipe. Splitting it on an escaped pipe therefore gives fifteen elements, and the
     * first of them is empty.
     */
    public static String lutParamsDefault = "|1.0|1.0|0.435|0.23|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0";
    public static String closeBraceText = "}";
    public static String nothingToUploadMessage = "Nothing to upload or uploading impossible";
    public static String threadNumberLabel = " Thread #";
    public static String crashlyticsSuffix = ".crashlytics.v3";
    public static String thisName = "<this>";
    public static String m05Model = "m05";
    public static String backgroundDispatcherName = "backgroundDispatcher";
    public static String colorPrefix = "color_";
    public static String abortCreationKey = "abortCreation";
    public static String shadingStrengthKey = "android.shading.strength";
    public static String xiaomiBrand = "xiaomi";
    public static String getObjectMethodName = "getObject";
    public static String appIdWhereClause = "app_id=?";
    public static String badIdMessage = "Bad id: ";
    public static String controlBitrateKey = "controlBitrateValue";
    /**
     * Needs two bind arguments in this order: the app id, then a millisecond limit. The CAST lets
     * the limit be bound as text and still be compared as an integer in SQLite.
     */
    public static String appIdTimestampWhereClause = "app_id=? AND timestamp_millis <= CAST(? AS INTEGER)";
    public static String lgeRecordModeKey = "com.lge.camera.record_mode";
    public static String fireCountKey = "fire-count";
    public static String tryRoomName = "TryRoom";
    public static String statusKey = "Status";
    public static String jobServiceActionMessage = "Local AppMeasurementJobService called. action";
    public static String xiaomiNightModeKey = "com.xiaomi.algo.nightModeEnable";
    public static String resultReceiverKey = "result_receiver";
    public static String devCertHashKey = "dev_cert_hash";
    public static String int64ListPackedName = "INT64_LIST_PACKED";
    public static String noCacheValue = "no-cache";
    public static String onRequestInstallCallbackName = "OnRequestInstallCallback";
    public static String npaSuffix = "_npa";
    public static String emptyString = "";
    public static String assignName = "ASSIGN";
}
