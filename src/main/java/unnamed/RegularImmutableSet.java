/*
 * Immutable hashed set that keeps its elements twice: in order in one array for copying, iteration
 * and list views, and in a hash table that membership tests probe. Every field is fixed at
 * construction, including a precomputed hash code, so the caller must supply arrays and values
 * that agree with each other.
 */
package unnamed;

import java.util.Iterator;

public final class RegularImmutableSet extends FixedSet {

    public static final Object[] EMPTY_ARRAY = new Object[0];
    /**
     * A zero-length table makes contains return false at once, without probing.
     */
    public static final RegularImmutableSet EMPTY = new RegularImmutableSet(0, 0, 0, EMPTY_ARRAY, EMPTY_ARRAY);
    public final transient Object[] elements;

    public final transient int hashCodeValue;

    public final transient Object[] table;

    public final transient int mask;

    public final transient int size;

    public RegularImmutableSet(int hashCodeValue, int mask, int size, Object[] elements, Object[] table) {
        this.elements = elements;
        this.hashCodeValue = hashCodeValue;
        this.table = table;
        this.mask = mask;
        this.size = size;
    }

    @Override
    public final int copyIntoArray(Object[] dst) {
        // dst must have room for size entries starting at index 0.
        System.arraycopy(elements, 0, dst, 0, size);
        return size;
    }

    @Override
    public final int count() {
        return size;
    }

    @Override
    public final boolean contains(Object targetSection) {
        // open-addressing lookup with linear probing
        if (targetSection != null && table.length != 0) {
            int i = Hashing.smear(targetSection.hashCode());
            while (true) {
                // The mask keeps the index inside the table; the table must hold at least one null
                // slot, otherwise a search for an absent element never ends.
                int index = i & mask;
                Object availableSection = table[index];
                if (availableSection == null) {
                    return false;
                } else if (availableSection.equals(targetSection)) {
                    return true;
                } else {
                    // Linear probing wraps around: with mask 7, index 7 gives i = 8, and 8 & 7
                    // selects slot 0 next.
                    i = index + 1;
                }

            }
        } else return false;

    }

    @Override
    public final int internalArrayStart() {
        return 0;
    }

    @Override
    public final Object[] internalArray() {
        return elements;
    }

    @Override
    public final int hashCode() {
        // Returned as stored and never recomputed from the elements.
        return hashCodeValue;
    }

    @Override
    public final ImmutableList2 createAsList() {
        return ImmutableList2.construct(size, elements);
    }

    @Override
    public final Iterator iterator() {
        return asList().listIterator(0);
    }

    @Override
    public final int size() {
        return size;
    }
}
