/*
 * Keeps string values in a mutable singleton with no behaviour of its own. Each @JvmField var is a
 * static field that any caller can overwrite for the whole process.
 */
package app.constants

object SharedStrings {
    @JvmField var zeroPaddedBits = "00000000001010"
    @JvmField var armeabiV7aAbi = "armeabi-v7a"
    @JvmField var indexOverflowMessage = "Index overflow has happened."
    @JvmField var cph2025Model = "cph2025"
    @JvmField var physicalCameraConfigsClass = "com.qti.chi.cameraconfiguration.PhysicalCameraConfigs"
    @JvmField var openBrace = "{"
    /**
     * With String.format, the two %s slots take a name and then a value, so ("count", -1) gives
     * "count (-1) must not be negative".
     */
    @JvmField var negativeValueFormat = "%s (%s) must not be negative"
    @JvmField var closeBrace = "}"
    @JvmField var segmentDelimiterPrefix = "62|"
    @JvmField var sdkVersionKey = "sdk-version"
    @JvmField var invalidRegistrarMessage = "Invalid component registrar."
    @JvmField var medge50ProModel = "medge50pro"
    /**
     * The doubled backslash makes this two characters, a backslash and the letter r, rather than a
     * carriage return.
     */
    @JvmField var carriageReturnEscape = "\\r"
    @JvmField var onePlus12Model = "oneplus12"
    /**
     * The escaped dollar sign keeps a literal "$" instead of starting a Kotlin string template.
     * The text is therefore the JVM binary name of the nested Key class, the form Class.forName
     * accepts.
     */
    @JvmField var cameraCharacteristicsKeyClass = "android.hardware.camera2.CameraCharacteristics\$Key"
    @JvmField var autoMode = "auto"
    @JvmField var crashedState = "crashed"
    @JvmField var fixed64ListPackedName = "FIXED64_LIST_PACKED"
    @JvmField var fiveString = "5"
    @JvmField var releasePresentationVideoLabel = "release mEGLPresentationVideo"
    @JvmField var kotlinInternalPackage = "kotlin.jvm.internal."
    @JvmField var componentActivityLaunchedKeys = "KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS"
    @JvmField var getPrefix = "get"
    @JvmField var touchYPrefix = "touchY_"
    @JvmField var onBackPressedCallbackName = "onBackPressedCallback"
    @JvmField var dashSeparator = "-"
    /**
     * This starts with the same text as AnalyticsStrings.resumeInvokeMessage but is a separate
     * field, so changing one does not change the other.
     */
    @JvmField var resumeBeforeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var bitPatternTwo = "110100"
    @JvmField var unexpectedState = "unexpected"
    @JvmField var expandedActionViewKey = "android:menu:expandedactionview"
    @JvmField var zzfKey = "zzf"
    @JvmField var providerNotFoundMessage = "provider not found"
    @JvmField var uninitializedState = "UNINITIALIZED"
    @JvmField var pixel8Model = "pixel 8"
    @JvmField var colonSpace = ": "
    @JvmField var pentaxMake = "PENTAX"
    @JvmField var dynamiteModuleName = "DynamiteModule"
}
