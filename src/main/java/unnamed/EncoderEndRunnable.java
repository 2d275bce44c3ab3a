/*
 * Runnable in two stages for an audio encoder's end of stream. The first run moves the work onto
 * CameraActivity's background executor, and the second run writes a log line there.
 */
package unnamed;

import android.util.Log;

import lv.brivirio.mcpro24fps.CameraActivity;

/** Kind 0 reposts itself as kind 1 on the background executor; kind 1 logs the audio end of stream. */
public final class EncoderEndRunnable implements Runnable {
    public final EncoderCallback3 callback;
    public final byte kind;

    public EncoderEndRunnable(EncoderCallback3 callback, byte kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any nonzero kind is the second stage.
        if (this.kind != 0) {
            Log.i("MainFragment", "AAC onOutputBufferAvailable BUFFER_FLAG_END_OF_STREAM");
            return;
        }
        // A shut-down executor service rejects new tasks, so the repost is skipped then.
        if (!CameraActivity.backgroundExecutor.executorService.isShutdown()) {
            // The repost passes on the same callback, so the second stage still holds it.
            CameraActivity.backgroundExecutor.execute(new EncoderEndRunnable(this.callback, (byte) 1));
        }
    }
}
