// Stands in for the measurement library's local store: the upload queue of measurement batches.
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.Cursor;
import android.os.Looper;

import java.util.ArrayList;

public final class MeasurementStore extends SQLiteOpenHelper {
    public final Object settings;
    public boolean initialized;

    public MeasurementStore(Context context, AppSettings settings) {
        super(context, "google_app_measurement.db", null, 1);
        this.settings = settings;
        this.initialized = true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE upload_queue (app_id TEXT NOT NULL, measurement_batch BLOB NOT NULL, upload_uri TEXT NOT NULL, upload_headers TEXT NOT NULL, upload_type INTEGER NOT NULL, retry_count INTEGER NOT NULL, creation_timestamp INTEGER NOT NULL, associated_row_id INTEGER, last_upload_timestamp INTEGER)");
        db.execSQL("CREATE TABLE user_attributes (app_id TEXT NOT NULL, origin TEXT, name TEXT NOT NULL, set_timestamp INTEGER, value BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void verifyInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public void verifyNotOnMainThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public QueuedBatch buildUploadBatch(String appId, long rowId, byte[] batch, String destination, String headers, int uploadType, int retryCount, long creationTimestamp, long associatedRowId, long lastUploadTimestamp) {
        return new QueuedBatch(appId, rowId, batch, destination, headers, uploadType, retryCount, creationTimestamp, associatedRowId, lastUploadTimestamp);
    }

    public void deleteQueuedBatch(Long rowId) {
        verifyNotOnMainThread();
        getWritableDatabase().delete("upload_queue", "rowid=?", new String[]{String.valueOf(rowId)});
    }

    public void incrementRetryCount(Long rowId) {
        verifyNotOnMainThread();
        getWritableDatabase().execSQL("UPDATE upload_queue SET retry_count = retry_count + 1 WHERE rowid = ?", new Object[]{rowId});
    }

    /** The user attributes of the app and origin whose name starts with the prefix. */
    public ArrayList query(String appId, String origin, String namePrefix) {
        return readAttributes("app_id=? AND origin=? AND name LIKE ?", appId, origin, (namePrefix == null ? "" : namePrefix) + "%");
    }

    /** The user attribute of the app and origin with exactly this name. */
    public ArrayList queryDirect(String appId, String origin, String name) {
        return readAttributes("app_id=? AND origin=? AND name=?", appId, origin, name);
    }

    private ArrayList readAttributes(String where, String... args) {
        verifyNotOnMainThread();
        ArrayList rows = new ArrayList();
        try (Cursor c = getReadableDatabase().query("user_attributes", new String[]{"name", "set_timestamp", "value"}, where, args, null, null, "rowid")) {
            while (c.moveToNext()) {
                rows.add(new Object[]{c.getString(0), c.getLong(1), c.getBlob(2)});
            }
        }
        return rows;
    }

    /** The upload controller this store is registered with, when built for one. */
    public Presenter presenter;

    public MeasurementStore(Presenter presenter) {
        this(((AppSettings) presenter.scope).context, (AppSettings) presenter.scope);
        this.presenter = presenter;
        presenter.registeredCount++;
    }

    /** Adds the trigger URI table and counts the store as an initialized upload component. */
    public void initialize() {
        getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS trigger_uris (app_id TEXT NOT NULL, trigger_uri TEXT NOT NULL, timestamp_millis INTEGER NOT NULL, source INTEGER NOT NULL)");
        presenter.initializedCount++;
    }

    /** Drops the queued batches that stayed unsent for a week or more. */
    public void prune() {
        long cutoff = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000;
        getWritableDatabase().delete("upload_queue", "creation_timestamp < ?", new String[]{String.valueOf(cutoff)});
    }

    public void checkOnWorkerThread() {
        verifyNotOnMainThread();
    }

    public void ensureInitialized() {
        verifyInitialized();
    }

    /** Whether the database can be opened. */
    public boolean isAvailable() {
        try {
            return getWritableDatabase() != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }
}
