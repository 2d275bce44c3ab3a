// Stands in for EmojiCompat's FontRequestMetadataLoader: asks a font provider for the emoji font and reports the loaded metadata to its callback.
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.concurrent.ThreadPoolExecutor;

public class EmojiLoader {
    public final Context context;
    public final String authority;
    public final String query;
    public final Object lock = new Object();
    public TaskUtils callback;
    public ThreadPoolExecutor executor;

    public EmojiLoader(Context context, String authority, String query) {
        this.context = context;
        this.authority = authority;
        this.query = query;
    }

    /** Asks the provider for the font; the first result row names its file. */
    public FontResult fetchFonts() {
        Uri base = new Uri.Builder().scheme("content").authority(authority).build();
        Uri files = new Uri.Builder().scheme("content").authority(authority).appendPath("file").build();
        // Queries the provider at once, whereas FontsContractCompat first checks that the
        // provider's package and signatures match the request, and it returns every row, not only
        // the first.
        Cursor cursor = context.getContentResolver().query(base, new String[]{"_id", "file_id", "result_code"}, "query = ?", new String[]{query}, null);
        if (cursor == null) {
            return new FontResult(1, null, null);
        }
        try {
            if (!cursor.moveToFirst() || cursor.getInt(2) != 0) {
                return new FontResult(1, null, null);
            }
            long fileId = cursor.isNull(1) ? cursor.getLong(0) : cursor.getLong(1);
            return new FontResult(0, ContentUris.withAppendedId(cursor.isNull(1) ? base : files, fileId), null);
        } finally {
            cursor.close();
        }
    }

    /** Ends the load: the callback is dropped and the executor shut down. */
    public void complete() {
        synchronized (lock) {
            callback = null;
            if (executor != null) {
                executor.shutdown();
            }
            executor = null;
        }
    }
}
