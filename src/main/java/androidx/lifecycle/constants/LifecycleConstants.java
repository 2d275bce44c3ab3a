/*
 * Holds unrelated string literals as public static fields for other code to read by name: device
 * model names, an intent action, log tags, message texts, separators and format patterns. There
 * are no methods and no logic, and each field gets its value from its initializer when the class
 * is initialized. The fields are not final, so they are not compile-time constants. Every reader
 * loads the current value at run time, and any code that reassigns a field changes what all later
 * readers see.
 */
package androidx.lifecycle.constants;

public class LifecycleConstants {
    public static String kotlinStringType = "kotlin.String";
    public static String bluetoothAdvertisePermission = "android.permission.BLUETOOTH_ADVERTISE";
    public static String oppoDeviceModel = "oppofindx6pro";
    public static String heightKey = "height";
    public static String binaryCode0000011 = "0000011";
    public static String resultDesiredFormatUnsupported = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
    public static String zzeTag = "zze";
    public static String measurementLogTag = "measurement.log_tag";
    public static String abstractFutureClassName = "com.google.common.util.concurrent.AbstractFuture";
    public static String billingBroadcastManagerTag = "BillingBroadcastManager";
    public static String storeKey = "store";
    public static String closeParen = ")";
    public static String androidPlatform = "android";
    public static String deviceModel23116 = "23116pn5bc";
    public static String releaseErrorMessage = "encountered error while releasing, ignoring";
    public static String sysPrefix = "_sys";
    /**
     * The leading comma lets this be appended straight after a previous value, so "x" +
     * nameSeparator + "y" gives "x,name=y".
     */
    public static String nameSeparator = ",name=";
    public static String objectBoundsStabilizedAction = "com.vidhance.autozoom.object_bounds_stabilized";
    public static String six = "6";
    public static String nameStartsWithLetterMessage = "Name must start with a letter. Type, name";
    public static String bitwiseXorName = "BITWISE_XOR";
    public static String componentDiscoveryTag = "ComponentDiscovery";
    public static String zzhTag = "zzH";
    public static String sizeEquals = "size=";
    public static String itKey = "it";
    public static String closedState = "closed";
    public static String h265Extension = ".h265";
    public static String operationsHeader = "Operations:";
    /**
     * Has one %s slot, so String.format(stringFormatPlaceholder, 7) gives "7".
     */
    public static String stringFormatPlaceholder = "%s";
    public static String fragmentManagerTag = "FragmentManager";
    public static String oSuffix = "_o";
    /**
     * This is the text "1", not a number, and needs Integer.parseInt to become 1.
     */
    public static String one = "1";
    public static String constraintSetTag = "ConstraintSet";
    public static String truncatedInputMessage =
            "While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.";
}
