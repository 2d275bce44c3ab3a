/*
 * Records RAW_SENSOR frames from an ImageReader into a native .mcpro writer. Alongside the pixels
 * it feeds the writer per-frame capture metadata, lens-shading maps, one camera profile blob per
 * new name, text description blobs and batched IMU samples. open() configures the native handle
 * before the recorder exists, and startListeners() starts a dedicated handler thread whose tick()
 * loop drains images, reports statistics and decides when to finish. Capture results and IMU
 * samples may arrive on other threads, so native calls there run under recordLock and first check
 * nativeHandle and finished. finish() tears down in a fixed order and ends by quitting the thread
 * and calling onFinished.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.hardware.HardwareBuffer;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.SyncFence;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.BlackLevelPattern;
import android.hardware.camera2.params.LensShadingMap;
import android.media.Image;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.util.SizeF;

import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import lv.brivirio.entitlements.EntitlementManager;
import lv.brivirio.rawplayer.RawPlayerConfig;

import unnamed.BatteryReceiver;
import unnamed.CameraMetadataUtils;
import unnamed.CompositeHelper;
import unnamed.ContentQuery;
import unnamed.FrameInfo;
import unnamed.FrameSink;
import unnamed.FrameTimings;
import unnamed.MultiTypeHolder;
import unnamed.PlaybackTask;
import unnamed.RecorderCallback;
import unnamed.RecordingConfig;
import unnamed.ThermalStatusListener;

/**
 * Implements FrameSink, whose addSample entry point receives gyroscope and accelerometer readings
 * that are batched into imuBuffer.
 */
public final class RawRecorder implements FrameSink {

    /**
     * Guards nativeHandle and finished for every native call made from the capture-result, IMU and
     * writer-thread paths. finish() sets finished and zeroes the handle under this lock, so any
     * later call sees the writer as gone.
     */
    public final Object recordLock = new Object();

    public final RecorderCallback callback;
    public final RecordingConfig config;

    /**
     * Runs tick(), drainImages() and encoding. The second argument is the Android thread priority,
     * where -8 is above the default of 0.
     */
    public final HandlerThread thread = new HandlerThread("McproThread", -8);
    /**
     * Counted down exactly once by finish(), right after the GPU flush and after every queued
     * Image has been closed.
     */
    public final CountDownLatch finishLatch = new CountDownLatch(1);
    /**
     * finish() waits up to 1.5 s on this latch when audio is enabled. open() counts it down at
     * once when audio is off, so nothing can block on it.
     */
    public final CountDownLatch audioLatch = new CountDownLatch(1);

    /**
     * Makes finishRecording() log and report a storage stop only the first time it is called.
     */
    public boolean stopRequested;
    /**
     * Cap on how many images the recorder holds at once, checked against pendingImages in
     * drainImages(). It is the reader's maxImages minus one, and never below 1.
     */
    public int maxQueued;
    public Handler handler;
    public long nativeHandle;
    /**
     * While set, scheduleTick() does not post frameTask again.
     */
    public volatile boolean updateScheduled;
    /**
     * Becomes true on the first tick() that sees recordingRequested. From then on, frames at or
     * after stopTimestamp are dropped and the tail timer in tick() runs.
     */
    public boolean started;
    public boolean finished;
    /**
     * Once true, tick() returns immediately and stops reposting itself.
     */
    public boolean released;
    /**
     * Set at the start of finish(), so a second finish() call is ignored and tick() no longer
     * drains images.
     */
    public boolean closed;
    public volatile boolean recordingRequested;
    public volatile boolean lowLatency;
    /**
     * True when no stop timestamp was known when the stop phase began, or when a frame has already
     * reached the stop limit. tick() then finishes without calling finalizeRecording.
     */
    public boolean endUnknown;
    public long startedAt;
    /**
     * Written by onCaptureResult, possibly on another thread, and read once per frame at the start
     * of encodeImage, hence volatile.
     */
    public volatile float blackLevel;
    public boolean cropApplied;
    /**
     * The GPU path may wait on an Image's SyncFence only on API 33 and later, which is where
     * Image.getFence exists.
     */
    public final boolean useSyncFence;
    /**
     * Images handed to the GPU encoder and not yet released by it, oldest first. encodeImage
     * closes them from the front as the native call reports them done, and finish() closes
     * whatever remains.
     */
    public final ArrayDeque<Image> pendingImages = new ArrayDeque<>();
    public volatile boolean audioEnabled;
    /**
     * Stays -1 until getPlaneBuffer reads the first plane. encodeImage only tries the fence path
     * once it is positive.
     */
    public int rowStride = -1;
    public long stopTimestamp = -1;
    public long firstTimestamp = -1;
    public long lastTimestamp = -1;
    public int frameCounter;
    public long reportedBytes;
    public long lastTickMillis;
    public long lastStatsMillis;
    /**
     * Holds 98 slots filled by nativeStats and is reused by logStats and finish. Slot 1 is read as
     * bytes written and slot 34 as the storage stop code.
     */
    public final long[] statsBuffer = new long[98];

    public BatteryReceiver batteryReceiver;
    public ThermalStatusListener thermalListener;

    /**
     * 40 records of 32 bytes each give a 1280-byte direct buffer.
     */
    private static final int IMU_BATCH_SAMPLES = 40;
    public final Object imuLock = new Object();
    /**
     * Each record is an 8-byte timestamp in nanoseconds followed by six floats (gyro x, y, z, then
     * accel x, y, z), all little-endian.
     */
    public final ByteBuffer imuBuffer = ByteBuffer.allocateDirect(IMU_BATCH_SAMPLES * 32).order(ByteOrder.LITTLE_ENDIAN);
    public int imuCount;
    public long imuBaseTime;
    public long imuSamples;
    public long imuBatches;
    public long lastImuSent;

    /**
     * Event counters by slot: 0 counts fence checks, 3 plane reads, 6 frames where the native side
     * asked for the plane, 7 missed fences, and 8 retries after code -4.
     */
    public final long[] counters = new long[9];

    /**
     * scheduleTick() posts frameTask to run at once, while tick() reposts pollTask every 100 ms.
     * finish() removes both from the handler.
     */
    public final PlaybackTask frameTask = new PlaybackTask(this, (byte) 0);
    public final PlaybackTask pollTask = new PlaybackTask(this, (byte) 1);

    /**
     * Guards pendingResults and recentTimestamps while drainImages() matches a frame against them.
     */
    public final Object captureLock = new Object();

    /**
     * Reused for every capture result. writeDngTags fills it, and its target buffer goes to
     * nativeFrameMeta together with the returned length.
     */
    public final CompositeHelper metaWriter = new CompositeHelper(16384);
    /**
     * Lens-shading payload buffer: 8 header bytes plus 16 bytes per map cell. Its 262144 bytes fit
     * at most 16383 cells.
     */
    public final ByteBuffer lscBuffer = ByteBuffer.allocateDirect(262144).order(ByteOrder.LITTLE_ENDIAN);
    /**
     * Single-slot holder, so the gain-factor array is reused while the map size stays the same.
     */
    public final float[][] gainFactors = new float[1][];
    /**
     * Capture results whose frame has not been encoded yet, keyed by sensor timestamp in arrival
     * order and capped at 16.
     */
    public final LinkedHashMap<Long, CaptureResult> pendingResults = new LinkedHashMap<>();
    /**
     * Timestamps of frames encoded before their capture result arrived, capped at 16 and dropped
     * oldest first.
     */
    public final ArrayDeque<Long> recentTimestamps = new ArrayDeque<>();
    /**
     * LinkedHashSet.add returns false for a name already present, so each name gets only one
     * camera profile blob per recording.
     */
    public final LinkedHashSet<String> writtenNames = new LinkedHashSet<>();
    public float lastBlackLevel;
    public int lastWhiteLevel;
    public boolean hasLastLevels;
    public boolean hasFirstResult;
    public FrameInfo firstFrameInfo;
    public String lastBlobText;
    /**
     * A result must have a timestamp strictly greater than this to count as part of the recording,
     * so repeated or out-of-order results are excluded.
     */
    public long lastSeenTimestamp = Long.MIN_VALUE;
    public long framesWritten;
    public long staleFrames;
    public long skippedFrames;
    public long errorCount;
    public boolean gpuPath;
    public boolean gpuFirstFrameDone;
    public boolean gpuStarted;
    public boolean sizeMismatchLogged;
    public long metaFrames;
    public long metaFramesWithLsc;

    public RawRecorder(RecorderCallback callback, RecordingConfig config, long nativeHandle) {
        this.callback = callback;
        this.config = config;
        this.nativeHandle = nativeHandle;
        // A non-null gpuOutput selects the GPU encoding path. encodeImage can later turn it off
        // for good and fall back to the CPU path.
        this.gpuPath = config.gpuOutput != null;
        this.useSyncFence = gpuPath && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        this.blackLevel = config.defaultBlackLevel;
    }

    /**
     * Turns the native storage stop code into user text. Codes 1 to 6 have fixed messages, and any
     * other value, 0 included, becomes "код" followed by the number.
     */
    public static String errorText(long code) {
        if (code == 1L) return "место (свободно ≤ порога)";
        if (code == 2L) return "место (ENOSPC)";
        if (code == 3L) return "ошибка записи";
        if (code == 4L) return "носитель отключён или недоступен";
        if (code == 5L) return "предел размера файла ФС (FAT32: 4 ГиБ − 64 МиБ)";
        if (code == 6L) return "предел размера файла ФС (EFBIG)";
        return "код " + code;
    }

    /** Проверяет по /proc/self/mountinfo, смонтирован ли путь с файловой системой FAT. */
    public static boolean isFatFilesystem(String path) {
        // A null or empty path, an unreadable mountinfo or any exception all give false.
        if (path != null && !path.isEmpty()) {
            try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/mountinfo"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Any mount line that contains the path text anywhere is examined, and the
                    // first one with a FAT type returns true.
                    if (!line.contains(path)) {
                        continue;
                    }
                    // In mountinfo the optional fields end at " - ", and the first word after that
                    // separator is the filesystem type. For example, "... - vfat /dev/block/x rw"
                    // yields "vfat".
                    int sep = line.indexOf(" - ");
                    String fsType = sep > 0 ? line.substring(sep + 3).split(" ")[0] : "";
                    if (fsType.equals("vfat") || fsType.equals("msdos")) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /** Максимальная частота гироскопа (Гц) и его название с производителем. */
    public static Object[] gyroInfo(Context context) {
        try {
            // "sensor" is the value of Context.SENSOR_SERVICE.
            SensorManager sensorManager = (SensorManager) context.getSystemService("sensor");
            // 4 — гироскоп
            Sensor gyro = sensorManager != null ? sensorManager.getDefaultSensor(4) : null;
            if (gyro != null) {
                // getMinDelay is in microseconds, so 1e6 divided by it gives Hz; a min delay of
                // 2500 µs gives 400 Hz. A min delay of 0 or less gives 0 Hz.
                return new Object[]{gyro.getMinDelay() > 0 ? 1E06F / gyro.getMinDelay() : 0.0F,
                        gyro.getName() + " / " + gyro.getVendor()};
            }
        } catch (Exception ignored) {
        }
        return new Object[]{0.0F, null};
    }

    /**
     * Returns the entitlement proof only when the premium offer is enabled. It returns null when
     * the offer is off or anything throws, and a throw is logged.
     */
    public static byte[] loadRawBundle(Context context) {
        try {
            if (!RawPlayerConfig.premiumOffered) {
                return null;
            }
            return EntitlementManager.getInstance(context).getValidProof();
        } catch (Throwable t) {
            Log.w("McproRec", "право raw_bundle: " + t);
            return null;
        }
    }

    /**
     * Builds and configures a native writer for the given config. On failure it returns null and
     * puts a message in errorOut[0]. The native settings are all applied before the recorder is
     * returned, and callers then start it with startListeners().
     */
    public static RawRecorder open(RecorderCallback callback, RecordingConfig config, String[] errorOut) {
        // Passes the cached GPU frequency entries as "key=value" lines in the order cur, max, lvl,
        // tab. A missing or non-string value gives an empty value, as in "cur=".
        if (config.profile != null && config.gpuOutput != null) {
            String freqData;
            synchronized (config.profile) {
                Map<String, Object> freq = config.profile.getLevel1Section("gpuFreq");
                StringBuilder sb = new StringBuilder();
                for (String k : new String[]{"cur", "max", "lvl", "tab"}) {
                    Object v = freq.get(k);
                    sb.append(k).append('=').append(v instanceof String ? (String) v : "").append('\n');
                }
                freqData = sb.toString();
            }
            synchronized (DeviceProfile.nativeLock) {
                McproNative.nativeSetGpuFreqSrc(freqData);
            }
        }
        // The gain flag is 1 when either gainScale or bitDepth is positive. The value is gainScale
        // if positive, otherwise minus bitDepth: gainScale 0 with bitDepth 12 gives flag 1 and
        // value -12, and both zero give flag 0 and value 0.
        long handle = McproNative.nativeStartFd(config.rawBundle, false, config.sourceHandle,
                config.cropWidth, config.cropHeight, 16, 4, config.ringBytes, 120, 8,
                (config.gainScale > 0f || config.bitDepth > 0) ? 1 : 0,
                config.gainScale > 0f ? config.gainScale : -config.bitDepth, config.extraFlags);
        // The source handle has now been handed to nativeStartFd, so config stops holding it
        // whether or not the start succeeded.
        config.sourceHandle = -1;
        if (handle == 0) {
            // ringBytes is shown in MiB; for example 268435456 >> 20 is 256.
            errorOut[0] = "nativeStartFd отказал (право raw_bundle, память под кольцо "
                    + (config.ringBytes >> 20) + " МБ или fd) — лог McproRec";
            return null;
        }
        String modeError = null;
        // A resize result of 0 marks the resize as applied. A positive result leaves it unapplied
        // without failing, and a negative result aborts open().
        if (config.resizeTo > 0) {
            int rc = McproNative.nativeSetResize(handle, config.resizeTo, config.width,
                    config.height, config.resizedWidth, config.resizedHeight);
            config.resizeApplied = (rc == 0);
            if (rc < 0) {
                modeError = "уменьшение кадра " + config.resizeTo
                        + " не годится (код " + rc
                        + ", кадр " + config.cropWidth + "x" + config.cropHeight
                        + ", буфер " + config.width + "x" + config.height
                        + ", область " + config.resizedWidth + "x" + config.resizedHeight + ")";
            }
        }
        // Bit depth is tried only if the resize step did not already fail.
        if (modeError == null && config.bitDepth > 0) {
            int rc = McproNative.nativeSetBitDepth(handle, config.bitDepth, config.bitDepthMode);
            if (rc != 0) modeError = "битность " + config.bitDepth + " не включилась";
        }
        // Any mode error stops the native writer before returning, so a failed open() never leaves
        // a started handle behind.
        if (modeError != null) {
            McproNative.nativeStop(handle);
            errorOut[0] = modeError;
            return null;
        }
        RawRecorder recorder = new RawRecorder(callback, config, handle);
        McproNative.nativeFsInfo(handle, 0, config.fsLimit, false);
        // Seeds the writer with the configured default black level. onCaptureResult later sends
        // per-frame white and black values, with the last argument set to true.
        McproNative.nativeSetMeta(handle, 0, -1f, config.defaultBlackLevel, false);
        McproNative.nativeSetRice(handle, false);
        McproNative.nativeSetRiceAuto(handle, true);
        if (recorder.gpuPath) {
            McproNative.nativeSetGpuHelp(handle, 3, 0);
        }
        // Looks up past timing averages for this width, height and fps, both for the full key and
        // the background key. When all four averages are NaN, there is no history and no hint is
        // sent.
        if (recorder.gpuPath && config.profile != null) {
            DeviceProfile profile = config.profile;
            int pw = config.cropWidth, ph = config.cropHeight, pfps = config.fps;
            long[] predHint;
            synchronized (profile) {
                String fullKey = MultiTypeHolder.buildBlockKey(pw, ph, pfps, false);
                String bgKey = MultiTypeHolder.buildBlockKey(pw, ph, pfps, true);
                double fullGpuMs = profile.root.getGpuMs(fullKey);
                double fullCpuMs = profile.root.getAverage(fullKey, "cpuMs");
                double bgGpuMs = profile.root.getGpuMs(bgKey);
                double bgCpuMs = profile.root.getAverage(bgKey, "cpuMs");
                if (Double.isNaN(fullGpuMs) && Double.isNaN(bgGpuMs) && Double.isNaN(fullCpuMs) && Double.isNaN(bgCpuMs)) {
                    predHint = null;
                } else {
                    long fullUsage = profile.root.getUsagePercent(fullKey);
                    long bgUsage = profile.root.getUsagePercent(bgKey);
                    long fullGpu = DeviceProfile.toMillionths(fullGpuMs);
                    long fullCpu = DeviceProfile.toMillionths(fullCpuMs);
                    long bgGpu = DeviceProfile.toMillionths(bgGpuMs);
                    long bgCpu = DeviceProfile.toMillionths(bgCpuMs);
                    // getOrCreateMap plus the instanceof check make sure a list exists under each
                    // mode key, and its size is taken as the number of stored samples.
                    Map modes = profile.root.getOrCreateMap("modes");
                    Object fullList = modes.get(fullKey);
                    if (!(fullList instanceof List)) {
                        fullList = new ArrayList<>();
                        modes.put(fullKey, fullList);
                    }
                    long fullCount = ((List) fullList).size();
                    Map modes2 = profile.root.getOrCreateMap("modes");
                    Object bgList = modes2.get(bgKey);
                    if (!(bgList instanceof List)) {
                        bgList = new ArrayList<>();
                        modes2.put(bgKey, bgList);
                    }
                    // Hint layout: full and background usage percent, full GPU and CPU time,
                    // background GPU and CPU time (in millionths), then the full and background
                    // sample counts.
                    predHint = new long[]{fullUsage, bgUsage, fullGpu, fullCpu, bgGpu, bgCpu, fullCount, ((List) bgList).size()};
                }
            }
            if (predHint != null) {
                // The two usage percentages are narrowed to int for nativeSetHelpHint. The four
                // times, still as long, go to nativeProfilePredict together with the fps.
                McproNative.nativeSetHelpHint(handle, (int) predHint[0], (int) predHint[1]);
                String pp = McproNative.nativeProfilePredict(handle, config.fps,
                        predHint[2], predHint[3], predHint[4], predHint[5]);
                if (pp != null) {
                    pp.contains("ПРЕДУПРЕЖДЕНИЕ");
                }
            }
        }
        McproNative.nativeSetPred(handle, true);
        McproNative.nativeSetLanes(handle, !recorder.gpuPath);
        McproNative.nativeSetRiceLanes(handle, !recorder.gpuPath);
        McproNative.nativeSetRiceSel(handle, 1);
        McproNative.nativeSetHelpLayout(handle, 1, 2);
        // Container flag bits: 1 is always set, 2 when metadata is on, 4 for audio and 8 for the
        // alternate container. Metadata plus audio gives 7.
        McproNative.nativeSetContainer(handle, 1,
                1
                        | (config.metaEnabled ? 2 : 0)
                        | (config.audioEnabled ? 4 : 0)
                        | (config.altContainer ? 8 : 0),
                1000);
        McproNative.nativeSetFlushLag(handle, 3);
        McproNative.nativeSetHeader(handle, config.headerVersion, config.headerFlags, config.headerSize);
        McproNative.nativeSetStorage(handle, config.fps, 0, 0, 0);
        if (recorder.gpuPath) {
            Long.toHexString(McproNative.nativeGpuSource(handle, config.width, config.height, 32, config.gpuOutput));
            config.reader.getMaxImages();
        } else {
            config.reader.getMaxImages();
        }
        recorder.audioEnabled = config.audioEnabled;
        if (!config.audioEnabled) {
            recorder.audioLatch.countDown();
        }
        // A reader with maxImages 4 lets 3 images be held, and maxImages 1 still allows 1.
        recorder.maxQueued = Math.max(1, config.reader.getMaxImages() - 1);
        // Cleared again near the end of finish().
        DeviceProfile.writing = true;
        return recorder;
    }

    @Override
    public final void addSample(long timestampMicros, float gx, float gy, float gz, float ax, float ay, float az) {
        synchronized (imuLock) {
            long t = timestampMicros * 1000L;
            if (imuCount == 0) imuBaseTime = t;
            int off = imuCount * 32;
            imuBuffer.putLong(off, t);
            imuBuffer.putFloat(off + 8, gx);
            imuBuffer.putFloat(off + 12, gy);
            imuBuffer.putFloat(off + 16, gz);
            imuBuffer.putFloat(off + 20, ax);
            imuBuffer.putFloat(off + 24, ay);
            imuBuffer.putFloat(off + 28, az);
            imuSamples++;
            if (++imuCount == IMU_BATCH_SAMPLES) flushImu();
        }
    }

    /** Передаёт накопленные сэмплы гироскопа нативному писателю; вызывается под imuLock. */
    public final void flushImu() {
        if (imuCount == 0) return;
        synchronized (recordLock) {
            if (nativeHandle != 0 && !finished) {
                McproNative.nativeImu(nativeHandle, imuBaseTime, imuBuffer, imuCount);
                imuBatches++;
            }
        }
        imuCount = 0;
    }

    public final void onCaptureResult(TotalCaptureResult result) {
        // When a physical camera id is configured, that camera's own result is used for levels,
        // timestamp and metadata. Otherwise the logical result is used.
        CaptureResult cr = getPhysicalResult(result, config.cameraId);

        float[] levels = cr.get(CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL);
        if (levels != null && levels.length == 4) {
            // The per-frame black level is the mean of the four CFA channel values; for example
            // 64, 64, 65 and 63 give 64.
            blackLevel = (levels[0] + levels[1] + levels[2] + levels[3]) / 4f;
        }

        Integer white = cr.get(CaptureResult.SENSOR_DYNAMIC_WHITE_LEVEL);
        int whiteLevel = white != null ? white : 0;
        // -1 marks a result that has no dynamic black level. Such a result still counts as a
        // change if the previous result had one.
        float blackLevelValue = (levels != null && levels.length == 4) ? blackLevel : -1f;
        // A change is the first result, a new white level, or a black shift above 0.5; 64.0 to
        // 64.4 is ignored, while 64.0 to 64.6 is sent. The stored level moves only on a change, so
        // small drifts are measured against the last value actually sent.
        boolean changed = !hasLastLevels
                || whiteLevel != lastWhiteLevel
                || Math.abs(blackLevelValue - lastBlackLevel) > 0.5f;
        if (changed) {
            hasLastLevels = true;
            lastWhiteLevel = whiteLevel;
            lastBlackLevel = blackLevelValue;
        }

        // Falls back to the logical result's timestamp when the physical result lacks one.
        Long timestamp = cr.get(CaptureResult.SENSOR_TIMESTAMP);
        if (timestamp == null) {
            timestamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
        }
        CameraActivity activity = (CameraActivity) callback.activity;
        // The stop limit applies only after recordingRequested is set. Before that, any timestamp
        // at or after minTimestamp that is newer than the last one counts.
        long stopLimit = recordingRequested ? activity.recordStopTimestamp : -1L;
        boolean belongsToRecord = timestamp != null
                && timestamp >= activity.minTimestamp
                && (stopLimit < 0 || timestamp < stopLimit)
                && timestamp > lastSeenTimestamp;
        if (belongsToRecord) {
            lastSeenTimestamp = timestamp;
        }

        int metaLen;
        int lscBytes;
        String blobName;
        // Frame metadata and shading maps are built only for results that belong to the recording,
        // and only when metadata is enabled.
        if (config.metaEnabled && belongsToRecord) {
            int[] indexRef = new int[1];
            String name0 = activity.resolveFileName(result, indexRef);
            activity.recordOutputName(".mcpro", result, name0, indexRef[0]);
            // blobName is set only the first time a non-empty name is seen, which triggers the
            // single camera profile blob for it.
            blobName = name0 != null && !name0.isEmpty() && writtenNames.add(name0) ? name0 : null;
            metaLen = CameraMetadataUtils.writeDngTags(metaWriter, cr, result,
                    config.aspectRatio, callback.locationEnabled ? activity.location : null,
                    name0,
                    activity.createLogSink(cr, name0, ".mcpro кадр"));
            // Карта коррекции затенения объектива: столбцы, строки, 0, затем коэффициенты
            LensShadingMap shadingMap = cr.get(CaptureResult.STATISTICS_LENS_SHADING_CORRECTION_MAP);
            if (shadingMap != null) {
                int columns = shadingMap.getColumnCount();
                int rows = shadingMap.getRowCount();
                // Each cell carries four channel gains of 4 bytes each. A 17×13 map has 221 cells,
                // 884 floats and 221×16+8 = 3544 bytes.
                int cells = columns * rows;
                int floats = cells * 4;
                lscBytes = cells * 16 + 8;
                // A map too large for lscBuffer is left out, and lscBytes is set to 0 so
                // nativeFrameMeta gets no shading data.
                if (lscBytes <= lscBuffer.capacity()) {
                    float[] gains = gainFactors[0];
                    if (gains == null || gains.length != floats) {
                        gainFactors[0] = new float[floats];
                    }
                    shadingMap.copyGainFactors(gainFactors[0], 0);
                    lscBuffer.clear();
                    lscBuffer.putShort((short) columns);
                    lscBuffer.putShort((short) rows);
                    lscBuffer.putInt(0);
                    // The float view starts after the 8-byte header and keeps the buffer's
                    // little-endian order. The buffer's own position stays at 8, and the native
                    // side uses lscBytes as the length.
                    lscBuffer.asFloatBuffer().put(gainFactors[0]);
                } else {
                    lscBytes = 0;
                }
            } else {
                lscBytes = 0;
            }
        } else {
            metaLen = 0;
            lscBytes = 0;
            blobName = null;
        }
        // Builds a per-camera profile blob from static characteristics. A throw from
        // readCameraMode is ignored, leaving cameraId null.
        if (blobName != null) {
            String resolvedCamera = activity.resolveCameraName(blobName,
                    activity.getCurrentSession());
            String cameraId = null;
            try {
                cameraId = activity.readCameraMode(blobName, null);
            } catch (RuntimeException ignore) {
            }
            CameraCharacteristics camChars = activity.getCharacteristics(blobName);
            CameraCharacteristics resChars = activity.getCharacteristics(
                    resolvedCamera != null ? resolvedCamera : blobName);
            int cfaPattern = activity.getCfaPattern(blobName);

            ByteBuffer profile = null;
            if (camChars != null && !blobName.isEmpty()) {
                // Array geometry is read from the resolved camera when its characteristics exist,
                // otherwise from the named camera.
                if (resChars == null) resChars = camChars;
                CompositeHelper w = new CompositeHelper(8192);
                w.writeString(4103, blobName);
                if (cameraId != null && !cameraId.isEmpty()) {
                    w.writeString(4107, cameraId);
                }
                w.writeByteArray(new int[]{cfaPattern, 0, 0, 0}, 4224);
                Rect preRect = resChars.get(CameraCharacteristics.SENSOR_INFO_PRE_CORRECTION_ACTIVE_ARRAY_SIZE);
                Rect actRect = resChars.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
                Size pixSize = resChars.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
                w.writeShortArray(new int[]{
                    preRect != null ? preRect.left : 0, preRect != null ? preRect.top : 0,
                    preRect != null ? preRect.right : 0, preRect != null ? preRect.bottom : 0,
                    actRect != null ? actRect.left : 0, actRect != null ? actRect.top : 0,
                    actRect != null ? actRect.right : 0, actRect != null ? actRect.bottom : 0,
                    pixSize != null ? pixSize.getWidth() : 0, pixSize != null ? pixSize.getHeight() : 0
                }, 4225);
                Integer whiteL = camChars.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
                BlackLevelPattern blPat = camChars.get(CameraCharacteristics.SENSOR_BLACK_LEVEL_PATTERN);
                int[] blackVal = new int[5];
                blackVal[0] = whiteL != null ? whiteL : 0;
                if (blPat != null) {
                    // getOffsetForIndex takes (column, row), so slots 0 to 3 map to (0,0), (1,0),
                    // (0,1) and (1,1), which is row-major order. The white level sits in
                    // blackVal[0].
                    for (int slot = 0; slot < 4; slot++) {
                        blackVal[slot + 1] = blPat.getOffsetForIndex(slot & 1, slot >> 1);
                    }
                }
                w.writeIntArray(blackVal, 4226);
                w.writeColorSpace(4112, camChars.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM1));
                w.writeColorSpace(4113, camChars.get(CameraCharacteristics.SENSOR_COLOR_TRANSFORM2));
                w.writeColorSpace(4114, camChars.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX1));
                w.writeColorSpace(4115, camChars.get(CameraCharacteristics.SENSOR_FORWARD_MATRIX2));
                w.writeColorSpace(4116, camChars.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM1));
                w.writeColorSpace(4117, camChars.get(CameraCharacteristics.SENSOR_CALIBRATION_TRANSFORM2));
                Integer illum1 = camChars.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT1);
                Byte illum2 = camChars.get(CameraCharacteristics.SENSOR_REFERENCE_ILLUMINANT2);
                if (illum1 != null) {
                    // The second illuminant is a Byte and is masked to 0..255. If it is missing, 0
                    // is written, and if the first one is missing neither is written.
                    w.writeShortArray(new int[]{illum1, illum2 != null ? (illum2 & 0xFF) : 0}, 4118);
                }
                w.writeFloatArray(4128, camChars.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS));
                w.writeFloatArray(4129, camChars.get(CameraCharacteristics.LENS_INFO_AVAILABLE_APERTURES));
                w.writeFloat(4130, camChars.get(CameraCharacteristics.LENS_INFO_MINIMUM_FOCUS_DISTANCE));
                w.writeFloat(4131, camChars.get(CameraCharacteristics.LENS_INFO_HYPERFOCAL_DISTANCE));
                w.writeFloatArray(4133, camChars.get(CameraCharacteristics.LENS_INTRINSIC_CALIBRATION));
                w.writeFloatArray(4134, camChars.get(CameraCharacteristics.LENS_DISTORTION));
                Integer poseRef = camChars.get(CameraCharacteristics.LENS_POSE_REFERENCE);
                if (poseRef != null) w.writeByteArray(new int[]{poseRef}, 4137);
                w.writeFloatArray(4135, camChars.get(CameraCharacteristics.LENS_POSE_ROTATION));
                w.writeFloatArray(4136, camChars.get(CameraCharacteristics.LENS_POSE_TRANSLATION));
                SizeF physSz = camChars.get(CameraCharacteristics.SENSOR_INFO_PHYSICAL_SIZE);
                if (physSz != null) w.writeFloatArray(4138, new float[]{physSz.getWidth(), physSz.getHeight()});
                profile = (ByteBuffer) w.target;
            }
            // The writer's position after all writes is the blob length. A profile that was never
            // built gives 0, and nothing is sent.
            int profileLen = profile != null ? profile.position() : 0;
            if (profileLen > 0) {
                synchronized (recordLock) {
                    if (nativeHandle != 0 && !finished) {
                        // Blob type 6 is sent with this result's timestamp, which cannot be null
                        // here because blobName is set only when belongsToRecord held.
                        McproNative.nativeBlob(nativeHandle, 6, profile, profileLen, timestamp);
                    }
                }
            }
            writtenNames.size();
        }

        // If drainImages already encoded this frame, that timestamp and every older one are
        // dropped from the recent list and the result is processed now. Otherwise the result is
        // parked, and once more than 16 are parked the oldest is evicted.
        if (config.matchResults && belongsToRecord) {
            if (recentTimestamps.contains(timestamp)) {
                while (!recentTimestamps.isEmpty() && recentTimestamps.peekFirst() <= timestamp) {
                    recentTimestamps.pollFirst();
                }
                processResult(result, timestamp);
            } else {
                pendingResults.put(timestamp, result);
                if (pendingResults.size() > 16) {
                    pendingResults.remove(pendingResults.keySet().iterator().next());
                }
            }
        }
        synchronized (recordLock) {
            if (nativeHandle != 0) {
                // White and black levels go to the writer only when they changed, which keeps
                // repeated identical values out of the stream.
                if (changed) {
                    McproNative.nativeSetMeta(nativeHandle, whiteLevel, blackLevelValue,
                            -1f, true);
                }
                if (config.metaEnabled && belongsToRecord && !finished) {
                    // Sends the DNG tag bytes written for this result plus the optional shading
                    // map, keyed by sensor timestamp.
                    McproNative.nativeFrameMeta(nativeHandle, timestamp, (ByteBuffer) metaWriter.target,
                            metaLen, lscBytes > 0 ? lscBuffer : null, lscBytes);
                    metaFrames++;
                    if (lscBytes > 0) metaFramesWithLsc++;
                }
            }
        }
    }

    public final RecorderHandle createHandle() {
        return new RecorderHandle(this);
    }

    /**
     * Returns null when the fence is invalid or signals within the timeout, meaning the buffer is
     * ready. It returns a message on timeout and the exception text on failure, and the fence is
     * always closed.
     */
    private static String fenceError(Image image) {
        try {
            SyncFence fence = image.getFence();
            try {
                return (fence.isValid() && !fence.await(ContentQuery.getFenceTimeout()))
                        ? "не сработал за 100 мс" : null;
            } finally {
                fence.close();
            }
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * Hands one frame to the native encoder and takes charge of closing the Image. On the GPU path
     * the image may stay open in pendingImages until the encoder releases it. Black level and
     * handle are read once, so the whole frame uses the same values.
     */
    public final void encodeImage(Image image, long timestamp, int index) {
        float black = blackLevel;
        long handle = nativeHandle;
        if (gpuPath) {
            HardwareBuffer hb = null;
            // true — кадр остался в очереди GPU или передан CPU-пути и закрывается не здесь
            boolean handedOff = false;
            try {
                boolean fenceSignalled;
                // The fence is waited on only when the native side does not need the CPU plane. If
                // it does need it, counter 6 is bumped and the plane is read instead.
                if (useSyncFence && rowStride > 0) {
                    if (!McproNative.nativeGpuNeedPlane(handle, index, black)) {
                        fenceSignalled = waitFence(image, index);
                    } else {
                        counters[6]++;
                        fenceSignalled = false;
                    }
                } else {
                    fenceSignalled = false;
                }
                // When the fence signalled, no plane buffer is passed and the encoder works from
                // the HardwareBuffer alone. Any other case supplies the CPU plane, and the first
                // such read also sets rowStride.
                ByteBuffer plane = fenceSignalled ? null : getPlaneBuffer(image);
                hb = image.getHardwareBuffer();
                int rc;
                // Only the very first GPU frame is timed, and it is encoded under
                // DeviceProfile.nativeLock. waitedNs measures how long that lock took to acquire.
                if (!gpuFirstFrameDone) {
                    gpuFirstFrameDone = true;
                    long sliceNs = SystemClock.elapsedRealtimeNanos();
                    synchronized (DeviceProfile.nativeLock) {
                        long rc0 = SystemClock.elapsedRealtimeNanos();
                        rc = McproNative.nativeEncodeGpu(handle, hb, plane, rowStride,
                                timestamp, index, black);
                        long rc1 = SystemClock.elapsedRealtimeNanos();
                        long waitedNs = rc0 - sliceNs;
                        String.format(Locale.ROOT, "первый кадр GPU-пути: вызов %.1f мс"
                                        + " (создание GE — лог RawRec «GE создан»)%s",
                                (rc1 - rc0) / 1e6,
                                waitedNs > 2_000_000L
                                        ? String.format(Locale.ROOT, ", ждал прогрев профиля %.1f мс",
                                        waitedNs / 1e6) : "");
                    }
                } else {
                    rc = McproNative.nativeEncodeGpu(handle, hb, plane, rowStride,
                            timestamp, index, black);
                }
                // Code -4 gets one retry with the CPU plane supplied, counted in slot 8.
                if (rc == -4) {
                    counters[8]++;
                    rc = McproNative.nativeEncodeGpu(handle, hb, getPlaneBuffer(image), rowStride,
                            timestamp, index, black);
                }
                // Положительный код — сколько ранее отданных кадров GPU уже отпустил
                for (int done = 0; done < rc && !pendingImages.isEmpty(); done++) {
                    pendingImages.pollFirst().close();
                }
                // Code -3 ends the recording for storage reasons. Any other negative code before
                // the GPU ever accepted a frame, with nothing queued, switches to the CPU path for
                // good.
                if (rc < 0) {
                    if (rc == -3) {
                        finishRecording();
                        return;
                    }
                    if (!gpuStarted && pendingImages.isEmpty()) {
                        Log.e("McproRec", "GPU-путь не начат на первом кадре (лог RawRec «gpu:») — запись идёт CPU-путём");
                        gpuPath = false;
                        // Marked as handed off so the finally block does not close the image,
                        // because the recursive CPU-path call closes it. The HardwareBuffer is
                        // closed first.
                        handedOff = true;
                        if (hb != null) {
                            hb.close();
                            hb = null;
                        }
                        encodeImage(image, timestamp, index);
                        return;
                    }
                    // Errors after the GPU path has started drop this frame: the finally block
                    // closes the image and the path stays on GPU.
                    reportError("ошибка кодирования (GPU-путь)");
                    return;
                }
                // The accepted image stays open until a later positive return code releases it, or
                // until finish().
                pendingImages.addLast(image);
                handedOff = true;
                gpuStarted = true;
            } finally {
                // The HardwareBuffer reference is always released here, and the Image is closed
                // unless it was queued or passed to the CPU path.
                if (hb != null) hb.close();
                if (!handedOff) image.close();
            }
            return;
        }
        int rc;
        try {
            Image.Plane plane = image.getPlanes()[0];
            // The crop offset is sent once, on the first CPU-path frame, and only when no resize
            // is active and the crop differs from the buffer size.
            if (!cropApplied) {
                cropApplied = true;
                if (!config.resizeApplied && (config.cropWidth != config.width || config.cropHeight != config.height)) {
                    McproNative.nativeSetCrop(handle, config.cropX, config.cropY, plane.getRowStride());
                }
            }
            rc = McproNative.nativeEncode(handle, plane.getBuffer(), plane.getRowStride(), timestamp, index, black);
        } finally {
            image.close();
        }
        // CPU-path return codes: 2 means this frame failed and is counted, and 3 means storage
        // stopped the recording. The image is already closed in both cases.
        if (rc == 2) {
            reportError("ошибка кодирования (CPU-путь)");
            return;
        }
        if (rc == 3) {
            finishRecording();
        }
    }

    /**
     * Writes a text description blob for the first matched result, at timestamp 0. Later ones are
     * written only when the frame info differs from the last one recorded and the text differs
     * from the last blob written.
     */
    public final void processResult(CaptureResult result, long timestamp) {
        int resizedW = config.resizeTo > 0 ? config.resizedWidth : config.cropWidth;
        int resizedH = config.resizeTo > 0 ? config.resizedHeight : config.cropHeight;
        CameraActivity activity = (CameraActivity) callback.activity;
        FrameInfo info = CameraActivity.buildFrameInfo(activity.extractFrameInfo(result,
                activity.getCurrentSession()),
                config.width, config.height);
        if (!hasFirstResult) {
            hasFirstResult = true;
            firstFrameInfo = info;
            String description = activity.describeFrame(result, config.cropWidth, config.cropHeight,
                    resizedW, resizedH, config.rotation);
            if (description != null) {
                writeBlob(0L, description);
            }
        } else if (activity.diffFrameInfo(firstFrameInfo, info) != null) {
            firstFrameInfo = info;
            String description = activity.describeFrame(result, config.cropWidth, config.cropHeight,
                    resizedW, resizedH, config.rotation);
            if (description != null && !description.equals(lastBlobText)) {
                writeBlob(timestamp, description);
            }
        }
    }

    /**
     * Sends UTF-8 text as blob type 4. It is silently skipped once the writer is finished, and
     * lastBlobText changes only when the blob was actually sent.
     */
    public final void writeBlob(long timestamp, String text) {
        byte[] textBytes = text.getBytes(StandardCharsets.UTF_8);
        // A direct buffer, filled and flipped so position 0 to length holds the text for the
        // native call.
        ByteBuffer buffer = ByteBuffer.allocateDirect(textBytes.length);
        buffer.put(textBytes);
        buffer.flip();
        synchronized (recordLock) {
            long handle = this.nativeHandle;
            if (handle == 0 || this.finished) return;
            McproNative.nativeBlob(handle, 4, buffer, textBytes.length, timestamp);
        }
        this.lastBlobText = text;
    }

    /**
     * Returns plane 0's buffer. The first call caches rowStride and, when cropping without a
     * resize, sends the crop offset with that stride.
     */
    public final ByteBuffer getPlaneBuffer(Image image) {
        Image.Plane plane = image.getPlanes()[0];
        counters[3]++;
        if (rowStride < 0) {
            rowStride = plane.getRowStride();
            if (!config.resizeApplied && (config.cropWidth != config.width || config.cropHeight != config.height)) {
                McproNative.nativeSetCrop(nativeHandle, config.cropX, config.cropY, rowStride);
            }
        }
        return plane.getBuffer();
    }

    /**
     * On API 31 and later it reads the physical TotalCaptureResult map, and on older versions the
     * physical CaptureResult map. An empty id, a missing entry or any exception falls back to the
     * logical result.
     */
    public static CaptureResult getPhysicalResult(TotalCaptureResult result, String cameraId) {
        if (result == null || cameraId == null || cameraId.isEmpty()) return result;
        CaptureResult phys = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                Map<String, TotalCaptureResult> physResults = result.getPhysicalCameraTotalResults();
                if (physResults != null) phys = physResults.get(cameraId);
            } else {
                Map<String, CaptureResult> physResults = result.getPhysicalCameraResults();
                if (physResults != null) phys = physResults.get(cameraId);
            }
        } catch (Exception ignored) {
        }
        return phys != null ? phys : result;
    }

    /** Ждёт fence кадра; false — данные кадра придётся читать через getPlanes(). */
    public final boolean waitFence(Image image, int index) {
        String skipReason = fenceError(image);
        counters[0]++;
        if (skipReason == null) return true;
        long missed = ++counters[7];
        if (missed <= 10 || (missed & (missed - 1)) == 0) {
            Log.w("McproRec", "ожидание кадра: кадр " + index + ", fence " + skipReason
                    + " — getPlanes() (запасных " + missed + ")");
        }
        return false;
    }

    /**
     * Must run before anything uses handler: it starts the thread, binds the handler to its looper
     * and posts the first tick. Listener registration failures are logged and recording goes on
     * without that listener.
     */
    public final void startListeners() {
        thread.start();
        handler = new Handler(thread.getLooper());
        Context context = config.context;
        if (context != null) {
            try {
                batteryReceiver = new BatteryReceiver(this, (byte) 1);
                IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_LOW");
                // From API 33 on, receiver registration goes through the ContentQuery helper, and
                // older versions call registerReceiver directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ContentQuery.registerReceiverCompat(context, batteryReceiver, filter);
                } else {
                    context.registerReceiver(batteryReceiver, filter);
                }
            } catch (Exception e) {
                batteryReceiver = null;
                Log.w("McproRec", "слушатель батареи: " + e);
            }
            try {
                PowerManager pm = context.getSystemService(PowerManager.class);
                thermalListener = new ThermalStatusListener(this);
                pm.addThermalStatusListener(context.getMainExecutor(), thermalListener);
            } catch (Exception e) {
                thermalListener = null;
                Log.w("McproRec", "тепловой слушатель: " + e);
            }
        }
        // Both stat timers start now, so the first per-second stats come about a second later.
        lastTickMillis = lastStatsMillis = SystemClock.uptimeMillis();
        scheduleTick();
    }

    /**
     * One pass of the writer loop. It starts the stop phase, drains frames, refreshes status
     * before the stop phase, logs stats about once a second and finishes once the tail window has
     * run out. It then reposts itself 100 ms later.
     */
    public final void tick() {
        if (released) return;
        try {
            // The first pass that sees recordingRequested records the stop timestamp and the time.
            // A negative stop timestamp means the end is unknown.
            if (!started && recordingRequested) {
                started = true;
                startedAt = SystemClock.uptimeMillis();
                stopTimestamp = ((CameraActivity) callback.activity).recordStopTimestamp;
                endUnknown = stopTimestamp < 0;
            }
            if (!closed) {
                drainImages();
            }
            if (!started) {
                ((CameraActivity) callback.activity).refreshStatus();
            }
            long now = SystemClock.uptimeMillis();
            if (now - lastTickMillis >= 1000) {
                logStats(now);
            }
            if (started && !closed) {
                // The tail window is 250 ms in low-latency mode and 500 ms otherwise, counted from
                // the start of the stop phase. An unknown end finishes on the very next pass.
                boolean lateTail = endUnknown
                        || now - startedAt > (lowLatency ? 250L : 500L);
                if (lateTail) {
                    // finalizeRecording is called only when a positive stop timestamp was known
                    // and no frame has yet reached it.
                    if (!endUnknown && stopTimestamp > 0) {
                        ((CameraActivity) callback.activity).finalizeRecording(stopTimestamp);
                    }
                    finish();
                    return;
                }
            }
        } catch (Throwable t) {
            Log.e("McproRec", "поток записи .mcpro: " + t, t);
            // Any throwable stops the recording with code -1 and runs finish(), unless finish()
            // has already begun.
            if (!closed) {
                callback.onRecordingStopped(-1);
                finish();
                return;
            }
        }
        if (!released) {
            // Removing pollTask first keeps at most one delayed poll pending.
            handler.removeCallbacks(pollTask);
            handler.postDelayed(pollTask, 100L);
        }
    }

    /**
     * Reports newly written bytes as progress, clamped to Integer.MAX_VALUE. It stores the storage
     * latency value when it is not negative, and stops the recording when slot 34 holds a stop
     * code. Every 10 s it also asks for the native storage line.
     */
    public final void logStats(long now) {
        lastTickMillis = now;
        long handle = nativeHandle;
        long[] s = statsBuffer;
        McproNative.nativeStats(handle, s);
        long bytes = s[1];
        long newBytes = bytes - reportedBytes;
        if (newBytes > 0) {
            reportedBytes = bytes;
            ((CameraActivity) callback.activity).addProgress((int) Math.min(Integer.MAX_VALUE, newBytes));
        }
        // Slot 63 is used when slot 48 is non-zero, otherwise slot 4. The same choice picks the
        // payload byte count in finish().
        long frameNs = s[48] != 0 ? s[63] : s[4];
        if (frameNs >= 0) ((CameraActivity) callback.activity).lastStorageLatency = frameNs;
        if (s[34] != 0) {
            finishRecording();
        }
        if (now - lastStatsMillis >= 10000) {
            lastStatsMillis = now;
            if (s[94] >= 0) {
                new StringBuilder("GPU ").append(s[94]).append(" срезов");
            }
            McproNative.nativeStorageLine(nativeHandle);
        }
    }

    /**
     * Posts frameTask once. updateScheduled blocks further posts, and the handler must already
     * exist.
     */
    public final void scheduleTick() {
        if (handler == null || updateScheduled) return;
        updateScheduled = true;
        handler.post(frameTask);
    }

    /**
     * Reads a fresh copy of the native stats, logs the stop code with errno from slot 70 when it
     * is non-zero, and passes the code to the callback. For example, code 3 with errno 5 gives
     * "ошибка записи (errno 5)".
     */
    public final void finishRecording() {
        if (stopRequested) return;
        stopRequested = true;
        long handle = this.nativeHandle;
        long[] eb = new long[98];
        McproNative.nativeStats(handle, eb);
        String detail = errorText(eb[34])
                + (eb[70] != 0 ? " (errno " + eb[70] + ")" : "");
        Log.e("McproRec", "STOP накопитель: " + detail + " — " + McproNative.nativeStorageLine(handle));
        callback.onRecordingStopped((int) eb[34]);
    }

    public final void flushNow(int mode) {
        synchronized (recordLock) {
            long handle = this.nativeHandle;
            if (handle != 0) {
                McproNative.nativeFlushNow(handle, mode);
            }
        }
    }

    /**
     * Closes the recording once. The order matters: the GPU flush comes before pending images are
     * closed, so the encoder no longer reads them. Audio and IMU data are drained before finished
     * is set, and the handle is cleared before the native stop.
     */
    public final void finish() {
        if (closed) return;
        closed = true;
        handler.removeCallbacks(frameTask);
        handler.removeCallbacks(pollTask);
        long handle = this.nativeHandle;
        int offMs = 0;
        if (gpuPath) {
            long[] sb = statsBuffer;
            McproNative.nativeStats(handle, sb);
            // Slot 97 is read before the GPU flush and later passed to recordCodecResult as offMs.
            offMs = (int) sb[97];
            McproNative.nativeFlushGpu(handle);
        }
        while (!pendingImages.isEmpty()) {
            pendingImages.pollFirst().close();
        }
        finishLatch.countDown();

        // Runs before the handle is cleared, because flushNow does nothing once nativeHandle is 0.
        flushNow(4);
        Context context = config.context;
        if (context != null) {
            if (batteryReceiver != null) {
                try {
                    context.unregisterReceiver(batteryReceiver);
                } catch (Exception ignored) {
                }
                batteryReceiver = null;
            }
            if (thermalListener != null) {
                try {
                    context.getSystemService(PowerManager.class)
                            .removeThermalStatusListener(thermalListener);
                } catch (Exception ignored) {
                }
                thermalListener = null;
            }
        }
        try {
            if (audioEnabled && !audioLatch.await(1500, TimeUnit.MILLISECONDS)) {
                Log.w("McproRec", "звук не закончился за 1,5 с — закрываю без его хвоста");
            }
        } catch (InterruptedException ignored) {
            Thread.currentThread().interrupt();
        }
        // IMU samples must go out before finished is set, since flushImu drops them afterwards.
        synchronized (imuLock) {
            flushImu();
        }
        int missingMeta = 0;
        if (config.metaEnabled) {
            // Waits up to 200 ms for frames still missing their capture result and returns how
            // many never got one.
            missingMeta = McproNative.nativeMetaWait(handle, 200);
        }
        // From here on, capture-result and IMU threads stop calling native code. This method keeps
        // using its local copy of the handle for the final stats and stop.
        synchronized (recordLock) {
            finished = true;
            nativeHandle = 0;
        }
        if (missingMeta > 0) {
            Log.w("McproRec", "метаданные: у " + missingMeta + " кадров результат камеры не пришёл за 200 мс — без них");
        }
        long[] fs = statsBuffer;
        McproNative.nativeStats(handle, fs);
        long finalBytes = fs[1];
        long payAll = finalBytes - reportedBytes;
        if (payAll > 0) {
            reportedBytes = finalBytes;
            ((CameraActivity) callback.activity).addProgress((int) Math.min(Integer.MAX_VALUE, payAll));
        }
        if (gpuPath && gpuStarted && config.profile != null) {
            try {
                if ("auto".equals(config.profileMode)) {
                    config.profile.recordCodecResult(config.profileName, config.width,
                            config.height, config.gpuOutput, offMs);
                }
                long[] prof = new long[26];
                McproNative.nativeProfStats(handle, prof);
                // Duration comes from the first and last encoded timestamps; for example 1.0e9 to
                // 11.0e9 ns gives 10 s. With no valid span, only save() runs.
                double sec = (firstTimestamp > 0 && lastTimestamp > firstTimestamp)
                        ? (lastTimestamp - firstTimestamp) / 1E09
                        : 0.0;
                long payloadBytes = fs[48] != 0 ? fs[63] : fs[4];
                if (sec > 0) {
                    config.profile.recordSample(prof, config.cropWidth, config.cropHeight,
                            config.fps, sec,
                            payloadBytes * 8L / 1E06 / sec,
                            fs[90] * 8L / 1E06,
                            fs[29]);
                } else {
                    config.profile.save();
                }
            } catch (Throwable t) {
                Log.w("McproRec", "профиль: запись не добавлена — " + t);
            }
        }
        FrameTimings timings = new FrameTimings();
        // The three timing fields stay -1 unless nativePreviewHint succeeds after the writer has
        // stopped.
        timings.endNanos = timings.minNanos = timings.maxNanos = -1;
        McproNative.nativeStorageLine(handle);
        McproNative.nativeStop(handle);
        try {
            long[] ph = {-1, -1, -1, 0};
            McproNative.nativePreviewHint(ph);
            timings.endNanos = ph[0];
            timings.minNanos = ph[1];
            timings.maxNanos = ph[2];
        } catch (Throwable t) {
            Log.w("McproRec", "nativePreviewHint: " + t);
        }

        long error = fs[34];
        // The storage stop code from slot 34 becomes the timing kind, so 0 means the recording
        // ended without a storage stop.
        timings.kind = (int) error;
        timings.startNanos = fs[0];
        if (error != 0) {
            errorText(error);
        }
        if (config.matchResults) {
            synchronized (captureLock) {
            }
        }
        synchronized (captureLock) {
            Objects.toString(writtenNames);
        }
        DeviceProfile.writing = false;

        // Set before quitSafely so any tick still queued does nothing. onFinished runs last, after
        // the native writer has stopped.
        released = true;
        thread.quitSafely();
        callback.onFinished(timings);
    }

    /**
     * Pulls frames from the reader while fewer than maxQueued are held. Frames of another format
     * or size, frames older than minTimestamp, and frames at or past the stop limit are closed
     * without being encoded.
     */
    public final void drainImages() {
        int acquired = 0;
        while (pendingImages.size() < maxQueued) {
            // Before the stop phase, each pass takes at most 2 frames and then reposts through
            // frameTask. If a stop is requested and not yet started, it returns at once so tick()
            // can start the stop phase.
            if (!started && (acquired >= 2 || recordingRequested)) {
                scheduleTick();
                return;
            }
            Image image;
            try {
                image = config.reader.acquireNextImage();
                // A null image means the reader is empty. An exception also ends this pass without
                // stopping the recording.
                if (image == null) return;
            } catch (Exception e) {
                return;
            }
            // 32 — формат RAW_SENSOR
            if (image.getFormat() != 32) {
                image.close();
                continue;
            }
            // A size change closes the frame and counts it as progress. Only the first mismatch
            // logs, shows the error and requests a stop, and later mismatched frames are just
            // dropped.
            if (image.getWidth() != config.width || image.getHeight() != config.height) {
                int sw = image.getWidth();
                int sh = image.getHeight();
                image.close();
                CameraActivity activity = (CameraActivity) callback.activity;
                activity.addProgress(1);
                if (!sizeMismatchLogged) {
                    sizeMismatchLogged = true;
                    Log.e("McproRec", "STOP: камера сменила размер кадра посреди записи — "
                            + sw + "x" + sh + " вместо " + config.width + "x" + config.height
                            + " (кадр не пишется, запись останавливается)");
                    Log.e("McproRec", "запись .mcpro остановлена: камера сменила размер кадра "
                            + config.width + "x" + config.height + " -> " + sw + "x" + sh
                            + " (кадры другого размера не пишутся; новый файл при смене размера — todo)");
                    activity.showError(2131690001);
                    activity.requestStop(true);
                }
                continue;
            }
            long timestamp = image.getTimestamp();
            CameraActivity activity = (CameraActivity) callback.activity;
            if (timestamp < activity.minTimestamp) {
                image.close();
                staleFrames++;
                continue;
            }
            if (started) {
                long stop = stopTimestamp;
                // In the stop phase, a frame at or past the stop timestamp, or any frame when none
                // is known, is dropped. The first such frame with a known stop is reported as
                // late, and endUnknown makes the next tick() finish.
                if (stop < 0 || timestamp >= stop) {
                    if (!endUnknown && stop > 0) {
                        activity.reportLateStop(timestamp, stop);
                    }
                    endUnknown = true;
                    image.close();
                    skippedFrames++;
                    continue;
                }
            }
            activity.noteFrameTimestamp(timestamp);
            long frameTime = activity.toFrameMillis(timestamp);
            if (firstTimestamp < 0) {
                firstTimestamp = timestamp;
            }
            lastTimestamp = timestamp;
            framesWritten++;
            int fps = config.fps;
            if (fps > 0) {
                // Integer arithmetic: for example a frameTime of 240 at 24 fps gives 240×1000/24 =
                // 10000, and negative results are ignored.
                long duration = frameTime * 1000L / fps;
                if (duration >= 0) activity.recordedDuration = duration;
            }
            // frameCounter numbers only frames actually handed to the encoder, starting at 0.
            encodeImage(image, timestamp, frameCounter++);
            acquired++;
            if (config.matchResults) {
                synchronized (captureLock) {
                    // Takes this frame's parked result if it exists and discards parked results
                    // older than it. Without a match, the timestamp waits in recentTimestamps,
                    // capped at 16, for onCaptureResult.
                    CaptureResult matchedResult = pendingResults.remove(timestamp);
                    pendingResults.keySet().removeIf(t -> t < timestamp);
                    if (matchedResult != null) {
                        processResult(matchedResult, timestamp);
                    } else {
                        recentTimestamps.addLast(timestamp);
                        if (recentTimestamps.size() > 16) {
                            recentTimestamps.pollFirst();
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts an unwritten frame as one unit of progress as well as an error.
     */
    public final void reportError(String label) {
        errorCount++;
        ((CameraActivity) callback.activity).addProgress(1);
        // Первые пять ошибок, затем только на степенях двойки
        if (errorCount > 5 && (errorCount & (errorCount - 1)) != 0) return;
        Log.e("McproRec", "кадр не записан: " + label + " (всего " + errorCount + ")");
    }
}
