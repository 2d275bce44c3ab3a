/*
 * Files one completed result in up to two caches of the camera screen. Both caches are read from
 * the activity when the job runs, so whichever caches are in place at that moment receive the
 * result. The sensor timestamp is the key, and it is the same key that the RAW paths look up.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * Per-frame capture metadata work done off the camera thread: each completed result is filed by
 * its sensor timestamp in the camera screen's result caches, where the RAW paths match their
 * images with it.
 */
public final class CaptureTask implements Runnable {
    public final CameraCaptureCallback callback;
    public final TotalCaptureResult result;
    public final CaptureRequest request;
    public final byte kind;

    public CaptureTask(CameraCaptureCallback callback, TotalCaptureResult result, CaptureRequest request, byte kind) {
        this.callback = callback;
        this.result = result;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Without a sensor timestamp the result has no key to be matched by, so it is dropped.
        Long timestamp = this.result.get(CaptureResult.SENSOR_TIMESTAMP);
        if (timestamp == null) {
            return;
        }
        CameraActivity camera = this.callback.camera;
        // Either cache field may be null, so each one is checked separately before it is written.
        CaptureResultCache captureResults = (CaptureResultCache) camera.captureResults;
        if (captureResults != null) {
            captureResults.put(timestamp, this.result);
        }
        CaptureResultCache resultCache = (CaptureResultCache) camera.resultCache;
        // When both fields point at the same cache the result is put only once; a second put under
        // the same timestamp would just overwrite it.
        if (resultCache != null && resultCache != captureResults) {
            resultCache.put(timestamp, this.result);
        }
    }
}
