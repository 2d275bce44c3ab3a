/*
 * Immutable set of exactly one element: size is 1, and contains, hashCode and toString all call
 * into that element, so the element must be non-null for them to work.
 */
package unnamed;

import java.util.Iterator;

public final class SingleElementSet extends FixedSet {
    public final transient Object element;

    public SingleElementSet(Object element) {
        this.element = element;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        // Fills only slot 0 and returns the count written, so dst needs at least one slot.
        dst[0] = this.element;
        return 1;
    }

    @Override
    public final boolean contains(Object target) {
        return this.element.equals(target);
    }

    @Override
    public final ImmutableList2 asList() {
        Object[] objArr = {this.element};
        // The single-pass loop rejects a null element and reports index 0 before the list is built
        // with length 1.
        for (int i = 0; i < 1; i++) {
            ImmutableListIterator11 immutableListIterator11 = ImmutableList2.EMPTY_ITERATOR;
            if (objArr[i] == null) {
                EventTransportHelper.throwNullPointer(ViewUtils.concatWithInt(i, "at index "));
                return null;
            }
        }
        return ImmutableList2.construct(1, objArr);
    }

    @Override
    public final int hashCode() {
        // Matches the Set contract that sums element hashes, which for one element is its own
        // hash.
        return this.element.hashCode();
    }

    @Override
    public final Iterator iterator() {
        return new SingleValueIterator(this.element);
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final String toString() {
        return MathUtils.concat("[", this.element.toString(), "]");
    }
}
