/*
 * A StateNode that always reports itself valid and not empty, normalizes to itself and takes its
 * string form from ListHead.
 */
package unnamed;

public final class EmptyNode extends ListHead implements StateNode {
    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    public final EmptyNode normalize() {
        return this;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final String toString() {
        return super.toString();
    }
}
