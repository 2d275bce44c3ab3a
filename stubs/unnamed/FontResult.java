// Stands in for androidx.core's FontsContractCompat results and EmojiCompat's font request config, merged: a fetch status with the font file's uri, and the loader that serves a font request.
package unnamed;

import android.net.Uri;

public final class FontResult {
    /** 0 when the font was found; 1 when the provider is missing or gave no font. */
    public final int statusCode;
    public final Uri uri;
    public final FontProvider provider;

    public FontResult(int statusCode, Uri uri, FontProvider provider) {
        this.statusCode = statusCode;
        this.uri = uri;
        this.provider = provider;
    }
}
