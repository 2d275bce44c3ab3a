package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Log;
import android.util.SparseArray;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Writes {@code .gcsv} IMU sidecars for recorded video parts. IMU samples are anchored to the
 * camera clock through capture results and grouped per camera frame; each frame's rows are
 * later written into the sidecar of the part that frame belongs to.
 */
public final class GcsvVideoWriter implements FrameSink {
    private static final String TAG = "GcsvVideoWriter";

    private static final int MAX_ANCHOR_BATCH = 2048;
    private static final int MAX_SAMPLE_QUEUE = 16384;
    public long noRowCount = 0L;
    public long missingRecordCount = 0L;
    /**
     * Caps frameRecords; the oldest frame in insertion order is evicted, and a later
     * writeRowsForFrame for it counts toward missingRecordCount.
     */
    private static final int MAX_FRAME_RECORDS = 600;

    // Camera config and the clock offset / exposure values taken from capture results.
    public String axisOrder = "XYZ";
    public float frameRate = 30f;
    public String deviceName = "";
    public int mode = 0;
    public boolean dropInvalid = false;
    public long offsetUs = 0;
    public boolean hasOffset = false;
    public long exposureNs = 0;
    public long rollingSkewNs = 0;
    public long shiftUs = 0;
    public int cropLeft, cropTop, cropRight, cropBottom;
    // Crop frozen when the clock gets anchored.
    public int frozenLeft, frozenTop, frozenRight, frozenBottom;

    // Time-base state, reset per recording. sensorTimeScale maps sensor-clock samples onto the
    // frame clock, fileTimeScale maps frame times onto the file axis; combinedTimeScale is their
    // product.
    public boolean anchored = false, seenFrame = false;
    /** Cleared by RawConvGyro once a frame has reached the writer. */
    public boolean noFrames = true;
    public double fileTimeScale = 1.0, fileFrameRate = 0, sensorTimeScale = 1, combinedTimeScale = 1;

    public long frameCount = 0, lastFrameIndex = 0;
    public FrameTimeMap timeMap = null;
    public double timeMapRate = 0;
    public boolean hasFirstFrame = false;

    // Rows of a frame interval are emitted once a later frame arrives; lastSample is the last
    // sample taken off the queue. `pending` is reused across frames.
    public long lastFrameNs = 0, lastLateNs = 0;
    public boolean hasLate = false;
    // Samples older than the first frame are dropped once that frame is known.
    public long firstFramePts = 0;
    public boolean firstFrameSet = false;
    public long droppedSamples = 0, lateBeforeFirstFrame = 0;
    public final ArrayDeque<ImuSample> sampleQueue = new ArrayDeque<>();
    /**
     * This deque and anchorValues are parallel and are always pushed and popped together.
     */
    public final ArrayDeque<long[]> anchorTimes = new ArrayDeque<>();  // pre-anchor stash, time axis
    public final ArrayDeque<float[]> anchorValues = new ArrayDeque<>(); // pre-anchor stash, values axis
    public final ArrayList<ImuSample> pending = new ArrayList<>(256);
    public ImuSample lastSample = null;

    // Calibration inputs for the video entry and the sidecar headers.
    public CameraMeta frameInfo = null;
    // hasRect/frozenHasRect: whether a crop region has been observed. Locked at anchorClock().
    public boolean hasRect = false, frozenHasRect = false, hasInfo = false;
    public float focalLength = 0, frozenFocal = 0;
    public boolean resultIsTotal = false, frozenResultIsTotal = false;
    public double rollingSkewSec = 0;
    public boolean lengthLogged = false, warnedMissingFields = false;

    // Segment parameter bundles: {startTimestamp, CameraMeta, Boolean, int[] crop, Float, Double skew}.
    public final ArrayList<Object[]> sidecarSegments = new ArrayList<>();
    public final LinkedHashMap<Long, FrameRecord> frameRecords = new LinkedHashMap<>();
    public final SparseArray<Writer> partWriters = new SparseArray<>();
    public boolean sidecarEnabled = false;
    public final SparseArray<Long> partStartNs = new SparseArray<>();
    public final HashSet<Integer> failedParts = new HashSet<>();
    public long rowsQueued = 0;

    /** Computes crop and intrinsics parameters for the given camera data; null when unavailable. */
    public static CropParams buildCropParams(CameraMeta fi, boolean hasSegRes,
                                             boolean hasSegRect, int sl, int st, int sr, int sb, float sf) {
        if (fi == null || fi.frameWidth <= 0 || fi.frameHeight <= 0) return null;
        RenderParams rp = new RenderParams();
        GyroflowProtoEncoder.computeIntrinsics(fi, hasSegRes, hasSegRect, sl, st, sr, sb, sf, rp);
        // A matrix whose diagonal entries 0 and 4 are not positive yields no parameters.
        if (rp.matrix == null || rp.matrix[0] <= 0 || rp.matrix[4] <= 0) return null;
        // The distortion model is applied only when the camera reports one.
        final boolean applyDistMod = fi.hasDistortion && !hasSegRes;
        final String src = fi.ppNote != null ? "android_center_substituted"
                : (fi.hasIntrinsics ? "android" : "derived");
        final float dv = applyDistMod ? fi.k1 : 0;
        final float dx = applyDistMod ? fi.k2 : 0;
        final float dy = applyDistMod ? fi.k3 : 0;
        final float dz = applyDistMod ? fi.p1 : 0;
        final float dw = applyDistMod ? fi.p2 : 0;
        final CropParams cp = new CropParams(
                rp.matrix[0], rp.matrix[4], rp.matrix[2], rp.matrix[5],
                dv, dx, dy, dz, dw,
                sl, st, sr, sb,
                fi.frameWidth, fi.frameHeight, fi.frameWidth, fi.frameHeight, fi.frameWidth, fi.frameHeight,
                1f, 1f, src);
        return cp.isValid() ? cp : null;
    }

    @Override
    public final synchronized void addSample(long timestamp, float ax, float ay, float az, float gx, float gy, float gz) {
        // Samples arriving outside a recording are ignored.
        if (!recording) return;
        // Until the clock is anchored and an offset is known, samples cannot be mapped, so they
        // are stashed.
        if (anchored && hasOffset) enqueueSample(timestamp, ax, ay, az, gx, gy, gz);
        else {
            anchorTimes.addLast(new long[]{timestamp});
            anchorValues.addLast(new float[]{ax, ay, az, gx, gy, gz});
            // The stash keeps at most MAX_ANCHOR_BATCH samples; the oldest are dropped and
            // counted.
            while (anchorTimes.size() > MAX_ANCHOR_BATCH) {
                anchorTimes.removeFirst(); anchorValues.removeFirst(); droppedSamples++;
            }
        }
    }

    /**
     * Callers hold the monitor: addSample and anchorClock are reached only from synchronized
     * methods.
     */
    public final void enqueueSample(long timestamp, float ax, float ay, float az, float gx, float gy, float gz) {
        // Move the sensor-clock stamp onto the frame clock: scale, add the offset, subtract the shift.
        final long adjTimestamp = Math.round(timestamp * sensorTimeScale) + offsetUs - shiftUs;
        // Samples before the first frame are counted both as dropped and as lateBeforeFirstFrame.
        if (firstFrameSet && adjTimestamp < firstFramePts) {
            droppedSamples++;
            lateBeforeFirstFrame++;
            return;
        }
        sampleQueue.addLast(new ImuSample(adjTimestamp, gx, gy, gz, ax, ay, az));
        // Bound the queue: drop the oldest and account for it.
        while (sampleQueue.size() > MAX_SAMPLE_QUEUE) {
            sampleQueue.removeFirst(); droppedSamples++;
        }
    }

    public final String buildHeader() {
        // The header uses the crop frozen at anchor time, not the live crop.
        final CropParams cropParams = currentCropParams();
        return ImuLogWriter.buildHeader(axisOrder, frameRate, deviceName, mode, dropInvalid,
                rollingSkewNs > 0, rollingSkewSec, cropParams, combinedTimeScale);
    }

    /** Header for a sidecar that falls in the given segment; see {@link #sidecarSegments} for the
     * entry layout. Falls back to the live header without parameters. */
    public final String buildHeaderFor(Object[] params) {
        if (params == null) return buildHeader();
        final CameraMeta fi = (CameraMeta) params[1];
        final int[] sr = (int[]) params[3];
        final CropParams cropParams = buildCropParams(fi, (Boolean) params[2],
                sr != null, sr != null ? sr[0] : 0, sr != null ? sr[1] : 0,
                sr != null ? sr[2] : 0, sr != null ? sr[3] : 0, (Float) params[4]);
        // params[5] must be a non-null Double; a null value fails on unboxing.
        final double skew = (Double) params[5];
        return ImuLogWriter.buildHeader(axisOrder, frameRate, deviceName, mode, dropInvalid,
                skew > 0, skew, cropParams, combinedTimeScale);
    }

    /** Crop parameters from the frozen fields; null when camera data is unavailable. */
    public final CropParams currentCropParams() {
        // Without camera data the header carries no crop parameters.
        if (frameInfo == null || !hasInfo || frameInfo.frameWidth <= 0 || frameInfo.frameHeight <= 0) return null;
        CropParams cropParams = buildCropParams(frameInfo, frozenResultIsTotal, frozenHasRect,
                frozenLeft, frozenTop, frozenRight, frozenBottom, frozenFocal);
        if (cropParams != null && !lengthLogged) {
            lengthLogged = true;
        }
        return cropParams;
    }

    public final synchronized String buildVideoEntry() {
        if (frameInfo == null || !hasInfo || frameInfo.frameWidth <= 0 || frameInfo.frameHeight <= 0) return null;
        final CropParams cp = currentCropParams();
        if (cp == null) return null;
        return ImuLogWriter.buildCalibrationJson("video", frameInfo.lensModel,
                frameInfo.frameWidth, frameInfo.frameHeight, cp.fx, cp.fy, cp.cx, cp.cy,
                cp.k1, cp.k2, cp.p1, cp.p2, cp.k3, rollingSkewSec,
                frameInfo.fileFps > 0 ? frameInfo.fileFps : frameInfo.recordFps,
                frameInfo.ppNote);
    }

    public final synchronized void setSidecarEnabled(boolean enabled) { this.sidecarEnabled = enabled; }

    /** Writes the rows recorded for a camera frame into the sidecar of the given part, opening
     * that sidecar from {@code source} first if needed. */
    public final void writeRowsForFrame(long frameTimestampNs, int slot, StreamSource source) {
        // Phase 1 (lock): state checks only.
        boolean needsOpen;
        // The lock is released around openStream so slow stream I/O does not block the sample,
        // frame and capture-result callbacks that share this monitor. State can change in between,
        // so the record is looked up again in phase 3.
        synchronized (this) {
            if (!frameRecords.containsKey(frameTimestampNs)) {
                missingRecordCount++;
                return;
            }
            // A part that failed once is never retried within a recording; failedParts is only
            // cleared by closeSidecars.
            needsOpen = partWriters.get(slot) == null && !failedParts.contains(slot);
        }

        // Phase 2 (no lock): open the stream.
        OutputStream stream = null;
        if (needsOpen) {
            try {
                stream = source.openStream();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Phase 3 (lock): write the rows.
        synchronized (this) {
            FrameRecord record = frameRecords.get(frameTimestampNs);
            // The frame record can be evicted while the stream was opening; the stream just opened
            // is closed here so it is not left open.
            if (record == null) { missingRecordCount++; if (needsOpen && stream != null) { try { stream.close(); } catch (IOException ignored) {} } return; }

            if (needsOpen) openSidecar(slot, stream, record, frameTimestampNs);

            // Boundary row: a newly opened part's first row also goes into the previous part.
            if (needsOpen && sidecarEnabled && slot > 0 && slot < 1000 && record.rowTimes.length > 0) {
                Writer pw = partWriters.get(slot - 1);
                Long pStartBoundary = partStartNs.get(slot - 1);
                if (pw != null && pStartBoundary != null) {
                    try {
                        long rel = record.rowTimes[0] - pStartBoundary;
                        // A row earlier than the previous part's start is not written there.
                        if (rel >= 0) writeRow(pw, rel, record.rowValues, 0);
                    } catch (IOException e) { e.printStackTrace(); }
                }
            }

            // Rows into this part, relative to its start.
            Writer centre = partWriters.get(slot);
            Long start = partStartNs.get(slot);
            if (centre == null || start == null) return;
            try {
                for (int i = 0; i < record.rowTimes.length; i++) {
                    long rel = record.rowTimes[i] - start;
                    // Rows earlier than this part's start are skipped, not clamped.
                    if (rel < 0) continue;
                    writeRow(centre, rel, record.rowValues, i * 6);
                }
                // This counts frames whose rows were written, not individual rows.
                noRowCount++;
            } catch (IOException e) { e.printStackTrace(); }
        }
    }

    /** Flush and close every per-part writer and drop the per-part and per-frame state. */
    public final synchronized void closeSidecars() {
        if (partWriters.size() > 0 || noRowCount > 0 || missingRecordCount > 0) {
            partWriters.size();
            failedParts.size();
        }
        for (int i = 0; i < partWriters.size(); i++) {
            try {
                Writer w = partWriters.valueAt(i);
                if (w != null) { w.flush(); w.close(); }
            } catch (IOException e) { e.printStackTrace(); }
        }
        // Clearing failedParts lets a later recording retry every part.
        partWriters.clear(); partStartNs.clear(); failedParts.clear();
        frameRecords.clear();
    }

    /** Move all queued samples up to exclusive endNs into `pending`, updating `lastSample`. */
    public final void moveSamplesBefore(long endNs) {
        pending.clear();
        // The end is exclusive: a sample stamped exactly at endNs waits for the next interval.
        while (!sampleQueue.isEmpty() && sampleQueue.peekFirst().timestampUs < endNs) {
            lastSample = sampleQueue.removeFirst();
            pending.add(lastSample);
        }
    }

    /** Map an adjusted sample timestamp onto the file axis, scaling its distance from the frame
     * by {@link #fileTimeScale}. */
    public final long mapTime(long adjTsNs, long frameNs, long frameTimeNs) {
        if (timeMap != null) {
            return Math.round((adjTsNs - frameNs) * fileTimeScale + frameTimeNs);
        }
        // With an unstretched file and no time map, sample times pass through unchanged.
        if (fileTimeScale == 1.0) return adjTsNs;
        if (fileFrameRate > 0) {
            // Here frameTimeNs is a frame index. For example, scale 0.25, rate 30, frame index 3
            // and a sample 4000 after the frame give 4000 * 0.25 + 3 * 1e6 / 30 = 101000.
            return Math.round((adjTsNs - frameNs) * fileTimeScale + frameTimeNs * 1e6 / fileFrameRate);
        }
        return Math.round(adjTsNs * fileTimeScale);
    }

    public final void emitRows(long frameNs, long frameTimeNs, ImuSample lastSample) {
        final int count = pending.size();
        if (count == 0) return;
        // With a time map the frame time comes from the map; its offset applies only to an
        // unstretched file.
        long gcsvVideoTimeNs = frameTimeNs;
        if (timeMap != null) {
            final long mappedFrame = timeMap.mapTime(frameNs);
            final double offsetUs = fileTimeScale == 1.0 ? timeMap.baseOffset : 0.0;
            // For example, mapped frame 60 at rate 30 gives 2_000_000 plus the map offset, which
            // is used only when fileTimeScale is 1.0.
            gcsvVideoTimeNs = Math.round(mappedFrame * 1e6 / timeMapRate + offsetUs);
        }
        final long[] rowRelNs = new long[count];
        final float[] rowValues = new float[count * 6];
        for (int i = 0; i < count; i++) {
            final ImuSample s = pending.get(i);
            rowRelNs[i] = mapTime(s.timestampUs, frameNs, gcsvVideoTimeNs);
            rowValues[i * 6] = s.ax; rowValues[i * 6 + 1] = s.ay; rowValues[i * 6 + 2] = s.az;
            rowValues[i * 6 + 3] = s.gx; rowValues[i * 6 + 4] = s.gy; rowValues[i * 6 + 5] = s.gz;
        }
        final float[] prevLateValues;
        final long prevLateTimeNs;
        // The sample just before this batch, kept for interpolating a part's first row.
        final boolean hasPrevLate = lastSample != null && lastSample.timestampUs < pending.get(0).timestampUs;
        if (hasPrevLate) {
            prevLateTimeNs = mapTime(lastSample.timestampUs, frameNs, gcsvVideoTimeNs);
            prevLateValues = new float[]{lastSample.ax, lastSample.ay, lastSample.az,
                    lastSample.gx, lastSample.gy, lastSample.gz};
        } else {
            prevLateTimeNs = 0; prevLateValues = null;
        }
        // The record's frameTime is the mapped frame time, which openSidecar uses as the part's
        // start.
        frameRecords.put(frameNs, new FrameRecord(mapTime(frameNs, frameNs, gcsvVideoTimeNs),
                rowRelNs, rowValues, hasPrevLate, prevLateTimeNs, prevLateValues));
        rowsQueued += count;

        while (frameRecords.size() > MAX_FRAME_RECORDS) {
            Iterator<java.util.Map.Entry<Long, FrameRecord>> iterator = frameRecords.entrySet().iterator();
            iterator.next();
            iterator.remove();
        }
    }

    /** Emit the last frame interval and stop recording. */
    public final synchronized void stop() {
        if (!recording) return;
        // No next sample can ever cover the last interval; extrapolate it by its left gap.
        if (hasFirstFrame && anchored) {
            long interval = hasLate ? lastFrameNs - lastLateNs : 0;
            // Used when no positive gap between the last two frames is known.
            if (interval <= 0) interval = 33367L;
            ImuSample left = lastSample;
            moveSamplesBefore(lastFrameNs + interval);
            if (!pending.isEmpty())
                emitRows(lastFrameNs, lastFrameIndex, left);
        }
        recording = false;
        // frameRecords survive stop(), so rows can still be written until closeSidecars.
        sampleQueue.clear(); anchorTimes.clear(); anchorValues.clear();
    }

    /**
     * Register a camera frame timestamp. Rows of the previous frame interval are emitted once the
     * samples up to this frame are available.
     */
    public final void onFrame(long timestamp) {
        synchronized (this) {
            if (!recording) return;
            final long idx = frameCount;
            frameCount++;
            if (timeMap != null) timeMap.recordFrame(timestamp);
            // This is a one-time diagnostic at the 30th frame, logged only if no rows were queued
            // yet.
            if (frameCount == 30 && rowsQueued == 0) logNoRows(timestamp);
            if (!seenFrame) {
                seenFrame = true;
                // Anchoring needs both a frame and a clock offset; whichever arrives second
                // triggers it, here or at the end of onCaptureResult.
                if (!anchored && hasOffset) anchorClock();
            }
            if (!hasFirstFrame) {
                hasFirstFrame = true; lastFrameNs = timestamp; lastFrameIndex = idx;
                if (!firstFrameSet) { firstFrameSet = true; firstFramePts = timestamp; }
                // Samples older than the first frame are discarded as soon as it is known.
                drainSamples();
                return;
            }
            // An out-of-order frame never moves lastFrameNs; it only advances the index and may
            // raise lastLateNs.
            if (timestamp < lastFrameNs) {
                // Out-of-order frame: counts toward the index and is remembered as a late frame.
                lastFrameIndex++;
                if (!hasLate || timestamp > lastLateNs) { lastLateNs = timestamp; hasLate = true; }
                return;
            }
            // Before anchoring, frames are only counted, because samples cannot yet be placed on
            // the frame clock.
            if (!anchored) return;
            final ImuSample left = lastSample;
            moveSamplesBefore(timestamp);
            // No samples in this interval yet: keep waiting.
            if (pending.isEmpty()) return;
            emitRows(lastFrameNs, lastFrameIndex, left);
            // The frame just closed becomes the late frame; stop() uses its gap to lastFrameNs to
            // size the final interval.
            lastLateNs = lastFrameNs; hasLate = true; lastFrameNs = timestamp; lastFrameIndex = idx;
        }
    }

    /** Open a per-part sidecar and write its {@code GCSV} header plus a t=0 row when the first
     * row starts later. A failed stream open marks the part failed. */
    public final void openSidecar(int slot, OutputStream stream, FrameRecord firstRecord, long frameNs) {
        // Another call may have opened this part, or marked it failed, while the stream was
        // opening outside the lock; the extra stream is closed and the existing writer kept.
        if (partWriters.get(slot) != null || failedParts.contains(slot)) {
            try { if (stream != null) stream.close(); } catch (IOException ignored) {}
            return;
        }
        if (stream == null) {
            failedParts.add(slot);
            Log.w(TAG, "gcsv sidecar for part " + slot + " could not be opened");
            return;
        }
        final long startNs = firstRecord.frameTime;
        // Rows stay in the 64 KiB buffer until it fills or closeSidecars flushes it.
        final Writer w = new BufferedWriter(new OutputStreamWriter(stream, StandardCharsets.UTF_8), 65536);
        try {
            // The header uses the parameters of the segment the frame falls in, if any.
            final int segIdx = segmentIndexAt(frameNs);
            final Object[] fbParams;
            // segIdx is one-based; 0 means no segment applies and the live header is used.
            if (segIdx > 0) {
                synchronized (this) {
                    fbParams = segIdx >= 1 && segIdx <= sidecarSegments.size()
                            ? sidecarSegments.get(segIdx - 1) : null;
                }
            } else { fbParams = null; }
            w.write(segIdx > 0 ? buildHeaderFor(fbParams) : buildHeader());

            // A positive gap means the part would otherwise begin without a row at t=0.
            final long firstIntervalStart = firstRecord.rowTimes[0] - startNs;
            if (firstIntervalStart > 0) {
                if (firstRecord.hasPrevious && firstRecord.previousTime < firstRecord.rowTimes[0]) {
                    // Interpolate the t=0 row between the previous sample and the first row.
                    final float alpha = (float) (startNs - firstRecord.previousTime)
                            / (firstRecord.rowTimes[0] - firstRecord.previousTime);
                    final float[] blended = new float[6];
                    for (int k = 0; k < 6; k++)
                        blended[k] = firstRecord.previousValues[k] + alpha * (firstRecord.rowValues[k] - firstRecord.previousValues[k]);
                    writeRow(w, 0, blended, 0);
                } else {
                    // No sample before the frame: hold the first row's values at t=0.
                    Log.w(TAG, "no sample before the first frame of part " + slot
                            + " (" + firstIntervalStart + "us gap) — t=0 row held");
                    writeRow(w, 0, firstRecord.rowValues, 0);
                }
            }

            // The writer is registered only after the header and the t=0 row were written; on an
            // IOException the part is marked failed instead.
            partWriters.put(slot, w);
            partStartNs.put(slot, startNs);
        } catch (IOException e) {
            e.printStackTrace();
            failedParts.add(slot);
            try { w.close(); } catch (IOException ignored) {}
        }
    }

    /** Anchors the IMU clock: computes the mid-exposure shift, freezes the crop and camera state
     * and moves the stashed samples into the queue. */
    public final void anchorClock() {
        final long shutterUs = exposureNs / 1000;
        final long readoutUs = rollingSkewNs / 1000;
        // Integer division happens before scaling. For example, exposure 10_000_000 ns and skew
        // 20_000_000 ns give 10000 and 20000, then (30000 / 2) * 1.0 = 15000.
        shiftUs = Math.round((readoutUs + shutterUs) / 2 * sensorTimeScale); // mid exposure
        anchored = true;
        frozenHasRect = hasRect; frozenLeft = cropLeft; frozenTop = cropTop;
        frozenRight = cropRight; frozenBottom = cropBottom; frozenFocal = focalLength;
        frozenResultIsTotal = resultIsTotal;
        rollingSkewSec = rollingSkewNs / 1e6;
        hasInfo = true;
        // Stashed samples are replayed in arrival order through enqueueSample, so they get the
        // same offset, shift and first-frame filter as live samples.
        while (!anchorTimes.isEmpty()) {
            long[] ts = anchorTimes.removeFirst(); float[] sv = anchorValues.removeFirst();
            enqueueSample(ts[0], sv[0], sv[1], sv[2], sv[3], sv[4], sv[5]);
        }
        drainSamples();
    }

    /** Install a frame time map, or none when the arguments are not positive. */
    public final synchronized void setTimeMap(int fileIdx, double frameRate) {
        // timeMapRate is stored even when no map is installed.
        timeMap = fileIdx > 0 && frameRate > 0 ? new FrameTimeMap(fileIdx) : null;
        timeMapRate = frameRate;
    }

    /** Drop queued samples older than the last camera frame once the first frame is known and
     * the clock is anchored. */
    public final void drainSamples() {
        if (!hasFirstFrame || !anchored) return;
        // Dropped samples still pass through lastSample, so the newest one can serve as the
        // previous sample when a part's t=0 row is interpolated.
        while (!sampleQueue.isEmpty() && sampleQueue.peekFirst().timestampUs < lastFrameNs) {
            lastSample = sampleQueue.removeFirst(); droppedSamples++;
        }
    }

    /** Diagnostic logged when no rows were queued during the first 30 frames. */
    public final void logNoRows(long frameTimestamp) {
        final ImuSample head = sampleQueue.peekFirst(), tail = sampleQueue.peekLast();
        Log.w(TAG, "no rows in the first 30 frames: frame pts=" + frameTimestamp
                + " first frame pts=" + firstFramePts + "; samples queued=" + sampleQueue.size()
                + (head != null ? " first pts=" + head.timestampUs : "") + (tail != null ? " last pts=" + tail.timestampUs : "")
                + "; waiting for anchor=" + anchorTimes.size() + " anchor=" + anchored
                + " offset_us=" + offsetUs + " shift_us=" + shiftUs
                + " lateBeforeFirstFrame=" + lateBeforeFirstFrame + " droppedSamples=" + droppedSamples);
    }

    public final void writeRow(Writer w, long relNs, float[] values, int off) throws IOException {
        // Locale.US keeps '.' as the decimal separator on every device locale; accelerometer
        // values get 6 decimals and gyro values 5.
        w.write(String.format(Locale.US, "%d,%.6f,%.6f,%.6f,%.5f,%.5f,%.5f\n",
                relNs, values[off], values[off+1], values[off+2],
                values[off+3], values[off+4], values[off+5]));
    }

    /**
     * Install a new writer config, reset the per-recording state and turn {@link #recording} on.
     */
    public final synchronized void start(String axisOrder, double timeScale, double fileFrameRate, double sensorTimeScale, float frameRate, String deviceName,
                       int mode, boolean dropInvalid) {
        // Any axis order that is not three characters falls back to XYZ; a null value would throw.
        this.axisOrder = axisOrder.length() == 3 ? axisOrder : "XYZ";
        this.frameRate = frameRate > 0 ? frameRate : 30f;
        this.deviceName = deviceName != null ? deviceName : "";
        this.mode = mode;
        this.dropInvalid = dropInvalid;
        // Non-positive, NaN and infinite scales fall back to 1.0.
        this.sensorTimeScale = sensorTimeScale > 0 && !Double.isInfinite(sensorTimeScale)
                ? sensorTimeScale : 1.0;
        // The negated test also catches NaN.
        if (!(timeScale > 0) || Double.isInfinite(timeScale)) {
            Log.w(TAG, "file time scale " + timeScale + " is not positive — using 1");
            timeScale = 1.0;
        }
        this.fileTimeScale = timeScale;
        this.fileFrameRate = fileFrameRate > 0 && !Double.isInfinite(fileFrameRate) ? fileFrameRate : 0;
        if (fileTimeScale != 1.0 && this.fileFrameRate <= 0) {
            Log.w(TAG, "stretched file without file frame rate — rows fall back to sensor clock x " + fileTimeScale);
        }
        // This is the product written into every header as the time scale.
        this.combinedTimeScale = this.fileTimeScale * this.sensorTimeScale;

        offsetUs = 0;
        hasOffset = false;
        rollingSkewNs = 0;
        exposureNs = 0;
        warnedMissingFields = false;
        shiftUs = 0;

        anchored = false; seenFrame = false;
        frameCount = 0;
        lastFrameIndex = 0;
        timeMap = null;
        hasFirstFrame = false; lastFrameNs = 0; lastLateNs = 0; hasLate = false;
        firstFramePts = 0; firstFrameSet = false; lateBeforeFirstFrame = 0;
        sampleQueue.clear(); anchorTimes.clear(); anchorValues.clear();
        pending.clear();
        lastSample = null;
        frameRecords.clear();

        frameInfo = null; hasRect = false; hasInfo = false;
        frozenResultIsTotal = false; resultIsTotal = false; focalLength = 0;
        lengthLogged = false;
        // A fresh recording starts without segments.
        sidecarSegments.clear();

        missingRecordCount = 0;
        noRowCount = 0;
        rowsQueued = 0; droppedSamples = 0;
        recording = true;
    }

    public final synchronized boolean isRecording() { return recording; }
    public boolean recording = false;

    /** Number of segments whose start timestamp is at or before the given timestamp; 0 when
     * there are none, in which case the live header is used. */
    public final synchronized int segmentIndexAt(long gcsvTimestampNs) {
        int idx = 0;
        for (int k = 0; k < sidecarSegments.size(); k++)
            if ((Long) sidecarSegments.get(k)[0] <= gcsvTimestampNs) idx = k + 1;
        return idx;
    }

    /** Updates the clock offset, exposure, crop and focal state from a capture result. */
    public final synchronized void onCaptureResult(CaptureResult result, long callbackNanos, boolean isTotalResult) {
        if (!recording) return;
        if (result == null) return;
        resultIsTotal = isTotalResult;
        Long sensorTsNs = null;
        // Any exception reading the timestamp is treated as a result without one.
        try { sensorTsNs = result.get(CaptureResult.SENSOR_TIMESTAMP); } catch (Exception ignored) {}
        // The offset is updated only when both timestamps are positive.
        if (sensorTsNs != null && sensorTsNs > 0 && callbackNanos > 0) {
            final long sensorTsUs = Math.round(sensorTsNs / 1000 * sensorTimeScale);
            offsetUs = callbackNanos / 1000 - sensorTsUs;
            hasOffset = true;

            boolean hasFirstExp = false;
            boolean hasFirstRs = false;
            try {
                Long val = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
                // When the result lacks the exposure time, the value from the originating request
                // is used.
                if (val == null && result instanceof TotalCaptureResult) {
                    CaptureRequest req = ((TotalCaptureResult) result).getRequest();
                    if (req != null) val = req.get(CaptureRequest.SENSOR_EXPOSURE_TIME);
                }
                if (val != null && val > 0) { exposureNs = val; hasFirstExp = true; }
            } catch (Exception ignored) {}
            try {
                Long val = result.get(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
                if (val != null && val > 0) { rollingSkewNs = val; hasFirstRs = true; }
            } catch (Exception ignored) {}
            // The warning is logged once per recording; the last known exposure and skew stay in
            // use.
            if (!hasFirstExp || !hasFirstRs) {
                if (!warnedMissingFields) {
                    warnedMissingFields = true;
                    Log.w(TAG, "capture result without "
                            + (hasFirstExp ? "" : "SENSOR_EXPOSURE_TIME ")
                            + (hasFirstRs ? "" : "SENSOR_ROLLING_SHUTTER_SKEW")
                            + "— using last known e_ns=" + exposureNs + " s_ns=" + rollingSkewNs);
                }
            }

            // Updates the current crop and focal length directly.
            try {
                Rect region = GyroflowProtoEncoder.cropRegionFor(result, frameInfo);
                // An empty region is ignored and the previous crop is kept.
                if (region != null && region.width() > 0 && region.height() > 0) {
                    hasRect = true;
                    cropLeft = region.left;
                    cropTop = region.top;
                    cropRight = region.right;
                    cropBottom = region.bottom;
                }
                Float focal = result.get(CaptureResult.LENS_FOCAL_LENGTH);
                if (focal != null && focal > 0) focalLength = focal;
            } catch (Exception ignored) {}
            // Crop and focal values are frozen only at anchor time; later capture results change
            // the live fields but not the headers or the video entry.
            if (!anchored && seenFrame) anchorClock();
        }
    }
}
