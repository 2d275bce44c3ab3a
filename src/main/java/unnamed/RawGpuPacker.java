/*
 * Moves raw camera images from an ImageReader through a native GPU packer into the activity's
 * packedFrameQueue, driven by processFrame reposting itself on a handler. Each pass acquires
 * images into pendingCaptures, polls the GPU for completed slots, and submits frames whose capture
 * result has arrived, keeping them in packedCaptures until their slot completes and they are
 * offered to the queue in capture order. scheduleStart must run before frames are packed rather
 * than discarded. Once the activity stops recording, processFrame drains what is left and calls
 * finish, or releases everything after three seconds.
 */
package unnamed;

import android.hardware.HardwareBuffer;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.LensShadingMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.NativeTiffZip;

public final class RawGpuPacker {

    /**
     * Limits packedCaptures, the frames submitted to the GPU whose slot has not yet completed.
     */
    private static final int MAX_IN_FLIGHT = 3;
    /**
     * Limits both deques together; acquireImages leaves further images in the reader once six are
     * held.
     */
    private static final int MAX_QUEUED_FRAMES = 6;
    public final CameraActivity activity;
    public final ImageReader imageReader;
    public final int queueDepth;
    public final Object lock = new Object();
    public final CleanupTask startTask;
    public final CleanupTask pollTask;
    public volatile boolean started;
    /**
     * Despite its name, processFrame sets this once the activity stops recording; from then on
     * late frames are dropped and the finish checks run.
     */
    public boolean recordingStarted;
    public long durationMillis = -1L;
    public boolean releasePending;
    /**
     * True when completeStopAt must be skipped: the stop timestamp is negative, or a frame past it
     * was already dropped.
     */
    public boolean count;
    /**
     * Uptime in milliseconds of the pending pollTask, compared with each new target so that only
     * an earlier time reposts it.
     */
    public long timeoutMicros = Long.MAX_VALUE;
    public String cfaPattern;
    public int[] captureModeArray;
    public int packedCount;
    public volatile Handler handler;
    public final HandlerThread thread;
    /**
     * Once set, every later gpuPack call also receives the CPU plane.
     */
    public boolean planeFallback;
    public boolean callbackScheduled;
    /**
     * Uptime when stopping began; the 500 ms and 3000 ms limits count from it.
     */
    public long stopRequestedAt;
    public final ArrayDeque<ImageFrame> pendingCaptures = new ArrayDeque<>();
    /**
     * Frames submitted to gpuPack, in order, each holding its GPU slot index in lastIndex.
     */
    public final ArrayDeque<ImageFrame> packedCaptures = new ArrayDeque<>();
    public int skippedCount;
    public volatile boolean stopped;
    public boolean released;
    public volatile long gpuHandle = 0L;
    public int moduleCfa = -1;

    public RawGpuPacker(CameraActivity cameraActivity, ImageReader imageReader, int queueDepth, String digitalRaw, int[] arr) {
        activity = cameraActivity;
        this.imageReader = imageReader;
        this.queueDepth = queueDepth;
        cfaPattern = digitalRaw;
        captureModeArray = arr;
        // The thread is only created here; handler stays null until assigned, which scheduleStart
        // and stopAsync check for.
        HandlerThread handlerThread = new HandlerThread("RawGpuThread", -8);
        thread = handlerThread;
        startTask = new CleanupTask(this, (byte) 1);
        pollTask = new CleanupTask(this, (byte) 2);
    }

    /**
     * Empties both deques, closing each image and releasing each submitted frame's slot, then
     * reports the total; two pending and one packed frame report 3.
     */
    public final void releaseAll() {
        int i = 0;
        while (true) {
            ImageFrame imageFrame = pendingCaptures.pollFirst();
            if (imageFrame == null) {
                break;
            }
            CameraActivity.closeImage(imageFrame.image);
            ++i;
        }
        while (true) {
            ImageFrame imageFrame = packedCaptures.pollFirst();
            if (imageFrame == null) {
                break;
            }
            CameraActivity.closeImage(imageFrame.image);
            if (gpuHandle != 0L) {
                NativeTiffZip.gpuRelease(gpuHandle, imageFrame.lastIndex);
            }
            ++i;
        }
        activity.reportDroppedFrames(i);
    }

    /**
     * Detaches from the activity, makes processFrame return at once, and cancels the next poll;
     * handler must be non-null here.
     */
    public final void finish() {
        if (activity.activeRawPacker == this) {
            activity.activeRawPacker = null;
        }
        stopped = true;
        handler.removeCallbacks(pollTask);
        callbackScheduled = false;
    }

    /**
     * Pulls images until six frames are held or the reader is empty or throws, skipping
     * wrong-format images, images from before recording started and, while stopping, late images.
     */
    public final void acquireImages() {
        while (true) {
            int i = this.pendingCaptures.size();
            int j = this.packedCaptures.size();
            if (!(i + j < MAX_QUEUED_FRAMES)) {
                return;
            }
            Image image;
            try {
                image = imageReader.acquireNextImage();
                if (image == null) {
                    return;
                }
            } catch (Exception exception) {
                return;
            }
            if (image.getFormat() != 32) {
                CameraActivity.closeImage(image);
                continue;
            }
            long l = image.getTimestamp();

            if (l < activity.recordStartTimestamp) {
                CameraActivity.closeImage(image);
                continue;
            }

            // For example, with stop timestamp 1000 a frame at 1200 is dropped, the first such
            // drop calls onLateFrame, and completeStopAt is then skipped.
            if (recordingStarted) {
                long stopAt = durationMillis;
                // Frames at or past the stop timestamp are dropped
                if (stopAt < 0L || l >= stopAt) {
                    if (skippedCount == 0 && stopAt >= 0L) {
                        activity.onLateFrame(l, stopAt);
                    }
                    CameraActivity.closeImage(image);
                    skippedCount = skippedCount + 1;
                    count = true;
                    continue;
                }
            }

            activity.onFrameArrived(l);
            ImageFrame frame = new ImageFrame(image, l, SystemClock.uptimeMillis());
            frame.lastTimestamp = activity.computeLastTimestamp(l);
            pendingCaptures.addLast(frame);
        }
    }

    /**
     * Posts a stop task to the handler; when there is no handler or the post fails, it detaches
     * and marks itself stopped directly.
     */
    public final void stopAsync() {
        Handler handler = this.handler;
        if (handler != null && handler.post(new CleanupTask(this, (byte) 0))) {
            return;
        }
        if (activity.activeRawPacker == this) {
            activity.activeRawPacker = null;
        }
        this.stopped = true;
    }

    public final void scheduleStart() {
        this.started = true;
        Handler handler = this.handler;
        if (handler != null) {
            handler.post(this.startTask);
        }
    }

    /**
     * One poll pass: drains the reader until started, then acquires, polls, packs, checks whether
     * stopping is complete and reposts pollTask; any throwable stops recording and releases
     * everything.
     */
    public final void processFrame() {
        if (!released) {
            if (stopped) {
                return;
            }
            try {
                if (!this.started) {
                    // Not started yet: keep the reader drained
                    Image image;
                    try {
                        image = this.imageReader.acquireLatestImage();
                    } catch (Exception e) {
                        return;
                    }
                    CameraActivity.closeImage(image);
                    return;
                }
                // Runs on the first pass after the activity stops recording, fixing the stop time
                // and the stop timestamp.
                if (!this.recordingStarted && !this.activity.isRecording) {
                    this.recordingStarted = true;
                    this.stopRequestedAt = SystemClock.uptimeMillis();
                    this.durationMillis = this.activity.stopTimestamp;
                    this.count = this.durationMillis < 0L;
                }
                if (!this.recordingStarted && (this.activity.recordingOutput == null || this.activity.recordingSession == null)) {
                    this.activity.stopRecording();
                }
                acquireImages();
                if (!this.recordingStarted) {
                    this.activity.updateRecordingState();
                }
                pollGpu();
                packFrames();
                if (this.recordingStarted) {

                    // Finishes once nothing is queued and either no stop call is owed or 500 ms
                    // have passed to allow late frames.
                    if (this.pendingCaptures.isEmpty() && this.packedCaptures.isEmpty() && (this.count || SystemClock.uptimeMillis() - this.stopRequestedAt > 500L)) {
                        if (!this.count) {
                            this.activity.completeStopAt(this.durationMillis);
                        }
                        finish();
                        return;
                    }
                    // After 3000 ms the remaining frames are released as dropped and the stop
                    // completes anyway.
                    if (SystemClock.uptimeMillis() - this.stopRequestedAt > 3000L) {
                        releaseAll();
                        if (!this.count) {
                            this.activity.completeStopAt(this.durationMillis);
                        }
                        finish();
                        return;
                    }
                }
                // Polls again 2 ms ahead while frames are queued, 100 ms ahead when idle.
                long j = SystemClock.uptimeMillis() + (this.pendingCaptures.isEmpty() && this.packedCaptures.isEmpty() ? 100L : 2L);
                // Reposts only if nothing is pending or the new time is earlier: a pending poll at
                // now+100 gives way to now+2 once frames appear.
                if (!this.callbackScheduled || this.timeoutMicros > j) {
                    this.handler.removeCallbacks(this.pollTask);
                    this.callbackScheduled = this.handler.postAtTime(this.pollTask, j);
                    this.timeoutMicros = j;
                    return;
                }
            }
            catch (Throwable th) {
                Log.w("RawGpu", "RAW GPU packer failed, recording stops", th);
                this.activity.stopRecording();
                releaseAll();
                finish();
            }
        }
    }

    /**
     * Submits pending frames in arrival order while fewer than three are in flight; a frame still
     * awaiting its capture result blocks the frames behind it.
     */
    public final void packFrames() {
        while (true) {
            if (this.pendingCaptures.isEmpty() || this.packedCaptures.size() >= MAX_IN_FLIGHT) {
                return;
            }
            ImageFrame imageFrame = this.pendingCaptures.peekFirst();
            CaptureResultCache captureResults = this.activity.captureResults;
            CaptureResult captureResult = captureResults == null
                    ? null
                    : (CaptureResult) captureResults.lookup(imageFrame.timestampNs);
            if (captureResult != null) {
                this.pendingCaptures.pollFirst();
                LinkedBlockingQueue queue = this.activity.packedFrameQueue;
                // Leaves queue room for frames in flight: remaining capacity 2 with two packed
                // frames gives 0, so this frame is dropped.
                if (queue != null && queue.remainingCapacity() - this.packedCaptures.size() > 0) {
                    Image image = imageFrame.image;
                    Size size = null;
                    Size cropSize = null;
                    HardwareBuffer hardwareBuffer = null;
                    int fd;
                    try {
                        Size sensorSize = new Size(image.getWidth(), image.getHeight());
                        size = DisplayUtils.resolveOutputSize(CameraActivity.rawResolution, this.activity.characteristics, sensorSize);
                        // Crop modes 1 to 10 get their own crop size; others use the output size.
                        if (CameraActivity.cropMode.intValue() > 0 && CameraActivity.cropMode.intValue() < 11) {
                            cropSize = DisplayUtils.resolveCropSize(sensorSize, size);
                        } else {
                            cropSize = size;
                        }
                        int packMode = this.activity.packModeFor(captureResult);
                        if (CameraActivity.rawProcessingLevel.intValue() > 0) {
                            updateModuleCfa(captureResult, sensorSize);
                        }
                        float[] blackLevels = CameraActivity.rawProcessingLevel.intValue() > 0
                                ? blackLevel(captureResult)
                                : null;
                        float[] gainFactors = new float[0];
                        int SHADER_WIDTH = 0;
                        int SHADER_HEIGHT = 0;
                        int fdStride = 0;
                        int shadingMapHash = 1;
                        LensShadingMap shadingMap;
                        // Without processing, lens shading, shading mode 1 or 2 and a map in the
                        // result, an empty gain array with zero dimensions and hash 1 is passed.
                        if (CameraActivity.rawProcessingLevel.intValue() > 0 && this.activity.lensShadingEnabled
                                && (CameraActivity.shadingMode.equals(1) || CameraActivity.shadingMode.equals(2))
                                && (shadingMap = captureResult.get(CaptureResult.STATISTICS_LENS_SHADING_CORRECTION_MAP)) != null) {
                            SHADER_WIDTH = shadingMap.getColumnCount();
                            SHADER_HEIGHT = shadingMap.getRowCount();
                            // Gains per grid cell: a 17 by 13 map with 884 factors gives 884 / 221
                            // = 4.
                            fdStride = shadingMap.getGainFactorCount() / (SHADER_WIDTH * SHADER_HEIGHT);
                            gainFactors = new float[SHADER_WIDTH * SHADER_HEIGHT * fdStride];
                            shadingMap.copyGainFactors(gainFactors, 0);
                            shadingMapHash = 31 + shadingMap.hashCode();
                        }
                        Image.Plane plane;
                        // The first packed frame, every frame after a fallback, and images without
                        // hardware buffer support pass the CPU plane; others pass only the
                        // hardware buffer.
                        if (!this.planeFallback && this.packedCount != 0 && CameraActivity.supportsHardwareBuffer(image)) {
                            plane = null;
                        } else {
                            plane = image.getPlanes()[0];
                        }
                        hardwareBuffer = image.getHardwareBuffer();
                        while (true) {
                            fd = NativeTiffZip.gpuPack(this.gpuHandle,
                                    hardwareBuffer,
                                    plane == null ? null : plane.getBuffer(),
                                    plane == null ? 0 : plane.getRowStride(),
                                    sensorSize.getWidth(),
                                    sensorSize.getHeight(),
                                    cropSize.getWidth(),
                                    cropSize.getHeight(),
                                    size.getWidth(),
                                    size.getHeight(),
                                    packMode,
                                    SHADER_WIDTH,
                                    SHADER_HEIGHT,
                                    fdStride,
                                    gainFactors,
                                    shadingMapHash,
                                    blackLevels);
                            // The hardware buffer alone was rejected: retry with the CPU plane
                            if (fd == -5 && plane == null) {
                                this.planeFallback = true;
                                plane = image.getPlanes()[0];
                                continue;
                            }
                            break;
                        }
                    } catch (Exception e) {
                        fd = -2;
                    } finally {
                        // The hardware buffer is closed either way; the Image stays open until
                        // pollGpu sees its slot complete.
                        if (hardwareBuffer != null) {
                            try {
                                hardwareBuffer.close();
                            } catch (Exception exception1) {}
                        }
                    }
                    // Any negative result, including one from a thrown exception, drops the frame
                    // without adding it to packedCaptures.
                    if (fd < 0) {
                        CameraActivity.closeImage(image);
                        this.activity.reportDroppedFrames(1);
                        continue;
                    }
                    imageFrame.lastIndex = fd;
                    imageFrame.captureResult = captureResult;
                    imageFrame.previewSize = cropSize;
                    imageFrame.outputSize = size;
                    long currentTimeMillis = System.currentTimeMillis();
                    // For example, now 2000000 ms and timestamp 5000123456 ns give (2000000 -
                    // 5000) * 1000000 + 5000123456 = 2000000123456 ns, which is now plus the
                    // 123456 ns remainder.
                    long timestampNs = imageFrame.timestampNs;
                    // Wall-clock nanoseconds that keep the sub-millisecond part of the sensor timestamp
                    imageFrame.frameTimestamp = (currentTimeMillis - timestampNs / 1000000L) * 1000000L + timestampNs;
                    this.packedCaptures.addLast(imageFrame);
                    this.packedCount++;
                    continue;
                }
                CameraActivity.closeImage(imageFrame.image);
                this.activity.reportDroppedFrames(1);
                continue;
            }

            // Without a positive frame rate 30 fps is assumed, giving a wait limit of 4000 / 30 =
            // 133 ms.
            Integer frameRate = CameraActivity.frameRate;
            int fps = frameRate != null && frameRate.intValue() > 0 ? CameraActivity.frameRate.intValue() : 30;
            long MAX_FRAME_WAIT = 4000L;
            // Drop a frame whose capture result has not arrived within four frame intervals
            if (SystemClock.uptimeMillis() - imageFrame.durationNs >= MAX_FRAME_WAIT / fps) {
                this.pendingCaptures.pollFirst();
                CameraActivity.closeImage(imageFrame.image);
                this.activity.reportDroppedFrames(1);
                continue;
            }
            // Still inside the wait limit, so packing stops for this pass and the frame keeps its
            // place.
            return;
        }
    }

    /**
     * Sends the CFA index and module array sizes to the GPU only when they change, preferring the
     * pattern detected in this result.
     */
    public final void updateModuleCfa(CaptureResult captureResult, Size s) {
        String detected = this.activity.detectCfaPattern(captureResult, null);
        String current = detected != null ? detected : this.cfaPattern;
        int cfaValue = this.activity.cfaIndexFor(current);

        if (cfaValue != this.moduleCfa) {
            NativeTiffZip.gpuSetModuleCfa(this.gpuHandle, cfaValue);
            this.moduleCfa = cfaValue;
        }

        if (detected != null && !detected.equals(this.cfaPattern)) {
            int[] newDims = this.activity.moduleArraysFor(detected, s);

            // The arrays are resent only when their first two values differ from the stored ones.
            if (this.captureModeArray == null || newDims[0] != this.captureModeArray[0] || newDims[1] != this.captureModeArray[1]) {
                NativeTiffZip.gpuSetModuleArrays(this.gpuHandle, newDims[0], newDims[1]);
            }

            this.cfaPattern = detected;
            this.captureModeArray = newDims;
        }
    }

    /**
     * Prefers the result's dynamic black level when it has at least four values, then the
     * activity's levels for the stored pattern, else null.
     */
    public final float[] blackLevel(CaptureResult captureResult) {
        float[] result = captureResult.get(CaptureResult.SENSOR_DYNAMIC_BLACK_LEVEL);
        if (result != null && result.length >= 4) {
            return result;
        }
        float[] fallbackResult = this.activity.blackLevelsFor(this.cfaPattern).levels;
        if (fallbackResult != null && fallbackResult.length >= 4) {
            return fallbackResult;
        }
        return null;
    }

    /**
     * Marks frames whose GPU slots completed, then hands done frames from the front of
     * packedCaptures to the activity's queue.
     */
    public final void pollGpu() {
        if (packedCaptures.isEmpty()) {
            return;
        }
        long gpuHandle = this.gpuHandle;
        int[] indices = NativeTiffZip.gpuPoll(gpuHandle, 0);

        if (indices == null) {
            return;
        }

        for (int index : indices) {
            ImageFrame matchedFrame = null;
            for (ImageFrame frame : packedCaptures) {
                // A reported index of -1 matches the first frame in the deque.
                if (frame.lastIndex == index || -1 == index) {
                    matchedFrame = frame;
                    break;
                }
            }

            // A completed slot with no matching frame is returned to the GPU.
            if (matchedFrame == null) {
                NativeTiffZip.gpuRelease(this.gpuHandle, index);
            } else {
                // The image is closed as soon as its slot completes, though the frame keeps its
                // place until those ahead of it finish.
                matchedFrame.flagged = true;
                CameraActivity.closeImage(matchedFrame.image);
            }
        }

        // Hand finished frames to the writer in capture order
        while (true) {
            ImageFrame frontFrame = packedCaptures.peekFirst();
            if (frontFrame == null || !frontFrame.flagged) {
                break;
            }
            packedCaptures.pollFirst();
            PackedFrame packedFrame = new PackedFrame(this.gpuHandle, frontFrame.lastIndex, frontFrame.previewSize, frontFrame.outputSize, frontFrame.timestampNs,
                    frontFrame.captureResult, frontFrame.frameTimestamp);
            packedFrame.lastTimestamp = frontFrame.lastTimestamp;

            LinkedBlockingQueue<PackedFrame> targetQueue = this.activity.packedFrameQueue;
            // A missing or full queue drops the frame and releases its slot here; otherwise the
            // slot travels with the PackedFrame.
            if (targetQueue == null || !targetQueue.offer(packedFrame)) {
                this.activity.reportDroppedFrames(1);
                NativeTiffZip.gpuRelease(this.gpuHandle, frontFrame.lastIndex);
            } else if (this.activity.trackDrops) {
                this.activity.reportDroppedFrames(this.activity.takeDroppedFrameCount());
            }
        }
    }
}
