/*
 * Turns camera capture results and IMU samples into a stream of Gyroflow protobuf messages, one
 * header followed by one message per video frame, and hands the bytes to the sink. addSample,
 * onCaptureResult and onFrameTimestamp fill three queues: IMU samples, per-frame capture records,
 * and pending frame pts values. drainPending pairs each pending pts with a capture record close to
 * it in time, or synthesizes one with interpolateResult, and encodeFrame writes that frame. When
 * JSON lines are enabled, encodeFrame also keeps a JSON copy per pts, and openSidecar writes the
 * JSON header to per-part writers. Call start first, then setConfig, because start clears meta and
 * encodeFrame skips every frame while meta is null; stop drains what is left.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.OisSample;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GyroflowProtoEncoder implements FrameSink {

    /**
     * Group 1 captures a timestamp key with its colon and group 2 its signed integer value, so
     * rebaseTimestamps can rewrite only the number.
     */
    public static final Pattern TIMESTAMP_PATTERN = Pattern.compile("(\"(?:start|end|sample)TimestampUs\":)(-?\\d+)");
    /**
     * Receives the header bytes once, on the first encoded frame, and then one message per frame
     * together with its pts.
     */
    public final FrameSink2 sink;
    /**
     * Set by start and cleared by stop. While it is false, addSample, onCaptureResult and
     * onFrameTimestamp ignore their input.
     */
    public boolean enabled = false;
    public CameraMeta meta = null;
    /**
     * Sensor frame interval in µs, set by setConfig. The default of 33333 is one frame at 30 fps.
     * It bounds how far back IMU samples are kept before the first frame and how far stop
     * extrapolates.
     */
    public long frameIntervalUs = 33333L;
    /**
     * Largest allowed distance between a frame's pts and a capture record's recordTimeUs for the
     * two to count as the same frame. setConfig sets it to 45% of the frame interval.
     */
    public long toleranceUs = 15000L;
    /**
     * Ratio of record time to sensor time. interpolateResult divides record-time gaps by it to get
     * sensor-time gaps.
     */
    public double speedRatio = 1.0;
    /**
     * Capped at 16384 entries, dropping the oldest. encodeFrame removes samples from the head, so
     * they are expected in ascending timestamp order.
     */
    public final ArrayDeque<ImuSample> imuSamples = new ArrayDeque<ImuSample>();
    /**
     * Capture records in arrival order, capped at 240. takeNearestResult assumes they also ascend
     * in recordTimeUs.
     */
    public final ArrayDeque<FrameRecord2> captureResults = new ArrayDeque<FrameRecord2>();
    /**
     * Each entry holds {pts used for matching, pts passed to the sink}. onFrameTimestamp sets both
     * slots to the same value.
     */
    public final ArrayDeque<long[]> pendingFrames = new ArrayDeque<long[]>();
    /**
     * When positive, drainPending leaves this many frames queued so that late, out-of-order pts
     * values can still be sorted in.
     */
    public int lookaheadFrames = 0;
    /**
     * Scratch stack used by onFrameTimestamp to pull larger entries off the tail while inserting a
     * pts in sorted position.
     */
    public final ArrayDeque<long[]> deferredFrames = new ArrayDeque<long[]>();
    public long outOfOrderCount = 0L;
    /**
     * lastPts and prevPts are the pts of the last two encoded frames. stop uses their difference
     * to space its extrapolated frame.
     */
    public long lastPts = Long.MIN_VALUE;
    public long prevPts = Long.MIN_VALUE;
    /**
     * IMU samples assigned to the frame being encoded, cleared at the start of each encodeFrame.
     * estimateImuRate reads it.
     */
    public final ArrayList<ImuSample> imuBatch = new ArrayList<ImuSample>(64);
    /**
     * Record of the last encoded frame. interpolateResult uses it as its anchor, and a null value
     * tells encodeFrame it is encoding the first frame.
     */
    public FrameRecord2 lastResult = null;
    public long frameCount = 0L;
    /** Part of the recording that new frame records belong to. */
    public int segment = 0;
    public boolean headerSent = false;
    /**
     * Rolling-shutter skew of the first encoded frame, after crop scaling. It is written to the
     * header as the readout time.
     */
    public long frameDurationUs = 0L;
    /**
     * Reusable writers; each encodeFrame resets their position to 0 before writing. frameBuf holds
     * the outer message, frameMsg the frame, and the other three its nested messages.
     */
    public final BitstreamWriter frameBuf = new BitstreamWriter(4096);
    public final BitstreamWriter frameMsg = new BitstreamWriter(4096);
    public final BitstreamWriter lensMsg = new BitstreamWriter(128);
    public final BitstreamWriter distortionMsg = new BitstreamWriter(32);
    public final BitstreamWriter imuMsg = new BitstreamWriter(64);
    /**
     * Reused output of computeIntrinsics, or a copy of cropOverride, for the frame being encoded.
     */
    public final RenderParams cropState = new RenderParams();
    public boolean jsonlEnabled = false;
    /**
     * JSON form of the header, built on the first encoded frame only when JSON lines are enabled.
     * openSidecar writes it as the first line of each part.
     */
    public String headerJson = null;
    /**
     * JSON line per pts in insertion order, capped at 600 by encodeFrame. It holds the same keys
     * as clockBaseByPts.
     */
    public final LinkedHashMap<Long, String> jsonlByPts = new LinkedHashMap<Long, String>();
    /**
     * For each pts, that frame's mid-exposure time minus clockBaseUs. openSidecar inserts it into
     * a part's header line.
     */
    public final HashMap<Long, Long> clockBaseByPts = new HashMap<Long, Long>();
    /**
     * Clock base written into each part's header line, or 0 when none was inserted.
     */
    public final SparseArray<Long> clockBaseByPart = new SparseArray<Long>();
    public final SparseArray<Writer> sidecarWriters = new SparseArray<Writer>();
    /**
     * Parts whose stream could not be opened. openSidecar ignores them until start or reset clears
     * the set.
     */
    public final HashSet<Integer> failedParts = new HashSet<Integer>();
    public final StringBuilder jsonBuilder = new StringBuilder(4096);
    public long sidecarBytesA = 0L;
    public long sidecarBytesB = 0L;
    /**
     * Incremented by every interpolateResult call. stop decrements it for its own extrapolated
     * final frame.
     */
    public long synthesizedCount = 0L;
    public long droppedMetas = 0L;
    public long droppedSamples = 0L;
    public long imuSampleTotal = 0L;
    /**
     * Smallest and largest per-frame IMU batch sizes since start; the initial values let the first
     * frame set both.
     */
    public long minBatchSize = Long.MAX_VALUE;
    public long maxBatchSize = 0L;
    /**
     * Last positive exposure and skew read from a capture result. A result that lacks either field
     * borrows these values, which are 0 before any arrive.
     */
    public long lastExposureUs = 0L;
    public long lastRollingSkewUs = 0L;
    public boolean fieldWarningLogged = false;
    /**
     * needsClockBase is set only when JSON lines are off. Then the first frame's mid-exposure time
     * becomes clockBaseUs and is subtracted from every timestamp. With JSON lines on, clockBaseUs
     * stays 0 and per-frame bases go to clockBaseByPts instead.
     */
    public boolean needsClockBase = false;
    public boolean clockBaseSet = false;
    public long clockBaseUs = 0L;
    /**
     * When setStreamInfo supplies calibration intrinsics, this replaces computeIntrinsics for
     * every frame.
     */
    public RenderParams cropOverride = null;
    /**
     * Fraction of the stream height kept by the buffer crop, in (0, 1]. encodeFrame shrinks the
     * rolling-shutter skew by it.
     */
    public double cropScale = 1.0;
    /**
     * JSON members describing stream size and buffer crop, merged into additionalData by
     * buildAdditionalData, or null.
     */
    public String extraJson = null;

    public GyroflowProtoEncoder(FrameSink2 sink) {
        this.sink = sink;
    }

    /**
     * Fills out with a crop rectangle in sensor pixels and a 3x3 intrinsic matrix for the output
     * frame. It leaves out untouched when meta is null. It leaves out disabled with a null matrix
     * when frame size or crop size is not positive. The matrix comes from calibrated meta
     * intrinsics if present, otherwise from focal length and pixel pitch, otherwise it stays null.
     * out.right and out.bottom receive the crop width and height, not edge coordinates.
     */
    public static void computeIntrinsics(CameraMeta meta, boolean visible, boolean hasCrop, int cropLeft, int cropTop, int cropRight, int cropBottom, float focalLengthMm, RenderParams out) {
        if (meta != null) {
            out.enabled = false;
            out.matrix = null;
            out.visible = visible;
            // The active array replaces the full sensor size only when visible is set and both
            // active-array dimensions are positive. The principal point is then shifted into
            // active-array coordinates below.
            boolean useActiveArray = visible && meta.activeArrayWidth > 0 && meta.activeArrayHeight > 0;
            double width = useActiveArray ? meta.activeArrayWidth : meta.sensorWidth;
            double height = useActiveArray ? meta.activeArrayHeight : meta.sensorHeight;
            double left;
            double top;
            // A capture crop region replaces the origin and size. Its right and bottom edges
            // become width and height.
            if (hasCrop) {
                left = cropLeft;
                width = cropRight - cropLeft;
                height = cropBottom - cropTop;
                top = cropTop;
            } else {
                top = 0.0;
                left = 0.0;
            }
            // sensorScale below or equal to 1, or NaN, becomes 1. horizontalScale is honoured only
            // when sensorScale is 1, so the two never apply together.
            float scale = meta.sensorScale;
            if (!(scale > 1.0F)) {
                scale = 1.0F;
            }
            float squeeze;
            if (scale != 1.0F || !((squeeze = meta.horizontalScale) > 1.0F)) {
                squeeze = 1.0F;
            }
            // Only horizontal values are multiplied by the scale. Left and width are divided by it
            // again when stored in out.
            double scaleD = scale;
            double scaledLeft = left * scaleD;
            double scaledWidth = width * scaleD;
            int frameWidth = meta.frameWidth;
            if (frameWidth > 0) {
                int frameHeight = meta.frameHeight;
                if (frameHeight > 0 && scaledWidth > 0.0 && height > 0.0) {
                    double frameWidthD = frameWidth;
                    double frameHeightD = frameHeight;
                    double aspect = frameWidthD / frameHeightD;
                    double cropWidth;
                    // fit the frame aspect ratio into the sensor crop, centred
                    if (scaledWidth / height > aspect) {
                        cropWidth = aspect * height;
                        scaledLeft += (scaledWidth - cropWidth) / 2.0;
                    } else {
                        double cropHeight = scaledWidth / aspect;
                        top = (height - cropHeight) / 2.0 + top;
                        cropWidth = scaledWidth;
                        height = cropHeight;
                    }
                    out.enabled = true;
                    out.left = scaledLeft / scaleD;
                    out.top = top;
                    out.right = cropWidth / scaleD;
                    out.bottom = height;
                    float scaleX = (float) (frameWidthD / cropWidth);
                    float scaleY = (float) (frameHeightD / height);
                    // With sensorScale above 1, fx is set equal to fy. Otherwise fx is scaled by
                    // scaleX and divided by the squeeze. The principal point is moved by the crop
                    // origin and then scaled into frame pixels.
                    if (meta.hasIntrinsics) {
                        float fy = meta.fy * scaleY;
                        float fx = scale > 1.0F ? fy : meta.fx * scaleX / squeeze;
                        float cx = meta.cx;
                        double cxSensor = useActiveArray ? cx - meta.activeArrayLeft : cx;
                        float cy = meta.cy;
                        float cySensor = useActiveArray ? cy - meta.activeArrayTop : cy;
                        float cxOut = (float) ((scaleD * cxSensor - scaledLeft) * scaleX);
                        float cyOut = (float) ((cySensor - top) * scaleY);
                        out.matrix = new float[]{fx, 0.0F, cxOut, 0.0F, fy, cyOut, 0.0F, 0.0F, 1.0F};
                        return;
                    }
                    // A non-positive focal length from the frame falls back to the focal length in
                    // meta.
                    if (!(focalLengthMm > 0.0F)) {
                        focalLengthMm = meta.focalLengthMm;
                    }
                    if (focalLengthMm > 0.0F) {
                        int pitchX = meta.pixelPitchX;
                        if (pitchX > 0) {
                            // focal length in pixels from mm and the pixel pitch in nm
                            float fxPx = focalLengthMm / (pitchX / 1E06F);
                            int pitchY = meta.pixelPitchY;
                            float fy = (pitchY > 0 ? focalLengthMm / (pitchY / 1E06F) : fxPx) * scaleY;
                            float cx = frameWidth / 2.0F;
                            float cy = frameHeight / 2.0F;
                            out.matrix = new float[]{scale > 1.0F ? fy : fxPx * scaleX / squeeze, 0.0F, cx, 0.0F, fy, cy, 0.0F, 0.0F, 1.0F};
                        }
                    }
                }
            }
        }
    }

    /**
     * Unpacks the physical-camera flags and per-axis crop scales from meta, with defaults of false
     * and 1.0 when meta is null, and defers to readCropRegion.
     */
    public static Rect cropRegionFor(CaptureResult result, CameraMeta meta) {
        double scaleX;
        double scaleY;
        boolean isPhysicalCamera;
        boolean usePhysicalCropRegion;
        if (meta == null) {
            scaleX = 1.0;
            scaleY = 1.0;
            isPhysicalCamera = false;
            usePhysicalCropRegion = false;
        } else {
            isPhysicalCamera = meta.isPhysicalCamera;
            usePhysicalCropRegion = meta.usePhysicalCropRegion;
            scaleX = meta.cropScaleX;
            scaleY = meta.cropScaleY;
        }
        return GyroflowProtoEncoder.readCropRegion(result, isPhysicalCamera, usePhysicalCropRegion, scaleX, scaleY);
    }

    /**
     * Returns null for a null result. Exceptions thrown by result.get are swallowed, so a missing
     * key also yields null.
     */
    public static Rect readCropRegion(CaptureResult result, boolean isPhysicalCamera, boolean usePhysicalCropRegion, double scaleX, double scaleY) {
        Rect region = null;
        if (result == null) {
            return null;
        }
        // On API 35 and later, a physical camera that opts in prefers the physical sensor crop
        // region, but only when it is non-empty; otherwise the scaler crop region is read.
        if (isPhysicalCamera && usePhysicalCropRegion && Build.VERSION.SDK_INT >= 35) {
            try {
                Rect physical = result.get(CaptureResult.LOGICAL_MULTI_CAMERA_ACTIVE_PHYSICAL_SENSOR_CROP_REGION);
                if (physical != null && physical.width() > 0 && physical.height() > 0) {
                    return physical;
                }
            } catch (Exception e) {
            }
        }
        try {
            region = result.get(CaptureResult.SCALER_CROP_REGION);
        } catch (Exception e) {
        }
        // Scales each edge of the scaler crop for physical cameras when either factor is not 1.
        // Example: left 100 with scaleX 0.5 becomes 50, rounded to the nearest integer.
        if ((region != null) && isPhysicalCamera && ((scaleX != 1.0) || (scaleY != 1.0))) {
            region = new Rect(((int) Math.round(((double) region.left) * scaleX)), ((int) Math.round(((double) region.top) * scaleY)), ((int) Math.round(((double) region.right) * scaleX)), ((int) Math.round(((double) region.bottom) * scaleY)));
        }
        return region;
    }

    /**
     * Writes "key":[v1,v2,...] with each value formatted by appendNumber.
     */
    public static void appendFloatArray(StringBuilder builder, String key, float[] values) {
        GyroflowProtoEncoder.appendKey(key, builder);
        builder.append('[');
        int i;
        for (i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            GyroflowProtoEncoder.appendNumber(builder, values[i]);
        }
        builder.append(']');
    }

    /**
     * Adds a separating comma unless the builder ends with an opening brace or bracket. The
     * builder must not be empty, since its last character is read.
     */
    public static void appendKey(String key, StringBuilder builder) {
        if ((builder.charAt(builder.length() - 1) != '{') && (builder.charAt(builder.length() - 1) != '[')) {
            builder.append(',');
        }
        builder.append('\"');
        builder.append(key);
        builder.append("\":");
    }

    /**
     * Whole values below 1e9 in magnitude print without a fraction, for example 2.0 as 2; others
     * use Float.toString, for example 2.5 or 1.0E9.
     */
    public static void appendNumber(StringBuilder builder, float value) {
        if (((double) value) != Math.rint(((double) value)) || (Math.abs(value) >= 1000000000f)) {
            builder.append(Float.toString(value));
        } else {
            builder.append(((long) value));
        }
    }

    public static void appendString(String value, StringBuilder builder) {
        builder.append('\"');
        int i;
        for (i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);
            switch (ch) {
                case 13: {
                    builder.append("\\r");
                    break;
                }
                case 92: {
                    builder.append("\\\\");
                    break;
                }
                case 10: {
                    builder.append("\\n");
                    break;
                }
                case 34: {
                    builder.append("\\\"");
                    break;
                }
                case 9: {
                    builder.append("\\t");
                    break;
                }
                default: {
                    if (ch < 32) {
                        builder.append(String.format(Locale.US, "\\u%04x", new Object[]{Integer.valueOf(((int) ch))}));
                    } else {
                        builder.append(ch);
                    }
                    break;
                }
            }
        }
        builder.append('\"');
    }

    /**
     * Subtracts offsetUs from every start, end and sample timestamp value in json. Example:
     * "startTimestampUs":1500 with offset 500 becomes "startTimestampUs":1000. quoteReplacement
     * keeps any $ or \ in the text from being read as group references.
     */
    public static String rebaseTimestamps(long offsetUs, String json) {
        Matcher matcher = TIMESTAMP_PATTERN.matcher(json);
        StringBuffer buffer = new StringBuffer((json.length() + 16));
        for (; matcher.find(); matcher.appendReplacement(buffer, Matcher.quoteReplacement(new StringBuilder(matcher.group(1)).append((Long.parseLong(matcher.group(2)) - offsetUs)).toString()))) {
        }
        matcher.appendTail(buffer);
        return buffer.toString();
    }

    /**
     * First drops queued records older than recordTimeUs minus tolerance, counting each as a
     * dropped meta. It then takes the head only if it lies within tolerance. Example: tolerance
     * 15000 and frame time 100000 drop a record at 80000 and take one at 90000. A head beyond
     * tolerance stays queued for a later frame.
     */
    public final FrameRecord2 takeNearestResult(long recordTimeUs) {
        while ((!this.captureResults.isEmpty()) && (((FrameRecord2) this.captureResults.peekFirst()).recordTimeUs < (recordTimeUs - this.toleranceUs))) {
            this.captureResults.removeFirst();
            this.droppedMetas = 1 + this.droppedMetas;
        }
        FrameRecord2 nearest = this.captureResults.peekFirst();
        if ((nearest == null) || (Math.abs((nearest.recordTimeUs - recordTimeUs)) > this.toleranceUs)) {
            nearest = null;
        } else {
            nearest = this.captureResults.removeFirst();
        }
        return nearest;
    }

    /**
     * Samples that arrive before start or after stop are discarded. The queue keeps at most the
     * newest 16384 samples.
     */
    @Override
    public final synchronized void addSample(long timestampUs, float gyroX, float gyroY, float gyroZ, float accelX, float accelY, float accelZ) {
        if (this.enabled) {
            this.imuSamples.addLast(new ImuSample(timestampUs, gyroX, gyroY, gyroZ, accelX, accelY, accelZ));
            if (this.imuSamples.size() > 16384) {
                this.imuSamples.removeFirst();
                this.droppedSamples = 1 + this.droppedSamples;
            }
        }
    }

    /**
     * Merges extraJson into meta.additional. Null, empty or "{}" yield a new object holding
     * only extraJson; an object loses its closing brace so extraJson can follow a comma; any other
     * text is returned unchanged without extraJson. With extraJson null the input is returned as
     * is, "" for null.
     */
    public final String buildAdditionalData(CameraMeta meta) {
        String data = meta.additional;
        if (data == null) {
            data = "";
        }
        if (this.extraJson == null) {
            return data;
        }
        if ((!data.isEmpty()) && (!data.equals("{}"))) {
            if ((!data.startsWith("{")) || (!data.endsWith("}"))) {
                return data;
            }
            StringBuilder builder = new StringBuilder(data.substring(0, (data.length() - 1)));
            builder.append(",");
            return MathUtils.appendWrapped(builder, this.extraJson, "}");
        }
        StringBuilder emptyBuilder = new StringBuilder("{");
        return MathUtils.appendWrapped(emptyBuilder, this.extraJson, "}");
    }

    /**
     * Builds the JSON counterpart of the protobuf header that encodeFrame writes. meta must be
     * non-null with non-null strings. Empty strings and non-positive numbers are omitted, and the
     * Y pixel pitch falls back to the X pitch.
     */
    public final String buildHeaderJson() {
        CameraMeta meta = this.meta;
        int capacity = 1024;
        StringBuilder builder = new StringBuilder(capacity);
        builder.append("{\"magicString\":\"GyroflowProtobuf\",\"protocolVersion\":1,\"header\":{\"camera\":{");
        if (!meta.cameraBrand.isEmpty()) {
            GyroflowProtoEncoder.appendKey("cameraBrand", builder);
            GyroflowProtoEncoder.appendString(meta.cameraBrand, builder);
        }
        if (!meta.cameraModel.isEmpty()) {
            GyroflowProtoEncoder.appendKey("cameraModel", builder);
            GyroflowProtoEncoder.appendString(meta.cameraModel, builder);
        }
        if (!meta.firmware.isEmpty()) {
            GyroflowProtoEncoder.appendKey("firmwareVersion", builder);
            GyroflowProtoEncoder.appendString(meta.firmware, builder);
        }
        if (!meta.lensBrand.isEmpty()) {
            GyroflowProtoEncoder.appendKey("lensBrand", builder);
            GyroflowProtoEncoder.appendString(meta.lensBrand, builder);
        }
        if (!meta.lensModel.isEmpty()) {
            GyroflowProtoEncoder.appendKey("lensModel", builder);
            GyroflowProtoEncoder.appendString(meta.lensModel, builder);
        }
        if (meta.pixelPitchX > 0) {
            GyroflowProtoEncoder.appendKey("pixelPitchXNm", builder);
            builder.append(meta.pixelPitchX);
        }
        int pitchY = meta.pixelPitchY;
        if (pitchY <= 0) {
            pitchY = meta.pixelPitchX;
        }
        if (pitchY > 0) {
            GyroflowProtoEncoder.appendKey("pixelPitchYNm", builder);
            builder.append(pitchY);
        }
        if (meta.sensorWidth > 0) {
            GyroflowProtoEncoder.appendKey("sensorPixelWidth", builder);
            builder.append(meta.sensorWidth);
        }
        if (meta.sensorHeight > 0) {
            GyroflowProtoEncoder.appendKey("sensorPixelHeight", builder);
            builder.append(meta.sensorHeight);
        }
        if (!meta.orientation.isEmpty()) {
            GyroflowProtoEncoder.appendKey("imuOrientation", builder);
            GyroflowProtoEncoder.appendString(meta.orientation, builder);
        }
        String additional = this.buildAdditionalData(meta);
        if (!additional.isEmpty()) {
            GyroflowProtoEncoder.appendKey("additionalData", builder);
            // additionalData starting with a brace is embedded as a raw JSON object, which
            // openSidecar later searches for; any other text is embedded as a quoted string.
            if (additional.startsWith("{")) {
                builder.append(additional);
            } else {
                GyroflowProtoEncoder.appendString(additional, builder);
            }
        }
        builder.append("},\"clip\":{");
        if (meta.frameWidth > 0) {
            GyroflowProtoEncoder.appendKey("frameWidth", builder);
            builder.append(meta.frameWidth);
        }
        if (meta.frameHeight > 0) {
            GyroflowProtoEncoder.appendKey("frameHeight", builder);
            builder.append(meta.frameHeight);
        }
        if (meta.recordFps > 0f) {
            GyroflowProtoEncoder.appendKey("recordFrameRate", builder);
            GyroflowProtoEncoder.appendNumber(builder, meta.recordFps);
        }
        if (meta.sensorFps > 0f) {
            GyroflowProtoEncoder.appendKey("sensorFrameRate", builder);
            GyroflowProtoEncoder.appendNumber(builder, meta.sensorFps);
        }
        if (meta.fileFps > 0f) {
            GyroflowProtoEncoder.appendKey("fileFrameRate", builder);
            GyroflowProtoEncoder.appendNumber(builder, meta.fileFps);
        }
        if (meta.rotation != 0) {
            GyroflowProtoEncoder.appendKey("rotationDegrees", builder);
            builder.append(meta.rotation);
        }
        // Called from encodeFrame on the first frame, so the rate reflects that frame's IMU batch
        // when it has at least 10 samples.
        int imuRate = this.estimateImuRate();
        if (imuRate > 0) {
            GyroflowProtoEncoder.appendKey("imuSampleRate", builder);
            builder.append(imuRate);
        }
        if (this.frameDurationUs > 0) {
            GyroflowProtoEncoder.appendKey("frameReadoutTimeUs", builder);
            builder.append(this.frameDurationUs);
        }
        builder.append("}}}");
        return builder.toString();
    }

    /**
     * Closes every sidecar writer and drops the per-pts JSON and clock-base maps. With
     * jsonlEnabled false afterwards, encodeFrame builds no JSON and openSidecar closes any stream
     * it is given.
     */
    public final synchronized void closeJsonl() {
        if ((this.sidecarWriters.size() > 0) || (this.sidecarBytesA > 0) || (this.sidecarBytesB > 0)) {
            this.sidecarWriters.size();
            this.jsonlByPts.size();
        }
        this.closeSidecars();
        this.jsonlByPts.clear();
        this.clockBaseByPts.clear();
        this.clockBaseByPart.clear();
        this.sidecarBytesB = 0;
        this.sidecarBytesA = 0;
        this.jsonlEnabled = false;
    }

    /**
     * Flushes and closes each writer. An exception from one is printed and the loop moves on to
     * the next. The map is cleared in every case.
     */
    public final void closeSidecars() {
        int i = 0;
        while (i < this.sidecarWriters.size()) {
            try {
                Writer writer = this.sidecarWriters.valueAt(i);
                writer.flush();
                writer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }
        this.sidecarWriters.clear();
    }

    /**
     * Writes one frame message for record and passes it to the sink with pts. It does nothing
     * while meta is null. The first call also builds and sends the header. Each call moves the
     * queued IMU samples older than this frame's start into the batch, so consecutive frames split
     * the sample stream at their start times.
     */
    public final void encodeFrame(FrameRecord2 record, long pts) {
        if (this.meta == null) {
            return;
        }
        double scale = this.cropScale;
        long skewUs = record.rollingShutterSkewUs;
        // Example: skew 20000 with cropScale 0.75 becomes 15000. start then moves by (20000 -
        // 15000) / 2 = 2500 past sensor time plus exposure, which keeps the shortened readout
        // centred.
        if (scale < 1.0) {
            skewUs = Math.round(skewUs * scale);
        }
        long sensorUs = record.sensorTimestampUs;
        long exposureUs = record.exposureUs;
        long start = (record.rollingShutterSkewUs - skewUs) / 2L + (sensorUs + exposureUs);
        long end = start + skewUs;
        // Example: sensor 1000000, exposure 10000 and skew 15000 give start 1010000 and a base of
        // 1010000 - 5000 + 7500 = 1012500. All later timestamps are written relative to that
        // value.
        if (this.needsClockBase && !this.clockBaseSet) {
            this.clockBaseUs = Math.round(skewUs / 2.0 + (start - exposureUs / 2.0));
            this.clockBaseSet = true;
        }
        ArrayList<ImuSample> batch = this.imuBatch;
        batch.clear();
        FrameRecord2 previous = this.lastResult;
        ArrayDeque<ImuSample> samples = this.imuSamples;
        // Before the first frame, samples older than two frame intervals before its start are
        // discarded. Example: start 1010000 at 30 fps discards samples before 943334.
        if (previous == null) {
            // drop samples older than two frame intervals before the first frame
            long cutoff = start - this.frameIntervalUs * 2L;
            while (!samples.isEmpty()) {
                if (samples.peekFirst().timestampUs >= cutoff) {
                    break;
                }
                samples.removeFirst();
                this.droppedSamples += 1L;
            }
        }
        // The loop stops at the first sample at or after start, so samples must arrive in time
        // order.
        while (!samples.isEmpty() && samples.peekFirst().timestampUs < start) {
            batch.add(samples.removeFirst());
        }
        boolean sentHeader = this.headerSent;
        FrameSink2 output = this.sink;
        if (!sentHeader) {
            // Header field numbers: camera fields 1 to 16 go in message 1 and clip fields 1 to 11
            // in message 2, wrapped with the magic string and version 1. The Y pitch falls back to
            // the X pitch. A failure in writeHeader is printed and frame encoding still continues.
            this.frameDurationUs = skewUs;
            CameraMeta meta = this.meta;
            BitstreamWriter camera = new BitstreamWriter(512);
            camera.writeString(1, meta.cameraBrand);
            camera.writeString(2, meta.cameraModel);
            camera.writeString(4, meta.firmware);
            camera.writeString(5, meta.lensBrand);
            camera.writeString(6, meta.lensModel);
            int pitchX = meta.pixelPitchX;
            if (pitchX > 0) {
                camera.writeVarintField(7, pitchX);
            }
            int pitchY = meta.pixelPitchY;
            if (pitchY > 0) {
                camera.writeVarintField(8, pitchY);
            } else {
                int pitchXFallback = meta.pixelPitchX;
                if (pitchXFallback > 0) {
                    camera.writeVarintField(8, pitchXFallback);
                }
            }
            int sensorWidth = meta.sensorWidth;
            if (sensorWidth > 0) {
                camera.writeVarintField(9, sensorWidth);
            }
            int sensorHeight = meta.sensorHeight;
            if (sensorHeight > 0) {
                camera.writeVarintField(10, sensorHeight);
            }
            camera.writeString(13, meta.orientation);
            camera.writeString(16, buildAdditionalData(meta));
            BitstreamWriter clip = new BitstreamWriter(128);
            int frameWidth = meta.frameWidth;
            if (frameWidth > 0) {
                clip.writeVarintField(1, frameWidth);
            }
            int frameHeight = meta.frameHeight;
            if (frameHeight > 0) {
                clip.writeVarintField(2, frameHeight);
            }
            float recordFrameRate = meta.recordFps;
            if (recordFrameRate > 0.0F) {
                clip.writeFloat(4, recordFrameRate);
            }
            float sensorFrameRate = meta.sensorFps;
            if (sensorFrameRate > 0.0F) {
                clip.writeFloat(5, sensorFrameRate);
            }
            float fileFrameRate = meta.fileFps;
            if (fileFrameRate > 0.0F) {
                clip.writeFloat(6, fileFrameRate);
            }
            int rotation = meta.rotation;
            if (rotation != 0) {
                clip.writeVarintField(7, rotation);
            }
            int imuRate = estimateImuRate();
            if (imuRate > 0) {
                clip.writeVarintField(8, imuRate);
            }
            long readoutUs = this.frameDurationUs;
            if (readoutUs > 0L) {
                clip.writeVarintField(11, readoutUs);
            }
            BitstreamWriter header = new BitstreamWriter(768);
            header.writeMessage(1, camera);
            header.writeMessage(2, clip);
            BitstreamWriter main = new BitstreamWriter(1024);
            main.writeString(1, "GyroflowProtobuf");
            main.writeVarintField(2, 1L);
            main.writeMessage(3, header);
            // Copies only the written bytes, since the writer's buffer can be longer than its
            // position.
            byte[] headerBytes = Arrays.copyOf(main.buffer, main.position);
            if (this.jsonlEnabled) {
                this.headerJson = buildHeaderJson();
            }
            this.headerSent = true;
            estimateImuRate();
            batch.size();
            try {
                output.writeHeader(headerBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Counting happens before the frame number is written, so the first frame is number 1.
        this.frameCount += 1L;
        RenderParams override = this.cropOverride;
        RenderParams crop = this.cropState;
        // A calibration override is copied field by field into cropState rather than referenced.
        // visible is forced false, so distortion coefficients are written whenever the meta has
        // them.
        if (override != null) {
            crop.enabled = override.enabled;
            crop.left = override.left;
            crop.top = override.top;
            crop.right = override.right;
            crop.bottom = override.bottom;
            crop.matrix = override.matrix;
            crop.visible = false;
        } else {
            CameraMeta recordMeta = record.meta;
            // record.hasRealWallTime is passed as computeIntrinsics' visible flag, which selects
            // the active array over the full sensor.
            computeIntrinsics(recordMeta == null ? this.meta : recordMeta, record.hasRealWallTime, record.hasCrop, record.cropLeft, record.cropTop, record.cropRight, record.cropBottom, record.focalLengthMm, crop);
        }
        long base = this.clockBaseUs;
        long frameNumber = this.frameCount;
        BitstreamWriter frame = this.frameMsg;
        frame.position = 0;
        // Frame fields 1 and 2 are start and end relative to clockBaseUs, 3 is the frame number, 4
        // and 5 are ISO and exposure when positive, 12 to 15 are the crop, and 16 is the lens
        // message.
        frame.writeVarintField(1, start - base);
        frame.writeVarintField(2, end - base);
        frame.writeVarintField(3, frameNumber);
        int iso = record.iso;
        if (iso > 0) {
            frame.writeVarintField(4, iso);
        }
        long exposure = record.exposureUs;
        if (exposure > 0) {
            frame.writeVarintField(5, exposure);
        }
        CameraMeta frameMeta = record.meta;
        if (frameMeta == null) {
            frameMeta = this.meta;
        }
        if (crop.enabled) {
            frame.writeFloat(12, ((float) crop.left));
            frame.writeFloat(13, ((float) crop.top));
            frame.writeFloat(14, ((float) crop.right));
            frame.writeFloat(15, ((float) crop.bottom));
        }
        BitstreamWriter lens = this.lensMsg;
        lens.position = 0;
        float[] matrix = crop.matrix;
        if (matrix != null) {
            // packed repeated float
            lens.writeTag(1, 2);
            // The length prefix is 4 bytes per float, so a 3x3 matrix gives 36 bytes.
            lens.writeVarint(matrix.length * 4L);
            for (float value : matrix) {
                lens.writeFloatBits(value);
            }
        }
        float focalLength = record.focalLengthMm;
        if (focalLength > 0.0f) {
            lens.writeFloat(2, focalLength);
        }
        float aperture = record.aperture;
        if (aperture > 0.0f) {
            lens.writeFloat(3, aperture);
        }
        float focusDistance = record.focusDistanceMm;
        if (focusDistance > 0.0f) {
            lens.writeFloat(4, focusDistance);
        }
        BitstreamWriter distortion = this.distortionMsg;
        // Five distortion coefficients are packed as 20 bytes under field 7. Without them, an
        // empty message goes under field 5 instead, so the lens always names a distortion model.
        if (frameMeta.hasDistortion && !crop.visible) {
            distortion.position = 0;
            float[] coefficients = {frameMeta.k1, frameMeta.k2, frameMeta.p1, frameMeta.p2, frameMeta.k3};
            distortion.writeTag(1, 2);
            distortion.writeVarint(20L);
            for (int i = 0; i < 5; i++) {
                distortion.writeFloatBits(coefficients[i]);
            }
            lens.writeMessage(7, distortion);
        } else {
            distortion.position = 0;
            lens.writeMessage(5, distortion);
        }
        frame.writeMessage(16, lens);
        BitstreamWriter imu = this.imuMsg;
        for (int i = 0; i < batch.size(); i++) {
            ImuSample sample = batch.get(i);
            imu.position = 0;
            // Each IMU sample becomes its own field-17 message. The imu writer is reset per sample
            // because writeMessage copies its current contents.
            imu.writeVarintField(1, sample.timestampUs - this.clockBaseUs);
            // rad/s to deg/s
            imu.writeFloat(2, sample.gx * 57.29578F);
            imu.writeFloat(3, sample.gy * 57.29578F);
            imu.writeFloat(4, sample.gz * 57.29578F);
            imu.writeFloat(5, sample.ax);
            imu.writeFloat(6, sample.ay);
            imu.writeFloat(7, sample.az);
            frame.writeMessage(17, imu);
        }
        // OIS samples are written as field-19 messages only when the X pixel pitch is positive.
        // Timestamps go from ns to µs, and shifts are multiplied by the pitch in nm.
        if (record.oisTimestampsNs != null) {
            int pitchX = frameMeta.pixelPitchX;
            if (pitchX > 0) {
                float pitchXF = pitchX;
                int pitchY = frameMeta.pixelPitchY;
                float pitchYF = pitchY > 0 ? pitchY : pitchXF;
                for (int i = 0; i < record.oisTimestampsNs.length; i++) {
                    imu.position = 0;
                    imu.writeVarintField(1, record.oisTimestampsNs[i] / 1000L - this.clockBaseUs);
                    imu.writeFloat(2, record.oisShiftX[i] * pitchXF);
                    imu.writeFloat(3, record.oisShiftY[i] * pitchYF);
                    frame.writeMessage(19, imu);
                }
            }
        }
        // Outer message: magic string as field 1, version 1 as field 2, and the frame as field 4.
        BitstreamWriter out = this.frameBuf;
        out.position = 0;
        out.writeString(1, "GyroflowProtobuf");
        out.writeVarintField(2, 1L);
        out.writeMessage(4, frame);
        // The JSON line mirrors the protobuf frame. Zero-valued IMU and OIS components are
        // omitted. The line is stored under pts for openSidecar and the part writers rather than
        // written here.
        if (this.jsonlEnabled) {
            Long key = pts;
            long startRel = start - this.clockBaseUs;
            long endRel = end - this.clockBaseUs;
            long number = this.frameCount;
            CameraMeta jsonMeta = record.meta;
            if (jsonMeta == null) {
                jsonMeta = this.meta;
            }
            StringBuilder sj = this.jsonBuilder;
            sj.setLength(0);
            sj.append("{\"magicString\":\"").append("GyroflowProtobuf").append("\",\"protocolVersion\":").append(1).append(",\"frame\":{\"startTimestampUs\":").append(startRel).append(",\"endTimestampUs\":").append(endRel).append(",\"frameNumber\":").append(number);
            if (record.iso > 0) {
                GyroflowProtoEncoder.appendKey("iso", sj);
                sj.append(record.iso);
            }
            if (record.exposureUs > 0) {
                GyroflowProtoEncoder.appendKey("exposureTimeUs", sj);
                sj.append(record.exposureUs);
            }
            if (crop.enabled) {
                GyroflowProtoEncoder.appendKey("cropX", sj);
                GyroflowProtoEncoder.appendNumber(sj, ((float) crop.left));
                GyroflowProtoEncoder.appendKey("cropY", sj);
                GyroflowProtoEncoder.appendNumber(sj, ((float) crop.top));
                GyroflowProtoEncoder.appendKey("cropWidth", sj);
                GyroflowProtoEncoder.appendNumber(sj, ((float) crop.right));
                GyroflowProtoEncoder.appendKey("cropHeight", sj);
                GyroflowProtoEncoder.appendNumber(sj, ((float) crop.bottom));
            }
            GyroflowProtoEncoder.appendKey("lens", sj);
            sj.append("[{");
            float[] jsonMatrix = crop.matrix;
            if (jsonMatrix != null) {
                GyroflowProtoEncoder.appendFloatArray(sj, "cameraIntrinsicMatrix", jsonMatrix);
            }
            if (record.focalLengthMm > 0.0f) {
                GyroflowProtoEncoder.appendKey("focalLengthMm", sj);
                GyroflowProtoEncoder.appendNumber(sj, record.focalLengthMm);
            }
            if (record.aperture > 0.0f) {
                GyroflowProtoEncoder.appendKey("fNumber", sj);
                GyroflowProtoEncoder.appendNumber(sj, record.aperture);
            }
            if (record.focusDistanceMm > 0.0f) {
                GyroflowProtoEncoder.appendKey("focusDistanceMm", sj);
                GyroflowProtoEncoder.appendNumber(sj, record.focusDistanceMm);
            }
            if (jsonMeta.hasDistortion && !crop.visible) {
                GyroflowProtoEncoder.appendKey("opencvStandard", sj);
                sj.append('{');
                GyroflowProtoEncoder.appendFloatArray(sj, "coefficients", new float[]{jsonMeta.k1, jsonMeta.k2, jsonMeta.p1, jsonMeta.p2, jsonMeta.k3});
                sj.append('}');
            } else {
                GyroflowProtoEncoder.appendKey("noDistortion", sj);
                sj.append("{}");
            }
            sj.append("}]");
            GyroflowProtoEncoder.appendKey("imu", sj);
            sj.append('[');
            for (int i = 0; i < batch.size(); i++) {
                ImuSample s = batch.get(i);
                if (i > 0) {
                    sj.append(',');
                }
                sj.append("{\"sampleTimestampUs\":");
                long sampleUs = s.timestampUs;
                float accelZ = s.az;
                float accelY = s.ay;
                float accelX = s.ax;
                sj.append(sampleUs - this.clockBaseUs);
                float gxd = s.gx * 57.29578F;
                float gyd = s.gy * 57.29578F;
                float gzd = s.gz * 57.29578F;
                if (gxd != 0.0f) {
                    GyroflowProtoEncoder.appendKey("gyroscopeX", sj);
                    GyroflowProtoEncoder.appendNumber(sj, gxd);
                }
                if (gyd != 0.0f) {
                    GyroflowProtoEncoder.appendKey("gyroscopeY", sj);
                    GyroflowProtoEncoder.appendNumber(sj, gyd);
                }
                if (gzd != 0.0f) {
                    GyroflowProtoEncoder.appendKey("gyroscopeZ", sj);
                    GyroflowProtoEncoder.appendNumber(sj, gzd);
                }
                if (accelX != 0.0f) {
                    GyroflowProtoEncoder.appendKey("accelerometerX", sj);
                    GyroflowProtoEncoder.appendNumber(sj, accelX);
                }
                if (accelY != 0.0f) {
                    GyroflowProtoEncoder.appendKey("accelerometerY", sj);
                    GyroflowProtoEncoder.appendNumber(sj, accelY);
                }
                if (accelZ != 0.0f) {
                    GyroflowProtoEncoder.appendKey("accelerometerZ", sj);
                    GyroflowProtoEncoder.appendNumber(sj, accelZ);
                }
                sj.append('}');
            }
            sj.append(']');
            if (record.oisTimestampsNs != null) {
                int pitchX = jsonMeta.pixelPitchX;
                if (pitchX > 0) {
                    float hr2 = pitchX;
                    int pitchY = jsonMeta.pixelPitchY;
                    float vr2 = pitchY > 0 ? pitchY : hr2;
                    GyroflowProtoEncoder.appendKey("ois", sj);
                    sj.append('[');
                    for (int oi2 = 0; oi2 < record.oisTimestampsNs.length; oi2++) {
                        if (oi2 > 0) {
                            sj.append(',');
                        }
                        sj.append("{\"sampleTimestampUs\":");
                        sj.append(record.oisTimestampsNs[oi2] / 1000L - this.clockBaseUs);
                        float hxd = record.oisShiftX[oi2] * hr2;
                        float hyd = record.oisShiftY[oi2] * vr2;
                        if (hxd != 0.0f) {
                            GyroflowProtoEncoder.appendKey("shiftXNm", sj);
                            GyroflowProtoEncoder.appendNumber(sj, hxd);
                        }
                        if (hyd != 0.0f) {
                            GyroflowProtoEncoder.appendKey("shiftYNm", sj);
                            GyroflowProtoEncoder.appendNumber(sj, hyd);
                        }
                        sj.append('}');
                    }
                    sj.append(']');
                }
            }
            String json = sj.append("}}").toString();
            LinkedHashMap<Long, String> byPts = this.jsonlByPts;
            byPts.put(key, json);
            // Stores this frame's mid-exposure time, using the same formula as clockBaseUs,
            // relative to clockBaseUs. openSidecar places it in the header of a part that opens at
            // this pts.
            Long clockBase = Math.round(skewUs / 2.0 + (start - record.exposureUs / 2.0)) - this.clockBaseUs;
            HashMap<Long, Long> baseByPts = this.clockBaseByPts;
            baseByPts.put(Long.valueOf(pts), clockBase);
            // keep at most 600 entries, oldest first out
            while (byPts.size() > 600) {
                Iterator<Map.Entry<Long, String>> iterator = byPts.entrySet().iterator();
                baseByPts.remove(iterator.next().getKey());
                iterator.remove();
            }
        }
        this.imuSampleTotal += (long) batch.size();
        if (batch.size() < this.minBatchSize) {
            this.minBatchSize = batch.size();
        }
        if (batch.size() > this.maxBatchSize) {
            this.maxBatchSize = batch.size();
        }
        // frameCount equals 30 on exactly one call per start, so the warning is logged at most
        // once per recording.
        if ((this.frameCount == 30L) && (this.imuSampleTotal == 0L)) {
            ImuSample firstSample = samples.peekFirst();
            ImuSample lastSample = samples.peekLast();
            StringBuilder append = new StringBuilder()
                    .append("no IMU samples in the first 30 frames: frame start_us=").append(start).append(" t0_us=").append(record.sensorTimestampUs)
                    .append(" pts=").append(pts).append(record.synthetic ? " SYNTHETIC" : "").append("; samples queued=").append(samples.size())
                    .append(firstSample != null ? " first t=" + firstSample.timestampUs + " (first-start=" + (firstSample.timestampUs - start) + "us)" : "");
            StringBuilder append2 = append.append(lastSample != null ? " last t=" + lastSample.timestampUs + " (last-start=" + (lastSample.timestampUs - start) + "us)" : "")
                    .append("; synthesized=").append(this.synthesizedCount).append(" droppedMetas=").append(this.droppedMetas)
                    .append(" droppedSamples=").append(this.droppedSamples).append(" metas=").append(this.captureResults.size())
                    .append(" waiting=").append(this.pendingFrames.size());
            Log.w("GyroflowProtoEncoder", append2.toString());
        }
        // These are updated before the sink call, so a failing writeFrame still advances the
        // interpolation anchor and pts history.
        this.lastResult = record;
        this.prevPts = this.lastPts;
        this.lastPts = pts;
        try {
            // The ByteBuffer wraps frameBuf's array without copying, and the next encodeFrame
            // overwrites it. The sink must consume or copy the bytes before then.
            output.writeFrame(ByteBuffer.wrap(out.buffer, 0, out.position), out.position, pts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes every still-pending frame, matching a capture record or synthesizing one, and stops
     * early only when no anchor record exists. With flush set, it adds one frame extrapolated one
     * sensor interval past the last record. It then disables input and clears the IMU and capture
     * queues.
     */
    public final synchronized void stop(boolean flush) {
        if (!this.enabled) {
            return;
        }
        while (!this.pendingFrames.isEmpty()) {
            long[] entry = this.pendingFrames.removeFirst();
            FrameRecord2 fr = this.takeNearestResult(entry[0]);
            if (fr == null) {
                fr = this.interpolateResult(entry[0]);
                if (fr == null) {
                    break;
                }
            }
            encodeFrame(fr, entry[1]);
        }
        if (flush) {
            FrameRecord2 last = this.lastResult;
            if (last != null && this.lastPts != Long.MIN_VALUE) {
                // one extra frame extrapolated past the last one
                FrameRecord2 extrapolated = this.interpolateResult(last.recordTimeUs + Math.round(this.frameIntervalUs * this.speedRatio));
                if (extrapolated != null) {
                    // Offsets the increment made by interpolateResult so that the extrapolated
                    // frame is not counted as synthesized.
                    this.synthesizedCount -= 1L;
                    long prev = this.prevPts;
                    long spacing;
                    // Example: lastPts 1033333 and prevPts 1000000 give spacing 33333, so the
                    // extra frame gets pts 1033333 + 16666. Without usable history, spacing
                    // defaults to 2000, which gives the 1000 µs minimum.
                    if (prev != Long.MIN_VALUE && this.lastPts > prev) {
                        spacing = this.lastPts - prev;
                    } else {
                        spacing = 2000L;
                    }
                    encodeFrame(extrapolated, this.lastPts + Math.max(1000L, spacing / 2L));
                }
            }
        }
        this.enabled = false;
        this.imuSamples.size();
        this.captureResults.size();
        this.imuSamples.clear();
        this.captureResults.clear();
    }

    public final synchronized boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Rate from the current batch when it has at least 10 samples, else from the queue, else
     * meta.imuRate. Example: 11 samples spanning 50,000 µs give 10 × 1,000,000 / 50,000 =
     * 200 Hz.
     */
    public final int estimateImuRate() {
        if (this.imuBatch.size() >= 10) {
            long first = this.imuBatch.get(0).timestampUs;
            long last = this.imuBatch.get(this.imuBatch.size() - 1).timestampUs;
            if (last > first) {
                return (int) Math.round(((this.imuBatch.size() - 1) * 1000000.0) / (last - first));
            }
        }
        if (this.imuSamples.size() >= 10) {
            long first = this.imuSamples.peekFirst().timestampUs;
            long last = this.imuSamples.peekLast().timestampUs;
            if (last > first) {
                return (int) Math.round(((this.imuSamples.size() - 1) * 1000000.0) / (last - first));
            }
        }
        return this.meta != null ? this.meta.imuRate : 0;
    }

    /**
     * Builds a capture record keyed by pts as its record time. Results without a positive sensor
     * timestamp are ignored. Every field is read in its own try block, so a missing or failing key
     * leaves that field at its default. Each new record triggers drainPending.
     */
    public final synchronized void onCaptureResult(CaptureResult result, long pts, boolean hasRealWallTime) {
        Long sensorTimestampNs;
        if ((!this.enabled) || (result == null)) {
            return;
        }
        try {
            sensorTimestampNs = result.get(CaptureResult.SENSOR_TIMESTAMP);
        } catch (Exception e) {
            sensorTimestampNs = null;
        }
        if ((sensorTimestampNs != null) && (sensorTimestampNs.longValue() > 0)) {
            FrameRecord2 rec = new FrameRecord2();
            rec.sensorTimestampUs = sensorTimestampNs.longValue() / 1000L; // ns → µs
            rec.recordTimeUs = pts; // record_us (microseconds)
            rec.hasRealWallTime = hasRealWallTime;
            boolean hasExp = false;
            boolean hasSkew = false;
            try {
                Long exp = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);

                // When the result lacks exposure time, the request's exposure setting is used if
                // the result is a TotalCaptureResult.
                if ((exp == null) && (result instanceof TotalCaptureResult)) {
                    CaptureRequest req = ((TotalCaptureResult) result).getRequest();
                    if (req != null) exp = req.get(CaptureRequest.SENSOR_EXPOSURE_TIME);
                }
                if ((exp != null) && exp > 0) {
                    rec.exposureUs = exp / 1000L;
                    hasExp = true;
                    lastExposureUs = rec.exposureUs;
                }
            } catch (Exception e) {
            }
            try {
                Long skew = result.get(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
                if ((skew != null) && skew > 0) {
                    rec.rollingShutterSkewUs = skew / 1000L;
                    hasSkew = true;
                    lastRollingSkewUs = rec.rollingShutterSkewUs;
                }
            } catch (Exception e) {

            }
            if (!hasExp) {
                rec.exposureUs = lastExposureUs;
            }
            if (!hasSkew) {
                rec.rollingShutterSkewUs = lastRollingSkewUs;
            }
            // fieldWarningLogged is reset only by start, so this warning is logged once per
            // recording.
            if (!hasExp || !hasSkew) {
                if (!fieldWarningLogged) {
                    fieldWarningLogged = true;
                    StringBuilder wmsg = new StringBuilder();
                    wmsg.append("capture result without ");
                    if (!hasExp) wmsg.append("SENSOR_EXPOSURE_TIME ");
                    if (!hasSkew) wmsg.append("SENSOR_ROLLING_SHUTTER_SKEW");
                    wmsg.append("\u2014 using last known e_us=").append(lastExposureUs).append(" s_us=").append(lastRollingSkewUs);
                    Log.w("GyroflowProtoEncoder", wmsg.toString());
                }
            }

            try {
                Integer iso = result.get(CaptureResult.SENSOR_SENSITIVITY);
                rec.iso = (iso != null) ? iso : 0;
            } catch (Exception e) {
            }
            try {
                Rect crop = GyroflowProtoEncoder.cropRegionFor(result, this.meta);

                if ((crop != null) && crop.width() > 0 && crop.height() > 0) {
                    rec.hasCrop = true;
                    rec.cropLeft = crop.left;
                    rec.cropTop = crop.top;
                    rec.cropRight = crop.right;
                    rec.cropBottom = crop.bottom;
                }
            } catch (Exception e) {
            }
            // The record keeps the meta current when it arrived, so a later setConfig does not
            // change frames already queued.
            rec.meta = this.meta;
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    OisSample[] ois = result.get(CaptureResult.STATISTICS_OIS_SAMPLES);
                    if ((ois != null) && ois.length > 0) {
                        rec.oisTimestampsNs = new long[ois.length];
                        rec.oisShiftX = new float[ois.length];
                        rec.oisShiftY = new float[ois.length];

                        for (int i = 0; i < ois.length; i++) {
                            rec.oisTimestampsNs[i] = ois[i].getTimestamp();
                            rec.oisShiftX[i] = ois[i].getXshift();
                            rec.oisShiftY[i] = ois[i].getYshift();
                        }
                    }
                } catch (Exception e) {

                }
            }
            // Focal length, aperture and focus distance share one try block, so an exception on
            // one leaves the later ones at 0. Focus distance is in diopters: 2 diopters gives 1000
            // / 2 = 500 mm, and 0 stays 0.
            try {
                Float focal = result.get(CaptureResult.LENS_FOCAL_LENGTH);
                rec.focalLengthMm = (focal != null && focal > 0f) ? focal : 0f;

                Float fnum = result.get(CaptureResult.LENS_APERTURE);
                rec.aperture = (fnum != null && fnum > 0f) ? fnum : 0f;

                Float diopters = result.get(CaptureResult.LENS_FOCUS_DISTANCE);
                rec.focusDistanceMm = (diopters != null && diopters > 0f) ? (1000f / diopters) : 0f;
            } catch (Exception e) {
            }
            this.captureResults.addLast(rec);
            while (this.captureResults.size() > 240) {
                this.captureResults.removeFirst();
                this.droppedMetas = 1 + this.droppedMetas;
            }

            this.drainPending();
        }
    }

    /**
     * Queues a frame pts, encodes whatever can be matched, then forces out the oldest frames while
     * more than 240 remain. Those overflow frames use interpolated records, or are dropped when no
     * anchor exists.
     */
    public final synchronized void onFrameTimestamp(long pts) {
        if (!this.enabled) {
            return;
        }
        // With lookahead active, pts are inserted in sorted order. Example: pending [100, 300] and
        // new 200 moves 300 to the stack, appends 200, then pops 300 back, giving [100, 200, 300].
        if (this.lookaheadFrames > 0) {
            if (pts < this.lastPts) {
                this.outOfOrderCount = 1 + this.outOfOrderCount;
            }
            while (!this.pendingFrames.isEmpty() && ((this.pendingFrames.peekLast())[0] > pts)) {
                this.deferredFrames.push(this.pendingFrames.pollLast());
            }
            this.pendingFrames.addLast(new long[]{pts, pts});

            while (!this.deferredFrames.isEmpty()) {
                this.pendingFrames.addLast(this.deferredFrames.pop());
            }
        } else {

            this.pendingFrames.addLast(new long[]{pts, pts});
        }

        this.drainPending();

        while (this.pendingFrames.size() > 240) {
            long[] oldest = this.pendingFrames.removeFirst();
            FrameRecord2 fallback = this.interpolateResult(oldest[0]);

            if (fallback != null) {
                this.encodeFrame(fallback, oldest[1]);
            }
        }
    }

    /**
     * Opens the JSON-lines writer for a part, only while JSON lines are enabled, the part has no
     * writer and has not failed. A null stream marks the part as failed. In every other case the
     * supplied stream is closed and not used.
     */
    public final void openSidecar(int partIdx, long pts, OutputStream os) {
        if (this.jsonlEnabled && (this.sidecarWriters.get(partIdx) == null) && !this.failedParts.contains(partIdx)) {
            if (os == null) {
                this.failedParts.add((partIdx));
                Log.w("GyroflowProtoEncoder", "sidecar: part " + partIdx + " could not be created, jsonl skipped for it");
                return;
            }
            Writer writer = new BufferedWriter(new OutputStreamWriter(os, StandardCharsets.UTF_8), 65536);
            this.sidecarWriters.put((partIdx), writer);
            Long cb = this.clockBaseByPts.get(Long.valueOf(pts));
            String header = this.headerJson;
            String headerLine;
            long effectiveCb;
            // The clock base of the frame at pts becomes the first member of the header's
            // additionalData object. 18 is the length of the "additionalData":{ marker, and a
            // comma follows unless the object is empty. Example: "additionalData":{} becomes
            // "additionalData":{"clock_base_us":123}.
            if (cb != null && header != null) {
                // insert clock_base_us at the start of the additionalData object
                int insertAt = header.indexOf("\"additionalData\":{");
                if (insertAt < 0) {
                    headerLine = null;
                } else {
                    insertAt += 18;
                    headerLine = new StringBuilder(header.substring(0, insertAt)).append("\"clock_base_us\":")
                            .append(cb.longValue()).append(header.charAt(insertAt) == '}' ? "" : ",")
                            .append(header.substring(insertAt)).toString();
                }
                // Without a marker or a clock base, the header is written unchanged and the part's
                // recorded base is 0.
                if (headerLine != null) {
                    effectiveCb = cb;
                } else {
                    headerLine = header;
                    effectiveCb = 0L;
                }
            } else {
                headerLine = header;
                effectiveCb = 0L;
            }
            this.clockBaseByPart.put((partIdx), effectiveCb);

            // Before the first frame is encoded, headerJson is null and the part starts without a
            // header line.
            if (headerLine != null) {
                try {
                    writer.write(headerLine);
                    writer.write(10);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else {
            if (os != null) try {
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Encodes pending frames in queue order while more than lookaheadFrames remain. A frame with
     * no record within tolerance waits while the capture queue is empty, since its record may
     * still arrive. Once a later record sits beyond tolerance, no record can match the frame, so
     * one is synthesized instead.
     */
    public final void drainPending() {
        while (!this.pendingFrames.isEmpty() && (this.lookaheadFrames <= 0 || this.pendingFrames.size() > this.lookaheadFrames)) {
            long[] oldest = this.pendingFrames.peekFirst();

            FrameRecord2 resolved = this.takeNearestResult(oldest[0]);
            if (resolved == null) {

                FrameRecord2 head = this.captureResults.peekFirst();
                long headDt = head != null ? (head.recordTimeUs - oldest[0]) : 0;
                if (head == null || headDt <= this.toleranceUs) {
                    break;
                }
                resolved = this.interpolateResult(oldest[0]);
                if (resolved == null) break;
            }
            this.pendingFrames.removeFirst();
            this.encodeFrame(resolved, oldest[1]);
        }
    }

    /**
     * Example: 30 fps gives an interval of 33333 µs and a tolerance of 15000 µs; 60 fps gives
     * 16667 and 7500. A non-positive sensor rate counts as 30 fps, and the tolerance never falls
     * below 1000 µs.
     */
    public final synchronized void setConfig(CameraMeta config) {
        this.meta = config;
        float frameRate = (config.sensorFps > 0f) ? config.sensorFps : 30f;
        this.frameIntervalUs = Math.round(1E06 / frameRate);
        this.toleranceUs = Math.max(1000L, Math.round((this.frameIntervalUs * 0.45)));
    }

    //Sets the crop params
    public final synchronized void setStreamInfo(CropParams cropParams) {
        // The scale applies only when the crop height is positive and smaller than the stream
        // height. Example: stream height 2160 with crop height 1620 gives 0.75.
        this.cropScale = (cropParams.bufferCropHeight > 0 && cropParams.streamHeight > 0 && cropParams.bufferCropHeight < cropParams.streamHeight) ? ((double) cropParams.bufferCropHeight / cropParams.streamHeight) : 1.0;
        CropParams cp = cropParams;
        this.extraJson = ((cp.streamWidth > 0) && (cp.streamHeight > 0) && (cp.bufferCropWidth > 0) && (cp.bufferCropHeight > 0))
                ? ("\"stream_size\":\"" + cp.streamWidth + "x" + cp.streamHeight + "\",\"buffer_crop\":\"" + cp.bufferCropWidth + "x" + cp.bufferCropHeight + "\"")
                : null;
        // Calibration intrinsics give a fixed crop from the origin with the calibration width and
        // height, and their own matrix. Without them the override is cleared and computeIntrinsics
        // runs per frame.
        if (cp.hasIntrinsics()) {
            RenderParams rp = new RenderParams();
            rp.enabled = true;
            rp.left = 0.0;
            rp.top = 0.0;
            rp.right = cp.calibWidth;
            rp.bottom = cp.calibHeight;
            rp.matrix = new float[]{cp.fx, 0f, cp.cx, 0f, cp.fy, cp.cy, 0f, 0f, 1f};
            this.cropOverride = rp;
        } else {
            this.cropOverride = null;
        }
    }

    /**
     * Negative values become 0, which disables reordering. start resets it to 0, so it must be
     * called after start.
     */
    public final synchronized void setLookahead(int frames) {
        this.lookaheadFrames = Math.max(0, frames);
    }

    /**
     * Closes any open sidecars and resets all per-recording state, including meta, the crop
     * override and the lookahead, so setConfig, setStreamInfo and setLookahead must follow. A
     * speed that is not positive, is infinite or is NaN becomes 1.0.
     */
    public final synchronized void start(boolean jsonl, double speed) {
        this.closeSidecars();
        this.jsonlEnabled = jsonl;
        this.speedRatio = (speed > 0 && !Double.isInfinite(speed)) ? speed : 1.0;
        this.headerJson = null;
        this.jsonlByPts.clear();
        this.clockBaseByPts.clear();
        this.clockBaseByPart.clear();
        this.failedParts.clear();
        this.sidecarBytesB = 0;
        this.sidecarBytesA = 0;
        this.enabled = true;
        this.meta = null;
        this.cropOverride = null;
        this.cropScale = 1.0;
        this.extraJson = null;
        this.imuSamples.clear();
        this.captureResults.clear();
        this.pendingFrames.clear();
        this.lookaheadFrames = 0;
        this.deferredFrames.clear();
        this.outOfOrderCount = 0;
        this.lastPts = Long.MIN_VALUE;
        this.prevPts = Long.MIN_VALUE;
        this.lastResult = null;
        this.frameCount = 0;
        this.headerSent = false;
        this.frameDurationUs = 0L;
        this.imuSampleTotal = 0;
        this.droppedSamples = 0;
        this.droppedMetas = 0;
        this.synthesizedCount = 0;
        this.minBatchSize = Long.MAX_VALUE;
        this.maxBatchSize = 0;
        this.lastRollingSkewUs = 0L;
        this.lastExposureUs = 0L;
        this.fieldWarningLogged = false;
        this.needsClockBase = !jsonl;
        this.clockBaseSet = false;
        this.clockBaseUs = 0L;
    }

    /**
     * Synthesizes a record at recordTimeUs by copying the last encoded record, or else the oldest
     * queued one, and moving its sensor time. Returns null when neither exists. The OIS arrays are
     * not copied, so synthesized frames carry no OIS samples.
     */
    public final FrameRecord2 interpolateResult(long recordTimeUs) {
        FrameRecord2 anchor;
        if (this.lastResult != null) {
            anchor = this.lastResult;
        } else {
            anchor = this.captureResults.peekFirst();
        }
        if (anchor == null) {
            return null;
        }
        FrameRecord2 interp = new FrameRecord2();

        // Example: anchor sensor 1000000 at record 500000 and target 533333 give 1033333 at speed
        // 1, or 1016667 at speed 2.
        interp.sensorTimestampUs = anchor.sensorTimestampUs + Math.round((recordTimeUs - anchor.recordTimeUs) / this.speedRatio);
        interp.recordTimeUs = recordTimeUs;
        interp.exposureUs = anchor.exposureUs;
        interp.rollingShutterSkewUs = anchor.rollingShutterSkewUs;
        interp.iso = anchor.iso;
        interp.hasCrop = anchor.hasCrop;
        interp.cropLeft = anchor.cropLeft;
        interp.cropTop = anchor.cropTop;
        interp.cropRight = anchor.cropRight;
        interp.cropBottom = anchor.cropBottom;
        interp.focalLengthMm = anchor.focalLengthMm;
        interp.aperture = anchor.aperture;
        interp.focusDistanceMm = anchor.focusDistanceMm;
        interp.hasRealWallTime = anchor.hasRealWallTime;
        interp.meta = anchor.meta;
        interp.synthetic = true;
        this.synthesizedCount = 1 + this.synthesizedCount;
        return interp;
    }

    /** After a discarded recording: the sidecar outputs close and the per-part state is dropped. */
    public final synchronized void reset() {
        this.closeSidecars();
        this.closeJsonl();
        this.jsonlByPts.clear();
        this.clockBaseByPts.clear();
        this.clockBaseByPart.clear();
        // Clearing the failed set lets later openSidecar calls try those parts again.
        this.failedParts.clear();
        this.segment = 0;
    }
}
