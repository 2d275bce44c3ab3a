/*
 * Keeps the arguments of one rotation step and, when run, re-posts them unchanged to the
 * activity's main handler as a SwapRunnable of mode 1, which does the work; run itself touches no
 * view, so the step always happens on the main handler's thread.
 */
package unnamed;

import android.os.Handler;

import lv.brivirio.mcpro24fps.CameraActivity;

/**
 * The step queued after the CPU R view was turned (SwapRunnable mode 0): it turns the CPU P view
 * the same way on the main thread, and the caller's callback follows that.
 */
public final class QueuedTask implements Runnable {
    public final CameraActivity activity;
    public final int rotation;
    public final boolean swapped;
    public final String logTag;
    public final boolean reset;
    public final Runnable callback;

    public QueuedTask(CameraActivity activity, int rotation, boolean swapped, String logTag, boolean reset, Runnable callback) {
        this.activity = activity;
        this.rotation = rotation;
        this.swapped = swapped;
        this.logTag = logTag;
        this.reset = reset;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Handler handler = this.activity.mainHandler;
        // With no main handler the step is dropped, and so is the callback carried inside the
        // SwapRunnable, without any error.
        if (handler != null) {
            handler.post(new SwapRunnable(this.activity, this.rotation, this.swapped, this.logTag, this.reset, this.callback, (byte) 1));
        }
    }
}
