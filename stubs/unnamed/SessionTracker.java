// Stands in for the measurement library's session tracker: whether the app is in the background, and the engagement time counted while it is in front.
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

public final class SessionTracker {
    public final Object scope;
    public boolean inBackground;
    public final EngagementTracker engagementTracker;

    public SessionTracker(AppSettings scope, DelayedTask timer) {
        this.scope = scope;
        this.engagementTracker = new EngagementTracker(timer);
    }

    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    /** Counts the time the app spends in front. */
    public static final class EngagementTracker {
        public final DelayedTask timer;
        public long startedAt = SystemClock.elapsedRealtime();
        public long engagedMillis;

        public EngagementTracker(DelayedTask timer) {
            this.timer = timer;
        }

        /** Adds the time since the last record up to elapsedTime; a forced record counts even a short time. */
        public boolean recordEngagement(boolean force, boolean unused, long elapsedTime) {
            long delta = elapsedTime - startedAt;
            if (!force && delta < 1000L) {
                return false;
            }
            engagedMillis += delta;
            startedAt = elapsedTime;
            return true;
        }
    }
}
