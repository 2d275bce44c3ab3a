/*
 * Builds a string from a prefix followed by an integer's decimal text.
 */
package unnamed;

public final class NumberFormats {

    /** The value after its prefix, e.g. prefixed(34, "fmt") gives "fmt34". */
    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }
}
