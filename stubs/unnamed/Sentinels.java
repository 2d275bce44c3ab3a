// Stands in for the coroutines library's sentinel symbols.
package unnamed;

public final class Sentinels {
    /** Held by an atomic cell in place of null. */
    public static final Symbol NONE = new Symbol("NONE");
}
