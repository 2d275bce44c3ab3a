/*
 * Clock reporting time since boot in nanoseconds. Kind 0 reads the nanosecond clock; any other
 * kind multiplies milliseconds by one million, so 1234 ms becomes 1234000000 ns and precision
 * stays at whole milliseconds.
 */
package unnamed;

import android.os.SystemClock;

public final class ElapsedNanoClock extends CoroutineExceptions {
    public final byte clockKind;

    public ElapsedNanoClock(final byte kind) {
        super(0);
        this.clockKind = kind;
    }

    @Override
    public final long elapsedNanos() {
        switch(this.clockKind) {
            case 0:
                return SystemClock.elapsedRealtimeNanos();
            default:
                return SystemClock.elapsedRealtime() * 1000000L;
        }
    }
}
