/*
 * Holds a flat set of string literals as public static fields with no methods: device model names,
 * protobuf field-type names, metadata and analytics keys, message texts, separators and numbers
 * kept as text. Each field is assigned once by its initializer, but none is final, so any code can
 * replace a value for every later reader. zzfTag repeats the name and text of a field in
 * ResourceStrings. The two are independent fields, so changing one leaves the other as it was.
 */
package com.google.android.datatransport.runtime.backends.devices;

public class DeviceStrings {
    public static String huaweiMate20ProModel = "huaweimate20pro";
    public static String stblKey = "stbl";
    public static String purpose3Name = "Purpose3";
    public static String int64ListPackedType = "INT64_LIST_PACKED";
    public static String networkKey = "network";
    public static String promotionIdKey = "promotion_id";
    public static String xiaomi14UltraModel = "xiaomi14ultra";
    /**
     * This is the text "247", not a number. Integer.parseInt(twoFortySeven) is needed to get 247.
     */
    public static String twoFortySeven = "247";
    /**
     * Also text, and parsing it gives 16.
     */
    public static String sixteen = "16";
    public static String int32Type = "INT32";
    public static String hmaPrefix = "hma-";
    public static String geoLibStillFrameFilterClass =
            "org.quic.camera.geoLibStillFrameConfig.GeoLibStillFrameConfigPostFiler";
    public static String binaryCode1101 = "1101";
    public static String appIdKey = "app_id";
    public static String laCode = "la";
    /**
     * Closes a bracketed label and adds a colon and space, so "[" + "k" + bracketColonSeparator +
     * "v" gives "[k]: v".
     */
    public static String bracketColonSeparator = "]: ";
    public static String bitDepthProperty = "com.mcpro24fps.BitDepth";
    public static String playServicesNetworkErrorText =
            "common_google_play_services_network_error_text";
    public static String vivoBeautyParamsKey = "vivo.control.beautyParams";
    public static String gpsAreaInformationTag = "GPSAreaInformation";
    /**
     * A single space character, useful as a joiner between concatenated parts.
     */
    public static String space = " ";
    public static String pairsKey = "pairs";
    public static String savedStateRestarterClass = "androidx.savedstate.Restarter";
    public static String keysKey = "keys";
    /**
     * The escape makes this two characters, a backslash and the letter t, not a tab character.
     */
    public static String escapedTab = "\\t";
    public static String appInstanceIdKey = "app_instance_id";
    public static String videoDesqueezeTypePrefix = "video_desqueeze_type_";
    public static String zzfTag = "zzf";
    public static String primaryKey = "primary";
    public static String broadcastActionUnspecified = "BROADCAST_ACTION_UNSPECIFIED";
    public static String muxerFinishedMessage = "The muxer track has finished muxing";
    public static String droppedFramesProperty = "com.mcpro24fps.DroppedFrames";
    public static String m2007j3siModel = "m2007j3si";
    public static String audienceFilterMessage =
            "Event filter already evaluated true and it is not associated with an enhanced audience. audience ID, filter ID";
    /**
     * Starts with a colon and space and ends with a space, so "C" + nonPublicConstructorMessage +
     * "m" gives "C: Cannot access non-public constructor m".
     */
    public static String nonPublicConstructorMessage = ": Cannot access non-public constructor ";
    public static String multiFrameNrModesKey = "com.sonymobile.control.availableMultiFrameNrModes";
    public static String triggerTimeoutKey = "trigger_timeout";
    public static String comma = ",";
    public static String ushortType = "USHORT";
    public static String xiaomiMi5sModel = "xiaomimi5s";
    public static String orBuilderListSuffix = "OrBuilderList";
    /**
     * The trailing space lets a position follow directly, as in invalidItemPositionMessage + 3
     * giving "Invalid item position 3".
     */
    public static String invalidItemPositionMessage = "Invalid item position ";
    public static String pokeByteName = "pokeByte";
    public static String oneplus9Model = "oneplus9";
    public static String lateinitPropertyMessage = "lateinit property ";
    public static String md5InstanceError = "Could not get MD5 instance";
    /**
     * A comma and space, then a line feed, so appending it starts the reserved5 label on a new
     * line.
     */
    public static String reserved5Separator = ", \nreserved5 = ";
    public static String empty = "";
    public static String measurementManagerStatusMessage = "Measurement manager api status result";
}
