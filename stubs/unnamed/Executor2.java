// Stands in for the event transport runtime's SQLite event store and the executor its work runs on: queued events by transport context, their metadata and the counts of dropped events.
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.time.Clock;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class Executor2 extends SQLiteOpenHelper implements Executor {
    public final StoreConfig config;
    public final StoreConfig settings;
    public final Clock clock;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public Executor2(Context context, StoreConfig config, Clock clock) {
        this(context, "com.google.android.datatransport.events", config, clock);
    }

    public Executor2(Context context, String name, StoreConfig config, Clock clock) {
        super(context, name, null, 1);
        this.config = config;
        this.settings = config;
        this.clock = clock;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT, next_request_ms INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, payload BLOB, code INTEGER, num_attempts INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source TEXT NOT NULL, reason INTEGER NOT NULL, events_dropped_count INTEGER NOT NULL, PRIMARY KEY (log_source, reason))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    /** "(id1,id2,...)" of the stored events, for an IN clause. */
    public static String toIdList(Iterable events) {
        StringBuilder ids = new StringBuilder("(");
        for (Object event : events) {
            if (ids.length() > 1) {
                ids.append(',');
            }
            ids.append(((StoredEvent) event).id);
        }
        return ids.append(')').toString();
    }

    /** The row id of the transport context, or null when no event was ever queued for it. */
    public static Long findContextId(SQLiteDatabase db, EventContext context) {
        String extras = context.extras == null ? null : Base64.encodeToString(context.extras, Base64.DEFAULT);
        String where = extras == null ? "backend_name = ? AND priority = ? AND extras IS NULL" : "backend_name = ? AND priority = ? AND extras = ?";
        String[] args = extras == null
                ? new String[]{context.backendName, String.valueOf(context.priority.ordinal())}
                : new String[]{context.backendName, String.valueOf(context.priority.ordinal()), extras};
        try (Cursor cursor = db.query("transport_contexts", new String[]{"_id"}, where, args, null, null, null)) {
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        }
    }

    /** Up to limit queued events of the context, oldest first. */
    public ArrayList loadEvents(SQLiteDatabase db, EventContext context, int limit) {
        ArrayList events = new ArrayList();
        Long contextId = findContextId(db, context);
        if (contextId == null) {
            return events;
        }
        try (Cursor cursor = db.query("events", new String[]{"_id", "transport_name", "timestamp_ms"}, "context_id = ?",
                new String[]{contextId.toString()}, null, null, "_id", String.valueOf(limit))) {
            while (cursor.moveToNext()) {
                // Each event comes back with empty params and without its payload or code, whereas
                // SQLiteEventStore restores both the payload and the metadata.
                events.add(new StoredEvent(cursor.getLong(0), context, new EventData(cursor.getString(1), cursor.getLong(2), new HashMap())));
            }
        }
        return events;
    }

    /** Adds count to the events of the log source dropped for the reason. */
    public void recordDropped(long count, DropReason reason, String logSource) {
        SQLiteDatabase db = getDatabase();
        String[] key = {logSource, String.valueOf(reason.ordinal())};
        db.execSQL("INSERT OR IGNORE INTO log_event_dropped (log_source, reason, events_dropped_count) VALUES (?, ?, 0)", key);
        db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                new Object[]{count, logSource, reason.ordinal()});
    }

    public static Object readCursor(Cursor cursor, DatabaseFunction function) {
        try {
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    /** Runs the function on the database in one transaction and returns what it returns. */
    public Object runInTransaction(DatabaseFunction function) {
        SQLiteDatabase db = getDatabase();
        // Begins the transaction once, whereas SQLiteEventStore retries while the database is
        // locked, up to a timeout.
        db.beginTransaction();
        try {
            Object result = function.apply(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public Object queryEvents(DatabaseFunction function) {
        return runInTransaction(function);
    }

    /** Runs a critical section of the store (a cleanup, a reschedule) at once, in one transaction. */
    public Object submit(final ValueSupplier section) {
        return runInTransaction(new DatabaseFunction() {
            @Override
            public Object apply(Object database) {
                return section.getValue();
            }
        });
    }

    public Future submit(Runnable task) {
        return worker.submit(task);
    }

    @Override
    public void execute(Runnable task) {
        worker.execute(task);
    }
}
