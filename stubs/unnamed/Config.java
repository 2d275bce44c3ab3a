// Stands in for the shrinker's outlined string helper: the prefix followed by the number.
package unnamed;

public final class Config {
    public static String concatWithInt(int value, String prefix) {
        return prefix + value;
    }
}
