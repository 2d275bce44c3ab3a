/*
 * Converts the clock's nanoseconds to microseconds by truncating division; e.g. 1,500,999 ns gives
 * 1500 us.
 */
package unnamed;

/** Readings of the recorder's clock in the units the encoders time stamp with. */
public final class ClockUtil {

    public static long nowUs(CoroutineExceptions clock) {
        return clock.elapsedNanos() / 1000L;
    }
}
