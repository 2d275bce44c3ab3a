/*
 * Holds string fields read by name from other classes: device model names, configuration keys, log
 * and error messages, and separators. Besides an empty constructor there are no methods, so no
 * call order matters. The fields are static and not final, so an assignment to any of them changes
 * the value seen by every reader.
 */
package common.strings;

public class SharedStrings {

    public static String commaSeparator = ", ";

    public static String firebaseAppNamePrefix = "FirebaseApp name ";

    public static String lgV60Model = "lg-v60";

    public static String vivoX100ProModel = "vivox100pro";

    public static String analyticsInstanceError = "Failed to obtain Firebase Analytics instance";

    public static String xiaomi15Model = "xiaomi15";

    /**
     * Begins with a dot, which marks a hidden entry on Unix-like file systems such as Android's.
     */
    public static String crashlyticsFilesPath = ".com.google.firebase.crashlytics.files.v1";

    public static String defaultDispatcherName = "DefaultDispatcher";

    /**
     * Ends with a dot so that a key name appended to it forms a dotted key.
     */
    public static String aqsPrefix = "aqs.";

    public static String valueKey = "value";

    public static String sonyXzpDeviceName = "sonyfromxzp";

    public static String bundleForBackgroundedAppsKey = "measurement.config.bundle_for_all_apps_on_backgrounded";

    public static String zzeCode = "zze";

    public static String vuiMaxBytesPerPicDenomPrefix = "VUI: max_bytes_per_pic_denom: ";

    public static String firebaseInstanceIdError = "Failed to retrieve Firebase Instance Id";

    public static String startsWithSapSuffix = ", starts_with_SAP=";

    /**
     * Same text as commaSeparator; the fields are independent, so editing one value does not
     * update the other.
     */
    public static String commaSeparatorAlt = ", ";

    public static String modelCode2112 = "2112123sc";

    public static String emptyStringOne = "";

    public static String lgV40Model = "lgv40";

    public static String fragmentManagerName = "FragmentManager";

    public static String contextClickableSeparator = "; contextClickable: ";

    public static String cpsDisplayStrKey = "cps_display_str";

    public static String aPositionName = "aPosition";

    /**
     * Ends with a colon and no space, so whatever follows is joined directly unless the caller
     * adds a space.
     */
    public static String missingPropertiesError = "Missing required properties:";

    public static String redmiNote7ProModel = "redmi note 7 pro";

    public static String prioritiesConfigError = "Not all priorities have been configured";

    public static String codeDownKey = "codeDown";

    public static String emptyStringTwo = "";

    public static String onePlusBrandAlt = "oneplus";

    public static String changeExposureTypeKey = "changeExposureType";

    public static String symbolSeparator = ", symbol=";

    public static String localDatabaseOpenError = "Failed to open local database. Events will bypass local storage";

    public static String classInitError = "Class initialization cannot fail.";

    /**
     * Fully qualified class name, so it fits where Android expects a component class name.
     */
    public static String appMeasurementReceiverName = "com.google.android.gms.measurement.AppMeasurementReceiver";

    public static String kaCode = "ka";

    public static String deferredDeepLinkPersistError = "Failed to persist Deferred Deep Link. exception";

    public static String underscoreSSuffix = "_s";

    public SharedStrings() {
    }
}
