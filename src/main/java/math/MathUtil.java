/*
 * Holds one pure helper that maps a float position within a span onto a rounded whole step count.
 */
package math;

/** Small numeric helpers of the wheels. */
public final class MathUtil {

    /** The share value/span of step, rounded: 90 of 360 with step 200 gives 50. */
    public static int interpolate(float value, float span, int step) {
        return Math.round(value / span * step);
    }
}
