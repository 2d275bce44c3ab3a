package unnamed;

/** Whole values as the file names and labels show them. */
public final class ValueFormatter {

    /** The value as digits, with a leading + for positive values when signed. */
    public static String format(int value, boolean signed) {
        return signed && value > 0 ? "+" + value : String.valueOf(value);
    }
}
