// Stands in for a library's ranked state kept in an atomic cell: no value yet: any candidate replaces it.
package unnamed;

public final class EmptyState extends IntValueBase {
    public EmptyState(int value) {
        super(value);
    }
}
