/*
 * Builds a fresh ImageAvailableHandler of kind 1 for the recorder and calls its onImageAvailable
 * directly with the stored reader, so the reader is serviced as if it had just reported an image,
 * without waiting for its next callback.
 */
package unnamed;

import android.media.ImageReader;

import lv.brivirio.mcpro24fps.CameraActivity;

/** Hands a reader back to the recorder's image listener once the encoder has been reinitialized. */
public final class ReaderRetryTask implements Runnable {
    public final CameraActivity recorder;
    public final ImageReader reader;
    public final byte kind;

    public ReaderRetryTask(CameraActivity recorder, ImageReader reader, byte kind) {
        this.recorder = recorder;
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public final void run() {
        new ImageAvailableHandler(this.recorder, (byte) 1).onImageAvailable(this.reader);
    }
}
