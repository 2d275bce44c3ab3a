/*
 * The two constructors match the two roles: the pair constructor fills first and second, and the
 * empty one leaves every field for the caller to set. start is the ExportTask step that publishes
 * the file and uses only useDocumentProvider, context and uri.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

/**
 * Two roles. In a DNG frame, first and second hold the five-coefficient distortion of the primary
 * and secondary lens. After the metadata job, it is the file handler of a recording made through
 * the content resolver: a MediaStore entry kept pending while recording is published.
 */
public final class LensCalibration implements ExportTask {
    public Object first;
    public Object second;
    public boolean useDocumentProvider;
    public Context context;
    public Uri uri;

    public LensCalibration() {
    }

    public LensCalibration(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    // A document-provider file is never pending, so only a MediaStore entry is updated
    @Override
    public void start() {
        // Below API 29 MediaStore has no pending flag, so there is nothing to clear.
        if (useDocumentProvider || Build.VERSION.SDK_INT < 29) {
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put("is_pending", 0);
            context.getContentResolver().update(uri, values, null, null);
        } catch (Exception e) {
            // context and uri must be set before start; any failure, a null one included, is
            // logged and not rethrown, so start never throws and the entry can stay pending.
            Log.w("MCJobService", "publish " + uri, e);
        }
    }
}
