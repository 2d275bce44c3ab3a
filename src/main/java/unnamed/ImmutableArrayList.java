/*
 * Exposes a prefix of a backing array as a list without copying it. size, count and the
 * internal-array accessors all describe that prefix, starting at index 0.
 */
package unnamed;

import java.util.Objects;

// Fixed-size immutable list over the first length elements of an array.
public final class ImmutableArrayList extends ImmutableList2 {
    public final transient Object[] elements;
    public final transient int length;

    /**
     * The array is stored as given, and length is not checked against the array's size.
     */
    public ImmutableArrayList(int length, Object[] elements) {
        this.elements = elements;
        this.length = length;
    }

    @Override
    public final Object get(int index) {
        // The index is checked against length, not against the array's size, and a null slot makes
        // get throw NullPointerException.
        ArrayCopyUtils.checkIndex(index, this.length);
        Object element = this.elements[index];
        Objects.requireNonNull(element);
        return element;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final int count() {
        return this.length;
    }

    @Override
    public final Object[] internalArray() {
        return this.elements;
    }

    @Override
    public final boolean isPartial() {
        return false;
    }

    // Copies the elements to the start of dest and returns their count.
    @Override
    public final int copyIntoArray(Object[] dest) {
        // dest must hold at least length slots, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(this.elements, 0, dest, 0, this.length);
        return this.length;
    }

    /**
     * Shared instance for an empty list.
     */
    public static final ImmutableArrayList EMPTY = new ImmutableArrayList(0, new Object[0]);
}
