/*
 * Holds a flat set of string literals as public static fields with no methods: device model names,
 * camera and measurement config keys, protobuf type names, log tags, messages, a regular
 * expression and prefixes. Each value comes from its initializer, but none of the fields is final,
 * so any reassignment is seen by every later reader. The field named six repeats a same-named
 * field in LifecycleConstants, and the two are separate fields.
 */
package com.google.firebase.sessions.telemetry;

public class TelemetryStrings {
    public static String huaweiMate50RsModel = "huaweimate50rs";
    public static String previousAppVersionKey = "previous_app_version";
    /**
     * Leading comma and space let it follow an earlier value, as in "a" + textDirSeparator + "b"
     * giving "a, textDir=b".
     */
    public static String textDirSeparator = ", textDir=";
    public static String noTextSizesMessage = "No available text sizes to choose from.";
    /**
     * Anchored at both ends, so it matches exactly "_cc" followed by one digit from 1 to 5. "_cc3"
     * matches, while "_cc6", "_cc12" and "x_cc1" do not.
     */
    public static String ccPattern = "^_cc[1-5]{1}$";
    public static String dualCalibrationKey = "samsung.android.logicalMultiCamera.dualCalibration";
    public static String oneTimePurchaseOfferDetailsKey = "oneTimePurchaseOfferDetails";
    public static String minDigitalZoomKey = "com.xiaomi.scaler.availableMinDigitalZoom";
    public static String sizeKey = "size";
    public static String sfixed32Type = "SFIXED32";
    public static String gpuImageUsedMessage = "drawToVideo: GLES30.GPU_IMAGE_USED";
    public static String firebaseErrorValueKey = "firebase_error_value";
    public static String adClientReconnectMessage = "AdvertisingIdClient cannot reconnect.";
    public static String pocoF2Model = "poco f2";
    public static String actualColorStandardKey = "ACTUAL_COLOR_STANDARD";
    public static String playServicesUtilTag = "GooglePlayServicesUtil";
    public static String redmiK20ProModel = "redmi k20 pro premium edition";
    public static String remoteBinderFieldMessage = "Could not access the field in remoteBinder.";
    public static String deepLinkGadSourceKey = "deep_link_gad_source";
    public static String mi9Model = "mi 9";
    public static String hdrPrefix = "hdr_";
    public static String viewKey = "view";
    public static String xiaomiBrand = "xiaomi";
    public static String xqBc54Model = "xq-bc54";
    /**
     * The trailing space means classPrefix + "Foo" gives "Class Foo".
     */
    public static String classPrefix = "Class ";
    public static String asterisk = "*";
    public static String fixed64ListType = "FIXED64_LIST";
    public static String softIspExposureKey = "com.mi.node.aiasd.SoftIspExposure";
    public static String emptyString = "";
    public static String localDatabaseFailedMessage =
            "Failed to open local database. Events will bypass local storage";
    public static String actionSetTextName = "ACTION_SET_TEXT";
    public static String valueKey = "value";
    public static String crashlyticsTag = "FirebaseCrashlytics";
    public static String installationIdErrorMessage = "Error getting Firebase installation id.";
    public static String backendNameKey = "backendName";
    public static String bundleForAllAppsKey =
            "measurement.config.bundle_for_all_apps_on_backgrounded";
    public static String storageLockAcquiredMessage = "Storage lock already acquired";
    public static String blankString = "";
    public static String maxStoredEventsPerAppKey = "measurement.store.max_stored_events_per_app";
    public static String photographicSensitivityKey = "PhotographicSensitivity";
    public static String zoomInOutPhotoKey = "samsung.android.control.zoomInOutPhoto";
    /**
     * Ends with a colon and space, so the uri text can be appended directly.
     */
    public static String adaptiveIconUriMessage = "Cannot load adaptive icon from uri: ";
    public static String six = "6";
    /**
     * Ends with the first field name and its "=", ready for that field's value. Nothing here
     * supplies the closing brace, so concatenating code must add it.
     */
    public static String externalProductContextPrefix = "ExternalPRequestContext{originAssociatedProductId=";
    public static String gaScreenIdKey = "ga_screen_id";
    public static String binaryCode00000000001001 = "00000000001001";
    public static String zzajTag = "zzaj";
    public static String contKey = "cont";
}
