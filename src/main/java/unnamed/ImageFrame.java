/*
 * Holds one camera Image with its timestamp and duration in nanoseconds, plus a capture result,
 * sizes and markers set elsewhere; lastTimestamp and lastIndex start at -1.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;
import android.media.Image;
import android.util.Size;

public final class ImageFrame {
    public final Image image;

    public final long timestampNs;
    public final long durationNs;
    public CaptureResult captureResult;
    public Size previewSize;
    public Size outputSize;
    public long frameTimestamp;
    public boolean flagged;

    public long lastTimestamp = -1;
    public int lastIndex = -1;
    public ImageFrame(Image image, long timestampNs, long durationNs) {
        this.image = image;
        this.timestampNs = timestampNs;
        this.durationNs = durationNs;
    }
}
