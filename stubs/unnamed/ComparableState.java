// Stands in for a library's ranked state kept in an atomic cell: a value that a strictly greater candidate replaces.
package unnamed;

public final class ComparableState extends IntValueBase {
    public ComparableState(int value) {
        super(value);
    }
}
