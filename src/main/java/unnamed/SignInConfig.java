/*
 * Two jobs, chosen by kind, share the three untyped fields. deliverResult casts target to the
 * entitlement manager and payload to a status callback, and hands a successful token to a
 * background ResultRunnable. apply casts its argument to a cursor, groups the rows' counts by
 * source in payload's map, and builds a SessionInfo from the metrics object in extra.
 */
package unnamed;

import android.database.Cursor;
import java.util.HashMap;
import lv.brivirio.entitlements.EntitlementManager;

/**
 * Kind 2 waits for the result of EntSignInActivity: a sign-in with an ID token goes on to the
 * server check (ResultRunnable 4) on the entitlement executor; a cancelled one answers 5, any
 * other failure 6. Kind 7 reads the transport store's dropped-event rows into its metrics.
 */
public final class SignInConfig implements DatabaseFunction {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final byte kind;

    public SignInConfig(Object target, Object payload, Object extra, byte kind) {
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.kind = kind;
    }

    public void deliverResult(String email, String authCode, TokenHolder idToken, int status, boolean canceled) {
        EntitlementManager manager = (EntitlementManager) target;
        StatusCallback callback = (StatusCallback) payload;
        // A nonzero status and a missing ID token both count as failure; with a null callback the
        // failure is dropped without a report.
        if (status != 0 || idToken == null) {
            if (callback != null) {
                callback.refreshStatus(canceled ? 5 : 6);
            }
            return;
        }
        // authCode goes into the access token slot and sub stays null.
        SignInTokens tokens = new SignInTokens(email, idToken.token, authCode, null);
        // The server check runs off the caller's thread, on the manager's executor.
        manager.executor.execute(new ResultRunnable(manager, tokens, callback, (byte) 4));
    }

    /** Kind 7: each row (log source, reason, count) goes into payload's counts of its source; extra holds the rest of the metrics. */
    @Override
    public Object apply(Object rows) {
        Cursor cursor = (Cursor) rows;
        HashMap bySource = (HashMap) payload;
        while (cursor.moveToNext()) {
            // The inner map is created the first time a source appears, so later rows of that
            // source add to it; a repeated reason for one source replaces the earlier count.
            HashMap counts = (HashMap) bySource.get(cursor.getString(0));
            if (counts == null) {
                counts = new HashMap();
                bySource.put(cursor.getString(0), counts);
            }
            int reason = cursor.getInt(1);
            // A code at or beyond the enum's length, e.g. 7 when there are 7 reasons, falls back
            // to REASON_UNKNOWN.
            counts.put(reason < DropReason.values().length ? DropReason.values()[reason] : DropReason.REASON_UNKNOWN, cursor.getLong(2));
        }
        EglHelper metrics = (EglHelper) extra;
        // Adds the map's entries, not the map itself, to the metrics' event list before the
        // session is built from it.
        metrics.events.addAll(bySource.entrySet());
        return new SessionInfo((Marker2) metrics.first, metrics.events, (ServiceHolder) metrics.lastEvent, metrics.source);
    }
}
