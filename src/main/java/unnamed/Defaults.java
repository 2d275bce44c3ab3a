/*
 * Holds one int constant, which the static initializer sets to zero.
 */
package unnamed;

public abstract class Defaults {
    public static final int NONE;

    static {
        NONE = 0;
        // Result is discarded.
        Defaults.class.getClassLoader();
    }
}
