/*
 * Groups string literals for device model names, metadata keys, exception messages, SQL and text
 * fragments as public static fields with no behaviour of their own. None of the fields is final,
 * so a reassignment anywhere changes what every reader gets afterwards. Some values repeat
 * literals held in other classes, such as the "<this>" name.
 */
package app.keys;

public class AppStrings {
    public static String deviceModelSamsungFlip = "samsungflip5";
    /**
     * Starts with an apostrophe, so it closes a name that the preceding text opened with a quote.
     */
    public static String wasClosedSuffix = "' was closed";
    public static String mask0100 = "0100";
    /**
     * A complete SQLite statement ending in a semicolon. Running it a second time on the same
     * database fails, because the column already exists by then.
     */
    public static String alterAppsAddLinkedAdmobColumnSql = "ALTER TABLE apps ADD COLUMN linked_admob_app_id TEXT;";
    public static String firebaseInitProviderName = "com.google.firebase.firebaseinitprovider";
    public static String lutPresetFromKey = "LUT_PRESET_FROM";
    public static String firebaseAppKey = "firebaseApp";
    public static String goneVisibility = "GONE";
    public static String longTypeName = "kotlin.Long";
    public static String overlayActionBarMessage = "Action bar must be in overlay mode (Window.FEATURE_OVERLAY_ACTION_BAR) to enable hide on content scroll";
    public static String hindiLocaleTag = "hi";
    public static String hdr10PlusLabel = "HDR10+";
    public static String invalidItemPositionMessage = "Inconsistency detected. Invalid item position ";
    public static String mask001000 = "001000";
    public static String dataCollectionEnabledKey = "dataCollectionDefaultEnabled";
    public static String xiaomiNearRangeModeKey = "xiaomi.smoothTransition.nearRangeMode";
    public static String sessionScopedValue = "session-scoped";
    public static String breadCrumbTitleTextLabel = " mBreadCrumbTitleText=";
    public static String resolvableConnectionMessage = "ResolvableConnectionException can only be created with a connection result containing a resolution.";
    public static String elsPrefix = "els-";
    public static String treeKey = "tree";
    public static String commaSeparator = ", ";
    public static String lutPresetToPrefix = "lut_preset_to_";
    public static String resettableDeviceIdHashKey = "resettable_device_id_hash";
    public static String flatArrayOutOfSpaceMessage = "CodedOutputStream was writing to a flat byte array and ran out of space.";
    public static String transitionLayoutName = "TransitionLayout";
    /**
     * Same literal as ConfigStrings.thisName. The two fields can drift apart if either one is
     * reassigned.
     */
    public static String thisParameterName = "<this>";
    public static String peakingModesKey = "com.sonymobile.statistics.info.availablePeakingModes";
    public static String mainThreadFieldName = "mMainThread";
    public static String stringTypeName = "string";
    public static String sonyX55Model = "sonyfromx55";
    public static String coroutinePoolSizeProperty = "kotlinx.coroutines.scheduler.core.pool.size";
    public static String putObjectMethodName = "putObject";
    public static String leDeviceModel2125 = "le2125";
    /**
     * Closes the quoted value before it with an apostrophe, then opens a new quote. A caller has
     * to append the token and a closing apostrophe after this text.
     */
    public static String productDetailsTokenSuffix = "', productDetailsToken='";
    public static String xqBe74Model = "xq-be74";
    public static String vivoXFold3ProModel = "vivoxfold3pro";
    public static String triggeredEventNameKey = "triggered_event_name";
    public static String vivoControlFilterAction = "vivo.control.filter";
    public static String mask000111 = "000111";
    public static String oneString = "1";
    public static String addressKey = "address";
    public static String getUriCalledMessage = "called getUri() on ";
    public static String gaEventOriginKey = "ga_event_origin";
    public static String nameKey = "name";
    public static String frameCropBottomOffsetLabel = "frame_crop_bottom_offset: ";
    public static String phenotypeNotInitializedMessage = "Must call PhenotypeFlagInitializer.maybeInit() first";
    public static String lastBundledDayKey = "last_bundled_day";
    public static String sm8425Model = "sm8425";
    public static String watcherClassNullMessage = "watcherClass cannot be null";
}
