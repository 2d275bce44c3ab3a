// Stands in for AppCompat's AutoScrollHelper.ClampedScroller: the ramped scroll velocity between a start and a requested stop.
package unnamed;

public final class ScrollState {
    public long startTime = Long.MIN_VALUE;
    /** When a stop was requested, or -1 while scrolling goes on. */
    public long endTime = -1L;
    public long lastTime;
    public float velocity;
    /** Ramp time in ms, up after the start and down after the stop. */
    public int duration = 500;
    /** Pixels per ms at full speed; its sign is the direction. */
    public float scale;

    /** The ramp value at now: rises from 0 to 1 over duration after the start, falls back to 0 over duration after a stop. */
    public float interpolate(long now) {
        if (now < startTime) {
            return 0.0F;
        }
        if (endTime < 0L || now < endTime) {
            return Math.min(1.0F, Math.max(0.0F, (now - startTime) / (float) duration)) * 0.5F;
        }
        float rampDown = Math.min(1.0F, Math.max(0.0F, (now - endTime) / (float) duration));
        return 0.5F + velocity * rampDown;
    }
}
