/*
 * Gathers static one-line helpers for flag tests, scaling, string assembly and exception building;
 * none of them keeps state.
 */
package unnamed;

/** Вынесенные мелкие помощники: флаги, масштаб, склейка строк, выбросы исключений. */
public final class BitFlags {

    /** Число value × scale, округлённое: (0.25, 100) → 25. */
    public static int scaleToInt(Float value, float scale) {
        // The Float is unboxed, so a null value throws NullPointerException; Math.round rounds
        // halves up, so 0.125 × 100 gives 13.
        return Math.round(value * scale);
    }

    /** Взведён ли бит mask в числе flags. */
    public static boolean hasFlag(Object flags, int mask) {
        // A null flags object counts as no bits set; any Number works, truncated by intValue, and
        // anything that is not a Number throws ClassCastException.
        return flags != null && (((Number) flags).intValue() & mask) != 0;
    }

    public static String appendUnit(StringBuilder builder, String value, String unit) {
        // Appends to the caller's builder, which keeps the text, and returns the builder's whole
        // contents rather than just the new part.
        return builder.append(value).append(unit).toString();
    }

    public static StringBuilder startBuilder(SettingsStore store, String prefix) {
        return new StringBuilder(prefix);
    }

    /** first, число, second: ("onTimeout(", ", тип 0x", 3) → "onTimeout(3, тип 0x". */
    public static String buildPrefix(String first, String second, int value) {
        return first + value + second;
    }

    /** prefix, first, separator, second: (3, 5, "size: ", ", ") → "size: 3, 5". */
    public static String formatPair(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }

    public static void assertValid(Object value) {
        if (value == null) {
            throw new NullPointerException("null element");
        }
    }

    public static IllegalStateException fail(int index, Object items) {
        // Returns the exception instead of throwing it, so a caller writes throw fail(...).
        return new IllegalStateException("unexpected items at " + index + ": " + items);
    }

    public static void report(Object diagnostics, Throwable error) {
        Diagnostics.recordException(error);
    }
}
