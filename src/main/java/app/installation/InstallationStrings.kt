/*
 * Groups text constants used around installation and device handling: response and error messages,
 * format patterns, permission names, camera and vendor keys, SQL fragments and device model
 * tokens. Each is a public mutable static field exposed through @JvmField, so callers in Java or
 * Kotlin read, and may overwrite, the same shared value.
 */
package app.installation

object InstallationStrings {
    @JvmField var deviceHusky = "husky"
    /**
     * Meant for a String.format style call, where %d takes one integer, so 404 gives "Unexpected
     * response code 404 received."
     */
    @JvmField var unexpectedResponseCodeFormat = "Unexpected response code %d received."
    @JvmField var confirmationIntentKey = "confirmation_intent"
    @JvmField var renameTempFileError = "unable to rename the tmpfile to PersistedInstallation"
    @JvmField var deviceSamsungA71 = "samsunga71"
    @JvmField var googleCertificatesModule = "com.google.android.gms.googlecertificates"
    @JvmField var visibleCameraKey = "visibleCamera"
    @JvmField var binaryCode00000000110 = "00000000110"
    @JvmField var autoCompleteTextViewName = "AutoCompleteTextView"
    @JvmField var spaceSeparator = " "
    @JvmField var flagsContextPrefix = "FlagsContext{context="
    @JvmField var postNotificationsPermission = "android.permission.POST_NOTIFICATIONS"
    @JvmField var obtainMessageCall = "obtain(null, messageCode, 0, 0)"
    @JvmField var bitwiseAndOperator = "BITWISE_AND"
    @JvmField var previousOsVersionKey = "previous_os_version"
    @JvmField var bundleKey = "bundle"
    @JvmField var manualMode = "manual"
    @JvmField var handlerThreadLooperRef = "handlerThread.looper"
    @JvmField var bitRateKey = "com.mcpro24fps.BitRate"
    @JvmField var doubleQuote = "\""
    @JvmField var isNullSuffix = " is null."
    @JvmField var generalConstraintIndicatorSeparator = ", \ngeneral_constraint_indicator_flags = "
    @JvmField var realCameraName = "realCamera"
    @JvmField var deviceXiaomi14 = "xiaomi14"
    @JvmField var inKeyword = "in"
    @JvmField var brightnessValueKey = "samsung.android.control.brightnessValue"
    @JvmField var bufferedChannelSegmentSizeKey = "kotlinx.coroutines.bufferedChannel.segmentSize"
    @JvmField var binaryCode00000011 = "00000011"
    @JvmField var snoSuffix = "_sno"
    @JvmField var mArgumentsPrefix = "mArguments="
    @JvmField var fastServiceLoaderKey = "kotlinx.coroutines.fast.service.loader"
    @JvmField var noPackageManagerError = "Context has no PackageManager."
    @JvmField var binaryCode00000 = "00000"
    @JvmField var fragmentManagerPrefix = "FragmentManager{"
    @JvmField var funcDownName = "funcDown"
    /**
     * Formats one value as at least two uppercase hex digits with zero padding, so 10 becomes "0A"
     * and 255 becomes "FF". Applied to each byte in turn, it builds a hex string.
     */
    @JvmField var hexByteFormat = "%02X"
    @JvmField var facePpCurrentModeKey = "com.facepp.node.siq.CurrentMode"
    @JvmField var defaultPrefsFileMessage = "Default prefs file"
    @JvmField var measurementBatchQueryError = "Error to querying MeasurementBatch from upload_queue. appId"
    @JvmField var nalLengthBitstreamFeature = "feature-nal-length-bitstream"
    @JvmField var uuidKey = "uuid"
    @JvmField var mimovieEnabledKey = "xiaomi.mimovie.enabled"
    @JvmField var voidType = "VOID"
    @JvmField var binaryCode0000001101 = "0000001101"
    /**
     * Same text as realCameraName above, but the two fields are independent, so changing one does
     * not change the other.
     */
    @JvmField var realCameraKey = "realCamera"
    /**
     * The \$ escape stops Kotlin from reading $Key as a string template. The result is the JVM
     * binary name with a literal dollar sign, which is the form Class.forName expects for a nested
     * class.
     */
    @JvmField var captureRequestKeyClass = "android.hardware.camera2.CaptureRequest\$Key"
    @JvmField var binaryCode00000001010 = "00000001010"
    @JvmField var triggerUrisCallbackInterface = "com.google.android.gms.measurement.internal.ITriggerUrisCallback"
    @JvmField var nullClassCastError = "null cannot be cast to non-null type java.lang.Class<T of kotlin.jvm.JvmClassMappingKt.<get-java>>"
    /**
     * Has two positional ? placeholders, bound in order: the app id first, then the event name.
     */
    @JvmField var appEventWhereClause = "app_id=? AND event_name=?"
}
