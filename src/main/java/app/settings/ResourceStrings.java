/*
 * Holds a flat set of string literals as public static fields with no behaviour: vendor camera
 * metadata keys, intent extras and actions, log tags, error texts, preference keys, separators and
 * format strings. Each value is set by its initializer when the class is initialized. Because the
 * fields are not final, any code may reassign them, and every reader then sees the new value.
 * billingBroadcastManagerTag has the same name and text as a field in LifecycleConstants, but the
 * two are separate fields, so changing one leaves the other as it was.
 */
package app.settings;

public class ResourceStrings {
    public static String sHdrSessionParameterKey =
            "org.codeaurora.qcamera3.sessionParameters.EnableSHDR";
    public static String orientationKey = "orientation";
    public static String billingBroadcastManagerTag = "BillingBroadcastManager";
    /**
     * The leading comma and space let this follow an earlier value directly, so "x" +
     * clientInfoSeparator + "y" gives "x, clientInfo=y".
     */
    public static String clientInfoSeparator = ", clientInfo=";
    /**
     * The Java escapes make this two characters, a backslash followed by a double quote, rather
     * than a lone quote.
     */
    public static String escapedQuote = "\\\"";
    public static String menuInflateErrorMessage = "Error inflating menu XML";
    public static String oneplusManufacturer = "oneplus";
    public static String begoniaDevice = "begonia";
    /**
     * The leading space lets it follow a name directly, so "n" + lessThanZeroSuffix gives "n < 0".
     */
    public static String lessThanZeroSuffix = " < 0";
    /**
     * A single line-feed character.
     */
    public static String newline = "\n";
    public static String contentResultReceiverExtra =
            "androidx.core.view.inputmethod.InputConnectionCompat.CONTENT_RESULT_RECEIVER";
    public static String permissionsExtra = "androidx.activity.result.contract.extra.PERMISSIONS";
    public static String bottomMenuButtonsHideKey = "bottom_menu_buttons_hide";
    public static String maxRealtimeEventsPerDayKey =
            "measurement.upload.max_realtime_events_per_day";
    public static String pidSeparator = ", pid=";
    public static String hybridZoomModeKey = "com.sonymobile.control.hybridZoomMode";
    public static String stringType = "string";
    /**
     * Has one %s slot, so String.format(futureNotDoneMessage, "f") gives "Future was expected to
     * be done: f". Calling String.format with no argument throws MissingFormatArgumentException.
     */
    public static String futureNotDoneMessage = "Future was expected to be done: %s";
    public static String ehrpdNetwork = "EHRPD";
    public static String wbPresetPrefix = "wb_preset_";
    public static String zzfTag = "zzf";
    public static String interruptedRunningState = "running=[INTERRUPTED]";
    public static String lifecycleName = "lifecycle";
    public static String availableCinemaProfilesKey =
            "com.sonymobile.control.availableCinemaProfiles";
    public static String binaryCode0000000001100 = "0000000001100";
    public static String lgClickIdKey = "_lgclid";
    public static String lgV51Device = "lg-v51";
    public static String stateKey = "state";
    public static String restrictedProfileMessage =
            "The current user profile is restricted and could not use authenticated features.";
    /**
     * Three characters: a colon, an opening brace and a line feed.
     */
    public static String jsonOpenBrace = ":{\n";
    public static String bundleIndexOverflowMessage = "Bundle index overflow. appId";
    public static String installProfileAction = "androidx.profileinstaller.action.INSTALL_PROFILE";
    public static String launchBillingFlowAction = "LAUNCH_BILLING_FLOW";
    /**
     * Takes two arguments, so String.format(slashFormat, "a", "b") gives "a/b".
     */
    public static String slashFormat = "%s/%s";
    public static String zzdKey = "zzd";
    public static String manualFocusValueKey =
            "com.huawei.capture.metadata.manualFocusValue";
    public static String bodyShapingEnableKey =
            "com.huawei.capture.metadata.bodyShapingEnable";
    public static String sessionSdkVersionKey = "sessionSdkVersion";
    public static String bitsPerSampleKey = "BitsPerSample";
    /**
     * The trailing space separates it from whatever is appended next, so fragmentPrefix + "X"
     * gives "Fragment X".
     */
    public static String fragmentPrefix = "Fragment ";
    public static String drawableCacheFieldMessage =
            "Could not retrieve ResourcesImpl#mDrawableCache field";
    public static String actionViewLayoutMessage =
            "Ignoring attribute 'itemActionViewLayout'. Action view already specified.";
    public static String startupName = "Startup";
    public static String shadingPrefix = "shading_";
}
