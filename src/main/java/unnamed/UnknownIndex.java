/*
 * Integer-valued wrapper whose shared UNKNOWN instance holds -1.
 */
package unnamed;

public final class UnknownIndex extends IntValueBase {
    public static final UnknownIndex UNKNOWN = new UnknownIndex(-1);

    public UnknownIndex(int value) {
        super(value);
    }
}
