/*
 * Plain mutable holder for a kind code and four nanosecond timestamps.
 */
package unnamed;

public final class FrameTimings {
    public int kind;
    public long startNanos;
    public long endNanos;
    public long minNanos;
    public long maxNanos;
}
