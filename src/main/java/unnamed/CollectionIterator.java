/*
 * Walks one of three list types by position, with the constructor used setting kind: 0 for
 * ByteStringWrapper, 1 for IntList, 2 for ByteList. next casts source back by kind and calls
 * elementAt with the current index, which it advances before returning. The bound is read once at
 * construction, so a list that later grows or shrinks is still walked to the original count.
 * Removal is not supported for any kind.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class CollectionIterator implements Iterator {
    public final Object source;
    /**
     * Any value other than 0 or 1 is treated as a ByteList in next.
     */
    public final byte kind;
    /**
     * Captured once from size() or count(); hasNext and next compare only against this copy.
     */
    public final int size;
    public int index;

    public CollectionIterator(final ByteStringWrapper c) {
        this.kind = 0;
        this.source = c;
        this.index = 0;
        this.size = c.size();
    }

    public CollectionIterator(final IntList arr) {
        this.kind = 1;
        this.source = arr;
        this.index = 0;
        this.size = arr.count();
    }

    public CollectionIterator(final ByteList arr) {
        this.kind = 2;
        this.source = arr;
        this.index = 0;
        this.size = arr.count();
    }

    @Override
    public final boolean hasNext() {
        switch(this.kind) {
            case 0:
                return this.index < this.size;
            case 1:
                return this.index < this.size;
            default:
                return this.index < this.size;
        }
    }

    @Override
    public final Object next() {
        // For a size of 3, next returns elements 0, 1 and 2, then throws NoSuchElementException on
        // the fourth call.
        Object target = this.source;
        int limit = this.size;
        switch(this.kind) {
            case 0:
                int current = this.index;
                if (current >= limit) {
                    throw new NoSuchElementException();
                } else {
                    this.index = current + 1;
                    return ((ByteStringWrapper)target).elementAt(current);
                }
            case 1:
                int currentInt = this.index;
                if (currentInt >= limit) {
                    throw new NoSuchElementException();
                } else {
                    this.index = currentInt + 1;
                    return ((IntList)target).elementAt(currentInt);
                }
            default:
                int currentByte = this.index;
                if (currentByte >= limit) {
                    throw new NoSuchElementException();
                } else {
                    this.index = currentByte + 1;
                    return ((ByteList)target).elementAt(currentByte);
                }
        }
    }

    @Override
    public final void remove() {
        switch(this.kind) {
            case 0:
                throw new UnsupportedOperationException();
            case 1:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
