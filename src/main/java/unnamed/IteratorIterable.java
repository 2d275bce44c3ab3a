/*
 * Wraps an existing Iterator as an ElementSource; iterator() returns that same instance each time,
 * so it is traversable once.
 */
package unnamed;

import java.util.Iterator;

public final class IteratorIterable implements ElementSource {
    public final Iterator iterator;

    @Override // unnamed.ElementSource
    public final Iterator iterator() {
        return this.iterator;
    }

    public IteratorIterable(Iterator iterator) {
        this.iterator = iterator;
    }


}
