/*
 * Read-only forward iterator over an array, starting at the public index 0 and advancing one slot
 * per next call.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ArrayIterator implements Iterator {
    public int index;
    public final Object[] items;

    public ArrayIterator(Object[] objArr) {
        this.items = objArr;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        // The index never exceeds the length, because next undoes a failed step.
        return this.index < this.items.length;
    }

    @Override // java.util.Iterator
    public final Object next() {
        try {
            Object[] objArr = this.items;
            int i = this.index;
            // The index is advanced before the read. When the read fails past the end, the catch
            // block steps it back, so repeated calls past the end keep throwing.
            this.index = i + 1;
            return objArr[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            this.index--;
            // The array bounds error is turned into the NoSuchElementException the Iterator
            // contract requires.
            throw new NoSuchElementException(e.getMessage());
        }
    }

    @Override // java.util.Iterator
    public final void remove() {
        // Removal is never allowed; every call throws.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
