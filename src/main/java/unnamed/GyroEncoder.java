/*
 * Encodes accelerometer and gyroscope samples as 16-byte rows and hands each row, with a
 * timestamp, to a FrameWriter. startRecording resets the per-recording state and enables capture.
 * Until both recording and started are set, addSample queues samples, up to 2048 of them.
 * flushQueued freezes the calibration inputs, sets recording and replays the queue through
 * writeSample. writeSample writes an accelerometer row, a gyro row and, at most every 5 ms, a
 * timing row. buildMetadata turns the frozen values into a calibration JSON string.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class GyroEncoder implements FrameSink {
    public final FrameWriter owner;

    // Two views of one 16-byte array: rows are written little-endian through rawBuffer
    // and handed to the owner through rawBufferView.
    public final ByteBuffer rawBuffer;
    /**
     * Both buffers wrap the same array; this one keeps the default big-endian order, and its
     * position is never moved here.
     */
    public final ByteBuffer rawBufferView;
    
    /**
     * Scratch holder reused by writeVector, so that axisIndex can pick input components by
     * position.
     */
    public final float[] pendingAxes = new float[3];
    
    public boolean enabled = false;
    public final java.util.ArrayDeque gyroQueue = new java.util.ArrayDeque();
    public final java.util.ArrayDeque timestampQueue = new java.util.ArrayDeque();
    /**
     * Output axis i takes input component axisIndex[i] multiplied by axisSign[i]; setAxisOrder
     * fills both arrays.
     */
    public final int[] axisIndex = {0, 1, 2};
    public final float[] axisSign = {1.0F, 1.0F, 1.0F};
    /**
     * startTimestamp is added and timeOffset subtracted after ts is multiplied by timeScale in
     * writeSample.
     */
    public long startTimestamp = 0L;
    public boolean started = false;
    /** Cleared by RawConvGyro once a frame has reached the encoder. */
    public boolean noFrames = true;
    public double timeScale = 1.0;
    public long timeOffset = 0L;
    public int frameDelay = 1;
    public boolean recording = false;
    public boolean stopRequested = false;
    public long exposureTimeNs = 0L;
    public long rollingShutterSkewNs = 0L;
    
    public CameraMeta metadataSource = null;
    public boolean invertFlag = false;
    public float focalScale = 0.0F;
    
    public boolean metadataReady = false;
    public boolean flipFlag = false;
    /**
     * flushQueued copies rawX into swapX, rawY into mapX, rawZ into mapY and rawW into mapZ.
     * buildMetadata reads only the copies.
     */
    public int swapX;
    public int rawX;
    public int mapX;
    public int rawY;
    public int mapY;
    public int rawZ;
    public int mapZ;
    public int rawW;
    public float exposureScale = 0.0F;
    public boolean mirrorFlag = false;
    public boolean mirrored = false;
    public double readoutTimeMs = 0.0;
    public boolean finished = false;
    /**
     * Long.MIN_VALUE means no timing row has been written yet, so the first qualifying sample
     * always writes one.
     */
    public long lastWriteTime = Long.MIN_VALUE;
    
    // Minimum time between two clock-reference rows.
    private static final long BURST_NS  = 5_000_000L;
    
    // Samples kept while waiting for recording to start.
    private static final int GYRO_QUEUE_CAP = 2048;

    public GyroEncoder(FrameWriter owner) {
        byte[] bytes = new byte[16];
        this.rawBuffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        this.rawBufferView = ByteBuffer.wrap(bytes);
        this.owner = owner;
    }

    @Override
    public final synchronized void addSample(long ts, float ax, float ay, float az, float gx, float gy, float gz) {
        // While disabled, samples are dropped without being queued.
        if (enabled) {
            if (recording && started) {
                writeSample(ts, ax, ay, az, gx, gy, gz);
            } else {
                timestampQueue.addLast(ts);
                gyroQueue.addLast(new float[]{ax, ay, az, gx, gy, gz});
                // The oldest samples are dropped first. Both queues grow and shrink together, so
                // entry k of one matches entry k of the other.
                while (timestampQueue.size() > GYRO_QUEUE_CAP) {
                    timestampQueue.removeFirst();
                    gyroQueue.removeFirst();
                }
            }
        }
    }

    public final synchronized String buildMetadata() {
        // Returns null until flushQueued has frozen the calibration and the source has a positive
        // frame size.
        if (metadataSource == null || !metadataReady || metadataSource.frameWidth <= 0 || metadataSource.frameHeight <= 0) {
            return null;
        }
        RenderParams params = new RenderParams();
        GyroflowProtoEncoder.computeIntrinsics(metadataSource, mirrored, flipFlag, swapX, mapX, mapY, mapZ, exposureScale, params);
        float[] matrix = params.matrix;
        // A matrix with a non-positive or NaN entry at index 0 or 4 also gives null; entries 0, 4,
        // 2 and 5 are passed in that order.
        if (matrix != null && !(matrix[0] <= 0.0F) && !(matrix[4] <= 0.0F)) {
            // Distortion values are forwarded only when the source has distortion and the output
            // is not mirrored; otherwise zeros are passed.
            boolean noCrop = metadataSource.hasDistortion && !mirrored;
            float currentCropX = noCrop ? metadataSource.k1 : 0.0F;
            float currentCropY = noCrop ? metadataSource.k2 : 0.0F;
            float currentCropWidth = noCrop ? metadataSource.k3 : 0.0F;
            float currentCropHeight = noCrop ? metadataSource.p1 : 0.0F;
            float currentCropScale = noCrop ? metadataSource.p2 : 0.0F;
            // fileFps is used when it is positive, and recordFps otherwise.
            float currentLensScale = metadataSource.fileFps > 0.0F ? metadataSource.fileFps : metadataSource.recordFps;
            // The distortion values are passed in the order k1, k2, p1, p2, k3.
            return ImuLogWriter.buildCalibrationJson("video", metadataSource.lensModel, metadataSource.frameWidth, metadataSource.frameHeight, matrix[0], matrix[4], matrix[2], matrix[5], currentCropX, currentCropY, currentCropHeight, currentCropScale, currentCropWidth, readoutTimeMs, currentLensScale, metadataSource.ppNote);
        } else {
            return null;
        }
    }
    
    public final void writeSample(long ts, float ax, float ay, float az, float gx, float gy, float gz) {
        // Accelerometer row at the scaled time, gyro row one frame delay later.
        long scaled = Math.round((double) ts * this.timeScale) + this.startTimestamp - this.timeOffset;
        // For example, ts 1000, timeScale 2, startTimestamp 50 and timeOffset 10 give scaled 2040;
        // with frameDelay 1 the gyro row is stamped 2041.
        this.writeVector(2, ax, ay, az, scaled);
        this.writeVector(3, gx, gy, gz, scaled + (long) this.frameDelay);
        
        // At most every BURST_NS, a type 1 row carries the exposure time and the rolling shutter
        // skew clamped to int range.
        if (exposureTimeNs > 0L || rollingShutterSkewNs > 0L) {
            // With samples at scaled 0, 3 ms and 6 ms, timing rows are written at 0 and at 6 ms
            // only.
            if (lastWriteTime == Long.MIN_VALUE || scaled - lastWriteTime >= BURST_NS) {
                lastWriteTime = scaled;
                // The timing row is stamped one after the gyro row, so the three rows have
                // distinct, increasing timestamps.
                long metaTs = scaled + (long) this.frameDelay + 1L;
                java.nio.ByteBuffer buf = this.rawBuffer;
                buf.clear();
                buf.putShort((short) 0);
                buf.putShort((short) 1);
                buf.putInt(exposureTimeNs > Integer.MAX_VALUE ? Integer.MAX_VALUE : (exposureTimeNs < 0L ? 0 : (int) exposureTimeNs));
                buf.putInt(rollingShutterSkewNs > Integer.MAX_VALUE ? Integer.MAX_VALUE : (rollingShutterSkewNs < 0L ? 0 : (int) rollingShutterSkewNs));
                // The 4-byte header and two ints make 12 bytes, so 4 zero bytes pad the row to 16.
                while (buf.position() < 16) {
                    buf.put((byte) 0);
                }
                owner.writeFrame(this.rawBufferView, metaTs);
            }
        }
    }

    /**
     * Reports enabled, which is true from startRecording until clearState, including while samples
     * are only being queued.
     */
    public final synchronized boolean isRecording() {
        return this.enabled;
    }

    public final synchronized void stopRecording(long timestamp) {
        // Only the first stop while enabled has an effect. If started is set but recording never
        // began, the queued samples are flushed now.
        if (this.enabled && !this.stopRequested) {
            this.stopRequested = true;
            if (!this.recording && this.started) {
                this.flushQueued();
            }
        }
    }

    public final void flushQueued() {
        // Freezes the calibration inputs, then writes out the queued samples.
        this.timeOffset = Math.round((this.rollingShutterSkewNs / 1000L + this.exposureTimeNs / 1000L) / 2L * this.timeScale);
        // recording is set before the replay, so addSample writes directly from now on if started
        // is also set.
        this.recording = true;
        this.metadataReady = true;
        this.flipFlag = this.invertFlag;
        this.swapX = this.rawX;
        this.mapX = this.rawY;
        this.mapY = this.rawZ;
        this.mapZ = this.rawW;
        this.exposureScale = this.focalScale;
        this.mirrored = this.mirrorFlag;
        // For example, a skew of 10,000,000 ns gives 10.0 ms.
        this.readoutTimeMs = (double) this.rollingShutterSkewNs / 1000000.0D;
        while (!this.timestampQueue.isEmpty()) {
            long ts = (Long) this.timestampQueue.removeFirst();
            float[] sample = (float[]) this.gyroQueue.removeFirst();
            this.writeSample(ts, sample[0], sample[1], sample[2], sample[3], sample[4], sample[5]);
        }
    }
    
    public final void setAxisOrder(String order) {
        if (order.length() != 3) {
            android.util.Log.w("CammEncoder", "camera frame string is not 3 chars: " + order + " — writing raw Android axes");
            this.axisIndex[0] = 0;
            this.axisIndex[1] = 1;
            this.axisIndex[2] = 2;
            this.axisSign[0] = this.axisSign[1] = this.axisSign[2] = 1.0F;
        } else {
            for (int i = 0; i < 3; ++i) {
                char axis = order.charAt(i);
                // Lowercase letters mean a negated axis. For example, "Yxz" maps output 0 to +y
                // (index 1), output 1 to -x and output 2 to -z.
                boolean isNegative = Character.isLowerCase(axis);
                int normalizedAxis = Character.toLowerCase(axis) - 'x';
                // Any character other than x, y or z keeps the identity axis for that slot, with a
                // positive sign.
                if (normalizedAxis < 0 || normalizedAxis > 2) {
                    normalizedAxis = i;
                    isNegative = false;
                }
                this.axisIndex[i] = normalizedAxis;
                this.axisSign[i] = isNegative ? -1.0F : 1.0F;
            }
        }
    }

    public final synchronized void startRecording(String order, int delay, double scale) {
        this.setAxisOrder(order);
        // A non-positive delay becomes 1, and a scale that is non-positive, infinite or NaN
        // becomes 1.0.
        this.frameDelay = delay <= 0 ? 1 : delay;
        this.timeScale = scale > 0.0 && !Double.isInfinite(scale) ? scale : 1.0;
        // The timing fields, queues and calibration flags are cleared, while rawX through rawW
        // keep their previous values.
        this.startTimestamp = 0L;
        this.started = false;
        this.timeOffset = 0L;
        this.recording = false;
        this.stopRequested = false;
        this.exposureTimeNs = 0L;
        this.rollingShutterSkewNs = 0L;
        this.finished = false;
        this.lastWriteTime = Long.MIN_VALUE;
        this.gyroQueue.clear();
        this.timestampQueue.clear();
        this.metadataSource = null;
        this.invertFlag = false;
        this.metadataReady = false;
        this.mirrorFlag = false;
        this.mirrored = false;
        this.focalScale = 0.0F;
        this.enabled = true;
    }

    public final synchronized void clearState() {
        // Disabling discards the queued samples, and addSample ignores new ones until
        // startRecording is called.
        if (this.enabled) {
            this.enabled = false;
            int discarded = this.timestampQueue.size();
            this.gyroQueue.clear();
            this.timestampQueue.clear();
        }
    }
    
    public final void writeVector(int type, float x, float y, float z, long timestamp) {
        float[] source = this.pendingAxes;
        source[0] = x;
        source[1] = y;
        source[2] = z;
        java.nio.ByteBuffer buf = this.rawBuffer;
        buf.clear();
        // Row layout: short 0, short type, then three floats, all little-endian, for 16 bytes in
        // total.
        buf.putShort((short) 0);
        buf.putShort((short) type);
        for (int i = 0; i < 3; ++i) {
            // With axisIndex {1, 0, 2} and signs {1, -1, 1}, input (a, b, c) is written as (b, -a,
            // c).
            buf.putFloat(this.axisSign[i] * source[this.axisIndex[i]]);
        }
        this.owner.writeFrame(this.rawBufferView, timestamp);
    }
}
