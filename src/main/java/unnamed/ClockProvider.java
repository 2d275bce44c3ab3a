package unnamed;

import android.os.SystemClock;

public abstract class ClockProvider {
    public static final Clock clock;

    static {
        // falls back to millisecond elapsed time when the nanosecond variant is unavailable
        Clock elapsed;
        try {
            // The result is discarded; only whether the call throws decides which clock is chosen,
            // once per process.
            SystemClock.elapsedRealtimeNanos();
            elapsed = new ElapsedRealtimeClock((byte) 0);
        } catch (Throwable e) {
            SystemClock.elapsedRealtime();
            elapsed = new ElapsedRealtimeClock((byte) 1);
        }
        clock = elapsed;
    }
}
