/*
 * Isolates the ImageReader.Builder call, which exists only from API 33, so callers need to check
 * the SDK level before reaching it.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.HardwareBuffer;
import android.media.ImageReader;

/**
 * API 33 calls kept apart from their callers.
 */
public final class Api33Helper {
    /**
     * A reader whose surface the camera treats as a video encoder's: private format, video-encode
     * usage, two images in flight.
     */
    public static ImageReader newImageReader(int width, int height) {
        return new ImageReader.Builder(width, height)
                .setImageFormat(ImageFormat.PRIVATE)
                .setUsage(HardwareBuffer.USAGE_VIDEO_ENCODE)
                .setMaxImages(2)
                .build();
    }
}
