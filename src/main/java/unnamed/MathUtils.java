/*
 * Small static helpers used across the app: ordinal shifts for ints that stand for enum values
 * counted from 1, key and string builders that return StringBuilders for more appending, equality
 * and flag tests, and float conversions that round or clamp. Most are single expressions, and
 * several names are aliases that delegate to one implementation, so changing that one changes all
 * of them.
 */
package unnamed;

import android.util.Log;

/**
 * Shared static helpers: string building, key prefixes for stored settings, small numeric
 * conversions and the ordinal helpers of enums kept as ints (value = ordinal + 1, 0 = none).
 */
public final class MathUtils {

    public static int add(int amount, int value) {
        // The argument order is amount then value; the sum is the same either way.
        return value + amount;
    }

    /**
     * ordinal, ordinalOf, anchorIndex and classify all subtract 1, so the stored value 1 maps to
     * index 0 and 0, meaning none, maps to -1.
     */
    public static int ordinal(int value) {
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }

    public static int anchorIndex(int type) {
        return type - 1;
    }

    public static int classify(int start) {
        return start - 1;
    }

    public static int[] enumValues(int count) {
        // Produces the stored values for count constants: count 3 gives {1, 2, 3}, and count 0
        // gives an empty array.
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static String typeName(int type) {
        // Values outside 1 to 9, including 0, give the text "null", not a null reference.
        switch (type) {
            case 1: return "NONE";
            case 2: return "LEFT";
            case 3: return "TOP";
            case 4: return "RIGHT";
            case 5: return "BOTTOM";
            case 6: return "BASELINE";
            case 7: return "CENTER";
            case 8: return "CENTER_X";
            case 9: return "CENTER_Y";
            default: return "null";
        }
    }

    public static boolean isEqual(int value, int expected) {
        return value == expected;
    }

    /** The same test for a setting the screen keeps boxed: true when it holds that number. */
    public static boolean isEqual(Object value, int expected) {
        // Compares as an Integer, so null, or a Long holding the same number, gives false.
        return Integer.valueOf(expected).equals(value);
    }

    public static boolean matches(int value, int expected) {
        return value == expected;
    }

    public static boolean matchesMode(int mode, int expected) {
        return mode == expected;
    }

    public static boolean hasFlag(int flags, int flag) {
        // True when any bit of flag is set, so a flag with several bits passes on just one of
        // them.
        return (flags & flag) != 0;
    }

    public static float interpolate(float to, float from, float t, float base) {
        // base is added in place of from: to 10, from 2, t 0.5 and base 2 give 6.
        return (to - from) * t + base;
    }

    public static float clampRatio(float part, float total, float scale) {
        // A zero or negative total gives 0 instead of dividing.
        if (total <= 0.0F) {
            return 0.0F;
        }
        // The ratio is scaled, then held to 0..scale: part 3, total 4, scale 100 gives 75, and
        // part 5 gives 100 instead of 125.
        return Math.max(0.0F, Math.min(scale, part / total * scale));
    }

    public static int scaleToInt(float value, float scale) {
        // Math.round rounds half up: 0.125 at scale 100 gives 13.
        return Math.round(value * scale);
    }

    public static int scaleToProgress(float value, float scale) {
        return Math.round(value * scale);
    }

    public static int toProgress(float value, float scale) {
        return Math.round(value * scale);
    }

    public static float scaleToTenths(long value, float divisor, float tenths) {
        // Rounds the scaled value to tenths: 1234 with divisor 1000 and tenths 10 gives 1.2.
        return Math.round(value / divisor * tenths) / tenths;
    }

    /** bits for the 10-bit output formats (4 to 6), else 8. */
    public static int outputBitsCode(int bits, int outputFormat) {
        // For example, bits 10 with format 5 gives 10, and with format 3 gives 8.
        return outputFormat >= 4 && outputFormat <= 6 ? bits : 8;
    }

    public static StringBuilder buildKey(Object settings, String prefix) {
        // Only the null check matters here: a null settings throws NullPointerException, and the
        // prefix alone starts the builder.
        settings.getClass();
        return new StringBuilder(prefix);
    }

    public static StringBuilder builderFor(Object settings, String prefix) {
        return buildKey(settings, prefix);
    }

    public static StringBuilder prefixed(Object settings, String prefix) {
        return buildKey(settings, prefix);
    }

    public static StringBuilder withPrefix(Object settings, String prefix) {
        return buildKey(settings, prefix);
    }

    public static StringBuilder newKeyBuilder(Object settings, String prefix) {
        return buildKey(settings, prefix);
    }

    public static StringBuilder buildDotKey(String prefix, String separator, int id) {
        // The id comes before the separator: prefix "cam", separator "." and id 3 give "cam3.".
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(id);
        builder.append(separator);
        return builder;
    }

    public static StringBuilder format(String prefix, String suffix, int value) {
        // Same shape as buildDotKey, with the suffix after the number.
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder;
    }

    public static StringBuilder prefixedBuilder(String prefix, String suffix, int value) {
        return format(prefix, suffix, value);
    }

    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        // Appends to the builder it is given, so that builder keeps the added text after the call.
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static String joinParts(StringBuilder builder, String value, String suffix) {
        return appendAndBuild(builder, value, suffix);
    }

    public static String appendWrapped(StringBuilder builder, String value, String suffix) {
        return appendAndBuild(builder, value, suffix);
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String concat(Object first, Object second, Object third) {
        // String.valueOf turns a null first part into "null" instead of throwing.
        return String.valueOf(first) + second + third;
    }

    public static String concatAll(String first, String second, String third) {
        return first + second + third;
    }

    public static String join(String first, Object second) {
        return first + second;
    }

    public static void checkMutable(Object message) {
        // Throws only for null; any other object passes unchanged.
        if (message == null) {
            throw new NullPointerException();
        }
    }

    public static void logError(Object tag, Throwable error) {
        // Both tag and message go through String.valueOf, so a null tag logs as "null", and the
        // throwable is attached for its stack trace.
        Log.e(String.valueOf(tag), String.valueOf(error), error);
    }

    public static void logException(Object tag, Throwable error) {
        logError(tag, error);
    }
}
