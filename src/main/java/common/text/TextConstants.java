/*
 * Supplies named strings as public static fields that other code reads directly: action and method
 * names, key names, log and error messages, label prefixes and a SQL table definition. None is
 * final, so reassigning one changes it for all readers.
 */
package common.text;

public class TextConstants {

    public static String getIndexAction= "GET_INDEX";
    public static String cameraSessionSceneModeKey = "com.huawei.capture.metadata.cameraSessionSceneMode";
    public static String menuItemCompatMessage = "This is not supported, use MenuItemCompat.getActionProvider()";
    public static String nonPlayModeFlag = "NON_PLAY_MODE";
    public static String cctTransportBackendName = "CctTransportBackend";
    /**
     * Closes one quoted value and opens the next, so the text before it must open a quote and the
     * text after it must close one. For example, "id='" + "a" + "', name='" + "b" + "'" gives
     * id='a', name='b'.
     */
    public static String nameQuotePrefix = "', name='";
    public static String defaultEventParamsErrorMessage= "Error storing default event parameters. appId";
    /**
     * Scheme name alone, without "://"; a full URL needs that separator added.
     */
    public static String httpsScheme = "https";
    /**
     * Its leading space lets it follow a preceding value directly.
     */
    public static String processNameSuffix = " processName";
    /**
     * Prefix ending in an underscore, completed by an appended suffix such as "nifps_" + 30;
     * image_preset_ below works the same way.
     */
    public static String nifpsPrefix = "nifps_";
    public static String mdiaBoxName = "mdia";
    public static String apcoTag = "apco";
    public static String colorTemperatureKey = "samsung.android.control.colorTemperature";
    public static String zzajTag = "zzaj";
    public static String emptyDefault = "";
    public static String dtsFormat= "DTS";
    public static String sessionStitchingTokenHashKey = "session_stitching_token_hash";
    public static String afdStatsControlName = "org.quic.camera2.statsconfigs.AFDStatsControl";
    public static String reviewRequestName = "reviewrequest";
    public static String imagePresetPrefix= "image_preset_";
    public static String developmentPlatformPrefix = ", developmentPlatform=";
    public static String getVersionName= "getVersion";
    public static String addFontFromBufferName = "addFontFromBuffer";
    public static String changeIFrameName= "changeIFrame";
    public static String childTag= "child";
    public static String accessibilityDelegateField = "mAccessibilityDelegate";
    public static String reprocessOverrideName= "com.qti.chi.override.reprocess";
    public static String sfixed64ListType = "SFIXED64_LIST";
    /**
     * Label ending in a colon and a space, so the width value is appended after it.
     */
    public static String vuiSarWidthPrefix = "VUI: sar_width: ";
    public static String smS91Model = "sm-s91";
    public static String videoTag = "video";
    public static String missingEndpointMessage= "Missing endpoint in CCTDestination extras";
    public static String iHistStatsControlName = "org.quic.camera2.statsconfigs.IHistStatsControl";
    /**
     * Ends with a colon and a space so the failure detail can be appended.
     */
    public static String markerErrorPrefix = "Error creating marker: ";
    public static String removeHdr10Field = "mRemoveHDR10r";
    /**
     * app_id is the primary key, so a plain INSERT for an app_id already stored fails with a
     * constraint error. first_open_count is NOT NULL with no default, so every insert must supply
     * it.
     */
    public static String createApp2TableSql= "CREATE TABLE IF NOT EXISTS app2 ( app_id TEXT NOT NULL, first_open_count INTEGER NOT NULL, PRIMARY KEY (app_id));";
    public static String adCampaignInfoKey = "measurement.rb.attribution.ad_campaign_info";
    public static String hwSnapshotAllFocusKey = "com.huawei.capture.metadata.hw-snapshot-allfocus-vcm-code";


}
