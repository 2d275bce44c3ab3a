/*
 * Handles each completed camera2 capture result by passing it, in a fixed order, to the
 * CameraActivity's consumers: result stats, white-balance calibration, raw-frame bookkeeping, gyro
 * frame matching, several motion-metadata encoders, and a background CaptureTask. All shared state
 * lives on the activity and its helpers. The GyroController, RawRecorder, GyroEncoder and
 * GpmfEncoder updates run under their own locks. Failed metadata reads are mostly swallowed, so a
 * missing key in one block does not stop later consumers, and the superclass callback runs last.
 */
package unnamed;

import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.RggbChannelVector;
import android.util.Log;
import android.util.Pair;
import android.util.Rational;
import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.RawRecorder;

public final class CameraCaptureCallback extends CameraCaptureSession.CaptureCallback {

    public final CameraActivity camera;

    public CameraCaptureCallback(CameraActivity cameraActivity) {
        this.camera = cameraActivity;
    }

    @Override
    public final void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        // Stats see every result before any of the checks below.
        this.camera.resultStats.onCaptureResult(result);
        AdapterHolder controller = this.camera.adapterHolder;
        FrameSource frameSource = controller.lastFrame;
        String cachedKey = controller.cachedKey;
        // Calibration runs only while a frame is pending and the cached key still equals the
        // activity's active WB key, so a result for an older selection is ignored.
        if (frameSource != null && result != null && cachedKey != null && cachedKey.equals(controller.activity.activeWbKey)) {
            double[] awbGains = null;
            try {
                RggbChannelVector gainsVec = result.get(CaptureResult.COLOR_CORRECTION_GAINS);
                Rational[] rationalNeutral = result.get(CaptureResult.SENSOR_NEUTRAL_COLOR_POINT);
                if (gainsVec != null) {
                    // Gains are packed in R, G-even, G-odd, B order; without
                    // COLOR_CORRECTION_GAINS the array stays null and is passed on as null.
                    awbGains = new double[]{gainsVec.getRed(), gainsVec.getGreenEven(), gainsVec.getGreenOdd(), gainsVec.getBlue()};
                }
                // At least three rationals are needed; extra entries are ignored and a shorter or
                // absent array gives null.
                double[] doubleNeutral = rationalNeutral != null && rationalNeutral.length >= 3 ? new double[]{rationalNeutral[0].doubleValue(), rationalNeutral[1].doubleValue(), rationalNeutral[2].doubleValue()} : null;
                KirinWbProfile calibration = frameSource.computeCalibration(result.get(CaptureResult.CONTROL_AWB_MODE), result.get(CaptureResult.CONTROL_AWB_STATE), awbGains, doubleNeutral);
                // A null profile leaves applyCalibration uncalled.
                if (calibration != null) {
                    controller.applyCalibration(cachedKey, calibration);
                }
            } catch (Exception exception) {
                // Clearing lastFrame makes later results skip calibration until a new frame is
                // stored, so a failing frame is not retried on every result.
                controller.lastFrame = null;
                controller.activity.reportError(exception, new Pair[0]);
            }
        }
        // Comparing on the literal means a null recordingFormat simply skips the raw block.
        if ("raw".equals(CameraActivity.recordingFormat)) {
            try {
                this.camera.sensorTimestamp = result.get(CaptureResult.SENSOR_TIMESTAMP);
            } catch (Exception exception) {
            }
            // A null timestamp skips the queue, the timing fields and the interval update, but the
            // recorder below still gets the result.
            if (this.camera.sensorTimestamp != null) {
                this.camera.getRawFrameQueue(0).processResult(result, this.camera.sensorTimestamp);
                CameraActivity activity = this.camera;
                // Stamps when this raw result arrived, read from rawClock, next to the sensor
                // timestamp stored just after.
                activity.rawResultTime = ClockUtil.nowUs(activity.rawClock);
                this.camera.lastRawTimestamp = this.camera.sensorTimestamp;
                try {
                    Long frameDuration = result.get(CaptureResult.SENSOR_FRAME_DURATION);
                    Long exposureTime = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
                    long exposureNs = 0;
                    long durationNs = frameDuration != null ? frameDuration.longValue() : 0L;
                    if (exposureTime != null) {
                        exposureNs = exposureTime.longValue();
                    }
                    // The interval is the larger of frame duration and exposure, each 0 when
                    // absent: 33,333,333 ns duration with 50,000,000 ns exposure gives 50,000,000;
                    // both missing gives 0.
                    this.camera.rawFrameInterval = Math.max(durationNs, exposureNs);
                } catch (Exception exception) {
                }
            }
            if (this.camera.rawRecorder != null) {
                RawRecorder recorder = this.camera.rawRecorder;
                // onCaptureResult runs while holding the recorder's captureLock.
                synchronized (recorder.captureLock) {
                    recorder.onCaptureResult(result);
                }
            }
        }
        GyroController gyroController = this.camera.gyroController;
        // clockReady is read once here and again under cc.lock, so a change between the two reads
        // is caught before the history is touched.
        if (gyroController != null && gyroController.clockReady) {
            CameraActivity activity = this.camera;
            GyroController cc = activity.gyroController;
            long sensorTs = activity.getSensorTimestamp(result);
            long popped = 0;
            if (cc.clockReady && sensorTs > 0) {
                synchronized (cc.lock) {
                    if (cc.clockReady) {
                        // sensorHistory is a 64-slot ring: the head wraps modulo 64 and the count
                        // stops at 64, so after 70 results the head is 6, the count is 64 and the
                        // six oldest entries are overwritten.
                        cc.sensorHistory[cc.sensorHistoryHead] = sensorTs;
                        cc.sensorHistoryHead = (cc.sensorHistoryHead + 1) % 64;
                        if (cc.sensorHistoryCount < 64) {
                            cc.sensorHistoryCount++;
                        }
                        // lastCheckedPts grows once per stored timestamp, before matchFrames runs
                        // on the updated history.
                        cc.lastCheckedPts++;
                        popped = cc.matchFrames();
                    }
                }
            }
            // The matched value is handed on after cc.lock is released, and only when non-zero.
            if (popped != 0) {
                this.camera.onFrameMatched(popped);
            }
        }
        // Runs for every result, whatever the recording state.
        this.camera.handleCaptureResult(result);
        GyroflowProtoEncoder efp = camera.gyroflowEncoder;
        if (efp != null && efp.isEnabled()) {
            camera.gyroflowEncoder.onCaptureResult(
                    result,
                    camera.getFrameTimestamp(result),
                    camera.isMirrored(result));
        }
        GyroEncoder cramEnc = camera.gyroEncoder;
        // isRecording is checked before locking; enabled and the null result are checked again
        // inside synchronized(ce).
        if (cramEnc != null && cramEnc.isRecording()) {
            GyroEncoder ce = camera.gyroEncoder;
            long   tsNs    = camera.getFrameTimestamp(result);
            boolean mirror  = camera.isMirrored(result);
            synchronized (ce) {
                if (!ce.enabled || result == null) {
                    // Encoder disabled or null result — bail out
                } else {
                    ce.mirrorFlag = mirror;

                    // ── Sensor timestamp ──────
                    Long tsObj = null;
                    try { tsObj = result.get(CaptureResult.SENSOR_TIMESTAMP); }
                    catch (Exception ignored) {}
                    if (tsObj != null && tsObj > 0 && tsNs > 0) {
                        // Sensor nanoseconds become microseconds, are scaled and subtracted from
                        // the frame timestamp: tsObj 2,000,000,000 gives 2,000,000, and with
                        // timeScale 1.0 and tsNs 5,000,000 startTimestamp is 3,000,000.
                        long sensorTsUs = tsObj / 1000L;
                        ce.startTimestamp = tsNs - Math.round(sensorTsUs * ce.timeScale);
                        ce.started = true;

                        // ── Exposure time ────────
                        boolean hasExp = false;
                        try {
                            Long exp = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
                            // Falls back to the exposure that was requested when the result does
                            // not report one.
                            if (exp == null && result.getRequest() != null) {
                                exp = result.getRequest().get(CaptureRequest.SENSOR_EXPOSURE_TIME);
                            }
                            if (exp != null && exp > 0) {
                                ce.exposureTimeNs = exp;
                                hasExp = true;
                            }
                        } catch (Exception ignored) {}

                        // ── Rolling shutter skew
                        boolean hasSkew = false;
                        try {
                            Long skew = result.get(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
                            if (skew != null && skew > 0) {
                                ce.rollingShutterSkewNs = skew;
                                hasSkew = true;
                            }
                        } catch (Exception ignored) {}

                        // finished doubles as a log-once flag: the first result missing exposure
                        // or skew logs the warning, and the previous values stay in use.
                        if ((!hasExp || !hasSkew) && !ce.finished) {
                            ce.finished = true;
                            Log.w("CammEncoder",
                                    "capture result without "
                                            + (hasExp ? "" : "SENSOR_EXPOSURE_TIME ")
                                            + (hasSkew ? "" : "SENSOR_ROLLING_SHUTTER_SKEW")
                                            + "— using last known e_ns=" + ce.exposureTimeNs
                                            + " s_ns=" + ce.rollingShutterSkewNs);
                        }

                        // ── Crop region
                        try {
                            Rect crop = GyroflowProtoEncoder
                                    .cropRegionFor(result, ce.metadataSource);
                            // The crop is copied as left, top, right, bottom into rawX..rawW only
                            // when it has a positive size; an empty or absent crop keeps the last
                            // one.
                            if (crop != null && crop.width() > 0 && crop.height() > 0) {
                                ce.invertFlag = true;
                                ce.rawX = crop.left;
                                ce.rawY = crop.top;
                                ce.rawZ = crop.right;
                                ce.rawW = crop.bottom;
                            }

                            // ── Lens focal length
                            Float fl = result.get(CaptureResult.LENS_FOCAL_LENGTH);
                            if (fl != null && fl > 0f) {
                                // LENS_FOCAL_LENGTH is in millimetres and is stored only when
                                // positive.
                                ce.focalScale = fl;
                            }
                        } catch (Exception ignored) {}

                        // Queued data is flushed once recording has ended and a stop was asked
                        // for.
                        if (!ce.recording && ce.stopRequested) {
                            ce.flushQueued();
                        }
                    }
                }
            }
        }
        GpmfEncoder gpmfEnc = camera.gpmfEncoder;
        if (gpmfEnc != null && gpmfEnc.isRecording()) {
            GpmfEncoder enc = camera.gpmfEncoder;
            long   tsNs   = camera.getFrameTimestamp(result);
            boolean mirror = camera.isMirrored(result);
            synchronized (enc) {
                if (!enc.recording || result == null) {
                    // not recording or null result — skip
                } else {
                    // Same steps as the GyroEncoder block, but writing the GpmfEncoder's own
                    // fields under its own lock.
                    enc.requestedMirrored = mirror;

                    Long tsObj = null;
                    try { tsObj = result.get(CaptureResult.SENSOR_TIMESTAMP); }
                    catch (Exception ignored) {}

                    if (tsObj != null && tsObj > 0 && tsNs > 0) {
                        {
                            // Offset between the frame timestamp and the scaled sensor timestamp
                            long sensorTsUs = tsObj / 1000L;
                            // Same arithmetic as startTimestamp above: 2,000,000,000 ns becomes
                            // 2,000,000 µs, which is scaled by timeScale and subtracted from tsNs.
                            enc.offsetUs = tsNs - Math.round(sensorTsUs * enc.timeScale);
                        }
                        enc.anchorEnabled = true;

                        boolean hasExp = false;
                        try {
                            Long exp = result.get(CaptureResult.SENSOR_EXPOSURE_TIME);
                            if (exp == null && result.getRequest() != null) {
                                exp = result.getRequest().get(CaptureRequest.SENSOR_EXPOSURE_TIME);
                            }
                            if (exp != null && exp > 0) {
                                enc.exposureTimeNs = exp;
                                hasExp = true;
                            }
                        } catch (Exception ignored) {}

                        boolean hasSkew = false;
                        try {
                            Long skew = result.get(CaptureResult.SENSOR_ROLLING_SHUTTER_SKEW);
                            if (skew != null && skew > 0) {
                                enc.rollingShutterSkewNs = skew;
                                hasSkew = true;
                            }
                        } catch (Exception ignored) {}

                        // pendingStart limits the missing-metadata warning to the first such
                        // result.
                        if ((!hasExp || !hasSkew) && !enc.pendingStart) {
                            enc.pendingStart = true;
                            Log.w("GpmfEncoder",
                                    "capture result without "
                                            + (hasExp ? "" : "SENSOR_EXPOSURE_TIME ")
                                            + (hasSkew ? "" : "SENSOR_ROLLING_SHUTTER_SKEW")
                                            + "— using last known e_ns=" + enc.exposureTimeNs
                                            + " s_ns=" + enc.rollingShutterSkewNs);
                        }

                        // Crop region
                        try {
                            Rect crop = GyroflowProtoEncoder
                                    .cropRegionFor(result, enc.meta);
                            if (crop != null && crop.width() > 0 && crop.height() > 0) {
                                enc.requestedOrientationSet = true;
                                enc.requestedRemapX = crop.left;
                                enc.requestedRemapY = crop.top;
                                enc.requestedRemapZ = crop.right;
                                enc.requestedRemapW = crop.bottom;
                            }

                            // Lens focal length → accel scale
                            Float fl = result.get(CaptureResult.LENS_FOCAL_LENGTH);
                            if (fl != null && fl > 0f) {
                                // The positive focal length is stored in requestedAccelOffset.
                                enc.requestedAccelOffset = fl;
                            }
                        } catch (Exception ignored) {}

                        // setAnchor runs once a sample has been seen and no anchor exists yet;
                        // anchorSet keeps it from repeating.
                        if (!enc.anchorSet && enc.firstSampleSeen) {
                            enc.setAnchor();
                        }
                    }
                }
            }
        }
        GcsvVideoWriter gcsv = camera.gcsvWriter;
        if (gcsv != null && gcsv.isRecording()) {
            // The GCSV writer gets the frame timestamp and mirror state only while recording.
            camera.gcsvWriter.onCaptureResult(result, camera.getFrameTimestamp(result), camera.isMirrored(result));
        }
        try {
            // Submission is skipped once the executor is shut down; any exception while submitting
            // is reported and printed, so the superclass call still runs.
            if (!CameraActivity.backgroundExecutor.executor.isShutdown()) {
                CameraActivity.backgroundExecutor.execute(new CaptureTask(this, result, request, (byte) 12));
            }
        } catch (Exception exception) {
            this.camera.reportError(exception, new Pair[0]);
            exception.printStackTrace();
        }
        // The superclass callback runs only after every consumer above.
        super.onCaptureCompleted(session, request, result);
    }
}
