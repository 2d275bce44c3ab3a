/*
 * An ImageReader callback that keeps no frames: it takes the newest image and closes it at once.
 */
package unnamed;

import android.media.Image;
import android.media.ImageReader;

/**
 * Drains the video usage surface: each frame is taken and released at once, so the camera never
 * stalls on a full reader.
 */
public final class FrameListener implements ImageReader.OnImageAvailableListener {
    @Override
    public final void onImageAvailable(ImageReader reader) {
        // acquireLatestImage returns null when nothing is waiting, hence the check; it also drops
        // any older images still queued.
        Image image = reader.acquireLatestImage();
        if (image != null) {
            image.close();
        }
    }
}
