/*
 * Answers one of two event queries against the Executor2 store held by source, selected by kind.
 * Kind 0 returns whether at least one events row belongs to the context that matches key. Every
 * other kind returns the store's queryEvents result for key, built from a MultiTaskHandler with
 * tag 9.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class ContextEventQuery implements ResultSupplier {
  public final byte kind;
  public final VideoMetadata source;
  public final ContextKey key;

  public ContextEventQuery(VideoMetadata source, ContextKey key, byte kind) {
    this.kind = kind;
    this.source = source;
    this.key = key;
  }

  @Override
  public Object call() {
    switch (this.kind) {
      case 0:
        ContextKey contextKey = this.key;
        // The cast requires source.store to be an Executor2; any other store type throws
        // ClassCastException here.
        Executor2 cachedContext = (Executor2) this.source.store;
        SQLiteDatabase database = cachedContext.getDatabase();
        // The context lookup and the row probe share one transaction; endTransaction in the
        // finally runs on every exit path.
        database.beginTransaction();
        try {
          Long threadId = Executor2.findContextId(database, contextKey);
          Boolean result;
          // No context id means there are no rows to probe, so the answer is false without running
          // the events query.
          if (threadId == null) {
            result = Boolean.FALSE;
          } else {
            Cursor cursor =
                cachedContext
                    .getDatabase()
                    .rawQuery(
                        "SELECT 1 FROM events WHERE context_id = ? LIMIT 1",
                        new String[] {threadId.toString()});
            try {
              // With LIMIT 1, moveToNext is true exactly when a matching row exists.
              result = cursor.moveToNext();
            } finally {
              cursor.close();
            }
          }
          database.setTransactionSuccessful();
          return result;
        } finally {
          database.endTransaction();
        }
      default:
        ContextKey queryKey = this.key;
        Executor2 cachedContextFromMap = (Executor2) this.source.store;
        return (Iterable) cachedContextFromMap.queryEvents(new MultiTaskHandler(cachedContextFromMap, queryKey, (byte) 9));
    }
  }
}
