/*
 * Holds string values in one process-wide singleton with no methods or logic. Every field is a
 * var, so a reassignment replaces the value for every later reader in the process.
 */
package app.analytics.events

object AnalyticsStrings {
    @JvmField var rawEventsTable = "raw_events"
    @JvmField var buildVersionKey = "build_version"
    @JvmField var disableFirebaseInstanceIdFlag = "measurement.integration.disable_firebase_instance_id"
    @JvmField var offerIdTokenField = "offerIdToken"
    @JvmField var crashlyticsReportType = "FIREBASE_CRASHLYTICS_REPORT"
    @JvmField var asSeparator = " as: "
    @JvmField var authorizePurpose7 = "AuthorizePurpose7"
    @JvmField var enablePendingPurchasesField = "enablePendingPurchases"
    @JvmField var endIndexMessage = "end index"
    @JvmField var sizeLabel = " size="
    @JvmField var lightSourceTag = "LightSource"
    @JvmField var lteCaFeature = "LTE_CA"
    @JvmField var avcEncoderName = "c2.qti.avc.encoder"
    @JvmField var xiaomi13UltraModel = "xiaomi13ultra"
    @JvmField var daisyDevice = "daisy"
    @JvmField var zoomKeysActionFlag = "use_zoom_keys_action"
    @JvmField var lutPointsQuantity = "LUT_POINTS_QTY"
    @JvmField var missingRawEventMessage = "Raw event metadata record is missing. appId"
    @JvmField var cameraLabel = "camera"
    @JvmField var sTextureName = "sTexture"
    @JvmField var serviceConnectFailedMessage = "Service connect failed to get IMeasurementService"
    @JvmField var backendNameKey = "backend_name"
    @JvmField var sm8250AbBoard = "sm8250-ab"
    @JvmField var nubiaMake = "nubia"
    /**
     * zeroString and zeroValue start out equal but are separate fields, so reassigning one leaves
     * the other as it was.
     */
    @JvmField var zeroString = "0"
    @JvmField var viewParentPrefix = "ViewParent "
    @JvmField var changeStabilizationName = "changeStabilization"
    @JvmField var byteCountLabel = "byteCount="
    @JvmField var rootCauseKey = "_rootCause"
    @JvmField var arrayBaseOffsetName = "arrayBaseOffset"
    /**
     * The three placeholders bind app_id, trigger_event_name and a timestamp, in that order. A row
     * matches when that timestamp is within trigger_timeout of creation_timestamp: a timestamp of
     * 1000 against a creation_timestamp of 900 with a timeout of 200 gives 100 <= 200, a match.
     */
    @JvmField var triggerEventQuery = "active=0 and app_id=? and trigger_event_name=? and abs(? - creation_timestamp) <= trigger_timeout"
    /**
     * With no IF NOT EXISTS guard, running this twice on the same table fails because e_tag
     * already exists.
     */
    @JvmField var addETagColumnSql = "ALTER TABLE apps ADD COLUMN e_tag TEXT;"
    @JvmField var bitPatternThree = "00001001"
    @JvmField var nx702jModel = "nx702j"
    @JvmField var hmk20Model = "hmk20"
    @JvmField var uTextureSizeUniformLabel = "uTextureSize: glUniform2f: "
    @JvmField var zeroValue = "0"
    @JvmField var bitSeparator = "bit, "
    @JvmField var zzhLabel = "zzh"
    @JvmField var emptyString = ""
    @JvmField var sinkName = "sink"
    @JvmField var resumeInvokeMessage = "call to 'resume' before 'invoke' with coroutine"
    @JvmField var lastSampledComplexEventIdKey = "last_sampled_complex_event_id"
    @JvmField var playStorePackage = "com.android.vending"
    /**
     * As a String.format pattern, this zero-pads an integer to ten digits, so 42 becomes
     * 0000000042.
     */
    @JvmField var zeroPaddedIntFormat = "%010d"
    @JvmField var twoString = "2"
    @JvmField var consentStateKey = "measurement.client.3p_consent_state_v1"
    @JvmField var bytesType = "BYTES"
    @JvmField var offsetTimeName = "OffsetTime"
}
