/*
 * Routes IMU samples and per-frame timing to one of four encoders, picked once by open(). The mode
 * field then selects the branch in samples(), frame() and finish(). Callers open first, then
 * interleave samples() and frame(), then end with finish() or abort(). writeMetaSample() forwards
 * metadata-track bytes to the muxer and stores the first IOException in pendingError. The public
 * write methods rethrow that error on entry and again after their work. For gcsv, frame timestamps
 * wait in pendingFrames and are written once sixteen newer frames have arrived; finish() writes
 * whatever is left.
 */
package lv.brivirio.mcpro24fps;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;

import unnamed.BillingHelper;
import unnamed.CameraMeta;
import unnamed.CropParams;
import unnamed.Diagnostics;
import unnamed.FrameRecord2;
import unnamed.GcsvSidecarWriter;
import unnamed.GcsvVideoWriter;
import unnamed.GpmfEncoder;
import unnamed.GyroEncoder;
import unnamed.GyroStreamAdapter;
import unnamed.GyroflowProtoEncoder;

/**
 * RawConvGyro — пишет сэмплы гироскопа и акселерометра в формат, выбранный при open():
 * protobuf, CAMM, GPMF или gcsv.
 */
public final class RawConvGyro {

    /**
     * Values accepted for open()'s which argument and held by mode once open() succeeds.
     */
    public static final int PROTOBUF = 0;
    public static final int CAMM = 1;
    public static final int GPMF = 2;
    public static final int GCSV = 3;

    /**
     * Set by open() only when the consumer is a RawConvMuxer, so it may be null in gcsv mode.
     */
    public RawConvMuxer muxer;
    public GpmfEncoder gpmfEncoder;
    public GyroflowProtoEncoder protoEncoder;
    public GyroEncoder cammEncoder;
    public GcsvVideoWriter gcsvWriter;
    public GcsvSidecarWriter sidecarWriter;
    /**
     * finish() turns a false value into a pending error, and abort() closes sidecarWriter only
     * while it is false.
     */
    public boolean gcsvRowWritten;
    public byte[] buffer;
    /** Set once the header in buffer went out with the first meta sample. */
    public boolean headerSent;
    public boolean enabled;
    /**
     * Stays -1 until open() completes; every switch on it reports "not opened" for -1.
     */
    public int mode = -1;
    /** Размер кадра. */
    public int frameWidth, frameHeight;
    /**
     * Sanitized copies from open(), read by buildCalibration() and by the profile rewrite in
     * finish().
     */
    public String brandName = "", modelName = "";
    /** Метки кадров gcsv, ещё не отданные на запись. */
    public final ArrayDeque<Long> pendingFrames = new ArrayDeque<>();
    /**
     * Long.MIN_VALUE marks "not yet set"; the first frame in a non-protobuf mode fills it in, and
     * it then never changes.
     */
    public long frameTimeBase = Long.MIN_VALUE;
    public long frameCount;
    public long imuSampleCount;
    /**
     * Only a successful muxer write in writeMetaSample() increases these, and finish() shows them
     * when at least one sample went out.
     */
    public long metaSampleCount, metaByteCount;
    /**
     * Holds the first write failure; once set, writeMetaSample() drops further samples and
     * samples(), frame() and finish() throw it.
     */
    public IOException pendingError;
    /**
     * Built by open() and extended by finish(); summary() returns it unchanged.
     */
    public String summaryText = "";

    /** Заменяет запятые и переводы строк пробелами. */
    public static String sanitize(String s) {
        // Example: "Foo,\nBar " becomes "Foo \nBar ", then "Foo  Bar ", then "Foo  Bar" after
        // trim; null gives "".
        return s == null ? "" : s.replace(',', ' ').replace('\r', ' ').replace('\n', ' ').trim();
    }

    /** Коэффициенты дисторсии объектива. */
    public static void applyDistortion(CameraMeta meta, Bundle args) {
        // Bundle getters return false or 0f for missing keys, so absent coefficients read as zero
        // with hasDistortion false.
        meta.hasDistortion = args.getBoolean("dist");
        meta.k1 = args.getFloat("k1");
        meta.k2 = args.getFloat("k2");
        meta.k3 = args.getFloat("k3");
        meta.p1 = args.getFloat("p1");
        meta.p2 = args.getFloat("p2");
    }

    /**
     * consumer must be a RawConvMuxer for every format except GCSV, and sidecar is checked only
     * for GCSV.
     */
    public void open(Object consumer, int which, Bundle meta, OutputStream sidecar) throws IOException {
        // open() may succeed only once. Every failure reports through Diagnostics.report and returns with
        // mode still -1, although fields set before the failure, such as muxer and frame size,
        // keep their values.
        if (mode >= 0) {
            Diagnostics.report("гиро уже открыт");
            return;
        }
        // A GCSV open may still receive a muxer, which is kept in the muxer field even though the
        // GCSV branch never writes to it.
        if (which == GCSV) {
            if (sidecar == null) {
                Diagnostics.report("gcsv: нет файла");
                return;
            }
        } else if (!(consumer instanceof RawConvMuxer)) {
            Diagnostics.report("гиро: нет муксера");
            return;
        }
        muxer = (consumer instanceof RawConvMuxer) ? (RawConvMuxer) consumer : null;
        // Missing keys read as 0 here, so the size check below rejects them.
        frameWidth = meta.getInt("frameW");
        frameHeight = meta.getInt("frameH");
        if (frameWidth <= 0 || frameHeight <= 0) {
            Diagnostics.report("гиро: нет размера кадра");
            return;
        }
        brandName = sanitize(meta.getString("cameraBrand", ""));
        modelName = sanitize(meta.getString("cameraModel", ""));
        // Any value that is not exactly three characters, including a null mapping, falls back to
        // "XYZ".
        String orientation = meta.getString("orientation", "");
        if (orientation == null || orientation.length() != 3)
            orientation = "XYZ";
        switch (which) {
            case PROTOBUF: {
                protoEncoder = new GyroflowProtoEncoder(new BillingHelper(this, (byte) 21));
                protoEncoder.start(false, 1.0);
                final CameraMeta cameraMeta = new CameraMeta();
                cameraMeta.cameraBrand = meta.getString("cameraBrand", "");
                cameraMeta.cameraModel = meta.getString("cameraModel", "");
                cameraMeta.firmware = meta.getString("firmware", "");
                cameraMeta.lensBrand = meta.getString("lensBrand", "");
                cameraMeta.lensModel = meta.getString("lensModel", "");
                cameraMeta.sensorWidth = meta.getInt("sensorW");
                cameraMeta.sensorHeight = meta.getInt("sensorH");
                cameraMeta.pixelPitchX = meta.getInt("pitchX");
                cameraMeta.pixelPitchY = meta.getInt("pitchY");
                cameraMeta.orientation = orientation;
                cameraMeta.additional = meta.getString("additional", "");
                cameraMeta.frameWidth = frameWidth;
                cameraMeta.frameHeight = frameHeight;
                cameraMeta.recordFps = meta.getFloat("recordFps");
                cameraMeta.sensorFps = meta.getFloat("sensorFps");
                cameraMeta.fileFps = meta.getFloat("fileFps");
                cameraMeta.rotation = meta.getInt("rotation");
                cameraMeta.imuRate = meta.getInt("imuRate");
                applyDistortion(cameraMeta, meta);
                final String ppNote = meta.getString("ppNote", "");
                // An empty note is stored as null rather than "".
                cameraMeta.ppNote = !ppNote.isEmpty() ? ppNote : null;
                protoEncoder.setConfig(cameraMeta);
                // источник внутренних параметров камеры
                String source = DERIVED;
                if (!meta.getString("ppNote", "").isEmpty()) {
                    source = "android_center_substituted";
                } else if (!DERIVED.equals(meta.getString("intrinsicsSource", ""))) {
                    source = "android";
                }
                // Intrinsics and distortion come straight from the bundle; the remaining arguments
                // use only zeros, the frame size and 1f, plus the source label chosen above.
                protoEncoder.setStreamInfo(new CropParams(meta.getFloat("fx"), meta.getFloat("fy"), meta.getFloat("cx"), meta.getFloat("cy"),
                        meta.getFloat("k1"), meta.getFloat("k2"), meta.getFloat("k3"), meta.getFloat("p1"), meta.getFloat("p2"),
                        0, 0, frameWidth, frameHeight, 0, 0, 0, 0,
                        frameWidth, frameHeight, 1f, 1f, source));
                // Protobuf and GPMF both register a "gpmd" track with 0 as the last argument,
                // while CAMM passes its computed rate.
                muxer.addMetaTrack("gpmd", "GyroflowTelemetry", 0);
                break;
            }
            case CAMM: {
                // Worked example: a missing, non-positive or NaN rateOut uses 422, so 1e6 / (422 ×
                // 64) ≈ 37.03 rounds to 37; rateOut 1000 gives 15.625, which rounds to 16; results
                // are clamped to 4..20000.
                final double rateOut = meta.getDouble("imuRateOut");
                final int rawHz = Math.max(4, Math.min(20000,
                        (int) Math.round(1e6 / ((!(rateOut > 0.0) ? 422.0 : rateOut) * 64.0))));
                cammEncoder = new GyroEncoder(new GyroStreamAdapter(this));
                // порядок осей CAMM для ориентации Android
                String axes;
                // Only these four orientation strings have a CAMM axis mapping; any other
                // three-letter value is logged and keeps Android's axes as "xyz".
                switch (orientation) {
                    case "XYZ":
                        axes = "yxz";
                        break;
                    case "YxZ":
                        axes = "Xyz";
                        break;
                    case "yXZ":
                        axes = "xYz";
                        break;
                    case "xyZ":
                        axes = "YXz";
                        break;
                    default:
                        Log.w("RawConvGyro", "CAMM: ориентация " + orientation + " без пары — оси Android как есть");
                        axes = "xyz";
                        break;
                }
                // The rate passed here is rawHz × 32, for example 37 × 32 = 1184.
                cammEncoder.startRecording(axes, rawHz * 32, 1.0);
                final CameraMeta calibration = buildCalibration(meta);
                // Encoder fields are assigned while holding the encoder's monitor, the same lock
                // frame() takes before touching them.
                synchronized (cammEncoder) {
                    cammEncoder.metadataSource = calibration;
                }
                muxer.addMetaTrack("camm", "CameraMotionMetadata", rawHz);
                break;
            }
            case GPMF: {
                gpmfEncoder = new GpmfEncoder(new GyroStreamAdapter(this));
                gpmfEncoder.start(orientation, 1.0, 0.0, 1.0);
                synchronized (gpmfEncoder) {
                    // An empty model name is stored as null.
                    gpmfEncoder.deviceModel = modelName != null && !modelName.isEmpty() ? modelName : null;
                }
                final CameraMeta calibration = buildCalibration(meta);
                synchronized (gpmfEncoder) {
                    gpmfEncoder.meta = calibration;
                }
                muxer.addMetaTrack("gpmd", "GoPro MET", 0);
                break;
            }
            case GCSV: {
                // Outside open(), sidecarWriter is used only by abort(), which closes it when no
                // gcsv row was written.
                sidecarWriter = new GcsvSidecarWriter(sidecar, sanitize(Build.MODEL), modelName);
                gcsvWriter = new GcsvVideoWriter();
                // The OIS flag is true only when the "ois" value equals "on", ignoring case.
                gcsvWriter.start(orientation, 1d, 0d, 1d, meta.getFloat("fileFps"),
                        meta.getString("cameraId", ""), meta.getInt("tsSource"),
                        "on".equalsIgnoreCase(meta.getString("ois", "")));
                // A missing key reads as 0.0, so the writer's default scale stays unless a finite
                // positive value other than 1 is given.
                final double timeStretch = meta.getDouble("timeStretch");
                if (timeStretch > 0 && !Double.isInfinite(timeStretch) && timeStretch != 1.0) {
                    synchronized (gcsvWriter) {
                        gcsvWriter.combinedTimeScale = !(timeStretch > 0.0) || Double.isInfinite(timeStretch) ? 1.0 : timeStretch;
                    }
                }
                final CameraMeta calibration = buildCalibration(meta);
                synchronized (gcsvWriter) {
                    gcsvWriter.frameInfo = calibration;
                }
                break;
            }
            // An unknown format creates no encoder and leaves mode at -1.
            default:
                Diagnostics.report("гиро: формат " + which);
                return;
        }
        // mode is set only after the branch has finished, so an exception thrown inside a branch
        // leaves the object unopened.
        mode = which;
        switch (which) {
            case PROTOBUF:
                summaryText = "protobuf";
                break;
            case CAMM:
                summaryText = "camm";
                break;
            case GPMF:
                summaryText = "gpmf";
                break;
            default:
                summaryText = "gcsv";
                break;
        }
        // Example result: "camm XYZ 1920x1080".
        summaryText += " " + orientation + " " + frameWidth + "x" + frameHeight;
    }

    /** Сэмплы IMU: на каждую метку времени шесть значений (гироскоп и акселерометр). */
    public void samples(long[] timestamps, float[] values, int count) throws IOException {
        // values must hold at least count × 6 floats and timestamps at least count entries; sample
        // 2, for instance, reads values[12] to values[17].
        if (pendingError != null)
            throw pendingError;
        // A count of 0 skips the loop and adds nothing.
        for (int index = 0; index < count; index++) {
            final int base = index * 6;
            switch (mode) {
                case PROTOBUF:
                    protoEncoder.addSample(timestamps[index], values[base], values[base + 1], values[base + 2],
                            values[base + 3], values[base + 4], values[base + 5]);
                    break;
                case CAMM:
                    cammEncoder.addSample(timestamps[index], values[base], values[base + 1], values[base + 2],
                            values[base + 3], values[base + 4], values[base + 5]);
                    break;
                case GPMF:
                    gpmfEncoder.addSample(timestamps[index], values[base], values[base + 1], values[base + 2],
                            values[base + 3], values[base + 4], values[base + 5]);
                    break;
                case GCSV:
                    gcsvWriter.addSample(timestamps[index], values[base], values[base + 1], values[base + 2],
                            values[base + 3], values[base + 4], values[base + 5]);
                    break;
                default:
                    // Returns without updating imuSampleCount.
                    Diagnostics.report("гиро не открыт");
                    return;
            }
        }
        // Counted only after every sample was handed over; the second check rethrows an error
        // stored while the encoders ran.
        imuSampleCount += count;
        if (pendingError != null)
            throw pendingError;
    }

    /**
     * exposure and frameDuration are divided by 1000 into microsecond fields for protobuf and
     * stored as nanosecond fields in the other modes; pts is stored as the protobuf record time in
     * microseconds.
     */
    public void frame(long pts, long ts, long exposure, long frameDuration, int orientation,
                      float fx, float cx, float cy) throws IOException {
        if (pendingError != null)
            throw pendingError;
        if (mode == PROTOBUF) {
            final GyroflowProtoEncoder encoder = protoEncoder;
            // Integer division truncates, so an exposure of 999 becomes 0 and the record falls
            // back to the last remembered value.
            final long exposureUs = exposure / 1000L;
            final long frameDurationUs = frameDuration / 1000L;
            final int width = frameWidth;
            final int height = frameHeight;
            synchronized (encoder) {
                if (encoder.enabled) {
                    final FrameRecord2 record = new FrameRecord2();
                    record.sensorTimestampUs = ts;
                    record.recordTimeUs = pts;
                    record.processed = false;
                    // Only positive values update the remembered exposure and skew, so a frame
                    // reporting 0 reuses the previous frame's value.
                    if (exposureUs > 0L)
                        encoder.lastExposureUs = exposureUs;
                    if (frameDurationUs > 0L)
                        encoder.lastRollingSkewUs = frameDurationUs;
                    record.exposureUs = exposureUs <= 0L ? encoder.lastExposureUs : exposureUs;
                    record.rollingShutterSkewUs = frameDurationUs <= 0L ? encoder.lastRollingSkewUs : frameDurationUs;
                    // Negative orientations are clamped to 0, and non-positive fx, cx and cy are
                    // stored as 0.
                    record.orientation = Math.max(0, orientation);
                    if (width > 0 && height > 0) {
                        record.hasCrop = true;
                        record.cropLeft = 0;
                        record.cropTop = 0;
                        record.cropRight = width;
                        record.cropBottom = height;
                    }
                    record.fx = fx > 0.0F ? fx : 0.0F;
                    record.cx = cx > 0.0F ? cx : 0.0F;
                    record.cy = cy > 0.0F ? cy : 0.0F;
                    record.segment = encoder.segment;
                    encoder.captureResults.addLast(record);
                    // не больше 240 кадров в очереди, старые отбрасываются
                    while (encoder.captureResults.size() > 240) {
                        encoder.captureResults.removeFirst();
                        encoder.droppedMetas += 1L;
                    }
                    encoder.drainPending();
                }
            }
            // Runs outside the lock and even when the encoder is disabled.
            protoEncoder.onFrameTimestamp(pts);
        } else {
            // Example: exposure 10,000,000 and frameDuration 33,333,333 give (10000 + 33333) / 2 =
            // 21666, and each later period is pts minus that value.
            if (frameTimeBase == Long.MIN_VALUE)
                frameTimeBase = (exposure / 1000L + frameDuration / 1000L) / 2L;
            final long period = pts - frameTimeBase;
            final int width = frameWidth;
            final int height = frameHeight;
            switch (mode) {
                case CAMM: {
                    final GyroEncoder encoder = cammEncoder;
                    synchronized (encoder) {
                        // Frames with negative pts, or arriving while the encoder is disabled,
                        // skip this update but still reach the call after the lock and are still
                        // counted in frameCount.
                        if (encoder.enabled && pts >= 0L) {
                            encoder.noFrames = false;
                            // With timeScale 1 this equals frameTimeBase: pts 100000 minus period
                            // 78334 gives 21666, whereas timeScale 2 gives 100000 − 156668 =
                            // −56668.
                            encoder.startTimestamp = pts - Math.round(period * encoder.timeScale);
                            encoder.started = true;
                            if (exposure > 0L)
                                encoder.exposureTimeNs = exposure;
                            if (frameDuration > 0L)
                                encoder.rollingShutterSkewNs = frameDuration;
                            // A positive frame size fills these four fields with 0, 0, width and
                            // height, the same pattern used in the protobuf, GPMF and gcsv
                            // branches.
                            if (width > 0 && height > 0) {
                                encoder.invertFlag = true;
                                encoder.rawX = 0;
                                encoder.rawY = 0;
                                encoder.rawZ = width;
                                encoder.rawW = height;
                            }
                            if (fx > 0.0F)
                                encoder.focalScale = fx;
                            if (!encoder.recording && encoder.stopRequested)
                                encoder.flushQueued();
                        }
                    }
                    cammEncoder.stopRecording(pts);
                    break;
                }
                case GPMF: {
                    final GpmfEncoder encoder = gpmfEncoder;
                    synchronized (encoder) {
                        if (encoder.recording && pts >= 0L) {
                            encoder.noFrames = false;
                            encoder.offsetUs = pts - Math.round(period * encoder.timeScale);
                            encoder.anchorEnabled = true;
                            if (exposure > 0L)
                                encoder.exposureTimeNs = exposure;
                            if (frameDuration > 0L)
                                encoder.rollingShutterSkewNs = frameDuration;
                            if (width > 0 && height > 0) {
                                encoder.requestedOrientationSet = true;
                                encoder.requestedRemapX = 0;
                                encoder.requestedRemapY = 0;
                                encoder.requestedRemapZ = width;
                                encoder.requestedRemapW = height;
                            }
                            if (fx > 0.0F)
                                encoder.requestedAccelOffset = fx;
                            if (!encoder.anchorSet && encoder.firstSampleSeen)
                                encoder.setAnchor();
                        }
                    }
                    gpmfEncoder.onFrame(pts);
                    break;
                }
                case GCSV: {
                    final GcsvVideoWriter writer = gcsvWriter;
                    synchronized (writer) {
                        if (writer.recording && pts >= 0L) {
                            writer.noFrames = false;
                            writer.offsetUs = pts - Math.round(period * writer.sensorTimeScale);
                            writer.hasOffset = true;
                            if (exposure > 0L)
                                writer.exposureNs = exposure;
                            if (frameDuration > 0L)
                                writer.rollingSkewNs = frameDuration;
                            if (width > 0 && height > 0) {
                                writer.hasRect = true;
                                writer.cropLeft = 0;
                                writer.cropTop = 0;
                                writer.cropRight = width;
                                writer.cropBottom = height;
                            }
                            if (fx > 0.0F)
                                writer.focalLength = fx;
                            if (!writer.anchored && writer.seenFrame)
                                writer.anchorClock();
                        }
                    }
                    gcsvWriter.onFrame(pts);
                    // Each gcsv frame waits in the queue, and the 17th frame triggers the rows for
                    // the 1st, each write getting a fresh GyroStreamAdapter.
                    pendingFrames.addLast(pts);
                    while (pendingFrames.size() > 16) {
                        final long oldest = pendingFrames.pollFirst();
                        gcsvWriter.writeRowsForFrame(oldest, 0, new GyroStreamAdapter(this));
                    }
                    break;
                }
                // Returns before frameCount is increased.
                default:
                    Diagnostics.report("гиро не открыт");
                    return;
            }
        }
        // Every frame that reaches this point is counted, including ones skipped inside the
        // encoder locks.
        frameCount += 1;
        if (pendingError != null) {
            throw pendingError;
        }
    }

    /** Пишет сэмпл дорожки метаданных в муксер; ошибка сохраняется до следующего вызова. */
    public final void writeMetaSample(ByteBuffer data, int size, long timestamp) {
        // After the first failure, later samples are dropped silently and the counters stay
        // unchanged.
        if (this.pendingError != null)
            return;
        try {
            // Writes size bytes starting at data's current position; the counters change only when
            // the call returns normally.
            muxer.writeMeta(data, data.position(), size, timestamp);
            metaSampleCount += 1;
            metaByteCount += size;
        } catch (IOException ex) {
            this.pendingError = ex;
        }
    }

    /**
     * Returns the metadata string built by the CAMM, GPMF or gcsv encoder; returns null for
     * protobuf or when open() never succeeded.
     */
    public String finish() throws IOException {
        String line;
        if (pendingError != null)
            throw pendingError;
        switch (mode) {
            case PROTOBUF:
                protoEncoder.stop(true);
                line = null;
                break;
            case CAMM:
                cammEncoder.clearState();
                line = cammEncoder.buildMetadata();
                break;
            case GPMF:
                gpmfEncoder.stop();
                line = gpmfEncoder.buildVideoMetadata();
                break;
            case GCSV: {
                gcsvWriter.stop();
                // Frames still queued are written after stop() and before the sidecars are closed.
                while (!pendingFrames.isEmpty()) {
                    final long ts = pendingFrames.pollFirst();
                    gcsvWriter.writeRowsForFrame(ts, 0, new GyroStreamAdapter(this));
                }
                gcsvWriter.closeSidecars();
                line = gcsvWriter.buildVideoEntry();
                // Stored rather than thrown so the check below raises it only after the sidecars
                // are closed.
                if (!gcsvRowWritten) {
                    pendingError = new IOException("gcsv: ни одной строки (нет сэмплов в окнах кадров)");
                }
                break;
            }
            default:
                Diagnostics.report("гиро не открыт");
                return null;
        }
        if (pendingError != null)
            throw pendingError;
        // Example: "camm XYZ 1920x1080, кадров 300, сэмплов IMU 12000".
        summaryText += ", кадров " + frameCount + ", сэмплов IMU " + imuSampleCount;
        if (metaSampleCount > 0)
            summaryText += ", сэмплов дорожки " + metaSampleCount + ", " + metaByteCount + " байт";
        // The rewrite runs only when both camera names are non-empty and at least one differs from
        // the Build values. Double quotes become single quotes so the replaced JSON strings stay
        // closed. Matching is by exact substrings with ": " spacing, so text formatted differently
        // stays unchanged.
        if (line != null) {
            // марку и модель устройства в профиле заменяем на переданные из метаданных камеры
            final String brand = sanitize(Build.MANUFACTURER);
            final String cameraModel = sanitize(Build.MODEL);
            final String brand2 = brandName.replace('"', '\'');
            final String cameraModel2 = modelName.replace('"', '\'');
            if (!brand2.isEmpty() && !cameraModel2.isEmpty()
                    && (!brand.equals(brand2) || !cameraModel.equals(cameraModel2)))
                line = line.replace("\"camera_brand\": \"" + brand + "\"", "\"camera_brand\": \"" + brand2 + "\"")
                        .replace("\"camera_model\": \"" + cameraModel + "\"",
                                "\"camera_model\": \"" + cameraModel2 + "\"")
                        .replace("\"name\": \"" + cameraModel + " mcpro24fps ",
                                "\"name\": \"" + cameraModel2 + " mcpro24fps ")
                        .replace("\"identifier\": \"" + brand + "_" + cameraModel + "_mcpro24fps_", "\"identifier\": \"" + brand2 + "_" + cameraModel2 + "_mcpro24fps_");
        }
        return line;
    }

    /**
     * Closes the gcsv sidecars, logging a RuntimeException instead of throwing it, closes
     * sidecarWriter only when no row was written, and drops the encoder references; mode, counters
     * and the muxer are left as they were.
     */
    public void abort() {
        if (gcsvWriter != null) {
            try {
                gcsvWriter.closeSidecars();
            } catch (RuntimeException ex) {
                Log.w("RawConvGyro", "gcsv: " + ex);
            }
            if (!gcsvRowWritten && sidecarWriter != null) {
                try {
                    sidecarWriter.close();
                } catch (IOException ignored) {
                }
            }
            gcsvWriter = null;
        }
        gpmfEncoder = null;
        protoEncoder = null;
        cammEncoder = null;
    }

    /**
     * Reads brandName, modelName and the frame size, so it must run after open() has set them.
     * Sensor size is set to the frame size, and hasIntrinsics is true even when fx to cy are
     * missing and read as 0.
     */
    public final CameraMeta buildCalibration(Bundle meta) {
        final CameraMeta cal = new CameraMeta();
        cal.cameraBrand = brandName;
        cal.cameraModel = modelName;
        cal.lensModel = meta.getString("lensModel", "");
        cal.sensorWidth = this.frameWidth;
        cal.sensorHeight = this.frameHeight;
        cal.frameWidth = this.frameWidth;
        cal.frameHeight = this.frameHeight;
        cal.hasIntrinsics = true;
        cal.fx = meta.getFloat("fx");
        cal.fy = meta.getFloat("fy");
        cal.cx = meta.getFloat("cx");
        cal.cy = meta.getFloat("cy");
        applyDistortion(cal, meta);
        cal.recordFps = meta.getFloat("recordFps");
        cal.sensorFps = meta.getFloat("sensorFps");
        cal.fileFps = meta.getFloat("fileFps");
        cal.rotation = meta.getInt("rotation");
        cal.imuRate = meta.getInt("imuRate");
        final String ppNote = meta.getString("ppNote", "");
        cal.ppNote = ppNote.isEmpty() ? null : ppNote;
        return cal;
    }

    /**
     * Compared in open() with the bundle's "intrinsicsSource" and used as the default source
     * label.
     */
    static final String DERIVED = "derived";

    public String summary() {
        return summaryText;
    }
}
