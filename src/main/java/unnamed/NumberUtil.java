/*
 * Two static helpers for scaled number text; neither keeps any state.
 */
package unnamed;

/** Number formatting for the buffer status messages: sizes scaled down and rounded to one decimal. */
public final class NumberUtil {

    /** value / first / second, times scale, rounded: 3,145,728 bytes over 1024, 1024 at scale 10 gives 30. */
    public static float scaledRoundTwice(double value, float first, float second, float scale) {
        // Math.round of the double result returns a long, which is widened to float here:
        // 3,145,728 / 1024 / 1024 * 10 is 30.0, which rounds to 30.
        return Math.round(value / first / second * scale);
    }

    /** Appends value / divisor and then the suffix to the builder. */
    public static void appendDivided(float value, float divisor, String suffix, StringBuilder builder) {
        // This is float division, so 30 / 10 appends "3.0" before the suffix.
        builder.append(value / divisor);
        builder.append(suffix);
    }
}
