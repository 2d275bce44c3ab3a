/*
 * Static wrappers around platform calls from newer API levels: a query that takes a Bundle of
 * arguments, a fixed wait for a frame fence and a receiver registration that is not exported.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.time.Duration;

/** Вызовы новых API (запрос с Bundle, ожидание SyncFence, регистрация приёмника), вынесенные отдельно. */
public final class ContentQuery {

    public static Cursor query(ContentResolver resolver, Uri uri, String[] projection, Bundle queryArgs) {
        // The cancellation signal is passed as null, so this query cannot be cancelled.
        return resolver.query(uri, projection, queryArgs, null);
    }

    /** Сколько ждать SyncFence кадра: 100 мс. */
    public static Duration getFenceTimeout() {
        return Duration.ofMillis(100);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver; any
        // sticky intent that matches is returned.
        return context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
