package unnamed;

/** Склейка строк и округление для подписей. */
public final class TextUtil {

    public static String concat(String first, String second) {
        return first + second;
    }

    /** prefix, число и suffix в новом StringBuilder: ("1st: ", "s,", 5) → "1st: 5s,". */
    public static StringBuilder newBuilder(String prefix, String suffix, int value) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** value / divisor с точностью 1/scale, в единицах 1/scale: (2048, 1024, 10) → 20. */
    public static float roundDivided(float value, float divisor, float scale) {
        return Math.round(value / divisor * scale);
    }
}
