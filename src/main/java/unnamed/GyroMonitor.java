/*
 * Plain state with no logic of its own: two public fields that other code reads and sets.
 */
package unnamed;

/**
 * The gyro-driven behaviour of the camera screen: whether it is on, and the elapsed-realtime
 * instant before which it is held off (set when a recording stops).
 */
public final class GyroMonitor {
    public boolean enabled;
    public long holdUntilNanos;
}
