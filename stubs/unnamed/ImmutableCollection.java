// Stands in for guava's ImmutableCollection: the base of the shaded immutable lists and sets.
package unnamed;

import java.io.Serializable;
import java.util.AbstractCollection;

public abstract class ImmutableCollection extends AbstractCollection implements Serializable {
    public static final Object[] EMPTY_ARRAY = new Object[0];

    public abstract ImmutableList2 asList();

    /** True for a view over part of another collection's array. */
    public boolean isPartial() {
        return false;
    }

    /** Copies the elements to the start of dst and returns their count. */
    public int copyIntoArray(Object[] dst) {
        int count = 0;
        for (Object element : this) dst[count++] = element;
        return count;
    }

    /** The array the elements live in, or null when there is none. */
    public Object[] internalArray() {
        return null;
    }

    public int internalArrayStart() {
        throw new UnsupportedOperationException();
    }

    /** End of the elements in internalArray(). */
    public int count() {
        throw new UnsupportedOperationException();
    }
}
