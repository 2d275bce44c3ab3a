// Stands in for a library's ranked state kept in an atomic cell: a value that is never replaced.
package unnamed;

public final class FixedState extends IntValueBase {
    public FixedState(int value) {
        super(value);
    }
}
