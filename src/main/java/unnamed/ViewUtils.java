package unnamed;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;

import java.io.IOException;

/** Small text and view helpers shared by the screens. */
public final class ViewUtils {

    /** The builder's text followed by the three parts. */
    public static String appendThree(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    /** The builder's text followed by the resource string. */
    public static String appendResourceString(Resources resources, int id, StringBuilder builder) {
        builder.append(resources.getString(id));
        return builder.toString();
    }

    /** The prefix followed by the number, e.g. "at index 3". */
    public static String concatWithInt(int value, String prefix) {
        return prefix + value;
    }

    /** The platform's thumbnail of the content (API 29), at most the given size. */
    public static Bitmap loadThumbnail(ContentResolver resolver, Uri uri, Size size) throws IOException {
        return resolver.loadThumbnail(uri, size, null);
    }
}
