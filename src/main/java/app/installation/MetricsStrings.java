/*
 * Holds named string values that other classes read by field name: device model names,
 * configuration and database keys, event names, separators and message prefixes. Only an empty
 * constructor accompanies them, so no call order applies. Each field is static but not final, so
 * it is not a compile-time constant, and any assignment changes the value for every reader.
 */
package app.installation;

public class MetricsStrings {

    /**
     * The message ends at the label with no separator, so a value appended directly after it runs
     * into the word unless the caller adds spacing.
     */
    public static String droppedBlockedEventError = "Dropping blocked raw event. appId";

    public static String videosName = "Videos";

    /**
     * Model names here are stored in lower case, some with spaces, so an exact equals against a
     * mixed-case model string would not match.
     */
    public static String sharkKsrH0Model = "shark ksr-h0";

    public static String cph2023Model = "cph2023";

    public static String testKeysTag = "test-keys";

    public static String userDataTag = "user-data";

    public static String captureHintKey = "samsung.android.control.captureHint";

    public static String underscoreSeparator = "_";

    public static String stsaNCode = "STSA_N";

    public static String pocoF2Model = "poco f2";

    public static String selectPromotionEvent = "select_promotion";

    public static String autoMode = "auto";

    public static String model24129Code = "24129rt7cc";

    /**
     * Holds the same text as the iWzfKYyvuwpLEU field in the dynamite string holder; they are
     * separate fields, so changing one leaves the other as it is.
     */
    public static String colonSeparatorAlt = ": ";

    public static String uploadRetryTimeKey = "measurement.upload.retry_time";

    public static String fontsAndroidxName = "fonts-androidx";

    public static String kCodeAlt = "K";

    public static String redmiNote8tModel = "redmi note 8t";

    public static String signalBatchUpdateError = "Google Signal pending batch not updated. appId, rowId";

    public static String xxCode = "xx";

    public static String rightMenuHideKey = "right_menu_buttons_hide";

    public static String cctTransportBackendName = "CctTransportBackend";

    public static String stripOffsetsKey = "StripOffsets";

    public static String sgtmBatchingBackgroundKey = "measurement.sgtm.service.batching_on_backgrounded";

    public static String samsungS25Model = "samsungs25";

    public static String propertyFiltersKey = "property_filters";

    public static String binaryCode000110 = "000110";

    public static String googlePixelTabletModel = "googlepixeltablet";

    public static String commaOnly = ",";

    public static String lteNetworkType = "LTE";

    public static String liveHdrStateKey = "samsung.android.control.liveHdrState";

    public static String imagePresetPrefix = "image_preset_";

    public static String digitSix = "6";

    /**
     * The question mark is an SQL bind placeholder, so the app id has to be supplied as a
     * selection argument for this clause to match a row.
     */
    public static String appIdWhereClause = "app_id = ?";

    public static String healthMonitorSampleEvent = "health_monitor_sample";

    /**
     * Standard charset name accepted by Java charset lookups such as Charset.forName.
     */
    public static String utf8Charset = "UTF-8";

    public static String statusXorError = "Status XOR exception should be null";

    public static String valueKeyAlt = "value";

    public static String emptyStringThree = "";

    /**
     * Ends with a space so that a name appended directly completes the message.
     */
    public static String cannotHappenPrefix = "Cannot happen in ";

    public static String closedComma = "closed,";

    public static String binaryCode0000000110 = "0000000110";

    public static String lutBrightnessRecoverKey = "lut_preset_brightness_recover_level";

    public static String closedState = "CLOSED";

    public static String activeState = "active";

    public static String dailyPublicEventsCountKey = "daily_public_events_count";

    public static String tcfConsentFixKey = "measurement.tcf.consent_fix";

    public static String binaryCode000000110 = "000000110";

    public static String hdCode = "hd";

    public static String billingClientName = "BillingClient";

    public static String bundleDeliveryIndexKey = "bundle_delivery_index";

    public static String binaryCode0000000100 = "0000000100";

    public static String pendingIntentKey = "pendingIntent";

    public static String consentValuesError = "Valid consent values are 'granted', 'denied'";

    public static String overflowPackage = "com.samplecam.overflow";

    public static String cameraBackgroundThreadName = "CameraBackgroundThread";

    /**
     * All members are static, so an instance carries no state of its own.
     */
    public MetricsStrings() {
    }
}
