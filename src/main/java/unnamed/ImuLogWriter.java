/*
 * Records gyro and accelerometer samples into CSV logs headed "GYROFLOW IMU LOG", with each row's
 * time placed on the camera's frame grid. start resets state and opens the first file, and
 * addSample queues samples. onFrame writes the header and a t=0 row on a segment's first frame; on
 * each later frame it flushes the samples that fell within the previous frame. A frame-number gap
 * (when splitOnGap is set) or startSegmentAtDng closes the current segment and opens a new file,
 * and finishSegment keeps or deletes the closed one. start, addSample, onFrame and the setters
 * lock on the instance, while helpers such as openSegmentFile, writeHeader and the flush methods
 * take no lock of their own and run inside those calls.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class ImuLogWriter implements FrameSink {
    /**
     * Appears only in the warning text in flushFirstFrame; the queue limit is MAX_SAMPLE_QUEUE.
     */
    private static final long PREBUFFER_US = 300_000L;

    /**
     * Applies only until the header is written: the oldest samples are dropped so the queue holds
     * at most 2500 while waiting for the first frame.
     */
    private static final int MAX_SAMPLE_QUEUE = 2500;

    /**
     * ImuSample objects in arrival order; flushing stops at the first sample past the frame end,
     * so timestamps are expected to rise.
     */
    public final ArrayDeque sampleQueue = new ArrayDeque();
    public File outputDir = null;
    public String baseName = null;
    public String orientation = "YxZ";
    public float fps = 30f;
    public String cameraId = "";
    public int timestampSource = 0;
    public boolean stabilizationEnabled = false;
    public CropParams lensProfile = null;
    /**
     * Each entry is Object[]{file name, CropParams, readout ms}. start seeds a null entry for the
     * first segment, startSegmentAtDng appends one per new segment, and writeHeader fills in the
     * last entry.
     */
    public final ArrayList profileEntries = new ArrayList();
    public double readoutTimeMs = 0.0;
    /**
     * Spacing of the output time grid in µs, for example 33333.33 at 30 fps; start recomputes it
     * from fps.
     */
    public double frameIntervalUs = 1_000_000.0 / 30.0;
    public double timeStretch = 1.0;
    public boolean splitOnGap = false;
    /**
     * Holds only segments whose header was written and where no write failed.
     */
    public final ArrayList<LogSegment> finishedSegments = new ArrayList<>();
    /**
     * -1 means no frame has been seen yet, so the gap check in onFrame is skipped.
     */
    public long lastFrameIndex = -1;
    public long segmentCount = 0;

    public File currentFile = null;
    public BufferedWriter writer = null;
    public String currentName = null;
    public boolean headerWritten = false;
    public boolean failed = false;
    /**
     * Absolute µs time of the segment's first frame, which becomes the t=0 row.
     */
    public long headerTimeUs = 0L;
    /**
     * Start time of the frame whose samples are not yet flushed; frameCounter below is that
     * frame's index within the segment.
     */
    public long lastTimeUs = 0L;
    public long frameCounter = 0L;
    public long lastFrameDuration = 0L;
    public long rowCount = 0L;
    public long segmentFrameCount = 0L;
    /**
     * The last sample taken off the queue; flushFirstFrame uses it as the left neighbour when
     * every queued sample is later than frame 0.
     */
    public ImuSample lastSample = null;

    /**
     * Errors are printed rather than thrown, and writer is nulled either way, so addSample and
     * onFrame stop doing anything until a file is reopened.
     */
    public final void closeWriter() {
        BufferedWriter w = writer;
        if (w != null) {
            try {
                w.flush();
                w.close();
            } catch (Exception e) { e.printStackTrace(); }
            writer = null;
        }
    }

    public final void finishSegment() {
        if (writer != null) {
            try {
                if (headerWritten) {
                    // The last frame has no successor to measure, so it reuses the previous
                    // frame's duration or the nominal interval: at 30 fps, Math.round(33333.33)
                    // gives 33333 µs.
                    long duration = lastFrameDuration > 0 ? lastFrameDuration : (long) Math.round(frameIntervalUs);
                    flushSamples(frameCounter, lastTimeUs, duration);
                }
            } catch (Exception t) { t.printStackTrace();
                failed = true;
            }
        }
        closeWriter();
        File f = currentFile;
        String name = currentName;
        currentFile = null;
        currentName = null;
        if (f != null) {
            // The file is deleted if no frame ever arrived (no header) or if any write failed; the
            // row and frame counts are only logged.
            if (failed || !headerWritten) {
                Log.w("GcsvWriter", "segment dropped: " + name
                        + " (failed=" + failed + ", header=" + headerWritten
                        + ", rows=" + rowCount + ", frames=" + segmentFrameCount + ")");
                try {
                    f.delete();
                } catch (Exception ignored) {
                }
            } else {
                finishedSegments.add(new LogSegment(f, name));
            }
        }
    }

    public final synchronized void setLensProfile(CropParams crop) {
        lensProfile = crop;
    }

    public final synchronized void setStabilization(boolean enabled) {
        stabilizationEnabled = enabled;
    }

    public final synchronized void setTimeStretch(double stretch) {
        // Zero, negative, NaN (because NaN > 0 is false) and infinity all fall back to 1.0.
        timeStretch = (stretch > 0 && !Double.isInfinite(stretch)) ? stretch : 1.0;
    }

    public final synchronized void startSegmentAtDng(CropParams crop, long frameNumber) {
        // No file is open: only remember the crop for later.
        if (writer == null && currentFile == null) {
            lensProfile = crop;
            return;
        }
        // The header is still pending, so the crop goes straight into it without starting a new
        // segment.
        if (!headerWritten) {
            lensProfile = crop;
            return;
        }
        finishSegment();
        segmentCount++;
        lensProfile = crop;
        // The name is zero-padded to 8 digits, so frame 42 gives "base-00000042.lensprofile.json".
        // The readout slot starts at 0.0 and is filled by writeHeader, because this entry holds
        // the same crop object that writeHeader will find.
        profileEntries.add(new Object[]{String.format(Locale.US, "%s-%08d.lensprofile.json",
                baseName, frameNumber), crop, 0.0});
        String name = String.format(Locale.US, "%s-%08d.gcsv", baseName, frameNumber);
        if (!openSegmentFile(name)) {
            Log.w("GcsvWriter", "new gcsv segment at DNG " + frameNumber + " could not be opened");
        }
    }

    /**
     * All per-recording state is cleared before the arguments are checked, so a false return still
     * leaves the writer reset. An empty orientation becomes "YxZ" and fps of 0 or less becomes 30.
     */
    public final boolean start(File dir, String baseName, String orientation, float fps,
            String cameraId, int timestampSource, boolean stabilized, boolean splitOnGap) {
        synchronized (this) {
            closeWriter();
            sampleQueue.clear();
            finishedSegments.clear();
            lastFrameIndex = -1;
            segmentCount = 0;
            lastSample = null;
            lensProfile = null;
            profileEntries.clear();
            profileEntries.add(new Object[]{null, (Object) null, 0.0});
            readoutTimeMs = 0.0;
            timeStretch = 1.0;
            if (dir == null || baseName.length() == 0) return false;
            outputDir = dir;
            this.baseName = baseName;
            this.orientation = orientation.length() != 0 ? orientation : "YxZ";
            this.fps = fps > 0f ? fps : 30f;
            frameIntervalUs = 1_000_000.0 / this.fps;
            this.cameraId = cameraId != null ? cameraId : "";
            this.timestampSource = timestampSource;
            stabilizationEnabled = stabilized;
            this.splitOnGap = splitOnGap;

            // The first segment opens as base.gcsv. onFrame later changes only currentName to the
            // frame-numbered form; the file on disk keeps this name, and LogSegment receives both.
            return openSegmentFile(baseName + ".gcsv");
        }
    }

    @Override
    public final void addSample(long timestampUs, float gx, float gy, float gz, float ax, float ay, float az) {
        synchronized (this) {
            // Samples are ignored when no file is open or after a write failure.
            if (writer != null && !failed) {
                sampleQueue.addLast(new ImuSample(timestampUs, gx, gy, gz, ax, ay, az));
                // Once the header is written, the queue has no cap; flushSamples drains it on each
                // frame.
                if (!headerWritten) {
                    while (sampleQueue.size() > MAX_SAMPLE_QUEUE) sampleQueue.removeFirst();
                }
            }
        }
    }

    public final synchronized void onFrame(long startNs, long shutterNs, long readoutNs, long frameNumber) {
        if (writer == null || failed || startNs <= 0) return;

        // Frame time is the start plus half of (shutter + readout), in µs. For example, start
        // 1,000,000,000 ns, shutter 10,000,000 ns and readout 20,000,000 ns give 1,000,000 +
        // 30,000/2 = 1,015,000 µs. A shutter or readout of 0 or less adds nothing.
        long t = startNs / 1000L + ((shutterNs > 0 ? shutterNs / 1000L : 0L)
                + (readoutNs > 0 ? readoutNs / 1000L : 0L)) / 2;

        // A jump of more than one frame number, for example 100 then 103, closes the segment and
        // opens one named after 103. If the open fails, writer is null, so later frames return at
        // the first check.
        if (splitOnGap && headerWritten && lastFrameIndex >= 0 && frameNumber - lastFrameIndex > 1) {
            finishSegment();
            segmentCount++;
            String name = String.format(Locale.US, "%s-%08d.gcsv", baseName, frameNumber);
            if (!openSegmentFile(name)) {
                lastFrameIndex = frameNumber;
                return;
            }
        }
        lastFrameIndex = frameNumber;

        // On a segment's first frame only the header and the t=0 row are written; this frame's
        // samples are flushed when the next frame arrives.
        if (!headerWritten) {
            headerTimeUs = t;
            lastTimeUs = t;
            frameCounter = 0L;
            segmentFrameCount = 1;
            // Only the first segment is renamed; later segments are already named after their
            // frame.
            if (segmentCount == 0) {
                currentName = String.format(Locale.US, "%s-%08d.gcsv", baseName, frameNumber);
            }
            writeHeader(readoutNs);
            // The t=0 row is written only if the header write succeeded.
            if (headerWritten) {
                String timestamp = String.format(Locale.US, "%.3f", readoutTimeMs);
                flushFirstFrame();
            }
            return;
        }

        long duration = t - lastTimeUs;
        // A non-increasing timestamp counts the frame but flushes nothing and keeps lastTimeUs, so
        // the next positive duration covers it.
        if (duration <= 0L) {
            frameCounter++;
            segmentFrameCount++;
            return;
        }
        // Flushes the samples in [lastTimeUs, t) as rows for the previous frame.
        flushSamples(frameCounter, lastTimeUs, duration);
        lastFrameDuration = duration;
        frameCounter++;
        lastTimeUs = t;
        segmentFrameCount++;
    }

    /**
     * Resets the per-segment counters so the new file starts with no header, and overwrites any
     * existing file. On failure it clears file, writer and name and returns false.
     */
    public final boolean openSegmentFile(String name) {
        headerWritten = false;
        failed = false;
        headerTimeUs = 0L;
        lastTimeUs = 0L;
        frameCounter = 0L;
        lastFrameDuration = 0L;
        rowCount = 0L;
        segmentFrameCount = 0L;
        currentName = name;
        try {
            currentFile = new File(outputDir, name);
            if (currentFile.exists()) currentFile.delete();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(currentFile)), 65536);
            return true;
        } catch (Exception e) { e.printStackTrace();
            currentFile = null;
            writer = null;
            currentName = null;
            return false;
        }
    }

    public static String buildHeader(String orientation, float fps, String cameraId, int timestampSource,
            boolean stabilized, boolean hasReadout, double readoutTimeMs, CropParams crop,
            double timeStretchMultiplier) {
        // Uses the same rule as setTimeStretch. A stretch of 2.0 gives "gscale,0.500000000" and
        // adds a time_stretch line.
        double stretch = (timeStretchMultiplier > 0 && !Double.isInfinite(timeStretchMultiplier))
                ? timeStretchMultiplier : 1.0;
        StringBuilder sb = new StringBuilder(384);
        sb.append("GYROFLOW IMU LOG\n");
        sb.append("version,1.3\n");
        sb.append("id,").append(sanitize(Build.MODEL)).append('\n');
        sb.append("vendor,").append("samplecam").append('\n');
        sb.append("tscale,0.000001\n"); /* micros */
        sb.append("gscale,");
        if (stretch == 1.0) {
            sb.append("1.0");
        } else {
            sb.append(String.format(Locale.US, "%.9f", 1.0 / stretch));
        }
        sb.append("\n");
        sb.append("ascale,0.101971621\n"); /* m/s2 */
        sb.append("orientation,").append(orientation).append('\n');
        // Readout lines are written only when a readout time was reported; the lens block below is
        // written only for a non-null crop.
        if (hasReadout) {
            sb.append("frame_readout_time,").append(String.format(Locale.US, "%.3f", readoutTimeMs)).append('\n');
            sb.append("frame_readout_direction,0\n");
        }
        sb.append("fps,").append(String.format(Locale.US, "%.3f", fps)).append('\n');
        if (stretch != 1.0) {
            sb.append("time_stretch,").append(String.format(Locale.US, "%.9f", stretch)).append('\n');
        }
        sb.append("camera_id,").append(sanitize(cameraId)).append('\n');
        sb.append("ois,").append(stabilized ? "on" : "off").append('\n');
        if (crop != null) {
            Locale locale = Locale.US;
            sb.append("fx,").append(String.format(locale, "%.3f", crop.fx)).append('\n');
            sb.append("fy,").append(String.format(locale, "%.3f", crop.fy)).append('\n');
            sb.append("cx,").append(String.format(locale, "%.3f", crop.cx)).append('\n');
            sb.append("cy,").append(String.format(locale, "%.3f", crop.cy)).append('\n');
            sb.append("k1,").append(String.format(locale, "%.8f", crop.k1)).append('\n');
            sb.append("k2,").append(String.format(locale, "%.8f", crop.k2)).append('\n');
            sb.append("k3,").append(String.format(locale, "%.8f", crop.k3)).append('\n');
            sb.append("p1,").append(String.format(locale, "%.8f", crop.p1)).append('\n');
            sb.append("p2,").append(String.format(locale, "%.8f", crop.p2)).append('\n');
            sb.append("crop_region,").append(crop.cropLeft).append(' ').append(crop.cropTop).append(' ')
                    .append(crop.cropRight).append(' ').append(crop.cropBottom).append('\n');
            sb.append("stream_size,").append(crop.streamWidth).append('x').append(crop.streamHeight).append('\n');
            sb.append("buffer_crop,").append(crop.bufferCropWidth).append('x').append(crop.bufferCropHeight).append('\n');
            sb.append("frame_scale,").append(String.format(Locale.US, "%.6f %.6f",
                    crop.frameScaleX, crop.frameScaleY)).append('\n');
            sb.append("intrinsics_source,").append(crop.intrinsicsSource).append('\n');
        }
        sb.append("app_version,").append(sanitize("044")).append('\n');
        sb.append("timestamp_source,").append(timestampSource).append('\n');
        sb.append("t,gx,gy,gz,ax,ay,az\n");
        return sb.toString();
    }

    /**
     * Replaces commas and line breaks with spaces so a value cannot add columns or lines to the
     * CSV; null gives "".
     */
    public static String sanitize(String s) {
        if (s == null) return "";
        return s.replace(',', ' ').replace('\r', ' ').replace('\n', ' ').trim();
    }

    public final void writeHeader(long readoutNs) {
        double readoutTimeMs;
        CropParams crop = lensProfile;
        if (readoutNs > 0) {
            double sensorScale = 1.0;
            // Scales readout by the share of stream rows the buffer crop covers. For example,
            // 20,000,000 ns with crop height 1500 of stream 2000 gives 0.75 × 20 = 15.0 ms.
            if (crop != null && crop.bufferCropHeight > 0 && crop.streamHeight > 0
                    && crop.bufferCropHeight < crop.streamHeight) {
                sensorScale = (double) crop.bufferCropHeight / (double) crop.streamHeight;
            }
            readoutTimeMs = (readoutNs * sensorScale) / 1_000_000.0;
        } else {
            readoutTimeMs = 0.0;
        }
        if (readoutNs > 0) this.readoutTimeMs = readoutTimeMs;
        // An invalid crop is also cleared from lensProfile, so later segments do not reuse it.
        if (crop != null && !crop.isValid()) {
            lensProfile = null;
            crop = null;
        }
        if (!profileEntries.isEmpty()) {
            Object[] last = (Object[]) profileEntries.get(profileEntries.size() - 1);
            // The entry is filled only if it has no crop yet or holds this same crop object.
            if (last[1] == null || last[1] == crop) {
                last[1] = crop;
                if (readoutNs > 0) {
                    last[2] = readoutTimeMs;
                }
            }
        }
        try {
            writer.write(buildHeader(orientation, fps, cameraId, timestampSource, stabilizationEnabled,
                    readoutNs > 0, readoutTimeMs, crop, timeStretch));
            headerWritten = true;
        } catch (Exception e) { e.printStackTrace();
            failed = true;
        }
    }

    // Writes the t=0 row, interpolated between the samples around the first frame.
    public final void flushFirstFrame() {
        // If the first queued sample is later than frame 0, it is interpolated against lastSample
        // when that sample lies at or before frame 0. For example, prev at 1000, best at 2000 and
        // header at 1250 give t = 0.25. Otherwise the first sample's values are written unchanged.
        ImuSample best = (ImuSample) sampleQueue.peekFirst();
        if (best == null) {
            Log.w("GcsvWriter", "no samples at the first frame, t=0 row skipped");
            return;
        }
        if (best.timestampUs > headerTimeUs) {
            ImuSample prev = lastSample;
            if (prev != null && prev.timestampUs <= headerTimeUs && best.timestampUs > prev.timestampUs) {
                float t = (float) (headerTimeUs - prev.timestampUs) / (float) (best.timestampUs - prev.timestampUs);
                writeRow(0L,
                        MathUtils.interpolate(best.gx, prev.gx, t, prev.gx),
                        MathUtils.interpolate(best.gy, prev.gy, t, prev.gy),
                        MathUtils.interpolate(best.gz, prev.gz, t, prev.gz),
                        MathUtils.interpolate(best.ax, prev.ax, t, prev.ax),
                        MathUtils.interpolate(best.ay, prev.ay, t, prev.ay),
                        MathUtils.interpolate(best.az, prev.az, t, prev.az));
                return;
            }
            Log.w("GcsvWriter", "first sample is " + (best.timestampUs - headerTimeUs)
                    + "us after frame 0, t=0 row held (prebuffer "
                    + PREBUFFER_US + "us was not enough)");
            writeRow(0L, best.gx, best.gy, best.gz, best.ax, best.ay, best.az);
            return;
        }
        // Otherwise the row is interpolated between the last sample at or before frame 0 and the
        // first one after it; with no later sample, no row is written.
        ImuSample before = null;
        Iterator it = sampleQueue.iterator();
        while (it.hasNext()) {
            ImuSample s = (ImuSample) it.next();
            if (s.timestampUs <= headerTimeUs) { before = s; continue; }
            if (before != null && s.timestampUs > before.timestampUs) {
                float t = (float) (headerTimeUs - before.timestampUs) / (float) (s.timestampUs - before.timestampUs);
                writeRow(0L,
                        MathUtils.interpolate(s.gx, before.gx, t, before.gx),
                        MathUtils.interpolate(s.gy, before.gy, t, before.gy),
                        MathUtils.interpolate(s.gz, before.gz, t, before.gz),
                        MathUtils.interpolate(s.ax, before.ax, t, before.ax),
                        MathUtils.interpolate(s.ay, before.ay, t, before.ay),
                        MathUtils.interpolate(s.az, before.az, t, before.az));
            }
            break;
        }
        // Removes samples at or before frame 0 so that flushSamples, which starts at headerTimeUs,
        // does not write a second row at time 0.
        while (!sampleQueue.isEmpty()
                && ((ImuSample) sampleQueue.peekFirst()).timestampUs <= headerTimeUs) {
            lastSample = (ImuSample) sampleQueue.removeFirst();
        }
    }

    public final void flushSamples(long frameIndex, long frameStartUs, long frameDurationUs) {
        long frameEndUs = frameStartUs + frameDurationUs;
        while (!sampleQueue.isEmpty()) {
            ImuSample s = (ImuSample) sampleQueue.peekFirst();
            if (s.timestampUs >= frameEndUs) break;
            sampleQueue.removeFirst();
            lastSample = s;
            // Samples before the frame start are consumed without a row but are still kept as
            // lastSample.
            if (s.timestampUs < frameStartUs) continue;
            // Maps real time onto the nominal frame grid. For example, frame 3 starting at 100,000
            // with duration 40,000 and a sample at 110,000 gives (3 + 0.25) × 33333.33 = 108333
            // µs.
            long t = Math.round((frameIndex + (double) (s.timestampUs - frameStartUs) / frameDurationUs) * frameIntervalUs);
            writeRow(t, s.gx, s.gy, s.gz, s.ax, s.ay, s.az);
        }
    }

    public final void writeRow(long trel, float gx, float gy, float gz, float ax, float ay, float az) {
        // After one failure every later row is skipped, and finishSegment then deletes the
        // segment. Gyro values use 6 decimals and accelerometer values 5.
        if (failed) return;
        try {
            writer.write(String.format(Locale.US, "%d,%.6f,%.6f,%.6f,%.5f,%.5f,%.5f\n",
                    trel, gx, gy, gz, ax, ay, az));
            rowCount++;
        } catch (Exception e) { e.printStackTrace();
            failed = true;
        }
    }

    /**
     * The JSON is built by hand: device strings go through sanitize, and the note's double quotes
     * become single quotes. The camera matrix is [fx,0,cx],[0,fy,cy],[0,0,1], the coefficients are
     * ordered k1,k2,p1,p2,k3, and calib_dimension and orig_dimension both use w×h.
     */
    public static String buildCalibrationJson(String key, String deviceName,
            int w, int h, float fx, float fy, float cx, float cy,
            float k1, float k2, float p1, float p2, float k3,
            double readoutTime, float fps, String note) {
        StringBuilder sb = new StringBuilder(1024);
        String safeName = sanitize(Build.MODEL);
        String setting = key + " " + w + "x" + h;
        sb.append("{\n");
        sb.append("  \"name\": \"").append(safeName).append(" samplecam ").append(setting).append("\",\n");
        sb.append("  \"note\": \"Generated from Android CameraCharacteristics, not a real calibration");
        sb.append(note != null && !note.isEmpty() ? "; " + sanitize(note).replace('"', '\'') : "").append("\",\n");
        sb.append("  \"calibrated_by\": \"samplecam (Android intrinsics)\",\n");
        sb.append("  \"camera_brand\": \"").append(sanitize(Build.MANUFACTURER)).append("\",\n");
        sb.append("  \"camera_model\": \"").append(safeName).append("\",\n");
        sb.append("  \"lens_model\": \"").append(sanitize(deviceName)).append("\",\n");
        sb.append("  \"camera_setting\": \"").append(setting).append("\",\n");
        sb.append("  \"calibrator_version\": \"").append(sanitize("044")).append("\",\n");
        sb.append("  \"calib_dimension\": { \"w\": ").append(w).append(", \"h\": ").append(h).append(" },\n");
        sb.append("  \"orig_dimension\": { \"w\": ").append(w).append(", \"h\": ").append(h).append(" },\n");
        sb.append("  \"frame_readout_time\": ").append(String.format(Locale.US, "%.3f", readoutTime)).append(",\n");
        sb.append("  \"fps\": ").append(String.format(Locale.US, "%.3f", fps)).append(",\n");
        sb.append("  \"official\": false,\n");
        sb.append("  \"input_horizontal_stretch\": 1.0,\n");
        sb.append("  \"input_vertical_stretch\": 1.0,\n");
        sb.append("  \"num_images\": 0,\n");
        sb.append("  \"distortion_model\": \"opencv_standard\",\n");
        sb.append("  \"fisheye_params\": {\n");
        sb.append("    \"RMS_error\": 0.0,\n");
        sb.append("    \"camera_matrix\": [\n");
        sb.append(String.format(Locale.US, "      [%.4f, 0.0, %.4f],\n", fx, cx));
        sb.append(String.format(Locale.US, "      [0.0, %.4f, %.4f],\n", fy, cy));
        sb.append("      [0.0, 0.0, 1.0]\n");
        sb.append("    ],\n");
        sb.append(String.format(Locale.US,
                "    \"distortion_coeffs\": [%.8f, %.8f, %.8f, %.8f, %.8f]\n",
                k1, k2, p1, p2, k3));
        sb.append("  },\n");
        sb.append("  \"identifier\": \"").append(sanitize(Build.MANUFACTURER)).append('_')
                .append(safeName).append("_samplecam_")
                .append(key.toLowerCase(Locale.US)).append('_').append(w).append('x').append(h).append("\"\n");
        sb.append("}\n");
        return sb.toString();
    }

    public static String buildCalibrationText(CropParams crop, double readoutTime, float fps) {
        // Returns null for a missing or invalid crop; the note is added only when intrinsicsSource
        // is "android_center_substituted".
        if (crop == null || !crop.isValid()) return null;
        return buildCalibrationJson("RAW", "",
                crop.calibWidth, crop.calibHeight,
                crop.fx, crop.fy, crop.cx, crop.cy,
                crop.k1, crop.k2, crop.p1, crop.p2, crop.k3,
                readoutTime, fps,
                "android_center_substituted".equals(crop.intrinsicsSource)
                        ? "principal point from Android is implausible; sensor center used" : null);
    }

    /**
     * suffix is used as the whole file name inside outputDir. Returns null before start, for an
     * invalid crop, or if the write fails; the stream is closed in finally either way.
     */
    public final File writeCalibrationFile(CropParams crop, double readoutTime, String suffix) {
        if (crop == null || baseName == null || outputDir == null) return null;
        String text = buildCalibrationText(crop, readoutTime, fps);
        if (text == null) return null;
        File f = new File(outputDir, suffix);
        BufferedWriter w = null;
        try {
            if (f.exists()) f.delete();
            w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f)));
            w.write(text);
            w.flush();
            return f;
        } catch (Exception e) { e.printStackTrace();
            return null;
        } finally {
            if (w != null) {
                try { w.close(); } catch (Exception ignored) {}
            }
        }
    }

}
