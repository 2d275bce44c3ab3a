/*
 * Groups unrelated string values in a single mutable singleton that computes nothing; callers
 * concatenate, format or compare against the fields as they read them. Through @JvmField each
 * property is a JVM static field, and because all of them are var, a write by any caller is seen
 * by every later read in the process.
 */
package app.common.strings

object CommonStrings {
    @JvmField var bundleIdKey = "bundle_id"
    @JvmField var gcsParamPrefix = "&gcs="
    @JvmField var le2123Model = "le2123"
    @JvmField var zzmLabel = "zzm"
    @JvmField var mainPresetPrefix = "main_preset_"
    @JvmField var oneplusBokehRotationKey = "org.oneplus.camera2.parameters.bokehRotation"
    @JvmField var sonyMake = "sony"
    @JvmField var trueString = "true"
    @JvmField var boundsInParentLabel = "; boundsInParent: "
    @JvmField var sharpnessStrengthKey = "org.codeaurora.qcamera3.sharpness.strength_ex"
    @JvmField var billingHelperName = "BillingHelper"
    @JvmField var blankString = ""
    @JvmField var thumbnailFrameDimensionClass = "com.qti.node.gpu.ThumbnailFrameDimension"
    @JvmField var model24101pnb7g = "24101pnb7g"
    /**
     * With String.format, each %d takes one integer in order, so the arguments 8, 2 and 4 yield
     * "buffer length=8, index=2, size=4". Passing fewer arguments than placeholders throws
     * MissingFormatArgumentException.
     */
    @JvmField var bufferLengthFormat = "buffer length=%d, index=%d, size=%d"
    @JvmField var billingClientName = "BillingClient"
    @JvmField var nullInstanceMessage = "instance cannot be null"
    @JvmField var fotSuffix = "_fot"
    @JvmField var okStatus = "OK"
    @JvmField var skuDetailsMissingMessage = "getSkuDetails() returned a bundle with neither an error nor a product detail list for queryProductDetailsAsync."
    @JvmField var fdscLabel = "fdsc"
    @JvmField var functionPrefix = "Function "
    @JvmField var previewGpuName = "preview_gpu"
    @JvmField var emptyValue = ""
    @JvmField var reservedLabel = ", reserved="
    @JvmField var bufferedChannelIteratorCastMessage = "null cannot be cast to non-null type kotlinx.coroutines.channels.BufferedChannel.BufferedChannelIterator<E of kotlinx.coroutines.channels.BufferedChannel>"
    @JvmField var hm7Model = "hm7"
    @JvmField var attributionMinAdServicesKey = "measurement.rb.attribution.client.min_ad_services_version"
    @JvmField var nullNameMessage = "Null name"
    @JvmField var zzfTag = "zzf"
    @JvmField var blankText = ""
    @JvmField var endIndexLengthPrefix = "endIndex > length("
    @JvmField var uTexMatrixName = "uTexMatrix"
    @JvmField var rightMenuButtonsHideFlag = "right_menu_buttons_hide"
    /**
     * IF NOT EXISTS makes re-running this statement a no-op once the table exists. The primary key
     * on app_id allows one row per app_id, so a plain insert of an existing app_id fails on the
     * constraint, and both columns reject null.
     */
    @JvmField var createDefaultEventParamsSql = "CREATE TABLE IF NOT EXISTS default_event_params ( app_id TEXT NOT NULL, parameters BLOB NOT NULL, PRIMARY KEY (app_id));"
    @JvmField var av1Codec = "av1"
    @JvmField var refreshTokenKey = "RefreshToken"
    @JvmField var huaweiArtistWatermarkKey = "com.huawei.capture.metadata.artistwatermarkenable"
    @JvmField var uuidKey = "uuid"
    @JvmField var x86_64Arch = "x86_64"
    @JvmField var andInputLabel = " and input "
    @JvmField var faceppCurrentModeKey = "com.facepp.node.siq.CurrentMode"
    @JvmField var eventSuffix = "_ev"
    @JvmField var adStorageConsent = "AD_STORAGE"
    @JvmField var notAllowedMessage = "Not allowed."
    @JvmField var pocoPhoneF3Model = "pocophonef3"
    /**
     * Starts with a comma and a space, so appending it to "a=1" gives "a=1,
     * timezoneOffsetSeconds=", ready for the number.
     */
    @JvmField var timezoneOffsetLabel = ", timezoneOffsetSeconds="
    @JvmField var arrayCastMessage = "null cannot be cast to non-null type kotlin.Array<T of kotlin.collections.ArraysKt__ArraysJVMKt.arrayOfNulls>"
    @JvmField var googleSignalsName = "google_signals"
    @JvmField var drModesKey = "com.mcpro24fps.DRModes"
    @JvmField var initApertureKey = "com.xiaomi.sessionparams.initAperture"
    @JvmField var samsungFlip4Model = "samsungflip4"
    @JvmField var audioCodecThreadName = "AudioCodecThread"
    @JvmField var activityTypeKey = "activitytype"
    @JvmField var deviceKey = "device"
    @JvmField var inefficientWriteStringName = "inefficientWriteStringNoTag"
    @JvmField var sourceKey = "source"
    @JvmField var expSetSuffix = "_exp_set"
    @JvmField var topLabel = ", top="
}
