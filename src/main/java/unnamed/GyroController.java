/*
 * Collects gyroscope and accelerometer samples through SensorManager, keeps them in a 1024-slot
 * replay ring and hands each to every registered FrameSink. A sink added while active gets the
 * last 300 ms replayed to it, and start replays them to all sinks. configureFromCamera and the
 * three-argument setTimebase measure the boot-to-monotonic clock offset and shift buffered
 * timestamps when the offset basis changes. For a recording, matchFrames compares pending frame
 * timestamps with sensor timestamps under one or two clock hypotheses, and runHypothesisCheck
 * picks one. listenerLock guards the ring and the listener list, and lock guards the hypothesis
 * state. findSensors must run before setListening, which returns early while sensorManager is
 * null.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.SystemClock;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.CopyOnWriteArrayList;

import lv.brivirio.mcpro24fps.CameraActivity;

public final class GyroController {

    private static final String TAG = "GyroController";

    /**
     * Each ring slot i keeps its two float triples at indices i*3 to i*3+2 of the rotation and
     * angular arrays.
     */
    private static final int RING_CAPACITY = 1024;
    /**
     * Length of sensorHistory, and the modulus matchFrames uses to find its newest entry.
     */
    private static final int HISTORY_CAPACITY = 64;
    /**
     * Timestamps are in microseconds, so replay keeps samples no older than 300 ms before the
     * newest one.
     */
    private static final long SAMPLE_MAX_AGE_US = 300_000L;

    // Offset of the boot clock (elapsedRealtimeNanos) from System.nanoTime in
    // microseconds, taken from the tightest of three reads.
    public static long measureClockOffset() {
        // Each pass brackets one boot-clock read between two nanoTime reads and assumes it fell at
        // their midpoint. The pass with the shortest round trip wins. Example: before=1000,
        // boot=5200, after=1400 gives rtt=400 and offset 5200-1200=4000 ns.
        long bestRtt = Long.MAX_VALUE;
        long offsetUs = 0;
        for (int i = 0; i < 3; i++) {
            long before = System.nanoTime();
            long boot = SystemClock.elapsedRealtimeNanos();
            long after = System.nanoTime();
            long rtt = after - before;
            if (rtt < bestRtt) {
                bestRtt = rtt;
                offsetUs = boot - (before + rtt / 2);
            }
        }
        // Converts nanoseconds to microseconds with rounding: 4000 ns gives 4 us and 4600 ns gives
        // 5 us.
        return Math.round(offsetUs / 1000.0);
    }

    public float lastGyroX;
    public float lastGyroY;
    public float lastGyroZ;
    public float lastAccelX;
    public float lastAccelY;
    public float lastAccelZ;

    public SensorManager sensorManager;
    public Sensor gyroSensor;
    public Sensor accelSensor;

    /**
     * True once at least one of the two sensors registered, even if only the accelerometer did.
     */
    public boolean listening = false;
    /**
     * Set by start; while true, addListener replays buffered samples to a newly added sink.
     */
    public volatile boolean active = false;
    /**
     * Set by start from the sensor orientation quadrant.
     */
    public volatile String axisOrder = "YxZ";
    /**
     * Camera SENSOR_INFO_TIMESTAMP_SOURCE; REALTIME makes the effective sensor offset 0.
     */
    public int timestampSource = 0;
    public int sensorOrientation = 90;
    public volatile long sensorOffsetUs = 0L;
    /**
     * Result of the latest measureClockOffset, in microseconds.
     */
    public volatile long bootToMonoUs = 0L;
    /**
     * Shift of the chosen hypothesis; the log reports frame pts as sensor_ts minus this value.
     */
    public volatile long lastShiftUs = 0L;
    /**
     * Set when hypotheses are configured and cleared by runHypothesisCheck; stop runs its flush
     * check only while this is set.
     */
    public volatile boolean clockReady = false;

    /**
     * Guards the hypothesis fields in the three-argument setTimebase and in stop.
     */
    public final Object lock = new Object();

    /**
     * 0 selects the direct path with two hypotheses, 1 the gpu path with a single "egl"
     * hypothesis; any other value configures none.
     */
    public int sourceType = 0;
    /**
     * Multiplier applied to a sensor timestamp after its hypothesis shift, before comparing it
     * with frame pts.
     */
    public double timeScale = 1.0;
    public long toleranceUs = 1000L;
    /**
     * Age limit for deferred candidates in matchFrames; a frame with no match waits twice as long.
     */
    public int windowFrames = 8;

    /**
     * Number of valid entries, at most 2, in the hypothesis arrays below.
     */
    public byte hypothesisCount = 0;
    public final long[] hypothesisTimes = new long[2];
    public final String[] hypothesisNames = new String[2];
    public int chosenHypothesis = 0;
    public boolean hypothesesAgree = false;

    /**
     * Sensor timestamps that matchFrames searches for the one nearest each frame;
     * sensorHistoryHead is the next write slot.
     */
    public final long[] sensorHistory = new long[HISTORY_CAPACITY];
    public int sensorHistoryHead = 0;
    public int sensorHistoryCount = 0;

    /**
     * candidateTimes entries are subtracted from lastCheckedPts to get an age in the same units as
     * windowFrames.
     */
    public long lastCheckedPts = 0L;
    /**
     * Up to eight frame pts waiting to be judged; judged entries are removed by shifting the rest
     * left.
     */
    public final long[] candidatePts = new long[8];
    public final long[] candidateTimes = new long[8];
    public int candidateCount = 0;

    public int framesJudged = 0;
    public int framesMatched = 0;
    public final int[] winsPerHypothesis = new int[2];
    public final long[] residualSums = new long[2];
    /**
     * Smallest residual seen per hypothesis; Long.MAX_VALUE means none yet and shows as "n/a" in
     * the log.
     */
    public final long[] minResiduals = new long[2];
    /**
     * Scratch array with each hypothesis's nearest distance for the candidate currently being
     * judged.
     */
    public final long[] hypothesisResiduals = new long[2];

    /**
     * Only reported in the log when the check is flushed by stop.
     */
    public long firstFramePts = 0L;
    public long lastGyroTs = 0L;
    public long lastAccelTs = 0L;
    // The accelerometer sample before the latest one; gyro samples are interpolated between the two.
    public long prevAccelTs = 0L;
    public float prevAccelX;
    public float prevAccelY;
    public float prevAccelZ;
    // Set when a stop waits for the file to be finished; 0 while none is pending.
    public volatile long stopDeadlineNanos = 0L;

    public final CopyOnWriteArrayList<FrameSink> listeners = new CopyOnWriteArrayList<>();
    public final Object listenerLock = new Object();

    /**
     * ringAngular holds the second triple that pushSample receives (its acc parameters).
     */
    public final long[] ringTimestamps = new long[RING_CAPACITY];
    public final float[] ringRotation = new float[RING_CAPACITY * 3];
    public final float[] ringAngular = new float[RING_CAPACITY * 3];
    public int ringHead = 0;
    public int ringCount = 0;
    public volatile long lastSampleTs = 0L;

    /**
     * Start of the one-second rate window in dispatchSample; 0 means no window is open.
     */
    public long frameStartTs = 0L;
    public long frameCount = 0L;
    public volatile int measuredRateHz = 0;

    /**
     * setListening registers these two against gyroSensor and accelSensor.
     */
    public final GyroSensorListener gyroListener = new GyroSensorListener(this, (byte) 0);
    public final GyroSensorListener accelListener = new GyroSensorListener(this, (byte) 1);

    /**
     * Supplies the Context that findSensors uses to reach the sensor service.
     */
    public final CameraActivity owner;

    public GyroController(CameraActivity owner) {
        ByteBuffer.allocate(32).order(ByteOrder.LITTLE_ENDIAN);
        this.owner = owner;
    }

    public void findSensors() {
        // Either sensor stays null on a device without it; registerSensor then reports false for
        // that one.
        sensorManager = (SensorManager)
                owner.context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            return;
        }
        gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    public boolean registerSensor(SensorEventListener listener, Sensor sensor) {
        if (sensor == null) {
            return false;
        }
        try {
            // Asks for the fastest rate first; on SecurityException it retries at the sensor's own
            // minimum delay.
            return sensorManager.registerListener(listener, sensor,
                    SensorManager.SENSOR_DELAY_FASTEST);
        } catch (SecurityException e) {
            try {
                // getMinDelay can be 0, so the delay is kept at 1 us or more.
                int minDelayUs = Math.max(sensor.getMinDelay(), 1);
                Log.w(TAG, "SENSOR_DELAY_FASTEST denied for " + sensor.getName()
                        + ", falling back to minDelay=" + minDelayUs + "us");
                return sensorManager.registerListener(listener, sensor, minDelayUs);
            } catch (Exception sub) {
                sub.printStackTrace();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // === STAGE: add FrameSink to listener list ===
    public void addListener(FrameSink sink) {
        // Holding listenerLock makes the duplicate check and the add atomic, and keeps the replay
        // from interleaving with a timestamp shift in setTimebase.
        synchronized (listenerLock) {
            if (listeners.contains(sink)) {
                return;
            }
            listeners.add(sink);
            if (active) {
                replaySamples(sink);
            }
        }
    }

    // === STAGE: store a sample in the replay ring ===
    public void pushSample(long sensorTs, float rotX, float rotY, float rotZ, float accX, float accY, float accZ) {
        // Overwrites the oldest slot once full, and ringCount stops at 1024. After 1030 pushes,
        // ringHead is 6 and slot 6 holds the oldest sample. This method takes no lock itself.
        int idx = ringHead;
        ringTimestamps[idx] = sensorTs;
        int base = idx * 3;
        ringRotation[base] = rotX;
        ringRotation[base + 1] = rotY;
        ringRotation[base + 2] = rotZ;
        ringAngular[base] = accX;
        ringAngular[base + 1] = accY;
        ringAngular[base + 2] = accZ;
        ringHead = (idx + 1) % RING_CAPACITY;
        if (ringCount < RING_CAPACITY) {
            ringCount++;
        }
    }

    // === STAGE: replay the buffered samples of the last 300 ms ===
    public void replaySamples(FrameSink only) {
        if (ringCount == 0) {
            return;
        }
        // Adding the capacity keeps the index non-negative: with ringHead 0 the newest slot is
        // 1023.
        int lastIdx = (ringHead + RING_CAPACITY - 1) % RING_CAPACITY;
        long newestTs = ringTimestamps[lastIdx];
        long cutoff = newestTs - SAMPLE_MAX_AGE_US;
        // Example: head 5 and count 5 give oldest slot 0; head 5 and a full ring give slot 5.
        int oldest = (ringHead - ringCount + RING_CAPACITY) % RING_CAPACITY;
        for (int i = 0; i < ringCount; i++) {
            int idx = (oldest + i) % RING_CAPACITY;
            long ts = ringTimestamps[idx];
            if (ts < cutoff) {
                continue;
            }
            int base = idx * 3;
            float rotX = ringRotation[base];
            float rotY = ringRotation[base + 1];
            float rotZ = ringRotation[base + 2];
            float accX = ringAngular[base];
            float accY = ringAngular[base + 1];
            float accZ = ringAngular[base + 2];
            // With null the samples go to every sink through dispatchSample, which also feeds the
            // rate counter; otherwise only the given sink gets them, and its exceptions are
            // printed so the replay continues.
            if (only == null) {
                dispatchSample(ts, rotX, rotY, rotZ, accX, accY, accZ);
            } else {
                try {
                    only.addSample(ts, rotX, rotY, rotZ, accX, accY, accZ);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // === STAGE: set timestamp source and shift buffered samples by the offset change ===
    public void setTimebase(int camSource, long sensorOffsetUs) {
        synchronized (listenerLock) {
            // A REALTIME source counts as offset 0 on both sides. Moving from a non-REALTIME
            // source with offset -4000 to REALTIME gives delta +4000, added to every buffered
            // timestamp.
            long oldOffset = this.timestampSource == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME ? 0L : this.sensorOffsetUs;
            long newOffset = camSource == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME ? 0L : sensorOffsetUs;
            timestampSource = camSource;
            this.sensorOffsetUs = sensorOffsetUs;
            long delta = newOffset - oldOffset;
            // The fields are already updated even when there is nothing to shift.
            if (delta == 0 || ringCount <= 0) {
                return;
            }
            int start = (ringHead - ringCount + RING_CAPACITY) % RING_CAPACITY;
            for (int i = 0; i < ringCount; i++) {
                int idx = (start + i) % RING_CAPACITY;
                ringTimestamps[idx] = ringTimestamps[idx] + delta;
            }
        }
    }

    // === STAGE: timestamp source and orientation from camera characteristics ===
    public void configureFromCamera(CameraCharacteristics cc) {
        // Stays UNKNOWN when the characteristics are null, lack the key, or throw.
        int source = CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_UNKNOWN;
        if (cc != null) {
            try {
                Integer value = cc.get(CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE);
                if (value != null) {
                    source = value;
                }
            } catch (Exception e) {
            }
        }
        long oneOffset = measureClockOffset();
        bootToMonoUs = oneOffset;

        // A non-REALTIME source gets the negated boot-to-monotonic offset as its sensor offset.
        setTimebase(source, source == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME ? 0L : -oneOffset);
        // 90 degrees is used when the camera does not report an orientation.
        sensorOrientation = 90;
        if (cc != null) {
            try {
                Integer orientation = cc.get(CameraCharacteristics.SENSOR_ORIENTATION);
                if (orientation != null) {
                    sensorOrientation = orientation;
                }
                Integer facing = cc.get(CameraCharacteristics.LENS_FACING);
            } catch (Exception e) {
            }
        }
    }

    // === STAGE: register or unregister the gyro and accelerometer listeners ===
    public void setListening(boolean on) {
        SensorEventListener gyro = gyroListener;
        SensorEventListener accel = accelListener;
        SensorManager manager = sensorManager;
        if (manager == null) {
            return;
        }
        // Turning off clears the last readings and empties the ring, so later replays find nothing
        // stale.
        if (!on) {
            manager.unregisterListener(gyro);
            sensorManager.unregisterListener(accel);
            listening = false;
            lastGyroTs = 0;
            lastAccelTs = 0;
            lastGyroX = lastGyroY = lastGyroZ = 0.0f;
            lastAccelX = lastAccelY = lastAccelZ = 0.0f;
            synchronized (listenerLock) {
                ringHead = 0;
                ringCount = 0;
            }
        } else if (!listening) {
            synchronized (listenerLock) {
                ringHead = 0;
                ringCount = 0;
            }
            boolean gyroOk = registerSensor(gyro, gyroSensor);
            boolean accelOk = registerSensor(accel, accelSensor);
            listening = gyroOk || accelOk;
        }
    }

    // === STAGE: map sensor orientation to axis order string ===
    public String computeAxisOrder() {
        // Java's % keeps the sign, so -90 becomes 270 after the correction and maps to quadrant 3,
        // "YXz".
        int deg = sensorOrientation % 360;
        if (deg < 0) {
            deg += 360;
        }
        switch (deg / 90) {
            case 1:
                return "yxz";
            case 2:
                return "xYz";
            case 3:
                return "YXz";
            case 0:
            default:
                return "Xyz";
        }
    }

    // === STAGE: measure sample rate and hand the sample to all listeners ===
    public void dispatchSample(long sensorTs, float rotationX, float rotationY, float rotationZ, float angularX, float angularY, float angularZ) {
        // Counts samples after the first in the window and, once at least 1 s has passed, sets the
        // rate. Example: 200 samples over 1,000,500 us gives round(199.9)=200 Hz.
        if (frameStartTs == 0) {
            frameStartTs = sensorTs;
            frameCount = 0;
        } else {
            frameCount++;
            long elapsedUs = sensorTs - frameStartTs;
            if (elapsedUs >= 1_000_000L) {
                measuredRateHz = (int) Math.round((double) frameCount * 1_000_000.0 / elapsedUs);
                frameStartTs = sensorTs;
                frameCount = 0;
            }
        }
        // CopyOnWriteArrayList iterates a snapshot, so sinks added during dispatch do not disturb
        // the loop. Each sink's exception is printed and the next sink still runs.
        for (FrameSink sink : listeners) {
            try {
                sink.addSample(sensorTs, rotationX, rotationY, rotationZ, angularX, angularY, angularZ);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // === STAGE: start delivering gyro samples ===
    public void start(boolean recording) {
        // Quadrant 0 gives "YxZ", 1 "XYZ", 2 "yXZ" and 3 "xyZ"; the default orientation of 90
        // gives "XYZ".
        int quadrant = (sensorOrientation % 360 + 360) % 360 / 90;
        axisOrder = quadrant != 1 ? quadrant != 2 ? quadrant != 3 ? "YxZ" : "xyZ" : "yXZ" : "XYZ";
        boolean want = recording
                ? CameraActivity.gyroRequested
                : (CameraActivity.gyroEnabled && CameraActivity.gyroMode.equals(1));
        synchronized (listenerLock) {
            lastSampleTs = 0;
            frameStartTs = 0;
            frameCount = 0;
            int rate = 0;
            // Initial rate comes from the ring span: 101 samples over 500,000 us give
            // 100*1e6/500000 = 200 Hz. A span of 0 or less leaves it at 0.
            if (ringCount >= 2) {
                int oldest = (ringHead - ringCount + RING_CAPACITY) % RING_CAPACITY;
                int newest = (ringHead + RING_CAPACITY - 1) % RING_CAPACITY;
                long span = ringTimestamps[newest] - ringTimestamps[oldest];
                if (span > 0) {
                    rate = (int) Math.round((double) (ringCount - 1) * 1_000_000.0 / span);
                }
            }
            measuredRateHz = rate;
            // Needs the request, a gyroscope and a registered listener; a registered accelerometer
            // alone is not enough.
            active = want && gyroSensor != null && listening;
            if (active) {
                replaySamples(null);
            }
        }
        if (want && !active) {
            Log.w(TAG, "start: gyro requested but not available (sensor=" + (gyroSensor != null) + ", listening=" + listening + ")");
        }
    }

    public void stop() {
        // Clearing active first stops addListener from replaying to new sinks.
        active = false;
        lastSampleTs = 0;
        // The volatile read skips the lock when no check is pending. The recheck under lock stops
        // a second run, since runHypothesisCheck clears the flag.
        if (!clockReady) {
            return;
        }
        synchronized (lock) {
            if (clockReady) {
                runHypothesisCheck(true);
            }
        }
    }

    // === STAGE: set up clock hypotheses for a new recording ===
    public void setTimebase(int source, double timeScale, float fps) {
        long offsetUs = measureClockOffset();
        bootToMonoUs = offsetUs;
        int currentSource = timestampSource;
        boolean realtime = currentSource == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME;

        // Reapplies the current camera source with the new offset, so buffered samples move by any
        // change.
        setTimebase(currentSource, realtime ? 0L : -offsetUs);
        synchronized (lock) {
            sourceType = source;
            // The negated comparison also catches NaN, so NaN, zero, negative or infinite scales
            // fall back to 1.0.
            if (!(timeScale > 0.0) || Double.isInfinite(timeScale)) {
                timeScale = 1.0;
            }
            this.timeScale = timeScale;
            // Scale 2.0 gives 2000 us, and scale 0.5 stays at the 1000 us floor.
            toleranceUs = Math.max(1000L, Math.round(timeScale * 1000.0));
            if (!(fps > 0.0f)) {
                fps = 30.0f;
            }
            // 30 fps gives round(7.5)=8 frames, 60 fps gives 15, and 24 fps gives 6.
            windowFrames = Math.max(6, Math.round(fps * 0.25f));
            sensorHistoryHead = sensorHistoryCount = 0;
            lastCheckedPts = 0;
            candidateCount = 0;
            framesJudged = framesMatched = 0;
            firstFramePts = 0;
            for (int i = 0; i < 2; i++) {
                winsPerHypothesis[i] = 0;
                residualSums[i] = 0;
                minResiduals[i] = Long.MAX_VALUE;
            }
            chosenHypothesis = 0;
            if (source == 0) {
                hypothesisCount = 2;
                // Index 0, the default choice, is mono for a REALTIME camera and sensor otherwise.
                // Mono is shifted by the measured offset and sensor by 0.
                int monoIdx = realtime ? 0 : 1;
                hypothesisNames[monoIdx] = "mono";
                hypothesisTimes[monoIdx] = offsetUs;
                hypothesisNames[1 - monoIdx] = "sensor";
                hypothesisTimes[1 - monoIdx] = 0;
                lastShiftUs = hypothesisTimes[0];
                // An offset of 800 us at scale 1 is within the 1000 us tolerance, so either
                // hypothesis would match the same frames.
                hypothesesAgree = Math.round(Math.abs((double) offsetUs) * this.timeScale) <= toleranceUs;
                clockReady = true;
            } else if (source == 1) {
                hypothesesAgree = false;
                hypothesisCount = 1;
                hypothesisNames[0] = "egl";
                hypothesisTimes[0] = 0;
                lastShiftUs = 0;
                clockReady = true;
            } else {
                hypothesisCount = 0;
                hypothesesAgree = false;
                lastShiftUs = 0;
                clockReady = false;
                clockSourceName();
            }
        }
    }

    public String clockSourceName() {
        // Any non-REALTIME value, including SENSOR_INFO_TIMESTAMP_SOURCE_UNKNOWN, prints as
        // "UNKNOWN(n)".
        return timestampSource == CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME
                ? "REALTIME" : "UNKNOWN(" + timestampSource + ")";
    }

    // === STAGE: pick the clock hypothesis and log the result ===
    public long runHypothesisCheck(boolean flush) {
        // With clockReady cleared, a later stop skips its flush.
        clockReady = false;
        int best = 0;
        // With zero or one hypothesis the loop does not run and best stays 0.
        for (int i = 1; i < hypothesisCount; i++) {
            int wobb = winsPerHypothesis[i];
            int wbst = winsPerHypothesis[best];
            if (wobb > wbst) {
                best = i;
            } else if (wobb == wbst && wobb > 0
                    && residualSums[i] < residualSums[best]) {
                best = i;
            }
        }
        // Most wins decides, ties go to the lower residual sum; without any match the first hypothesis is kept.
        boolean anyMatched = framesMatched > 0;
        if (!anyMatched) {
            best = 0;
        }
        // A flush keeps the hypothesis already in use and only reports the best one.
        int chosen = flush ? chosenHypothesis : best;
        long shiftDelta = 0;
        // Only the direct path applies a shift. With sensor at index 0 (shift 0) and mono at index
        // 1 (shift 4000), switching to 1 returns +4000.
        if (sourceType == 0 && chosen != chosenHypothesis) {
            shiftDelta = hypothesisTimes[chosen] - lastShiftUs;
            chosenHypothesis = chosen;
            lastShiftUs = hypothesisTimes[chosen];
        }
        StringBuilder sb = new StringBuilder(256)
                .append("clock: source=").append(clockSourceName())
                .append(", bootToMono=").append(bootToMonoUs).append(" us")
                .append(", path=").append(sourceType == 1 ? "gpu" : "direct")
                .append(", chosen=").append(hypothesisCount > 0 ? hypothesisNames[chosen] : "?");
        if (sourceType == 0) {
            sb.append(" (pts = sensor_ts - ").append(lastShiftUs).append(" us)");
        }
        sb.append("; frames judged=").append(framesJudged)
                .append(", matched=").append(framesMatched)
                .append(", tol=").append(toleranceUs).append(" us");
        for (int i = 0; i < hypothesisCount; i++) {
            sb.append("; ").append(hypothesisNames[i])
                    .append(": wins=").append(winsPerHypothesis[i])
                    .append(" min residual=").append(minResiduals[i] == Long.MAX_VALUE
                    ? "n/a" : minResiduals[i] + " us");
        }
        if (hypothesesAgree) {
            sb.append("; hypotheses agree (clocks differ by less than tol)");
        }
        if (timestampSource != CameraCharacteristics.SENSOR_INFO_TIMESTAMP_SOURCE_REALTIME) {
            sb.append("; sensor offset=").append(sensorOffsetUs).append(" us");
        }
        if (shiftDelta != 0) {
            sb.append("; switched from default, shift change=")
                    .append(shiftDelta).append(" us");
        }
        if (flush) {
            sb.append("; recording ended before the check completed")
                    .append(" (results=").append(lastCheckedPts).append(", first frame pts=").append(firstFramePts)
                    .append(best != chosen ? ", best candidate=" + hypothesisNames[best] : "").append(")");
        }
        if (!anyMatched) {
            sb.append("; NO HYPOTHESIS MATCHED \u2014 gyro track of this recording may be empty or shifted");
        } else if (flush
                || hypothesisCount == 2 && winsPerHypothesis[1 - chosen] > 0) {
            sb.append("; CHECK INCOMPLETE OR CONTRADICTORY");
        }
        // The summary is logged only when no hypothesis matched.
        if (!anyMatched) {
            Log.w(TAG, sb.toString());
        }
        return shiftDelta;
    }

    // === STAGE: judge pending frames against each clock hypothesis ===
    public long matchFrames() {
        // Newest history entry, used to decide whether any later sample could still match a frame.
        int lastIdx = (sensorHistoryHead + HISTORY_CAPACITY - 1) % HISTORY_CAPACITY;
        long latestSensorPts = sensorHistory[lastIdx];
        int read = 0;
        while (read < candidateCount) {
            long pts = candidatePts[read];
            int hit = 0;
            int beyond = 1;
            long[] dists = hypothesisResiduals;
            for (int h = 0; h < hypothesisCount; h++) {
                long best = Long.MAX_VALUE;
                for (int s = 0; s < sensorHistoryCount; s++) {
                    // Example: sensor ts 10,000, shift 4000 and scale 1 give 6000; against pts
                    // 6500 the distance is 500, within a 1000 us tolerance.
                    long scaled = Math.round((sensorHistory[s] - hypothesisTimes[h]) * timeScale);
                    long dist = Math.abs(scaled - pts);
                    if (dist < best) {
                        best = dist;
                    }
                }
                dists[h] = best;
                int hit3 = best <= toleranceUs ? 1 : 0;
                long ahead = latestSensorPts - hypothesisTimes[h];
                // A hypothesis is settled once it matched, or once its newest scaled sample is
                // past pts plus tolerance, so no later sample can match. The AND across hypotheses
                // records whether all are settled.
                int beyondHyp = hit3 == 1 || Math.round(ahead * timeScale) > pts + toleranceUs ? 1 : 0;
                hit |= hit3;
                beyond &= beyondHyp;
            }
            long age = lastCheckedPts - candidateTimes[read];
            // An unmatched frame waits up to twice windowFrames. A matched frame waits until every
            // hypothesis is settled or windowFrames has passed. A deferred frame stays queued and
            // read moves on.
            if (hit == 0) {
                if (age < windowFrames * 2L) {
                    read++;
                    continue;
                }
            } else if (!(beyond == 1 || age >= windowFrames)) {
                read++;
                continue;
            }
            framesJudged++;
            int winner = -1;
            for (int i = 0; i < hypothesisCount; i++) {
                long res = dists[i];
                long[] mins = minResiduals;
                if (res < mins[i]) {
                    mins[i] = res;
                }
                if (res <= toleranceUs) {
                    residualSums[i] += res;
                    // Smallest in-tolerance residual wins, but when the hypotheses agree the first
                    // in-tolerance one keeps the win.
                    if (winner < 0 || !hypothesesAgree && res < dists[winner]) {
                        winner = i;
                    }
                }
            }
            if (winner >= 0) {
                winsPerHypothesis[winner]++;
                framesMatched++;
            }
            // Removing the judged frame moves the next one into slot read, so read is not
            // advanced.
            for (int i = read + 1; i < candidateCount; i++) {
                candidatePts[i - 1] = candidatePts[i];
                candidateTimes[i - 1] = candidateTimes[i];
            }
            candidateCount--;
        }
        // From three matches or eight judged frames on, each call reruns the check and returns its
        // shift change; before that it returns 0.
        return framesMatched >= 3 || framesJudged >= 8
                ? runHypothesisCheck(false) : 0;
    }

    // Frames already queued ahead of the pending ones; the encoder callback keeps the two under 8 together.
    public int queuedCount;
}
