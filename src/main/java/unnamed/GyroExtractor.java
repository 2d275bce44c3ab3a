/*
 * Moves the core's IMU samples and per-frame timing into a gyro session on the export receiver,
 * interleaved with the video frames. The constructor reads the core's JSON summary and decides
 * whether transfer is possible at all. openSession then opens the session, and in mode 3 also a
 * gcsv output stream. feedFrame is called once per output frame: it first pushes all samples timed
 * before that frame, then the frame record. finish pushes the tail, closes the session and writes
 * the lens profile. Samples are pulled from the core in windows kept in shared buffers across
 * calls, and any failure goes through markOff, after which every feed method does nothing.
 */
package unnamed;

import android.os.Bundle;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import lv.brivirio.rawplayer.RawVideoExport;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Перенос гиро-данных ядра в гиро-сессию приёмника (протобуф или сайдкар-файлы
// gcsv/gpmf/camm, lensprofile.json). Любой сбой выключает перенос на остаток
// выхода; итог и причина пишутся в meta.
public final class GyroExtractor {
    public final long nativeHandle;
    public final int mode; // 0 протобуф, 1 camm, 2 gpmf, 3 gcsv, -1 не выбрано
    public final boolean isProtobuf;
    public final int rotation;
    public final String orientationOverride;
    /**
     * Collects the chosen format, the core summary, counts and sidecar names, plus the "off"
     * reason when transfer stops; it is filled even when transfer never starts.
     */
    public final JSONObject meta = new JSONObject();

    public JSONObject core; // сводка ядра; null, если ядро её не дало
    public SettingsStore session; // открытая гиро-сессия приёмника
    /**
     * Names of the sidecar outputs actually opened: "gcsv" in mode 3, and "lensprofile.json" once
     * finish writes it.
     */
    public final JSONArray sides = new JSONArray();
    public boolean disabled;

    public long readPos; // следующий индекс IMU для чтения из ядра
    /**
     * One window from the core: sampleTimes holds up to 4096 timestamps, and sampleData holds six
     * floats per sample at index i*6.
     */
    public final long[] sampleTimes = new long[4096];
    public final float[] sampleData = new float[4096 * 6];
    /**
     * Unfed part of the current window is [bufStart, bufCount); when bufStart reaches bufCount the
     * next window is read.
     */
    public int bufStart, bufCount;
    /**
     * Totals reported in meta by finish: samples pushed and frames exported.
     */
    public long fedCount, frameCount;

    /**
     * Constant per-frame timing fields used only for non-protobuf frames; both come from
     * microsecond values scaled by 1000.
     */
    public long e0Ns, readoutNs;
    // протобуф-режим: наибольшая метка, до которой уже поданы сэмплы
    public long lastTimestamp = Long.MIN_VALUE;
    // число сэмплов IMU в ядре; дальше него чтение не идёт
    public long imuEnd;

    // Грубый интервал кадра в микросекундах по sensorFps/captureFps лога
    public double frameIntervalUs = 33333.0;

    public GyroExtractor(int mode, int rotation, long nativeHandle, String detail) {
        this.nativeHandle = nativeHandle;
        this.mode = mode;
        this.isProtobuf = mode == 0;
        this.rotation = rotation;
        // Always null here, so buildBundle keeps the core's orientation.
        this.orientationOverride = null;

        String modeName = mode == 0 ? "protobuf"
                : mode == 1 ? "camm"
                : mode == 2 ? "gpmf"
                : mode == 3 ? "gcsv" : "none";

        try {
            meta.put("format", modeName);
        } catch (JSONException ignored) {
        }

        // Leaves core null, so openSession and estimateBytes return early without touching the
        // core.
        if (mode == -1) {
            markOff("не выбрано: " + detail);
            return;
        }

        String raw = RawVideoExport.nativeGyroInfo(nativeHandle);
        try {
            core = raw != null ? new JSONObject(raw) : null;
        } catch (JSONException e) {
            core = null;
        }
        String src = core != null ? core.optString("src") : "";

        // Only these three core sources count as holding IMU data; any other src, including an
        // empty one, disables transfer.
        boolean presentsData = core != null && ("jsonl".equals(src)
                || "gcsv".equals(src) || "mcpg".equals(src));
        if (!presentsData) {
            markOff(core == null ? "ядро без сводки гиро"
                    : "в архиве нет гироданных: " + core.optString("note"));
            if (core != null) {
                try {
                    meta.put("core", core);
                } catch (JSONException ignored) {
                }
            }
            return;
        }

        try {
            meta.put("core", core);
        } catch (JSONException ignored) {
        }

        imuEnd = core.optLong("imu");
        JSONObject out = core.optJSONObject("out");
        // A missing e0Us gives NaN, and Math.round(NaN) yields 0, so e0Ns defaults to zero;
        // readoutNs falls back the same way when neither out nor lens has readoutUs.
        e0Ns = Math.round(core.optDouble("e0Us") * 1e3);
        readoutNs = Math.round((out != null ? out.optDouble("readoutUs")
                : core.optJSONObject("lens") != null
                ? core.optJSONObject("lens").optDouble("readoutUs") : Double.NaN) * 1e3);
        // sensorFps wins when positive; otherwise captureFps is used. For example, a fpsHint of 30
        // gives 1e6/30 ≈ 33333.3 µs, and a non-positive hint keeps the default.
        double fpsHint = core.optDouble("sensorFps") > 0 ? core.optDouble("sensorFps")
                : core.optDouble("captureFps");
        if (fpsHint > 0) {
            frameIntervalUs = 1e6 / fpsHint;
        }
        if (out == null || out.optInt("ok") == 0) {
            try {
                meta.put("lensNote", "объектива в сайдкаре нет — профиль не пишется");
            } catch (JSONException ignored) {
            }
        }
    }

    // Прерывает открытую сессию, если она есть
    public void closeSession() {
        // The field is cleared before aborting, so even if abortExport throws, no stale session is
        // left behind.
        SettingsStore s = session;
        session = null;
        if (s != null) {
            s.abortExport();
        }
    }

    public void openSession(ExportSession sess) {
        // Covers both an earlier markOff and a constructor that returned before reading the core.
        if (disabled || core == null) {
            return;
        }
        if (!Mp4Muxer.isGyroAvailable()) {
            markOff("приёмник без гиро");
            return;
        }
        OutputStream loadedSidecars = null;
        try {
            // в режиме gcsv сайдкар пишется в отдельный выходной поток
            if (mode == 3) {
                // The stream is opened before the session so it can be handed to openGyroSession;
                // the outer catch closes it if anything later fails.
                loadedSidecars = sess.output.openStream("gcsv", "application/octet-stream");
                sides.put("gcsv");
            }
            Bundle streams = buildBundle();
            try {
                session = sess.encoder().openGyroSession(mode, streams, loadedSidecars);
            } catch (IOException e) {
                // Only an IOException from opening the session is reported to the export session
                // before falling into the disabling catch; runtime failures are only recorded in
                // meta.
                sess.reportError(e);
                throw e;
            }
            try {
                meta.put("sides", sides);
            } catch (JSONException ignored) {
            }
        } catch (IOException | RuntimeException e) {
            if (loadedSidecars != null) {
                try {
                    loadedSidecars.close();
                } catch (IOException ignored) {
                }
            }
            markOff("сессия не открыта: " + e.getMessage());
            // Guards against a session object having been assigned before a later step threw.
            session = null;
        }
    }

    /**
     * Flattens the core summary into the key/value set the session is opened with. Missing string
     * keys become "", and missing ints become 0.
     */
    public Bundle buildBundle() {
        Bundle b = new Bundle();
        for (String k : new String[]{"orientation", "cameraBrand", "cameraModel",
                "firmware", "lensBrand", "lensModel", "cameraId", "ois",
                "additional", "intrinsicsSource"}) {
            b.putString(k, core.optString(k));
        }
        for (String k : new String[]{"sensorW", "sensorH", "pitchX", "pitchY",
                "tsSource", "imuRate"}) {
            b.putInt(k, core.optInt(k));
        }
        if (orientationOverride != null) {
            b.putString("orientation", orientationOverride);
        }
        double captureFps = core.optDouble("captureFps");
        // recordFps and sensorFps each fall back to captureFps when not positive.
        b.putFloat("recordFps", (float) (core.optDouble("recordFps") > 0
                ? core.optDouble("recordFps") : captureFps));
        b.putFloat("sensorFps", (float) (core.optDouble("sensorFps") > 0
                ? core.optDouble("sensorFps") : captureFps));
        b.putFloat("fileFps", (float) core.optDouble("fpsOut"));
        double presentedFps = core.optDouble("fpsOut");
        // For example, captureFps 120 and fpsOut 30 give a stretch of 4.0; if either rate is
        // missing or zero, the stretch stays 1.0.
        double timeStretch = captureFps > 0 && presentedFps > 0
                ? captureFps / presentedFps : 1.0;
        // растяжка времени передаётся только при rateReal == 1 и заметном отличии от 1
        boolean rateNormalized = core.optInt("rateReal") == 1
                && Math.abs(timeStretch - 1.0) > 1e-6;
        b.putDouble("timeStretch", rateNormalized ? timeStretch : 1.0);
        b.putInt("rotation", rotation);
        double dtUs = core.optDouble("dtMedUs");
        // For example, a median sample spacing of 5000 µs gives 200 samples per second; a missing
        // or non-positive spacing gives 0.
        b.putDouble("imuRateOut", dtUs > 0 ? 1e6 / dtUs : 0.0);
        JSONObject out = core.optJSONObject("out");
        if (out != null) {
            b.putInt("frameW", out.optInt("w"));
            b.putInt("frameH", out.optInt("h"));
            // Intrinsics are written only when the core marks the output lens as valid. The
            // distortion terms additionally need exactly five coefficients, which are taken in the
            // order k1, k2, p1, p2, k3.
            if (out.optInt("ok") == 1) {
                b.putFloat("fx", (float) out.optDouble("fx"));
                b.putFloat("fy", (float) out.optDouble("fy"));
                b.putFloat("cx", (float) out.optDouble("cx"));
                b.putFloat("cy", (float) out.optDouble("cy"));
                b.putBoolean("dist", out.optInt("dist") == 1);
                JSONArray kArr = out.optJSONArray("k");
                if (kArr != null && kArr.length() == 5) {
                    b.putFloat("k1", (float) kArr.optDouble(0));
                    b.putFloat("k2", (float) kArr.optDouble(1));
                    b.putFloat("p1", (float) kArr.optDouble(2));
                    b.putFloat("p2", (float) kArr.optDouble(3));
                    b.putFloat("k3", (float) kArr.optDouble(4));
                }
            }
        }
        JSONObject lens = core.optJSONObject("lens");
        if (lens != null) {
            b.putString("ppNote", lens.optString("ppNote"));
        }
        return b;
    }

    // Грубая оценка объёма гиро-вывода в байтах по числу кадров, длительности
    // и частоте сэмплов ядра, с коэффициентами по типу вывода
    public long estimateBytes(long frames, double outDurationUs) {
        if (disabled || core == null) {
            return 0;
        }
        // The duration is used as given, clamped at zero, and multiplied by the source sample
        // rate.
        double sec = Math.max(0, outDurationUs);
        double dtUs = core.optDouble("dtMedUs");
        // Falls back to 1000 samples per second when the core reports no spacing.
        double srcRate = dtUs > 0 ? 1e6 / dtUs : 1000.0;
        double sidecarGyro = (double) sec * srcRate * (mode == 0 ? 30.0
                : mode == 1 ? 40.0
                : mode == 3 ? 70.0 : 12.0);
        double frameRecords = (double) frames * (mode == 0 ? 150.0
                : mode == 2 ? 300.0 : 16.0);
        // The fixed 64 KiB term keeps the estimate positive even with zero frames and zero
        // duration.
        return (long) Math.ceil(frameRecords + sidecarGyro) + 64L * 1024;
    }

    // Подаёт в сессию сэмплы ядра с меткой меньше thresholdNs, читая ядро
    // окнами по 4096 сэмплов. Пустое окно фиксирует конец ядра в imuEnd.
    public void feedGyroUntil(long thresholdNs) throws IOException {
        while (true) {
            // A new window is read only after the previous one is fully fed, so a partly fed
            // window survives between calls.
            if (bufStart >= bufCount) {
                if (readPos >= imuEnd) {
                    return;
                }
                int n = RawVideoExport.nativeGyroSamples(nativeHandle, readPos,
                        sampleTimes.length, sampleTimes, sampleData);
                long before = readPos;
                if (n <= 0) {
                    // Shrinking imuEnd makes every later call return immediately once the core
                    // stops yielding samples.
                    imuEnd = readPos;
                    return;
                }
                readPos = before + n;
                bufCount = n;
                bufStart = 0;
            }
            int end = bufStart;
            // The comparison is strict: a sample exactly at the threshold waits for the next call.
            // The scan also assumes timestamps increase within the window.
            while (end < bufCount && sampleTimes[end] < thresholdNs) {
                end++;
            }
            if (end > bufStart) {
                // Copies only the fed slice, since the shared buffers are overwritten by the next
                // read.
                session.invokeMethod(Mp4Muxer.gyroSamples,
                        java.util.Arrays.copyOfRange(sampleTimes, bufStart, end),
                        java.util.Arrays.copyOfRange(sampleData, bufStart * 6, end * 6),
                        end - bufStart);
                fedCount += end - bufStart;
                bufStart = end;
            }
            // When the whole window was below the threshold, the loop goes on to read the next
            // window in the same call.
            if (end < bufCount) {
                return; // остаток окна подаётся следующим вызовом
            }
        }
    }

    public void feedFrame(long outPtsUs) {
        if (disabled || session == null) {
            return;
        }
        try {
            // Indices 2 to 8 are read below: 2 is capture time, 3 is readout, 4 is scaled by 1000,
            // 5 is an int, and 6 to 8 are floats.
            double[] frameMeta = new double[9];
            RawVideoExport.nativeGyroMeta(nativeHandle, outPtsUs, frameMeta);
            long ctts = RawVideoExport.nativePts(nativeHandle, outPtsUs);
            if (isProtobuf) {
                long captureNs = Math.round(frameMeta[2]);
                long readoutInNs = Math.round(frameMeta[3]);
                long emitNs = captureNs + readoutInNs;
                // Keeps lastTimestamp non-decreasing, so a frame whose capture plus readout falls
                // earlier never lowers the feed threshold.
                if (emitNs > lastTimestamp) {
                    lastTimestamp = emitNs;
                }
                feedGyroUntil(lastTimestamp);
                // The samples are pushed first, so the session receives every sample timed before
                // a frame ahead of that frame's record.
                session.exportFrame(ctts, captureNs, readoutInNs * 1000L,
                        Math.round(frameMeta[4] * 1000.0), (int) frameMeta[5],
                        (float) frameMeta[6], (float) frameMeta[7],
                        (float) frameMeta[8]);
            } else {
                long emitNs = ctts;
                // Non-protobuf modes use the frame's output presentation time as the sample
                // threshold, with the constant e0Ns and readoutNs in place of per-frame timing.
                feedGyroUntil(emitNs);
                session.exportFrame(ctts, 0L, e0Ns, readoutNs, (int) frameMeta[5],
                        (float) frameMeta[6], (float) frameMeta[7], (float) frameMeta[8]);
            }
            frameCount++;
        } catch (IOException | RuntimeException e) {
            String why = "кадр " + outPtsUs + ": " + e.getMessage();
            // Any failure in one frame ends gyro transfer for the rest of the export, while video
            // export is left to continue.
            SettingsStore dead = session;
            session = null;
            if (dead != null) {
                dead.abortExport();
            }
            markOff("ошибка, дальше без гиро — " + why);
        }
    }

    // Досылает хвост гиро, закрывает сессию, пишет lensprofile.json и итог в meta
    public void finish(ExportSession sess, long contentDurUs) {
        if (disabled || session == null) {
            return;
        }
        try {
            long feedThrough;
            if (isProtobuf) {
                // хвост до последней метки плюс два интервала кадра
                feedThrough = lastTimestamp + Math.round(frameIntervalUs * 2);
            } else if (mode == 1) {
                feedThrough = RawVideoExport.nativePts(nativeHandle, contentDurUs);
            } else {
                // The gcsv and gpmf modes feed one output step past the last frame's presentation
                // time; camm stops at that time.
                long lastCtts = RawVideoExport.nativePts(nativeHandle, contentDurUs);
                long step = RawVideoExport.nativeStepUs(nativeHandle);
                feedThrough = lastCtts + step;
            }
            feedGyroUntil(feedThrough);
            String lens = (String) session.invokeMethod(Mp4Muxer.gyroFinish);
            String summary;
            try {
                // A failing summary call does not fail finish; meta then gets the placeholder text
                // instead.
                summary = String.valueOf(session.invokeMethod(Mp4Muxer.gyroSummary));
            } catch (IOException e) {
                summary = "гиро";
            }
            try {
                meta.put("session", summary);
            } catch (JSONException ignored) {
            }
            try {
                meta.put("fed", fedCount);
            } catch (JSONException ignored) {
            }
            try {
                meta.put("frames", frameCount);
            } catch (JSONException ignored) {
            }
            // Cleared before the lens file is written, so a write failure in the catch below finds
            // no session to abort after gyroFinish already succeeded.
            session = null;
            if (lens != null) {
                // The profile is written only when gyroFinish returned a non-null string; its name
                // is added to sides only after the write succeeds.
                try (OutputStream out = sess.output.openStream("lensprofile.json", "application/json")) {
                    out.write(lens.getBytes(StandardCharsets.UTF_8));
                    sides.put("lensprofile.json");
                }
            }
            try {
                meta.put("sides", sides);
            } catch (JSONException ignored) {
            }
        } catch (IOException | RuntimeException e) {
            String why = "конец: " + e.getMessage();
            SettingsStore dead = session;
            session = null;
            if (dead != null) {
                dead.abortExport();
            }
            markOff("ошибка, дальше без гиро — " + why);
        }
    }

    /**
     * Each call overwrites the previous "off" reason, and nothing ever resets disabled.
     */
    public void markOff(String why) {
        disabled = true;
        try {
            meta.put("off", why);
        } catch (JSONException ignored) {
        }
    }

}
