/*
 * Runs one of two database jobs chosen by queryType, each inside a single write transaction. Type
 * 0 reads the log_event_dropped table into a SessionInfo through a SignInConfig row reader. Any
 * other type counts events older than the configured maximum age per transport, records them as
 * dropped, then deletes them.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

public final class QueryTask implements ValueSupplier {
    public final Executor2 database;
    public final byte queryType;

    public QueryTask(Executor2 db, byte type) {
        this.queryType = type;
        this.database = db;
    }

    @Override
    public final Object getValue() {
        byte type = this.queryType;

        Executor2 database = this.database;

        switch (type) {
            case 0: {
                database.getClass();
                int defaultValue = SessionInfo.DEFAULT_ID;
                EglHelper holder = new EglHelper((byte) 0);
                holder.first = null;
                holder.events = new ArrayList();
                holder.lastEvent = null;
                holder.source = "";
                HashMap logSourceCounts = new HashMap<>();
                // endTransaction sits in finally, so the transaction is closed even if reading
                // throws; in that case no result is returned.
                SQLiteDatabase db = database.getWritableDatabase();
                db.beginTransaction();

                SessionInfo result;
                try {
                    result = (SessionInfo)Executor2.readCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new SignInConfig(database, logSourceCounts, holder, (byte) 7));
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                return result;
            }

            default: {
                // The cutoff is now minus maxAgeMs; for example, a clock of 1,000,000 and maxAgeMs
                // of 600,000 give 400,000, and rows with timestamp_ms below that are counted and
                // deleted.
                long staleTime = database.clock.millis() - database.settings.maxAgeMs;
                SQLiteDatabase db = database.getWritableDatabase();
                db.beginTransaction();

                int deleted;
                try {
                    String[] whereClause = new String[]{String.valueOf(staleTime)};
                    // The count and the delete use the same bound inside one transaction; if any
                    // step throws, setTransactionSuccessful is skipped and the delete is rolled
                    // back. The deleted row count is returned boxed.
                    Cursor cursor = db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", whereClause);

                    try {
                        while(cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            database.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        cursor.close();
                    }

                    deleted = db.delete("events", "timestamp_ms < ?", whereClause);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }

                return deleted;
            }
        }
    }
}
