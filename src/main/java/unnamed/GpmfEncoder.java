package unnamed;

import android.os.Build;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * GPMF writer for IMU samples. Each emitted block is
 * {@code DEVC -> DVID/DVNM/MINF/SROT + STRM[GYRO] + STRM[ACCL]}.
 * Samples are held until the clock anchor is set, then mapped onto the
 * video timeline and written as one block per video frame.
 */
public final class GpmfEncoder implements FrameSink {
    /**
     * Gyro values are multiplied by this and rounded to int16, so rates beyond about ±36.4 rad/s
     * (32767 / 900) saturate.
     */
    private static final int GYRO_SCALE = 900;
    /**
     * Acceleration uses the same int16 quantization: 9.81 m/s² is written as 1962, and the range
     * ends near ±163.8 m/s².
     */
    private static final int ACCEL_SCALE = 200;
    public CameraMeta meta = null;
    public final ByteBufferWriter sink;

    public boolean recording = false;
    /** Cleared by RawConvGyro once a frame has reached the encoder. */
    public boolean noFrames = true;
    /** Row-major 3x3 axis matrix written as MTRX. */
    public final float[] orientationMatrix = new float[9];
    public long offsetUs = 0L;
    public boolean anchorEnabled = false;
    /**
     * Subtracted from every scaled sensor timestamp, so it must be set before held samples are
     * replayed.
     */
    public long shiftUs = 0L;
    public boolean anchorSet = false;
    public boolean firstSampleSeen = false;
    public long exposureTimeNs = 0L;
    public long rollingShutterSkewNs = 0L;
    public boolean pendingStart = false;
    public boolean hasFirstFrame = false;
    public long lastFrameTime = 0L;
    public long previousFrameTime = 0L;
    public boolean hasPreviousFrame = false;
    public long firstPts = 0L;
    public boolean firstPtsSet = false;
    /** Time scale of the output file; 1.0 when invalid. */
    public double fileTimeScale = 1.0;
    /** Frame rate of the stretched file; 0 when unknown. */
    public double fileFrameRate = 0.0;
    /** Factor applied to sensor timestamps; 1.0 when invalid. */
    public double timeScale = 1.0;
    /** {@code fileTimeScale * timeScale}. */
    public double combinedScale = 1.0;
    /** Gyro SCAL: {@link #GYRO_SCALE} when the combined scale is 1, else
     *  {@code GYRO_SCALE x combinedScale} rounded and clamped to 1..32767. */
    public int sampleScale = GYRO_SCALE;
    public long frameCount = 0L;
    public long anchorFrameIndex = 0L;    // frame index of lastFrameTime
    /** Optional frame time mapping; null unless configured. */
    public FrameTimeMap timeMapper = null;
    public double clockRate = 0.0;

    public long baseTime = 0L;
    public boolean baseSet = false;
    public long lateBeforeFirstFrame = 0L;

    public long gyroSamplesWritten = 0L;  // running TSMP counters
    public long accelSamplesWritten = 0L;

    public final BitstreamWriter buffer;
    public final ArrayDeque<ImuSample> samples = new ArrayDeque<>();
    /**
     * pendingTimes and pendingValues are parallel queues. Every add and remove touches both, so
     * entry i of one matches entry i of the other.
     */
    public final ArrayDeque<long[]> pendingTimes = new ArrayDeque<>();
    public final ArrayDeque<float[]> pendingValues = new ArrayDeque<>();
    /**
     * Reused for every block and cleared before each collection, so it only holds the window
     * currently being written.
     */
    public final ArrayList<ImuSample> batch = new ArrayList<>(256);

    // Orientation settings; copied into the anchor snapshot below when the anchor is set.
    public boolean requestedOrientationSet = false;
    public int requestedRemapX;
    public int requestedRemapY;
    public int requestedRemapZ;
    public int requestedRemapW;
    public float requestedAccelOffset = 0.0F;
    public boolean requestedMirrored = false;
    public String deviceModel = null;
    public boolean metadataReady = false;
    public boolean anchorOrientationSet = false;
    public int remapX;
    public int remapY;
    public int remapZ;
    public int remapW;
    public float accelOffset = 0.0F;
    public boolean anchorMirrored = false;

    public double readoutTimeMs = 0.0;
    public long flushCount = 0L;
    public long droppedCount = 0L;
    public int minBatchSize = Integer.MAX_VALUE;
    public int maxBatchSize = 0;

    public GpmfEncoder(ByteBufferWriter sink) {
        BitstreamWriter writer = new BitstreamWriter();
        writer.position = 0;
        writer.buffer = new byte[4096];
        buffer = writer;
        this.sink = sink;
    }

    /**
     * Each frame closes the window opened by the previous frame. Samples with pts before this
     * frame are written, stamped with the earlier frame's time.
     */
    public final synchronized void onFrame(long ptsUs) {
        if (!recording) return;

        // Index before the increment, so the first frame is 0, while frameCount already counts
        // this frame.
        long frameIndex = frameCount++;
        if (timeMapper != null) timeMapper.recordFrame(ptsUs);
        // Diagnostic only: fires once, on the 30th frame, when no block has been written yet.
        if (frameCount == 30L && flushCount == 0L) {
            logNoPayload(ptsUs);
        }

        // The first frame sets the anchor if anchoring is enabled.
        if (!firstSampleSeen) {
            firstSampleSeen = true;
            // The anchor is only tried on the first frame; if anchoring is disabled then, onFrame
            // never sets it later.
            if (!anchorSet && anchorEnabled) {
                setAnchor();
            }
        }

        if (!hasFirstFrame) {
            hasFirstFrame = true;
            lastFrameTime = ptsUs;
            anchorFrameIndex = frameIndex;
            // baseTime stays fixed for the recording, and enqueueSample drops every later sample
            // before it.
            if (!baseSet) { baseSet = true; baseTime = ptsUs; }
            // Keep only samples that belong at or after the first frame.
            dropStaleSamples();
            return;
        }

        if (ptsUs < lastFrameTime) {
            // Frame earlier than the open window: count it and remember the
            // latest such time, but emit nothing.
            anchorFrameIndex += 1L;
            if (!hasPreviousFrame || ptsUs > previousFrameTime) {
                previousFrameTime = ptsUs;
                hasPreviousFrame = true;
            }
            return;
        }

        // Without the anchor, samples stay in the pending queues and the window stays open.
        if (!anchorSet) return;

        collectSamplesBefore(ptsUs);
        // On an empty window lastFrameTime does not advance, so the next frame's batch is stamped
        // with this same earlier frame.
        if (batch.isEmpty()) {
            // Nothing queued for this window; keep it open.
            return;
        }

        // Written before lastFrameTime moves on, because the batch belongs to the window that
        // frame opened.
        writeBatch(lastFrameTime);
        previousFrameTime = lastFrameTime;
        hasPreviousFrame = true;
        lastFrameTime = ptsUs;
        anchorFrameIndex = frameIndex;
    }

    /**
     * Sets the clock shift, snapshots the orientation settings for the
     * calibration metadata and replays the samples held before the anchor.
     */
    public final void setAnchor() {
        // Midpoint of the exposure time and the rolling shutter skew, scaled like the samples.
        long exposureMicros = exposureTimeNs / 1_000L;
        long skewMicros = rollingShutterSkewNs / 1_000L;
        // Both are divided down to microseconds and halved with integer division before
        // scaling. Example: bases of 2_000_000_000 and 4_000_000_000 give 2_000_000 and 4_000_000,
        // a shift of 3_000_000 at timeScale 1.
        shiftUs = Math.round(((exposureMicros + skewMicros) / 2L) * timeScale);
        // shiftUs and anchorSet must be set before replayPending: enqueueSample subtracts shiftUs,
        // and dropStaleSamples does nothing until anchorSet is true.
        anchorSet = true;
        anchorOrientationSet = requestedOrientationSet;
        remapX = requestedRemapX;
        remapY = requestedRemapY;
        remapZ = requestedRemapZ;
        remapW = requestedRemapW;
        accelOffset = requestedAccelOffset;
        anchorMirrored = requestedMirrored;
        readoutTimeMs = rollingShutterSkewNs / 1E06;
        metadataReady = true;
        replayPending();
    }

    /** Moves the samples held before the anchor into the sample queue. */
    private void replayPending() {
        // Replays oldest first, so the sample queue keeps arrival order.
        while (!pendingTimes.isEmpty()) {
            long[] timeHolder = pendingTimes.removeFirst();
            float[] values = pendingValues.removeFirst();
            enqueueSample(timeHolder[0], values[0], values[1], values[2], values[3], values[4], values[5]);
        }
        dropStaleSamples();
    }

    /**
     * Before the anchor, samples are held raw. Only the newest 2048 are kept, and each one pushed
     * out counts as dropped.
     */
    @Override
    public final synchronized void addSample(long event, float gyroX, float gyroY, float gyroZ,
                                             float accelX, float accelY, float accelZ) {
        if (!recording) return;
        if (anchorSet && anchorEnabled) {
            enqueueSample(event, gyroX, gyroY, gyroZ, accelX, accelY, accelZ);
            return;
        }

        pendingTimes.addLast(new long[]{event});
        pendingValues.addLast(new float[]{gyroX, gyroY, gyroZ, accelX, accelY, accelZ});
        while (pendingTimes.size() > 2048) {
            pendingTimes.removeFirst();
            pendingValues.removeFirst();
            droppedCount++;
        }
    }

    /**
     * Maps a sensor timestamp onto the video timeline as offset + round(event × timeScale) −
     * shift. Example: event 3_500_000, timeScale 1, offset 0 and shift 3_000_000 give pts 500_000.
     */
    public final void enqueueSample(long event, float gyroX, float gyroY, float gyroZ,
                                    float accelX, float accelY, float accelZ) {
        long scaled = Math.round((double) event * timeScale);
        long pts = offsetUs + scaled - shiftUs;
        if (baseSet && pts < baseTime) {
            // Sample predates the first frame; drop it.
            droppedCount++;
            lateBeforeFirstFrame++;
            return;
        }
        samples.addLast(new ImuSample(pts, gyroX, gyroY, gyroZ, accelX, accelY, accelZ));
        // The queue is bounded at 16384 samples; the oldest go first and count as dropped.
        while (samples.size() > 16384) {
            samples.removeFirst();
            droppedCount++;
        }
    }

    /**
     * Configures the writer for a fresh recording and resets the clip state.
     * Each of the three {@code orientation} characters picks the axis
     * ('x', 'y' or 'z') of one matrix row; uppercase gives +1, lowercase -1.
     * Any other character leaves that row as identity; a string that is not
     * 3 characters long gives the identity matrix.
     */
    public final synchronized void start(String orientation, double fileTimeScale,
                                         double fileFrameRate, double timeScale) {
        // setOrientation reads orientation.length(), so a null string throws before any state is
        // reset.
        setOrientation(orientation);
        // Non-positive, NaN or infinite factors fall back to 1.
        this.timeScale = (timeScale > 0.0 && !Double.isInfinite(timeScale)) ? timeScale : 1.0;
        if (!(fileTimeScale > 0.0) || Double.isInfinite(fileTimeScale)) {
            Log.w("GpmfEncoder", "file time scale " + fileTimeScale
                    + " is not positive — using 1");
            fileTimeScale = 1.0;
        }
        this.fileTimeScale = fileTimeScale;
        if (!(fileFrameRate > 0.0) || Double.isInfinite(fileFrameRate)) {
            fileFrameRate = 0.0;
        }
        this.fileFrameRate = fileFrameRate;
        if (this.fileTimeScale != 1.0 && fileFrameRate <= 0.0) {
            Log.w("GpmfEncoder", "stretched file without file frame rate"
                    + " — STMP falls back to sensor clock x " + this.fileTimeScale);
        }
        this.combinedScale = this.fileTimeScale * this.timeScale;
        // Example: combinedScale 2.0 gives 1800, and 0.0005 rounds to 0 and is clamped to 1.
        // Anything above about 36.4 clamps to 32767.
        this.sampleScale = (combinedScale == 1.0) ? GYRO_SCALE
                : (int) Math.max(1L, Math.min(Short.MAX_VALUE,
                Math.round((double) GYRO_SCALE * combinedScale)));
        // deviceModel, clockRate and the requested remap values are not reset here and carry over
        // from earlier calls.
        frameCount = 0L;
        anchorFrameIndex = 0L;
        // timeMapper is cleared here, so setTimeMapping only takes effect when called after start.
        timeMapper = null;
        baseTime = 0L;
        baseSet = false;
        lateBeforeFirstFrame = 0L;
        offsetUs = 0L;
        anchorEnabled = false;
        shiftUs = 0L;
        anchorSet = false;
        firstSampleSeen = false;
        exposureTimeNs = 0L;
        rollingShutterSkewNs = 0L;
        pendingStart = false;
        hasFirstFrame = false;
        lastFrameTime = 0L;
        previousFrameTime = 0L;
        hasPreviousFrame = false;
        firstPts = 0L;
        firstPtsSet = false;
        gyroSamplesWritten = 0L;
        accelSamplesWritten = 0L;
        samples.clear();
        pendingTimes.clear();
        pendingValues.clear();
        meta = null;
        requestedOrientationSet = false;
        metadataReady = false;
        requestedMirrored = false;
        anchorMirrored = false;
        requestedAccelOffset = 0.0F;
        droppedCount = 0L;
        flushCount = 0L;
        minBatchSize = Integer.MAX_VALUE;
        maxBatchSize = 0;
        recording = true;
    }

    /** Enables frame time mapping when both arguments are positive. */
    public final synchronized void setTimeMapping(int capacity, double clockRate) {
        // A mapper exists only with a positive clockRate, which writeBatch divides by.
        timeMapper = capacity > 0 && clockRate > 0.0 ? new FrameTimeMap(capacity) : null;
        this.clockRate = clockRate;
    }

    /**
     * 'x', 'y' and 'z' map to columns 0, 1 and 2 by their offset from 'x'. Example: "Zxy" gives
     * rows (0,0,1), (-1,0,0), (0,-1,0).
     */
    public final void setOrientation(String orientation) {
        Arrays.fill(orientationMatrix, 0, 9, 0f);
        if (orientation.length() != 3) {
            Log.w("GpmfEncoder", "orientation string is not 3 chars: " + orientation
                    + " — writing identity MTRX");
            // Identity matrix.
            orientationMatrix[8] = 1f;
            orientationMatrix[4] = 1f;
            orientationMatrix[0] = 1f;
            return;
        }
        for (int i = 0; i < 3; i++) {
            char c = orientation.charAt(i);
            int base = Character.toLowerCase(c) - 'x';
            if (base < 0 || base > 2) {
                orientationMatrix[i * 3 + i] = 1f;
                continue;
            }
            orientationMatrix[i * 3 + base] = Character.isLowerCase(c) ? -1.0f : 1.0f;
        }
    }

    public final void writeMatrix(BitstreamWriter w) {
        // 36 bytes of payload is already a multiple of 4, so the padding adds nothing.
        int start = writeKeyHeader(w, "MTRX", 'f', 4 * 9, 1);
        for (float v : orientationMatrix) w.writeInt(Float.floatToIntBits(v));
        padTo32Bits(start, w);
    }

    /**
     * Writes a KLV header (four-char key, type, structure size, repeat) and
     * returns the position where its payload starts.
     */
    public static int writeKeyHeader(BitstreamWriter w, String key, int type, int structSize, int repeat) {
        // The header is 8 bytes: key, type, a one-byte structure size and a 16-bit repeat. The key
        // must have at least 4 characters.
        w.writeByte(key.charAt(0));
        w.writeByte(key.charAt(1));
        w.writeByte(key.charAt(2));
        w.writeByte(key.charAt(3));
        w.writeByte(type);
        w.writeByte(structSize);
        w.writeShort(repeat);
        return w.position;
    }

    /** Pads the payload that began at {@code start} to a multiple of 4 bytes. */
    public static void padTo32Bits(int start, BitstreamWriter w) {
        // Example: a 5-byte payload gets 3 zero bytes, and a 36-byte one gets none.
        for (int length = w.position - start; (length & 3) != 0; length++) {
            w.writeByte(0);
        }
    }

    /**
     * Back-fills the header of a nested block that began at {@code start}:
     * the structure size is doubled until the repeat count fits in 16 bits.
     */
    public static void writeBlockSize(int start, BitstreamWriter w) {
        // start is the payload position returned by writeKeyHeader, so the size byte sits at
        // start-3 and the repeat at start-2..start-1, high byte first. Inner blocks must be closed
        // before the enclosing one.
        int length = w.position - start;
        int structSize;
        // Example: 200_000 bytes needs structure size 4 (50_000 < 65536), giving repeat 50_000. A
        // length that is not a multiple of the size rounds the repeat up.
        for (structSize = 1; length / structSize >= 65536; structSize <<= 1) {}
        byte[] bytes = w.buffer;
        bytes[start - 3] = (byte) structSize;
        int repeat = (length + structSize - 1) / structSize;
        bytes[start - 2] = (byte) (repeat >> 8);
        bytes[start - 1] = (byte) repeat;
    }

    /** Writes a 'c' chunk; an empty value is written as "?". */
    public static void writeBytesChunk(BitstreamWriter w, String key, byte[] bytes) {
        if (bytes.length == 0) {
            // Keeps the repeat count non-zero.
            bytes = new byte[]{'?'};
        }
        int start = writeKeyHeader(w, key, 'c', 1, bytes.length);
        // The bytes are copied straight into w.buffer, so room must be ensured first.
        w.ensureCapacity(bytes.length);
        System.arraycopy(bytes, 0, w.buffer, w.position, bytes.length);
        w.position += bytes.length;
        padTo32Bits(start, w);
    }

    /**
     * Writes at most 64 characters of {@code value}; characters outside
     * printable ASCII become '_'. A null value is written as empty.
     */
    public static void writeStringChunk(BitstreamWriter w, String key, String value) {
        byte[] bytes;
        if (value == null) {
            bytes = new byte[0];
        } else {
            int length = Math.min(value.length(), 64);
            bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                char c = value.charAt(i);
                // Example: "Café" becomes "Caf_". A null value reaches writeBytesChunk empty and
                // is written as "?".
                bytes[i] = c >= ' ' && c < '\u007f' ? (byte) c : (byte) '_';
            }
        }
        writeBytesChunk(w, key, bytes);
    }

    /**
     * Calibration JSON for the recorded video, or null until the anchor has
     * snapshotted the orientation settings and the camera metadata has a
     * valid size and focal length.
     */
    public final synchronized String buildVideoMetadata() {
        // Returns null rather than throwing until setAnchor has run since the last start and the
        // camera size is positive.
        if (meta == null || !metadataReady
                || meta.frameWidth <= 0 || meta.frameHeight <= 0) return null;
        RenderParams p = new RenderParams();
        GyroflowProtoEncoder.computeIntrinsics(
                meta, anchorMirrored, anchorOrientationSet,
                remapX, remapY, remapZ, remapW, accelOffset, p);
        if (p.matrix == null || p.matrix[0] <= 0f || p.matrix[4] <= 0f) return null;
        // Lens distortion values are passed only for an unmirrored camera with distortion;
        // otherwise they are zeros.
        boolean isFisheye = meta.hasDistortion && !anchorMirrored;
        return ImuLogWriter.buildCalibrationJson(
                "video", meta.lensModel, meta.frameWidth, meta.frameHeight,
                p.matrix[0], p.matrix[4], p.matrix[2], p.matrix[5],
                isFisheye ? meta.k1 : 0f,
                isFisheye ? meta.k2 : 0f,
                isFisheye ? meta.p1 : 0f,
                isFisheye ? meta.p2 : 0f,
                isFisheye ? meta.k3 : 0f,
                readoutTimeMs,
                meta.fileFps > 0f ? meta.fileFps : meta.recordFps,
                meta.ppNote);
    }

    /**
     * Takes samples strictly before the cutoff, so a sample exactly at a frame's pts goes to the
     * next window. It stops at the first later sample, so it relies on the queue being in pts
     * order.
     */
    public final void collectSamplesBefore(long cutoffPts) {
        batch.clear();
        while (!samples.isEmpty() && samples.peekFirst().timestampUs < cutoffPts) {
            batch.add(samples.removeFirst());
        }
    }

    /**
     * Writes the collected batch as {@code DEVC -> DVID/DVNM/MINF/SROT +
     * STRM[GYRO] + STRM[ACCL]}. Each STRM carries its own STMP/TSMP.
     */
    public final void writeBatch(long mp4FrameTime) {
        int n = batch.size();
        if (n == 0) return;
        long firstSampleSourcePts = batch.get(0).timestampUs;
        long mp4FirstSampleTime;
        if (timeMapper != null) {
            long mappedFrameTime = timeMapper.mapTime(mp4FrameTime);
            // Offset from the frame plus the mapped frame time in microseconds.
            double fixedOffset = fileTimeScale == 1.0 ? timeMapper.baseOffset : 0.0;
            // Example: a mapped frame time of 90_000 at clockRate 90_000 is 1_000_000 µs. A sample
            // 10_000 µs after the frame at fileTimeScale 2 lands at 1_020_000 plus the fixed
            // offset.
            mp4FirstSampleTime = Math.round((firstSampleSourcePts - mp4FrameTime) * fileTimeScale
                    + (mappedFrameTime * 1_000_000.0 / clockRate + fixedOffset));
        } else if (fileTimeScale == 1.0) {
            mp4FirstSampleTime = firstSampleSourcePts;
        } else if (fileFrameRate > 0.0) {
            // Example: a sample 10_000 µs after its frame, at fileTimeScale 4 and frame index 30
            // at 30 fps, gives 40_000 + 1_000_000 = 1_040_000.
            mp4FirstSampleTime = Math.round((firstSampleSourcePts - mp4FrameTime) * fileTimeScale
                    + anchorFrameIndex * 1_000_000.0 / fileFrameRate);
        } else {
            mp4FirstSampleTime = Math.round(
                    firstSampleSourcePts * fileTimeScale);
        }
        // The first block's time becomes zero. Later STMP values are relative to it and never
        // negative.
        if (!firstPtsSet) { firstPts = mp4FirstSampleTime; firstPtsSet = true; }
        long firstSampleMp4Time = mp4FirstSampleTime - firstPts;
        if (firstSampleMp4Time < 0) firstSampleMp4Time = 0;

        // Both counters grow by the same n and include this batch, so the two TSMP values always
        // match. They advance even if the sink write below fails.
        gyroSamplesWritten += n;
        accelSamplesWritten += n;

        BitstreamWriter w = buffer;
        // Each block is built from position 0 of the shared buffer, overwriting the previous
        // block.
        w.position = 0;

        int devcStart = writeKeyHeader(w, "DEVC", 0, 1, 0);

        // DVID/DVNM/MINF/SROT — device metadata, repeated in every batch.
        int dvidStart = writeKeyHeader(w, "DVID", 'L', 4, 1);
        w.writeInt(1);
        padTo32Bits(dvidStart, w);
        writeStringChunk(w, "DVNM", "mcpro24fps");
        writeStringChunk(w, "MINF", deviceModel == null ? Build.MODEL : deviceModel);
        float srotInterval = (float) (rollingShutterSkewNs / 1e6);
        {
            int start = writeKeyHeader(w, "SROT", 'f', 4, 1);
            w.writeInt(Float.floatToIntBits(srotInterval));
            padTo32Bits(start, w);
        }

        // STRM[GYRO]
        int strmStart = writeKeyHeader(w, "STRM", 0, 1, 0);
        {
            int start = writeKeyHeader(w, "STMP", 'J', 8, 1);
            // STMP is 64-bit, written as the high then the low 32 bits.
            w.writeInt((int) (firstSampleMp4Time >>> 32));
            w.writeInt((int) firstSampleMp4Time);
            padTo32Bits(start, w);
        }
        {
            long local = gyroSamplesWritten;
            int start = writeKeyHeader(w, "TSMP", 'L', 4, 1);
            w.writeInt((int) local);
            padTo32Bits(start, w);
        }
        writeStringChunk(w, "STNM", "Gyroscope");
        writeStringChunk(w, "SIUN", "rad/s");
        {
            int start = writeKeyHeader(w, "SCAL", 's', 2, 1);
            w.writeShort(sampleScale);
            padTo32Bits(start, w);
        }
        writeMatrix(w);
        {
            int start = writeKeyHeader(w, "GYRO", 's', 6, n);
            for (ImuSample sample : batch) {
                w.writeShort(scaleGyro(sample.gx));
                w.writeShort(scaleGyro(sample.gy));
                w.writeShort(scaleGyro(sample.gz));
            }
            padTo32Bits(start, w);
        }
        writeBlockSize(strmStart, w);

        // STRM[ACCL]
        strmStart = writeKeyHeader(w, "STRM", 0, 1, 0);
        {
            int start = writeKeyHeader(w, "STMP", 'J', 8, 1);
            w.writeInt((int) (firstSampleMp4Time >>> 32));
            w.writeInt((int) firstSampleMp4Time);
            padTo32Bits(start, w);
        }
        {
            long local = accelSamplesWritten;
            int start = writeKeyHeader(w, "TSMP", 'L', 4, 1);
            w.writeInt((int) local);
            padTo32Bits(start, w);
        }
        writeStringChunk(w, "STNM", "Accelerometer");
        // Written as raw bytes because writeStringChunk would replace the non-ASCII last byte with
        // '_'.
        writeBytesChunk(w, "SIUN", new byte[] { 'm', '/', 's', (byte) 0xB2 });
        {
            int start = writeKeyHeader(w, "SCAL", 's', 2, 1);
            w.writeShort(ACCEL_SCALE);
            padTo32Bits(start, w);
        }
        writeMatrix(w);
        {
            int start = writeKeyHeader(w, "ACCL", 's', 6, n);
            for (ImuSample sample : batch) {
                w.writeShort(scaleToShort(ACCEL_SCALE, sample.ax));
                w.writeShort(scaleToShort(ACCEL_SCALE, sample.ay));
                w.writeShort(scaleToShort(ACCEL_SCALE, sample.az));
            }
            padTo32Bits(start, w);
        }
        writeBlockSize(strmStart, w);

        writeBlockSize(devcStart, w);

        flushCount++;
        if (n < minBatchSize) minBatchSize = n;
        if (n > maxBatchSize) maxBatchSize = n;

        try {
            // ByteBuffer.wrap shares w.buffer, so the sink must finish with the data before the
            // next writeBatch overwrites it. On failure the block is lost after the stack trace is
            // printed.
            sink.write(ByteBuffer.wrap(w.buffer, 0, w.position), w.position, mp4FrameTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        batch.clear();
    }

    /**
     * Flushes the samples up to one frame interval past the last frame, then
     * stops recording and drops everything still queued.
     */
    public final synchronized void stop() {
        // The open window is closed one frame interval after the last frame. Example: frames at
        // 1_966_633 and 2_000_000 give a cutoff of 2_033_367. Later samples, and pending samples
        // that never saw an anchor, are discarded.
        if (!recording) return;
        if (hasFirstFrame && anchorSet) {
            long interval;
            if (hasPreviousFrame) {
                interval = lastFrameTime - previousFrameTime;
            } else {
                interval = 0L;
            }
            // Without a usable interval assume about 1/29.97 s.
            long frameInterval = interval <= 0L ? 33367L : interval;
            collectSamplesBefore(lastFrameTime + frameInterval);
            if (!batch.isEmpty()) {
                writeBatch(lastFrameTime);
            }
        }
        recording = false;
        samples.size();
        samples.clear();
        pendingTimes.clear();
        pendingValues.clear();
    }

    public final synchronized boolean isRecording() {
        return recording;
    }

    /**
     * Quantizes a gyro value to int16 at the clip's SCAL, dividing out the
     * combined time scale; out-of-range values saturate.
     */
    public final short scaleGyro(float value) {
        // Example: 1.0 rad/s at combinedScale 2 has SCAL 1800 and is written as 900, which reads
        // back as 0.5 rad/s.
        if (combinedScale == 1.0) return scaleToShort(GYRO_SCALE, value);
        long v = Math.round((double) value * sampleScale / combinedScale);
        if (v > Short.MAX_VALUE) v = Short.MAX_VALUE;
        if (v < Short.MIN_VALUE) v = Short.MIN_VALUE;
        return (short) v;
    }

    /**
     * A NaN value rounds to 0.
     */
    public static short scaleToShort(int scale, float value) {
        long v = Math.round((double) value * scale);
        if (v > Short.MAX_VALUE) v = Short.MAX_VALUE;
        if (v < Short.MIN_VALUE) v = Short.MIN_VALUE;
        return (short) v;
    }

    /**
     * Logs the queue and anchor state when nothing has been written by the
     * 30th frame.
     */
    public final void logNoPayload(long frameTime) {
        ImuSample first = samples.peekFirst();
        ImuSample last = samples.peekLast();
        String firstInfo = first != null
                ? " first pts=" + first.timestampUs + " (first-frame=" + (first.timestampUs - frameTime) + "us)"
                : "";
        String lastInfo = last != null
                ? " last pts=" + last.timestampUs + " (last-frame=" + (last.timestampUs - frameTime) + "us)"
                : "";
        Log.w("GpmfEncoder", "no payload in the first 30 frames: frame pts=" + frameTime
                + " first frame pts=" + baseTime + "; samples queued="
                + samples.size() + firstInfo + lastInfo
                + "; waiting for anchor=" + pendingTimes.size() + " anchor=" + anchorSet
                + " offset_us=" + offsetUs + " shift_us=" + shiftUs
                + " lateBeforeFirstFrame=" + lateBeforeFirstFrame + " droppedSamples=" + droppedCount);
    }

    /**
     * Called both after the first frame and after the anchor replay. It does nothing until both
     * have happened, so whichever comes second trims the queue.
     */
    public final void dropStaleSamples() {
        if (!hasFirstFrame || !anchorSet) return;
        while (!samples.isEmpty() && samples.peekFirst().timestampUs < lastFrameTime) {
            samples.removeFirst();
            // A sample before the open window would otherwise be stamped with a frame it precedes.
            droppedCount++;
        }
    }
}
