// Stands in for androidx.core's TypefaceCompat: builds a typeface from a fetched font file.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public final class TypefaceCompat {
    public static final TypefaceCompat INSTANCE = new TypefaceCompat();

    /** The typeface of the first font's file, or null when it cannot be read. */
    public Typeface createFromFontInfo(Context context, FontResult[] fonts, int style) {
        // style is ignored and the first font is always taken, unlike TypefaceCompat, which picks
        // the font closest to the requested weight and italic style.
        if (fonts.length == 0 || fonts[0].uri == null) {
            return null;
        }
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
            return fd == null ? null : new Typeface.Builder(fd.getFileDescriptor()).build();
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
