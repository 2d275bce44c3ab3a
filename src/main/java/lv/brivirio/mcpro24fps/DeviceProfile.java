/*
 * Keeps a per-device JSON profile in the app files directory. It records camera RAW stream
 * capabilities, GPU frequency and buffer-sharing probe results, thermal and performance-hint API
 * availability, per-mode recording timings, codec source choices, reader stages and shader warm-up
 * results. loadOrCreate reuses the saved file when its format is 1 and its key matches the
 * expected key. Otherwise it rebuilds the level1 section from Build fields, camera characteristics
 * and native probes, saves it and publishes it as the shared instance. startProfiling starts a
 * ProfileTask on a single low-priority background thread, and recordSample, updateReaderStat and
 * warmUp change the tree under root and then persist it through save. profileLock guards the
 * static instance and thread fields, and nativeLock is held around the native GPU frequency probe
 * and GPU warm-up calls.
 */
package lv.brivirio.mcpro24fps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.PerformanceHintManager;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import unnamed.ApiCompat;
import unnamed.MultiTypeHolder;
import unnamed.NumberFormats;
import unnamed.Texts;

/**
 * The synchronized instance methods lock the profile object itself, and loadOrCreate takes the
 * same monitor while it reads level1, so readers and writers of the tree do not interleave.
 */
public final class DeviceProfile {

    /**
     * The shared profile, read and published under profileLock. While it stays null,
     * startProfiling will start a new profiling thread.
     */
    public static DeviceProfile instance;
    /**
     * Non-null while a profiling thread is registered; startProfiling uses it to let only one such
     * thread start at a time.
     */
    public static Thread profileThread;
    /**
     * Set under profileLock. A refresh requested while a thread is already running is ORed in here
     * rather than starting a second thread.
     */
    public static boolean forceRefresh;
    /**
     * Volatile because loadOrCreate polls it once a second and must see a change made by another
     * thread before it rebuilds the profile.
     */
    public static volatile boolean writing;

    public final File profileFile;
    /**
     * Holds the parsed JSON tree; its value is the root Map with the keys format, key, built,
     * level1, modes and, after warm-up, warmInstalled.
     */
    public final MultiTypeHolder root;

    public static final Object nativeLock = new Object();
    public static final Object profileLock = new Object();

    public DeviceProfile(File file, MultiTypeHolder rootHolder) {
        profileFile = file;
        root = rootHolder;
    }

    /**
     * Scales a value to an integer count of millionths with rounding and maps NaN to -1. For
     * example, 1.5 gives 1500000 and 0.0000004 rounds to 0.
     */
    public static long toMillionths(double value) {
        return Double.isNaN(value) ? -1L : Math.round(value * 1000000.0);
    }

    /**
     * A null context is ignored. The application context is preferred so the background thread
     * does not hold on to a shorter-lived context.
     */
    public static void startProfiling(Context context, String reason, boolean fallbackNeeded) {
        if (context == null) return;
        Context appContext = context.getApplicationContext();
        if (appContext != null) {
            context = appContext;
        }
        synchronized (profileLock) {
            // When a thread is already registered, no second one starts; only a request for a
            // fallback refresh is remembered in forceRefresh.
            if (profileThread != null) {
                forceRefresh = forceRefresh || fallbackNeeded;
                return;
            }
            // A profile that is already loaded is only rebuilt when the caller asks for a fallback
            // refresh.
            if (instance != null && !fallbackNeeded) {
                return;
            }
            forceRefresh = fallbackNeeded;
            Thread thread = new Thread(new ProfileTask(context, reason), "McproProfile");
            profileThread = thread;
            // Priority 1 is Thread.MIN_PRIORITY, so profiling yields to the recording threads.
            thread.setPriority(1);
            profileThread.start();
        }
    }

    /**
     * The lock only covers checking and publishing instance. Reading, parsing and building happen
     * outside it so other profileLock users are not blocked during camera and native probes.
     */
    public static DeviceProfile loadOrCreate(Context context) {
        synchronized (profileLock) {
            if (instance != null) {
                return instance;
            }
        }
        long startMs = SystemClock.elapsedRealtime();
        File file = new File(context.getFilesDir(), "mcpro_profile.json");
        Map<String, Object> loadedMap;
        String fallbackReason;
        if (file.exists()) {
            try {
                String text;
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    // The buffer is sized from the file length and filled until it is full or read
                    // returns -1. Only the bytes actually read, counted by offset, are decoded as
                    // UTF-8.
                    int totalLength = (int) file.length();
                    byte[] dataArray = new byte[totalLength];
                    int offset;
                    int nread;
                    for (offset = 0; offset < totalLength; offset += nread) {
                        nread = inputStream.read(dataArray, offset, totalLength - offset);
                        if (nread < 0) {
                            break;
                        }
                    }
                    text = new String(dataArray, 0, offset, StandardCharsets.UTF_8);
                }
                // A one-element array acts as a shared cursor: parseJsonValue advances it past the
                // value and skipWhitespace past trailing blanks. Any other trailing text raises an
                // exception, which the catch turns into a fallback reason.
                int[] positionHolder = {0};
                Serializable parsedFile = MultiTypeHolder.parseJsonValue(text, positionHolder);
                MultiTypeHolder.skipWhitespace(text, positionHolder);
                if (positionHolder[0] != text.length()) {
                    throw new IllegalArgumentException("JSON: лишнее с позиции " + positionHolder[0]);
                }
                // A file that parses but holds an array or a scalar is treated like a missing
                // profile, with a reason of its own.
                if (!(parsedFile instanceof Map)) {
                    loadedMap = null;
                    fallbackReason = "не объект JSON";
                } else {
                    loadedMap = (Map<String, Object>) parsedFile;
                    fallbackReason = null;
                }
            } catch (Exception exception) {
                loadedMap = null;
                fallbackReason = exception.toString();
            }
        } else {
            loadedMap = null;
            fallbackReason = null;
        }

        // The profile is tied to the firmware fingerprint and the recorder version
        String expectedKey = Build.FINGERPRINT + "#440001";
        String rebuildReason;
        // A rebuild happens when there is no usable map, the stored format is not exactly 1.0 (a
        // missing format reads as -1.0), or the saved key differs from expectedKey.
        if (loadedMap == null) {
            rebuildReason = "профиля нет";
        } else {
            double format = MultiTypeHolder.toDouble(loadedMap.get("format"), -1.0);
            if (format != 1.0) {
                rebuildReason = "другой формат файла профиля";
            } else {
                Object savedKey = loadedMap.get("key");
                if (expectedKey.equals(savedKey)) {
                    rebuildReason = null;
                } else {
                    rebuildReason = "сменились прошивка/Android или версия рекордера (было «" + savedKey + "», стало «" + expectedKey + "»)";
                }
            }
        }
        // When the file existed but could not be read, its read error replaces the generic "no
        // profile" reason.
        if (rebuildReason != null && fallbackReason != null) {
            rebuildReason = Texts.concat("файл профиля не прочитан (", fallbackReason, ")");
        }

        MultiTypeHolder rootHolder;
        if (rebuildReason != null) {
            // Before the native probes run, the rebuild waits until the writing flag is clear,
            // checking once a second.
            while (writing) {
                SystemClock.sleep(1000L);
            }
            long builtEpochMillis = System.currentTimeMillis();
            LinkedHashMap level1 = new LinkedHashMap();
            level1.put("model", Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")");
            level1.put("android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ", патч " + Build.VERSION.SECURITY_PATCH + ")");
            // SOC_MANUFACTURER and SOC_MODEL exist from API 31; older devices report
            // Build.HARDWARE instead.
            level1.put("soc", Build.VERSION.SDK_INT >= 31
                    ? Build.SOC_MANUFACTURER + " " + Build.SOC_MODEL
                    : Build.HARDWARE);
            LinkedHashMap gpuFreqMap = new LinkedHashMap();
            String gpuFreqRaw;
            // The native probe is called while holding nativeLock, so it does not overlap the
            // warm-up call in warmUp.
            synchronized (nativeLock) {
                gpuFreqRaw = McproNative.nativeGpuFreqProbe();
            }
            // Each key=value line of the probe output becomes a map entry. Lines with no '=' or
            // starting with '=' are dropped, as is the sample line "=5".
            String[] lines = gpuFreqRaw.split("\n");
            for (String line : lines) {
                String valueStr;
                String valueLine;
                int equalsIndex = line.indexOf('=');
                if (equalsIndex > 0) {
                    valueLine = line.substring(0, equalsIndex);
                    valueStr = line.substring(equalsIndex + 1);
                    // Keys ending in Mhz and the key lvlNow are stored as numbers when they parse
                    // as integers: "curMhz=585" gives 585.0. Anything else, such as "585.5", stays
                    // a string.
                    if (!valueLine.endsWith("Mhz") && !valueLine.equals("lvlNow")) {
                        gpuFreqMap.put(valueLine, valueStr);
                    } else {
                        try {
                            gpuFreqMap.put(valueLine, (double) Integer.parseInt(valueStr.trim()));
                        } catch (NumberFormatException numberFormatException) {
                            gpuFreqMap.put(valueLine, valueStr);
                        }
                    }
                }
            }
            level1.put("gpuFreq", gpuFreqMap);
            LinkedHashMap capabilitiesMap = new LinkedHashMap();
            LinkedHashMap gpuSupportMap = new LinkedHashMap();
            // A camera failure does not stop the rebuild. The error text is stored under
            // raw.error, and gpuSrc keeps whatever entries were added before the failure.
            try {
                CameraManager cameraManager = (CameraManager) context.getSystemService(CameraManager.class);
                collectCameraInfo(cameraManager, capabilitiesMap, gpuSupportMap);
            } catch (Exception exception) {
                capabilitiesMap.put("error", exception.toString());
            }
            level1.put("raw", capabilitiesMap);
            level1.put("gpuSrc", gpuSupportMap);
            LinkedHashMap apiMap = new LinkedHashMap();
            PowerManager powerManager = (PowerManager) context.getSystemService(PowerManager.class);
            // Only the presence of PowerManager is checked here; the stored text reports the
            // thermal status API as available.
            apiMap.put("thermalStatus", powerManager != null ? "да (API 29)" : "нет");
            if (Build.VERSION.SDK_INT >= 30 && powerManager != null) {
                float headroom = ApiCompat.getThermalHeadroom(powerManager);
                // Locale.ROOT keeps a dot as the decimal separator, so a headroom of 0.4567 is
                // stored as "0.46" in any device language.
                apiMap.put("thermalHeadroom", Float.isNaN(headroom)
                        ? "нет (NaN)"
                        : String.format(Locale.ROOT, "да (сейчас %.2f)", headroom));
            } else {
                apiMap.put("thermalHeadroom", "нет (API " + Build.VERSION.SDK_INT + " < 30)");
            }
            if (Build.VERSION.SDK_INT >= 31) {
                PerformanceHintManager hintManager = (PerformanceHintManager) context.getSystemService(PerformanceHintManager.class);
                // The preferred update rate is stored in milliseconds with one decimal: 16666666
                // ns becomes 16.7. A missing manager or a non-positive rate is recorded as
                // unsupported.
                long updateRateNs = hintManager != null ? hintManager.getPreferredUpdateRateNanos() : -1L;
                apiMap.put("adpf", updateRateNs > 0L
                        ? String.format(Locale.ROOT, "да (обновление раз в %.1f мс)", updateRateNs / 1000000.0)
                        : "нет (сессии не поддержаны)");
            } else {
                apiMap.put("adpf", "нет (API " + Build.VERSION.SDK_INT + " < 31)");
            }
            level1.put("api", apiMap);
            LinkedHashMap newProfile = new LinkedHashMap();
            newProfile.put("format", 1.0);
            newProfile.put("key", expectedKey);
            newProfile.put("built", (double) builtEpochMillis);
            newProfile.put("level1", level1);
            newProfile.put("modes", new LinkedHashMap());
            rootHolder = new MultiTypeHolder(newProfile);
        } else {
            rootHolder = new MultiTypeHolder((Map<String, Object>) loadedMap);
        }

        DeviceProfile profile = new DeviceProfile(file, rootHolder);
        String saveError = null;
        // Only a rebuilt profile is written at load time. A save failure is kept as text rather
        // than thrown, so the profile is still published and used in memory.
        if (rebuildReason != null) {
            saveError = profile.save();
        }
        synchronized (profileLock) {
            // Publishing happens after the save attempt, so startProfiling and later loadOrCreate
            // calls see a profile that is already fully built.
            instance = profile;
        }
        if (rebuildReason == null) {
            String builtDate = String.format(Locale.ROOT, "%tF %<tT", (long) MultiTypeHolder.toDouble(((Map) rootHolder.value).get("built"), 0.0));
        }
        long loadDurationMs = SystemClock.elapsedRealtime();
        synchronized (profile) {
            Map<String, Object> gpuFreqInfo = profile.getLevel1Section("gpuFreq");
            Object currentGpuFreq = gpuFreqInfo.get("cur");
            Object maxGpuFreq = gpuFreqInfo.get("max");
            Object nominalTable = gpuFreqInfo.get("tab");
            Object currentLevel = gpuFreqInfo.get("lvl");
            boolean hasCurrentFreq = currentGpuFreq instanceof String && !((String) currentGpuFreq).isEmpty();
            boolean hasMaxFreq = maxGpuFreq instanceof String && !((String) maxGpuFreq).isEmpty();
            String gpuModel = "?";
            if (gpuFreqInfo.get("model") instanceof String && !((String) gpuFreqInfo.get("model")).isEmpty()) {
                gpuModel = (String) gpuFreqInfo.get("model");
            }
            if (hasCurrentFreq) {
                long curMhz = (long) MultiTypeHolder.toDouble(gpuFreqInfo.get("curMhz"), -1.0);
                String currentStr = currentGpuFreq + " (" + curMhz + " МГц)";
            }
            boolean hasNominalTable = nominalTable instanceof String && !((String) nominalTable).isEmpty();
            String maxStr;
            if (hasMaxFreq) {
                maxStr = (String) maxGpuFreq;
            } else if (hasNominalTable) {
                maxStr = nominalTable + (currentLevel instanceof String && !((String) currentLevel).isEmpty()
                        ? " [" + currentLevel + "]"
                        : " [наибольшая]");
            } else {
                maxStr = "неизвестен";
            }
            if (hasMaxFreq || hasNominalTable) {
                double maxMhz = MultiTypeHolder.toDouble(gpuFreqInfo.get("maxMhz"), -1.0);
            }
            synchronized (profile) {
                Map<String, Object> gpuFreqInfo2 = profile.getLevel1Section("gpuFreq");
                double curMhzVal = MultiTypeHolder.toDouble(gpuFreqInfo2.get("curMhz"), -1.0);
                if (curMhzVal > 0.0) {
                    double maxMhzVal = MultiTypeHolder.toDouble(gpuFreqInfo2.get("maxMhz"), -1.0);
                    int maxSign = maxMhzVal > 0.0 ? 1 : maxMhzVal == 0.0 ? 0 : -1;
                }
            }
            Map<String, Object> gpuSrcInfo = profile.getLevel1Section("gpuSrc");
            boolean gpuSrcEmpty = gpuSrcInfo.isEmpty();
            for (Map.Entry<String, Object> entry : gpuSrcInfo.entrySet()) {
                Object entryValue = entry.getValue();
                if (entryValue instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) entryValue;
                    String key = entry.getKey();
                    String start = Objects.toString(map.get("start"));
                    String bitsShort = String.valueOf(map.get("isSupported")).split(" \\(")[0];
                }
            }
            Map<String, Object> codecSrcInfo = profile.getLevel1Section("codecSrc");
            Map<String, Object> readerStatInfo = profile.getLevel1Section("readerStat");
            if (!codecSrcInfo.isEmpty()) {
                String codecSrcText = codecSrcInfo.toString();
            }
            if (!readerStatInfo.isEmpty()) {
                String readerStatText = readerStatInfo.toString();
            }
            Map<String, Object> rawInfo = profile.getLevel1Section("raw");
            int rawInfoSize = rawInfo.size();
            Map<String, Object> apiInfo = profile.getLevel1Section("api");
            Object thermalHeadroom = apiInfo.get("thermalHeadroom");
            if (thermalHeadroom instanceof String) {
                String thermalStr = (String) thermalHeadroom;
                thermalStr.startsWith("да");
            }
            Object adpf = apiInfo.get("adpf");
            if (adpf instanceof String) {
                String adpfStr = (String) adpf;
                adpfStr.startsWith("да");
            }
            // warmSummary is synchronized on the profile, and this thread already holds that
            // monitor, so the call re-enters it without blocking.
            profile.warmSummary();
            int modesCount = profile.root.getOrCreateMap("modes").size();
        }
        if (saveError != null) {
            "; НЕ СОХРАНЁН: ".concat(saveError);
        }
        return profile;
    }

    /**
     * Fills cameraInfoMap with the RAW stream table of each camera. ahbCacheMap gets one entry per
     * distinct largest RAW_SENSOR size, holding the native buffer-sharing support bits for that
     * size. CameraAccessException from listing the cameras propagates to the caller.
     */
    public static void collectCameraInfo(CameraManager cameraManager, LinkedHashMap cameraInfoMap, LinkedHashMap ahbCacheMap)
            throws CameraAccessException {
        int i;
        String[] cameraIdArray = cameraManager.getCameraIdList();
        // The LinkedHashSet removes duplicate ids and keeps the listed order; the physical cameras
        // found below are appended after the logical ones.
        Set<String> cameraIdSet = new LinkedHashSet<>(Arrays.asList(cameraIdArray));
        List<String> cameraIdList = new ArrayList<>(cameraIdSet);
        // The count is taken before physical ids are added, so only the originally listed cameras
        // are asked for their physical cameras.
        int count = cameraIdList.size();
        // Add the physical cameras behind each logical camera
        for (i = 0; i < count; ++i) {
            String id;
            id = cameraIdList.get(i);
            try {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                cameraIdSet.addAll(characteristics.getPhysicalCameraIds());
            } catch (Exception ignored) {
            }
        }
        for (String cameraId : cameraIdSet) {
            CameraCharacteristics characteristics;
            try {
                characteristics = cameraManager.getCameraCharacteristics(cameraId);
            } catch (Exception ignored) {
                continue;
            }
            StreamConfigurationMap configMap = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // Cameras without a stream configuration map are skipped.
            if (configMap == null) continue;
            LinkedHashMap formatsMap = new LinkedHashMap();
            // RAW_SENSOR, RAW10, RAW12, RAW_PRIVATE
            int[] formats = {0x20, 0x25, 0x26, 0x24};
            Size largestRawSize = null;
            int formatCount = formats.length;
            for (i = 0; i < formatCount; ++i) {
                int format = formats[i];
                Size[] sizes = null;
                try {
                    sizes = configMap.getOutputSizes(format);
                } catch (Exception ignored) {
                }
                // A format that throws or offers no sizes adds no key to formatsMap.
                if (sizes == null || sizes.length == 0) continue;
                ArrayList entries = new ArrayList();
                int sizeCount = sizes.length;
                for (int j = 0; j < sizeCount; ++j) {
                    Size sz;
                    sz = sizes[j];
                    long minFrameDuration = configMap.getOutputMinFrameDuration(format, sz);
                    long stallDuration = configMap.getOutputStallDuration(format, sz);
                    Locale locale = Locale.ROOT;
                    Object[] args = new Object[5];
                    args[0] = sz.getWidth();
                    args[1] = sz.getHeight();
                    args[2] = (double) minFrameDuration / 1000000.0;
                    // A zero minimum frame duration reports 0 fps instead of dividing by zero. For
                    // example, 4000x3000 with 33333333 ns and a 50000000 ns stall gives "4000x3000
                    // 33.33 ms (30.0 fps), stall 50.0 ms".
                    args[3] = minFrameDuration > 0L ? 1000000000.0 / (double) minFrameDuration : 0.0;
                    args[4] = (double) stallDuration / 1000000.0;
                    String entryStr = String.format(locale, "%dx%d %.2f ms (%.1f fps), stall %.1f ms", args);
                    entries.add(entryStr);
                    // Only RAW_SENSOR sizes compete for the largest size. Areas are compared as
                    // long, so 4000x3000 (12000000) beats 4032x2268 (9144576) and a product above
                    // Integer.MAX_VALUE cannot overflow.
                    if (format == 0x20 && (largestRawSize == null || (long) sz.getWidth() * (long) sz.getHeight() > (long) largestRawSize.getWidth() * (long) largestRawSize.getHeight())) {
                        largestRawSize = sz;
                    }
                }
                String formatName = format == 0x20 ? "RAW_SENSOR" : (format == 0x25 ? "RAW10" : (format == 0x26 ? "RAW12" : (format == 0x24 ? "RAW_PRIVATE" : NumberFormats.prefixed(format, "fmt"))));
                formatsMap.put(formatName, entries);
            }
            // A camera with no RAW format at all is left out of the map entirely, white level
            // included.
            if (formatsMap.isEmpty()) continue;
            Integer whiteLevel = characteristics.get(CameraCharacteristics.SENSOR_INFO_WHITE_LEVEL);
            if (whiteLevel != null) {
                formatsMap.put("white", (double) whiteLevel.intValue());
            }
            cameraInfoMap.put(cameraId, formatsMap);
            if (largestRawSize == null) continue;
            String ahbKey = largestRawSize.getWidth() + "x" + largestRawSize.getHeight();
            // Cameras that share the same largest RAW size reuse the first probe result, so the
            // native check runs once per size.
            if (ahbCacheMap.containsKey(ahbKey)) continue;
            int ahbMask = McproNative.nativeAhbSupport(largestRawSize.getWidth(), largestRawSize.getHeight(), 0x20);
            LinkedHashMap cacheEntry = new LinkedHashMap();
            boolean cpuReadGpuBuffer = (ahbMask & 1) != 0;
            boolean cpuReadGpuSampled = (ahbMask & 2) != 0;
            boolean cpuReadGpuFull = (ahbMask & 4) != 0;
            // Each bit becomes 0 or 1 in the text. A mask of 3 gives "1 1 0", a mask of 2 gives "0
            // 1 0", and a mask of 0 gives "0 0 0".
            String description = Integer.valueOf(cpuReadGpuBuffer ? 1 : 0) + " " + (cpuReadGpuSampled ? 1 : 0) + " " + (cpuReadGpuFull ? 1 : 0) + " (CPU_READ|GPU_DATA_BUFFER, CPU_READ|GPU_SAMPLED, все три)";
            cacheEntry.put("isSupported", description);
            cacheEntry.put("bits", (double) ahbMask);
            // The start method prefers ssbo when bit 1 is set, then tex for bit 2, and otherwise
            // copy. So a mask of 2 starts with tex and a mask of 4 alone starts with copy.
            String startMethod = cpuReadGpuBuffer ? "ssbo" : (cpuReadGpuSampled ? "tex" : "copy");
            cacheEntry.put("start", startMethod);
            ahbCacheMap.put(ahbKey, cacheEntry);
        }
    }

    /**
     * samples must hold at least 20 values. Index 0 is the slice count, indices 2 and 3 the
     * first-leave flag and its time in nanoseconds, and two blocks of eight counters start at
     * indices 4 and 12. Durations are nanosecond totals reported in milliseconds.
     */
    public final synchronized void recordSample(long[] samples, int width, int height, int fps, double totalSeconds, double writeSpeedMBs, double readerSpeedMBs, long switchCount) {
        StringBuilder resultBuilder = new StringBuilder();
        long[] blockSamples = samples;
        long samplesAvailable = blockSamples[0];
        // Two blocks of counters, eight values apart, starting at index 4
        for (int block = 1; block >= 0; --block) {
            long count;
            long totalFrames;
            int baseIndex = block * 8;
            totalFrames = blockSamples[baseIndex + 5];
            // A block with fewer than 60 frames leaves no record. For block 1 the frame count is
            // at index 13 (8 + 5).
            if (totalFrames < 60L) continue;
            LinkedHashMap record = new LinkedHashMap();
            record.put("when", (double) System.currentTimeMillis());
            record.put("fps", (double) fps);
            long fullGpuRunning = blockSamples[baseIndex + 4];
            record.put("gpuMs", (double) fullGpuRunning / 1000000.0);
            count = blockSamples[baseIndex + 7];
            // Each optional metric has its own count right after its value and is stored only when
            // that count reaches 60. GPU ceiling uses indices base+6 and base+7, CPU base+8 and
            // base+9, help per mille base+10 and base+11.
            if (count >= 60L) {
                long gpuRunning = blockSamples[baseIndex + 6];
                record.put("gpuCeilMs", (double) gpuRunning / 1000000.0);
            }
            count = blockSamples[baseIndex + 9];
            if (count >= 60L) {
                long cpuTime = blockSamples[baseIndex + 8];
                record.put("cpuMs", (double) cpuTime / 1000000.0);
            }
            count = blockSamples[baseIndex + 11];
            if (count >= 60L) {
                long permilleX = blockSamples[baseIndex + 10];
                record.put("helpPerm", (double) permilleX);
            }
            record.put("frames", (double) totalFrames);
            long helpFramesCount = blockSamples[baseIndex + 11];
            record.put("helpFrames", (double) helpFramesCount);
            record.put("slices", (double) samplesAvailable);
            record.put("writeMbps", writeSpeedMBs);
            if (readerSpeedMBs > 0.0) {
                record.put("mediaMbps", readerSpeedMBs);
            }
            record.put("secs", totalSeconds);
            if (block == 1) {
                // Only the block 1 record carries leaveSec. It is samples[3] in seconds when
                // samples[2] is positive (2500000000 ns gives 2.5), otherwise -1.
                record.put("leaveSec", blockSamples[2] > 0L ? (double) blockSamples[3] / 1000000000.0 : -1.0);
            }
            record.put("switches", (double) switchCount);
            String blockKey = MultiTypeHolder.buildBlockKey(width, height, fps, block == 1);
            Map<String, Object> modesMap = root.getOrCreateMap("modes");
            Object listEntry = modesMap.get(blockKey);
            // A missing mode entry, or one that is not a list, is replaced by a new empty list
            // before the record is appended.
            if (!(listEntry instanceof List)) {
                ArrayList newList = new ArrayList();
                listEntry = newList;
                modesMap.put(blockKey, listEntry);
            }
            List history = (List) listEntry;
            history.add(record);
            // Keep only the latest five records per mode
            while (history.size() > 5) {
                history.remove(0);
            }
            resultBuilder.append(resultBuilder.length() > 0 ? "; " : "");
            resultBuilder.append(blockKey);
            Locale locale = Locale.ROOT;
            long gpuRunningNanos = blockSamples[baseIndex + 4];
            double gpuMs = (double) gpuRunningNanos / 1000000.0;
            String ceilingStr = record.containsKey("gpuCeilMs")
                    ? String.format(locale, " (на потолке %.2f)", (double) blockSamples[baseIndex + 6] / 1000000.0)
                    : "";
            String cpuStr = record.containsKey("cpuMs")
                    ? String.format(locale, "%.2f мс", (double) blockSamples[baseIndex + 8] / 1000000.0)
                    : "—";
            String helpStr = record.containsKey("helpPerm")
                    ? blockSamples[baseIndex + 10] + " ‰"
                    : "—";
            Map<String, Object> modesMap2 = root.getOrCreateMap("modes");
            Object recordsObj2 = modesMap2.get(blockKey);
            if (!(recordsObj2 instanceof List)) {
                ArrayList newList2 = new ArrayList();
                recordsObj2 = newList2;
                modesMap2.put(blockKey, recordsObj2);
            }
            int recordCount = ((List) recordsObj2).size();
            String resultLine = String.format(locale, ": GPU %.2f мс%s, CPU %s, доля GPU %s, кадров %d (записей режима %d)", gpuMs, ceilingStr, cpuStr, helpStr, totalFrames, recordCount);
            resultBuilder.append(resultLine);
        }
        // The profile is saved once after both blocks, even when neither block had enough frames
        // to add a record.
        String saveError = save();
        if (resultBuilder.length() == 0) {
            if (saveError != null) {
                String note = "; НЕ СОХРАНЁН: " + saveError;
            }
        } else {
            Locale locale = Locale.ROOT;
            String footer = String.format(locale, "; накопитель %.0f Мбит/с; первый уход Райс -> блоки %s", writeSpeedMBs, blockSamples[2] > 0L ? String.format(locale, "на %.1f с", (double) blockSamples[3] / 1000000000.0) : "не было");
            if (saveError != null) {
                String note = "; НЕ СОХРАНЁН: " + saveError;
            }
        }
    }

    /**
     * Looks up the stored result for the key "name|WxH", for example "name|1920x1080". It returns
     * null when there is no entry, no string ok value, or the value is ssbo; otherwise it returns
     * tex or copy as stored by recordCodecResult.
     */
    public final synchronized String getCodecOk(int width, int height, String codecName) {
        Map<String, Object> codecSrcInfo = getLevel1Section("codecSrc");
        String codecKey = codecName + "|" + width + "x" + height;
        Object codecEntry = codecSrcInfo.get(codecKey);
        if (!(codecEntry instanceof Map)) {
            return null;
        }
        Map<?, ?> entryMap = (Map<?, ?>) codecEntry;
        Object okObject = entryMap.get("ok");
        if (!(okObject instanceof String)) {
            return null;
        }
        String okString = (String) okObject;
        if (okString.equals("ssbo")) {
            return null;
        }
        return okString;
    }

    /**
     * Returns the live map when the section exists, so changes to it land in the profile.
     * Otherwise it returns a fresh empty map that is not attached, and writes to that map are
     * lost.
     */
    public final Map<String, Object> getLevel1Section(String sectionName) {
        Map<String, Object> level1Holder = root.getOrCreateMap("level1");
        Object section = level1Holder.get(sectionName);
        if (section instanceof Map) {
            return (Map<String, Object>) section;
        }
        return new LinkedHashMap<String, Object>();
    }

    /**
     * Variants 1, 2 and 3 map to ssbo, tex and copy; any other variant is ignored. The change
     * stays in memory until the next save() call, because this method does not save.
     */
    public final synchronized void recordCodecResult(String codecName, int width, int height, String requestedSource, int variant) {
        String okValue = variant == 1 ? "ssbo"
                : (variant == 2 ? "tex"
                : (variant == 3 ? "copy" : null));
        if (okValue == null) {
            return;
        }
        String codecKey = codecName + "|" + width + "x" + height;
        Map<String, Object> level1Map = root.getOrCreateMap("level1");
        Object codecSrcObj = level1Map.get("codecSrc");
        // The codecSrc section and the per-key entry are created on demand. A value of the wrong
        // type under either key is overwritten with an empty map.
        if (!(codecSrcObj instanceof Map)) {
            LinkedHashMap newCodecMap = new LinkedHashMap();
            codecSrcObj = newCodecMap;
            level1Map.put("codecSrc", newCodecMap);
        }
        Map codecMap = (Map) codecSrcObj;
        Object entryObj = codecMap.get(codecKey);
        if (!(entryObj instanceof Map)) {
            LinkedHashMap newEntry = new LinkedHashMap();
            entryObj = newEntry;
            codecMap.put(codecKey, newEntry);
        }
        Map entryMap = (Map) entryObj;
        Object existingOk = entryMap.get("ok");
        boolean previousOk = okValue.equals(existingOk);
        entryMap.put("ok", okValue);
        entryMap.put("request", requestedSource);
    }

    /**
     * Tracks the stage each reader is in. Returning to the initial path deletes the entry, and a
     * null current path is ignored. Every stored change is saved right away.
     */
    public final synchronized void updateReaderStat(String readerId, String initialPath, String currentPath, int setNumber, boolean isStart) {
        if (currentPath == null) {
            return;
        }
        Map<String, Object> level1Map = root.getOrCreateMap("level1");
        Object statObj = level1Map.get("readerStat");
        if (!(statObj instanceof Map)) {
            LinkedHashMap newStatMap = new LinkedHashMap();
            statObj = newStatMap;
            level1Map.put("readerStat", newStatMap);
        }
        Map statMap = (Map) statObj;
        Object existingObj = statMap.get(readerId);
        Map existingMap = existingObj instanceof Map ? (Map) existingObj : null;
        if (currentPath.equals(initialPath)) {
            // The file is rewritten only when an entry was actually removed; otherwise nothing
            // changes.
            if (existingMap != null) {
                statMap.remove(readerId);
                String prevStage = Objects.toString(existingMap.get("stage"));
                double prevRun = MultiTypeHolder.toDouble(existingMap.get("run"), 0.0);
                save();
            }
            return;
        }
        long run = 1L;
        // The run count grows only when a start is reported again for the stage already stored.
        // With stage P at run 2, a start at P stores 3, while a different stage or a non-start
        // update resets it to 1.
        if (isStart && existingMap != null && currentPath.equals(existingMap.get("stage"))) {
            double prevRun = MultiTypeHolder.toDouble(existingMap.get("run"), 0.0);
            run = (long) prevRun + 1L;
        }
        Map entryMap = existingMap;
        if (entryMap == null) {
            LinkedHashMap newEntry = new LinkedHashMap();
            entryMap = newEntry;
            statMap.put(readerId, newEntry);
        }
        entryMap.put("stage", currentPath);
        entryMap.put("initial", initialPath);
        entryMap.put("run", (double) run);
        entryMap.put("when", (double) System.currentTimeMillis());
        save();
    }

    /**
     * Returns null on success and an error description otherwise. It is synchronized so the tree
     * cannot change while it is being serialized.
     */
    public final synchronized String save() {
        // Written to a temporary file first, then renamed over the profile
        File tempFile = new File(profileFile.getPath() + ".tmp");
        try (FileOutputStream fos = new FileOutputStream(tempFile)) {
            Map rootMap = (Map) root.value;
            StringBuilder builder = new StringBuilder();
            MultiTypeHolder.writeJsonValue(builder, rootMap, 0);
            builder.append('\n');
            byte[] data = builder.toString().getBytes(StandardCharsets.UTF_8);
            fos.write(data);
            // Syncing before the rename makes the bytes reach storage before the temporary file
            // replaces the profile, so the profile file holds either the old contents or the
            // complete new ones.
            fos.getFD().sync();
        } catch (Exception e) {
            return e.toString();
        }
        // A failed rename leaves the old profile in place and reports both paths.
        if (!tempFile.renameTo(profileFile)) {
            return "rename " + tempFile + " -> " + profileFile;
        }
        return null;
    }

    /**
     * Returns false unless some gpuSrc entry has bit 2 set (CPU_READ|GPU_SAMPLED per the stored
     * description). With such an entry it returns true when no codec result exists yet or when any
     * recorded ok value is not copy. For example, bits 6 with one result ok=tex gives true, while
     * bits 1 alone gives false.
     */
    public final boolean needsFallback() {
        boolean hasSampledSupport = false;
        Iterator<Object> sourceIterator = getLevel1Section("gpuSrc").values().iterator();
        while (sourceIterator.hasNext()) {
            Object sourceObj = sourceIterator.next();
            if (sourceObj instanceof Map) {
                double bits = MultiTypeHolder.toDouble(((Map) sourceObj).get("bits"), 0.0);
                hasSampledSupport |= ((int) bits & 0x2) != 0;
            }
        }
        if (!hasSampledSupport) {
            return false;
        }
        Map<String, Object> codecSrcInfo = getLevel1Section("codecSrc");
        if (codecSrcInfo.isEmpty()) {
            return true;
        }
        for (Object entry : codecSrcInfo.values()) {
            if (entry instanceof Map) {
                Object okValue = ((Map) entry).get("ok");
                if (!"copy".equals(okValue)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Runs native GPU warm-up once per install time of the package and otherwise only refreshes
     * the summary. Profile state is read and written under this profile's monitor, but the native
     * call runs outside it, holding only nativeLock, so the synchronized profile methods stay
     * usable during the warm-up.
     */
    public final void warmUp(Context context, String triggerName) {
        int requestMask;
        boolean alreadyWarm;
        boolean needsCopy;
        String saveError;
        long lastUpdateTime = -1L;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // When the package lookup fails, lastUpdateTime stays -1 and is compared and stored as
            // -1.0.
            lastUpdateTime = packageInfo.lastUpdateTime;
        } catch (Exception ignored) {
        }
        synchronized (this) {
            double warmInstalledTime = MultiTypeHolder.toDouble(((Map) root.value).get("warmInstalled"), -1.0);
            // Warm-up is skipped only when the stored install time matches exactly and a warm
            // section is present; a missing warmInstalled reads as -1.0.
            alreadyWarm = (warmInstalledTime == (double) lastUpdateTime)
                    && (root.getOrCreateMap("level1").get("warm") instanceof Map);
            needsCopy = needsFallback();
        }
        // Warm-up runs once per installed version of the app
        if (alreadyWarm) {
            warmSummary();
            return;
        }
        long preWarmMs = SystemClock.elapsedRealtime();
        String rawResult;
        synchronized (nativeLock) {
            // Bit 1 is always requested and bit 0 is added when needsFallback is true, so the mask
            // is 3 or 2.
            requestMask = (needsCopy ? 1 : 0) | 0x2;
            rawResult = McproNative.nativeGpuWarmup(1, 2, requestMask, 16);
        }
        LinkedHashMap warmMap = new LinkedHashMap();
        String[] lines = rawResult.split("\n");
        for (String line : lines) {
            int equalsIndex = line.indexOf('=');
            if (equalsIndex > 0) {
                String key = line.substring(0, equalsIndex);
                String value = line.substring(equalsIndex + 1);
                if (key.equals("programs") || key.equals("totalMs")) {
                    try {
                        warmMap.put(key, Double.parseDouble(value.trim()));
                    } catch (NumberFormatException e) {
                        warmMap.put(key, value);
                    }
                } else {
                    warmMap.put(key, value);
                }
            }
        }
        warmMap.put("when", (double) System.currentTimeMillis());
        warmMap.put("why", triggerName.concat(""));
        synchronized (this) {
            Map<String, Object> level1Map = root.getOrCreateMap("level1");
            // warmInstalled is written together with the warm section, so the next call sees both
            // and skips the warm-up.
            level1Map.put("warm", warmMap);
            ((Map) root.value).put("warmInstalled", (double) lastUpdateTime);
        }
        saveError = save();
        warmSummary();
        long costMs = SystemClock.elapsedRealtime();
        if (saveError != null) {
            "; профиль НЕ СОХРАНЁН: ".concat(saveError);
        }
    }

    /**
     * Formats the stored warm-up result, or returns "—" when there is none. For example, programs
     * 12, totalMs 85.34 and buildMs "40" give "12 программ за 85.3 мс (сборка 40 мс)".
     */
    public final synchronized String warmSummary() {
        Map<String, Object> level1Map = root.getOrCreateMap("level1");
        Object warmInfo = level1Map.get("warm");
        if (!(warmInfo instanceof Map)) {
            return "—";
        }
        Map<?, ?> warmMap = (Map<?, ?>) warmInfo;
        Object errorObj = warmMap.get("err");
        Object rezMsObj = warmMap.get("rzMs");
        StringBuilder summaryBuilder = new StringBuilder();
        Locale locale = Locale.ROOT;
        Object[] args = new Object[3];
        args[0] = (double) MultiTypeHolder.toDouble(warmMap.get("programs"), 0.0);
        args[1] = (double) MultiTypeHolder.toDouble(warmMap.get("totalMs"), 0.0);
        args[2] = warmMap.get("buildMs");
        String mainStr = String.format(locale, "%.0f программ за %.1f мс (сборка %s мс)", args);
        summaryBuilder.append(mainStr);
        // The reduction time and the error are appended only when they are non-empty strings.
        String rezPart = rezMsObj instanceof String && !((String) rezMsObj).isEmpty()
                ? ", уменьшение " + rezMsObj + " мс"
                : "";
        summaryBuilder.append(rezPart);
        String errPart = errorObj instanceof String && !((String) errorObj).isEmpty()
                ? ", ОШИБКА " + errorObj
                : "";
        summaryBuilder.append(errPart);
        String summary = summaryBuilder.toString();
        return summary;
    }
}
