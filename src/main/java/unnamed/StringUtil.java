/*
 * Static helpers that join values into text and round a scaled ratio for labels.
 */
package unnamed;

/** Склейка строк и округление для подписей. */
public final class StringUtil {

    public static String concat(Object first, Object second, Object third) {
        // Starting from a string makes each argument go through String.valueOf, so a null becomes
        // the text null.
        return "" + first + second + third;
    }

    public static StringBuilder concatBuilder(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** prefix, число и suffix в новом StringBuilder: ("Both: ", "s,", 5) → "Both: 5s,". */
    public static StringBuilder prefixed(String prefix, String suffix, int value) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** value / divisor в единицах 1/scale, округлённое: (2048, 1024, 10) → 20. */
    public static float scaledRound(double value, float divisor, float scale) {
        // Math.round yields a long, which is returned widened to float, so the result is always a
        // whole number.
        return Math.round(value / divisor * scale);
    }
}
