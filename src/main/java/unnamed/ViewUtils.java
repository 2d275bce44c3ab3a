/*
 * Stateless static helpers; the private constructor keeps the class from being instantiated. The
 * builder methods append into the caller's StringBuilder and return its whole content, so any text
 * already in the builder also appears in the result.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

/** Small text and view helpers shared by the screen's tasks. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Appends the three parts to the builder and returns its text. */
    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        return builder.append(first).append(second).append(third).toString();
    }

    /** Appends the resource string to the builder and returns its text. */
    public static String appendResourceString(Resources resources, int id, StringBuilder builder) {
        return builder.append(resources.getString(id)).toString();
    }

    /** The prefix followed by the number, e.g. "at index 3". */
    public static String concatWithInt(int value, String prefix) {
        // The int parameter comes first in the signature but is printed last.
        return prefix + value;
    }

    /** The media item's thumbnail at the given size, made by the content provider. */
    public static Bitmap loadThumbnail(ContentResolver resolver, Uri uri, Size size) throws IOException {
        // ContentResolver.loadThumbnail needs API 29, and the null CancellationSignal means the
        // load cannot be cancelled.
        return resolver.loadThumbnail(uri, size, null);
    }
}
