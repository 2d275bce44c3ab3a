/*
 * Holds a flat table of text constants in one singleton: camera metadata and vendor key names,
 * device and chip model tokens, log and error messages, and fragments for building larger strings.
 * Every entry is a public mutable static field through @JvmField, so Java and Kotlin callers read
 * the same slot. Any write changes the value for every later reader, and nothing here orders or
 * guards that access.
 */
package androidx.startup.config

object TIQRrtXHrirjw {
    @JvmField var openBrace = "{"
    @JvmField var toLowerCaseMethodName = "toLowerCase"
    /**
     * Same text as grantedStatus below, but a separate field, so reassigning one leaves the other
     * unchanged. A status comparison matches either field only while both still hold "granted".
     */
    @JvmField var grantedValue = "granted"
    @JvmField var euConsentPolicyKey = "eu_consent_policy"
    @JvmField var socModelSm8250 = "sm8250"
    /**
     * The doubled backslashes in source reduce to the pattern \$\{(.*?)\}, which matches a literal
     * ${...} placeholder and captures its inner text. The lazy .*? stops at the first closing
     * brace, so "${a}-${b}" yields the two groups "a" and "b" rather than one group "a}-${b".
     */
    @JvmField var placeholderRegex = "\\$\\{(.*?)\\}"
    @JvmField var deviceXiaomiRedmiNote9 = "xiaomiredminote9"
    /**
     * Ends with '=' and no closing parenthesis, so the session id and any later fields are
     * appended after it, in the shape of a Kotlin data-class toString.
     */
    @JvmField var sessionDetailsPrefix = "SessionDetails(sessionId="
    @JvmField var distortionProcessedFrameNumberKey = "com.arcsoft.node.distortioncorrection.ProcessedFrameNumber"
    @JvmField var deviceNe2213 = "ne2213"
    @JvmField var deviceV2055 = "v2055"
    @JvmField var nullCastToLockFreeNodeError = "null cannot be cast to non-null type kotlinx.coroutines.internal.LockFreeLinkedListNode{ kotlinx.coroutines.internal.LockFreeLinkedListKt.Node }"
    @JvmField var blockingSeparator = ", blocking = "
    @JvmField var distortionSupportedFeatureClass = "com.arcsoft.node.distortioncorrection.SupportedFeature"
    @JvmField var customWbField = "mCustomWB"
    /**
     * Ends with a colon and a space, so the flag value is appended directly, for example giving
     * "...flag: 1".
     */
    @JvmField var chromaLocInfoPrefix = "VUI: chroma_loc_info_present_flag: "
    @JvmField var qualityChecksumKey = "measurement.quality.checksum"
    @JvmField var drawToPreviewUniform2Error = "drawToPreview: glUniform1i 2"
    @JvmField var crashlyticsBuildIdsLibrary = "com.google.firebase.crashlytics.build_ids_lib"
    @JvmField var libraryNameSuffix = " libraryName"
    @JvmField var showAction = "SHOW"
    @JvmField var floatType = "float"
    @JvmField var setCurrentScreenError = "setCurrentScreen cannot be called while no activity active"
    @JvmField var visibleCameraName = "visibleCamera"
    @JvmField var unableToLogMessage = "Unable to log."
    @JvmField var valuePrefix = "value_"
    @JvmField var googleApiActivityName = "GoogleApiActivity"
    @JvmField var eventSuffix = "_e"
    @JvmField var versionNamePrefix = ", versionName="
    @JvmField var timestampKey = "timestamp"
    @JvmField var deviceMedge20Pro = "medge20pro"
    @JvmField var sTextureUniform2Error = "sTexture: glUniform1i 2"
    @JvmField var requireBuildIdMetadata = "com.crashlytics.RequireBuildId"
    @JvmField var extraFrameworkBuffersKey = "org.quic.camera2.ipeicaconfigs.ExtraFrameworkBuffers"
    @JvmField var lutName = "lut"
    @JvmField var deviceLgV40 = "lgv40"
    @JvmField var beautyAlgoVersionKey = "xiaomi.beauty.algoVersion"
    @JvmField var apvMimeType = "video/apv"
    @JvmField var cac3Codec = "cac3"
    @JvmField var deviceRedmiK40Pro = "redmi k40 pro"
    @JvmField var thirtyString = "thirty"
    @JvmField var drawToPreviewDrawArraysError = "drawToPreview: glDrawArrays"
    @JvmField var dropInputFramesKey = "drop-input-frames"
    @JvmField var mapType = "MAP"
    @JvmField var attributionMaxRetryDelayKey = "measurement.rb.attribution.max_retry_delay_seconds"
    @JvmField var tokenCreationEpochKey = "TokenCreationEpochInSecs"
    @JvmField var grantedStatus = "granted"
    @JvmField var ushortType = "USHORT"
    @JvmField var lookupMemberName = "zzo"
    @JvmField var deviceRealmeGtMe = "realmegtme"
    @JvmField var colorMatrixDefaults = "|1.0|1.0|0.435|0.55|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5|0"
    @JvmField var messageClassError = "Message classes must extend GeneratedMessage or GeneratedMessageLite"
    @JvmField var emptyString = ""
    /**
     * spaceString and blankSpace hold the same single space in two independent fields.
     */
    @JvmField var spaceString = " "
    @JvmField var nullBuildIdError = "Null buildId"
    @JvmField var writeExternalStoragePermission = "android.permission.WRITE_EXTERNAL_STORAGE"
    @JvmField var multipleRecordsError = "Got multiple records for app, expected one. appId"
    @JvmField var subfileTypeTag = "SubfileType"
    @JvmField var blankSpace = " "
    @JvmField var multipleInitError = "Attempting to initialize multiple times"
    @JvmField var mdiaBoxType = "mdia"
    @JvmField var samsungMultiAfModeKey = "samsung.android.control.multiAfMode"
    @JvmField var commandNotSupportedError = "Command not supported"
    @JvmField var icaInGridTransformLookaheadKey = "org.quic.camera2.ipeicaconfigs.ICAInGridTransformLookahead"
    @JvmField var softIspProcessedFrameNumberKey = "com.qti.node.softisp.ProcessedFrameNumber"
}
