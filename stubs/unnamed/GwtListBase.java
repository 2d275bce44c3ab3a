// Stands in for guava's UnmodifiableListIterator base: an index-based iterator that cannot remove.
package unnamed;

import java.util.Iterator;

public abstract class GwtListBase implements Iterator {
    public final byte kind;

    public GwtListBase(byte kind) {
        this.kind = kind;
    }

    public abstract Object elementAt(int index);

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
