/*
 * Two static wrappers around MediaMetadataRetriever.getScaledFrameAtTime that differ only in the
 * time they ask for. Both snap to a nearby sync frame and return whatever bitmap the platform
 * gives back.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/** Video thumbnails from MediaMetadataRetriever, scaled by the platform (API 27 and up). */
public final class VideoFrameExtractor {

    /** The frame the platform picks as representative, scaled to fit width by height. */
    public static Bitmap extractFrame(MediaMetadataRetriever retriever, int width, int height) {
        return retriever.getScaledFrameAtTime(-1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
    }

    /** The first frame (at 33 microseconds, as below API 27), scaled to fit width by height. */
    public static Bitmap extractThumbnailFrame(MediaMetadataRetriever retriever, int width, int height) {
        // OPTION_CLOSEST_SYNC returns a keyframe near 33 microseconds, so an opening frame that is
        // not a keyframe is not decoded exactly.
        return retriever.getScaledFrameAtTime(33L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height);
    }
}
