/*
 * Closes only the reader captured at construction, not whatever reader the screen holds when the
 * task runs, so a reader swapped in meanwhile stays open.
 */
package unnamed;

import android.media.ImageReader;

/** Closes an image reader that the camera screen has let go of, on the handler it is posted to. */
public final class ReaderCloseTask implements Runnable {
    public final Object owner;
    public final ImageReader reader;
    public final byte kind;

    public ReaderCloseTask(Object owner, ImageReader reader, byte kind) {
        this.owner = owner;
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.reader.close();
    }
}
