/*
 * Collects text constants used by measurement, logging, camera and rendering code: event suffixes,
 * query text, permission and package names, vendor metadata keys, device tokens and a shader
 * snippet. As in the other tables, each entry is a public mutable static field through @JvmField,
 * so its value is shared by all callers and any of them may reassign it.
 */
package app.measurement

object MeasurementStrings {
    /**
     * Holds a backslash followed by r, which is two characters and not a carriage return. It
     * therefore matches the escaped form of a CR as written in text, not the control character
     * itself.
     */
    @JvmField var carriageReturnEscape = "\\r"
    @JvmField var timestampField = "timestamp"
    @JvmField var colorMatrixPrefix = "|1.0|1.0|0.435|0.63|1.0|0.5|0.5|0.5|0.0|0.0|0.0|0.0|0.5"
    @JvmField var healthMonitorName = "health_monitor"
    @JvmField var activityName = "activity"
    @JvmField var videoGpuPrefix = "video_gpu_"
    @JvmField var deviceOnePlus10Pro = "oneplus10pro"
    @JvmField var fineLocationPermission = "android.permission.ACCESS_FINE_LOCATION"
    @JvmField var chromaSampleLocTypeMessage = "VUI: chroma_sample_loc_type_top_field: "
    @JvmField var controlNoFunctionsError = "Control does not have functions"
    @JvmField var tabMessageTag = "\t#message"
    @JvmField var visibleCameraLabel = "visibleCamera"
    @JvmField var commaSeparator = ", "
    @JvmField var binaryCode010 = "010"
    @JvmField var fragmentPrefix = "fragment_"
    @JvmField var applicationContextError = "Application context is not an Application"
    @JvmField var deviceSo52a = "so-52a"
    /**
     * The two ? placeholders bind the app id, then the origin. In the LIKE pattern '!' escapes the
     * underscore, so '!_%' matches only names starting with a literal underscore: "_ab" is counted
     * and "xab" is not, whereas an unescaped _ would match any first character.
     */
    @JvmField var userAttributesCountQuery = "select count(1) from user_attributes where app_id=? and origin=? AND name like '!_%' escape '!'"
    @JvmField var dataCollectionDefaultKey = "dataCollectionDefaultEnabled"
    @JvmField var measurementPackageName = "com.google.android.gms.measurement"
    @JvmField var generatedAccessorError = "Unexpected exception thrown by generated accessor method."
    @JvmField var freezeMode = "freeze"
    @JvmField var deviceSamsungFlip3 = "samsungflip3"
    @JvmField var sonyBrand = "sony"
    @JvmField var contentsKey = "contents"
    @JvmField var coroutineResumeError = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var gridProportionsPrefix = "grid_proportions_"
    @JvmField var deviceHuaweiMate30 = "huaweimate30"
    @JvmField var lairSuffix = "_lair"
    @JvmField var referrerApiV2Label = "referrer API v2"
    @JvmField var deviceM1906F9sh = "m1906f9sh"
    @JvmField var nullLiteral = "null"
    @JvmField var prevSuffix = "_prev"
    @JvmField var throwableMethodsKey = "throwableMethods"
    @JvmField var bt709ColorSpace = "BT.709"
    @JvmField var binaryCode0000000000001010 = "0000000000001010"
    @JvmField var mxName = "mx"
    @JvmField var errSuffix = "_err"
    @JvmField var offsetTimeKey = "OffsetTime"
    @JvmField var sgtmScionUploadMessage = "[sgtm] Scion upload job scheduled with result"
    @JvmField var binaryCode00000010 = "00000010"
    @JvmField var vivoColourTemperatureKey = "vivo.control.colour.temperature"
    @JvmField var presentationInitPrefix = " > presentationIntinalization"
    @JvmField var cubeExtension = ".cube"
    @JvmField var retryCountKey = "retry_count"
    @JvmField var socModelSm8475 = "sm8475"
    @JvmField var huaweiSmartSuggestSceneKey = "com.huawei.capture.metadata.smartSuggestScene"
    @JvmField var qtiProcessingCompleteAction = "com.qti.chi.superslowmotionfrc.ProcessingComplete"
    @JvmField var vidhanceStartRegionKey = "com.vidhance.autozoom.start_region"
    @JvmField var deviceSamsungS24Base = "samsungs24base"
    @JvmField var invalidEventParamMessage = "Ignoring invalid (type) event param value"
    @JvmField var robolectricName = "robolectric"
    @JvmField var twiceInitError = "Can't initialize twice"
    @JvmField var peekIntMethodName = "peekInt"
    @JvmField var closeParen = ")"
    /**
     * The message breaks onto a second line after the first sentence and ends with ": ", so the
     * recorded CRC value is appended directly.
     */
    @JvmField var pngExifCrcError = "Encountered invalid CRC value for PNG-EXIF chunk.\n recorded CRC value: "
    /**
     * GLSL source text for a uniform block named lutBlock5 with nine float members, reccolor0
     * through reccolor8. It is plain text here, and nothing in this table checks that it compiles.
     */
    @JvmField var lutBlockUniformSource = "uniform lutBlock5 {\n    float reccolor0;\n    float reccolor1;\n    float reccolor2;\n    float reccolor3;\n    float reccolor4;\n    float reccolor5;\n    float reccolor6;\n    float reccolor7;\n    float reccolor8;\n};\n"
}
