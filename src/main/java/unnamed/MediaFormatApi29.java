/*
 * Drops the bitrate-mode key from a format through removeKey, an API 29 call, so the encoder picks
 * the mode.
 */
package unnamed;

import android.media.MediaFormat;

/** MediaFormat API 29+: режим битрейта остаётся на выбор кодера. */
public final class MediaFormatApi29 {

    public static void apply(MediaFormat format) {
        format.removeKey(MediaFormat.KEY_BITRATE_MODE);
    }
}
