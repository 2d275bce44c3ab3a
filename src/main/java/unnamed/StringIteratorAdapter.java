/*
 * Wraps an iterator of strings so each next() returns a new ScriptString around the element; a
 * non-String element throws ClassCastException.
 */
package unnamed;

import java.util.Iterator;

public final class StringIteratorAdapter implements Iterator {
    public final Iterator iterator;

    public StringIteratorAdapter(Iterator it) {
        this.iterator = it;
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override // java.util.Iterator
    public final Object next() {
        return new ScriptString((String) this.iterator.next());
    }
}
