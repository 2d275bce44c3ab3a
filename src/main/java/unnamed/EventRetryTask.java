/*
 * Packs two unrelated jobs into one object, and kind decides how its four Object fields are read.
 * For scheduling, owner is the executor wrapper, task the Runnable or Callable, and unit the
 * TimeUnit. For retry, owner is the VideoMetadata, task the event ids, and unit the
 * TransportTarget. schedule wraps the task with the supplied helper and hands it to the wrapper's
 * scheduler. retryEvents updates the events table inside one SQLite transaction, then records the
 * next call time through the store's runInTransaction. Calling the method that does not match the
 * kind fails with a ClassCastException from the casts.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Kinds 0 and 1 schedule a delayed Runnable or Callable; kind 2 bumps the attempt counters of
 * stored events, drops those over the limit and records the next call time.
 */
public final class EventRetryTask implements ScheduledFutureFactory, TransactionalTask {
    /**
     * Fixed at construction: the first constructor takes it from the caller, and the second always
     * sets 2.
     */
    public final byte kind;

    public final Object owner;
    public final Object task;
    public final long delayMs;
    public final Object unit;

    /**
     * Used for scheduling; delayMs is interpreted in the given unit, not necessarily milliseconds.
     */
    public EventRetryTask(ScheduledExecutorWrapper owner, Object task, long delayMs, TimeUnit unit, byte kind) {
        this.kind = kind;
        this.owner = owner;
        this.task = task;
        this.delayMs = delayMs;
        this.unit = unit;
    }

    public EventRetryTask(
            VideoMetadata owner,
            Iterable task,
            TransportTarget unit,
            long delayMs) {
        this.kind = 2;
        this.owner = owner;
        this.task = task;
        this.unit = unit;
        this.delayMs = delayMs;
    }

    @Override
    public ScheduledFuture schedule(CompositeHelper helper) {
        // Kind 0 wraps a Runnable; any other kind is treated as a Callable, so a kind-2 object
        // would fail the Callable cast here.
        switch (this.kind) {
            case 0:
                ScheduledExecutorWrapper owner = (ScheduledExecutorWrapper) this.owner;
                Runnable runnable = (Runnable) this.task;
                TimeUnit unit = (TimeUnit) this.unit;
                long delayMs = this.delayMs;
                ScheduledRunnableTask
                        repeatableRunnable =
                        new ScheduledRunnableTask(owner, runnable, helper, (byte) 1);
                // The ScheduledRunnableTask is scheduled, not the raw Runnable, so the helper
                // takes part when it fires.
                return owner.scheduler.schedule(repeatableRunnable, delayMs, unit);
            default:
                ScheduledExecutorWrapper owner2 = (ScheduledExecutorWrapper) this.owner;
                Callable callable = (Callable) this.task;
                TimeUnit unit2 = (TimeUnit) this.unit;
                long delayMs2 = this.delayMs;
                ScheduledCallableTask callableRunnable = new ScheduledCallableTask(owner2, callable, helper, (byte) 0);
                return owner2.scheduler.schedule(callableRunnable, delayMs2, unit2);
        }
    }

    @Override
    public Object retryEvents() {
        VideoMetadata owner = (VideoMetadata) this.owner;
        Iterable iterable = (Iterable) task;
        TransportTarget target = (TransportTarget) unit;
        Executor2 d = (Executor2) owner.store;
        // With no ids the whole database step is skipped, but the next call time below is still
        // recorded.
        if (iterable.iterator().hasNext()) {
            String s = "UPDATE events SET num_attempts = num_attempts + 1 WHERE _id in ".concat(Executor2.toIdList(iterable));
            SQLiteDatabase sQLiteDatabase = d.getDatabase();
            sQLiteDatabase.beginTransaction();
            try {
                sQLiteDatabase.compileStatement(s).execute();

                // Counting runs after the increment in the same transaction, so events that just
                // reached 16 attempts are reported. For example, two events of one transport at 15
                // attempts become 16 and are reported as 2 for that transport.
                Cursor cursor = sQLiteDatabase.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null);
                try {
                    while (cursor.moveToNext()) {
                        int i = cursor.getInt(0);
                        String string = cursor.getString(1);
                        // Drops are recorded before the delete, so the counts match the rows
                        // removed next.
                        d.recordDropped(i, DropReason.MAX_RETRIES_REACHED, string);
                    }
                } finally {
                    cursor.close();
                }
                sQLiteDatabase.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                // Without this, endTransaction rolls back the increment and the delete together.
                sQLiteDatabase.setTransactionSuccessful();
            } finally {
                sQLiteDatabase.endTransaction();
            }
        }

        // Example: a clock reading of 1000 ms and delayMs 30000 store 31000 as the next call time
        // for the target.
        long nextCallTime = ((RemoteConfig) owner.clock).getTimeMillis() + delayMs;
        d.runInTransaction(new NextCallTimeUpdate(nextCallTime, target));
        return null;

    }
}
