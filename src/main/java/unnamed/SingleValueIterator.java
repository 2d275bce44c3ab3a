/*
 * Iterator over exactly one value: next returns it once, then throws NoSuchElementException.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class SingleValueIterator extends AbstractListBase {
    public final Object value;
    /**
     * Set by the first call to next; hasNext returns its negation.
     */
    public boolean consumed;

    public SingleValueIterator(Object value) {
        super((byte) 2);
        this.value = value;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.value;
    }
}
