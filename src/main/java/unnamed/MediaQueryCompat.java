/*
 * Runs a query on the external video collection, with its selection, sort and limits passed as a
 * Bundle of query arguments.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;

/** Media store queries that take their selection as query arguments (API 26 and later). */
public final class MediaQueryCompat {

    public static Cursor query(ContentResolver resolver, String[] projection, Bundle queryArgs) {
        // The Bundle form of query needs API 26; no cancellation signal is passed, so the query
        // cannot be cancelled.
        return resolver.query(MediaStoreUris.videoUri(), projection, queryArgs, null);
    }
}
