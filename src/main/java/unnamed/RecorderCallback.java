/*
 * Two entry points for the recorder: onRecordingStopped logs the reason and makes the activity
 * abort the recording, and onFinished logs the first and last frame timestamps and drops the
 * activity's reference to the RawRecorder.
 */
package unnamed;

import android.util.Log;

import lv.brivirio.mcpro24fps.CameraActivity;
import lv.brivirio.mcpro24fps.RawRecorder;

/**
 * What a RAW recording reports back to the camera screen: a stop forced by storage or a failure,
 * and the end of the recording once its writer thread is done.
 */
public final class RecorderCallback {
    public final CameraActivity activity;
    public final boolean locationEnabled;

    public RecorderCallback(CameraActivity activity, boolean locationEnabled) {
        this.activity = activity;
        this.locationEnabled = locationEnabled;
    }

    /** code is the storage error (see RawRecorder.errorText), or -1 for a failed pass. */
    public final void onRecordingStopped(int code) {
        // Only non-negative codes are looked up in errorText; a negative one logs as a failure.
        Log.e("McproRec", "stop: " + (code < 0 ? "failure" : RawRecorder.errorText(code)));
        this.activity.abortRecording();
    }

    public final void onFinished(FrameTimings timings) {
        Log.i("McproRec", "finished: frames " + timings.startNanos + ".." + timings.endNanos + " ns");
        this.activity.rawRecorder = null;
    }
}
