/*
 * Static access to the external video collection and to RAW_SENSOR ImageReaders built with usage
 * flags.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.media.ImageReader;
import android.net.Uri;
import android.provider.MediaStore;

/** Media store locations and the readers of API 29 and later. */
public final class MediaStoreUris {

    public static Uri videoUri() {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    }

    /** A RAW_SENSOR reader whose buffers carry the given hardware usage flags. */
    public static ImageReader createReader(long usage, int width, int height, int maxImages) {
        // This newInstance overload with usage needs API 29, and maxImages caps how many images
        // can be acquired at once.
        return ImageReader.newInstance(width, height, ImageFormat.RAW_SENSOR, maxImages, usage);
    }
}
