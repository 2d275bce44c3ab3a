/*
 * Read-only ListIterator over a ReadOnlyList, moving a cursor that sits between elements, from 0
 * up to the size. The size is captured once at construction, so hasNext uses that snapshot rather
 * than the list's current size. add and set always throw.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class IndexedListIterator extends BaseIterator implements ListIterator
{
    public final int size;
    public int cursor;
    public final ReadOnlyList list;

    public IndexedListIterator(final ReadOnlyList list, final int cursor) {
        super((byte)1);
        final int listSize = list.size();
        // The start may equal the size, which puts the cursor after the last element: for a list
        // of size 3, a start of 3 is accepted and 4 is rejected.
        if (cursor < 0 || cursor > listSize) {
            ServiceFactory.throwIndexOutOfBounds(ConstraintWidgetHelper.formatIndexMessage(cursor, listSize, "index"));
            throw null;
        }
        this.size = listSize;
        this.cursor = cursor;
        this.list = list;
    }

    @Override
    public final void add(final Object o) {
        throw new UnsupportedOperationException();
    }

    public final Object elementAt(final int n) {
        return this.list.get(n);
    }

    @Override
    public final boolean hasNext() {
        return this.cursor < this.size;
    }

    @Override
    public final boolean hasPrevious() {
        return this.cursor > 0;
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        // Returns the element at the cursor and then advances, so with the cursor at 0, next
        // yields element 0 and leaves the cursor at 1.
        return this.elementAt(this.cursor++);
    }

    @Override
    public final int nextIndex() {
        return this.cursor;
    }

    @Override
    public final Object previous() {
        if (!this.hasPrevious()) {
            throw new NoSuchElementException();
        }
        // Steps back first and then reads, so previous right after next returns the same element.
        return this.elementAt(--this.cursor);
    }

    @Override
    public final int previousIndex() {
        return this.cursor - 1;
    }

    @Override
    public final void set(final Object o) {
        throw new UnsupportedOperationException();
    }
}
