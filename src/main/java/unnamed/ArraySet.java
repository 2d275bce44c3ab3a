/*
 * Stores a set as two parallel arrays, where hashes[i] holds the hash of values[i] and only the
 * first size slots are in use. Lookups go through HashIndexUtils.indexOf. It returns the slot of a
 * value it finds, or, when negative, the bitwise complement of the slot where a new value belongs.
 * add shifts the tail right to open that slot and removeAt shifts it left to close one. Capacity
 * grows when full and shrinks when under a third used. Mutators snapshot size and throw
 * ConcurrentModificationException if it changed while arrays were being copied.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Set;

public final class ArraySet implements Collection, Set {
    /**
     * Number of live entries; slots at or beyond it in both arrays are unused.
     */
    public int size;
    /**
     * Hash codes index-aligned with values; null is stored under hash 0.
     */
    public int[] hashes;
    public Object[] values;

    /**
     * A non-positive capacity keeps the shared empty arrays, so the first add allocates 4 slots.
     */
    public ArraySet(int initialCapacity) {
        this.hashes = AbstractTaskBase.emptyInts;
        this.values = AbstractTaskBase.emptyObjects;

        if (initialCapacity > 0) {
            this.hashes = new int[initialCapacity];
            this.values = new Object[initialCapacity];
        }
    }

    public final void removeAt(int index) {
        int oldSize = this.size;
        Object[] oldValues = this.values;
        Object oldValue = oldValues[index];
        if (oldSize <= 1) {
            clear();
            return;
        }
        int nextSize = oldSize - 1;
        int[] oldHashes = this.hashes;
        // Shrinks when capacity exceeds 8 and fewer than a third of slots were used. For example,
        // capacity 30 with 9 entries gives 9 < 10, so the new capacity is 9 + 4 = 13; 8 or fewer
        // entries get 8.
        if (oldHashes.length > 8 && oldSize < oldHashes.length / 3) {
            int n = oldSize > 8 ? oldSize + (oldSize >> 1) : 8;
            this.hashes = new int[n];
            this.values = new Object[n];
            // Entries before the removed slot keep their positions in the new arrays.
            if (index > 0) {
                ArrayCopyUtils.copyInts(0, 0, index, oldHashes, this.hashes);
                ArrayCopyUtils.copyObjectsWithDefaults(0, index, 6, oldValues, this.values);
            }
            // Entries after the removed slot move down by one, closing the gap.
            if (index < nextSize) {
                ArrayCopyUtils.copyInts(index, index + 1, oldSize, oldHashes, this.hashes);
                ArrayCopyUtils.copyObjects(index, index + 1, oldSize, oldValues, this.values);
            }
        } else {
            if (index < nextSize) {
                ArrayCopyUtils.copyInts(index, index + 1, oldSize, oldHashes, oldHashes);
                ArrayCopyUtils.copyObjects(index, index + 1, oldSize, this.values, this.values);
            }
            // Clears the vacated last slot so the array no longer references the removed value.
            this.values[nextSize] = null;
        }
        if (oldSize != this.size) {
            throw new ConcurrentModificationException();
        }
        this.size = nextSize;
    }

    @Override
    public final boolean add(Object value) {
        int hash;
        int index;
        int size = this.size;
        if (value == null) {
            hash = 0;
            index = HashIndexUtils.indexOf(this, null, 0);
        } else {
            hash = value.hashCode();
            index = HashIndexUtils.indexOf(this, value, hash);
        }
        if (index >= 0) {
            return false;
        }
        // A missing value came back as the complement of its insertion slot; this recovers the
        // slot.
        int index1 = ~index;
        int[] oldHashes = this.hashes;
        if (size >= oldHashes.length) {
            // Growth: 0-3 entries go to 4 slots, 4-7 go to 8, and 8 or more grow by half, so 12
            // becomes 18.
            int n = size >= 8 ? size + (size >> 1) : (size >= 4 ? 8 : 4);
            Object[] oldValues = this.values;
            this.hashes = new int[n];
            this.values = new Object[n];
            if (size != this.size) {
                throw new ConcurrentModificationException();
            }
            if (!(this.hashes.length == 0)) {
                // Copies the old arrays into the front of the larger ones, keeping every position.
                ArrayCopyUtils.copyInts(0, 0, oldHashes.length, oldHashes, this.hashes);
                ArrayCopyUtils.copyObjectsWithDefaults(0, oldValues.length, 6, oldValues, this.values);
            }
        }
        // Inserting before the end shifts slots index1 to size-1 up by one to free index1.
        if (index1 < size) {
            int[] currentHashes = this.hashes;
            ArrayCopyUtils.copyInts(index1 + 1, index1, size, currentHashes, currentHashes);
            Object[] currentValues = this.values;
            ArrayCopyUtils.copyObjects(index1 + 1, index1, size, currentValues, currentValues);
        }
        int newSize = this.size;
        // Also throws when the insertion slot lies past the end of the array.
        if (size != newSize || index1 >= this.hashes.length) {
            throw new ConcurrentModificationException();
        }
        this.hashes[index1] = hash;
        this.values[index1] = value;
        this.size = newSize + 1;
        return true;
    }

    @Override
    public final boolean addAll(Collection elements) {
        int i = this.size;
        // Reserves room for every incoming element up front, so the add calls below do not regrow
        // one step at a time; duplicates leave the extra slots unused.
        int requiredCapacity = elements.size() + i;
        int currentSize = this.size;
        int[] hashes = this.hashes;
        int currentCapacity = hashes.length;
        if (currentCapacity < requiredCapacity) {
            Object[] values = this.values;
            this.hashes = new int[requiredCapacity];
            this.values = new Object[requiredCapacity];
            if (currentSize > 0) {
                ArrayCopyUtils.copyInts(0, 0, currentSize, hashes, this.hashes);
                ArrayCopyUtils.copyObjectsWithDefaults(0, this.size, 6, values, this.values);
            }
        }
        if (this.size != currentSize) {
            throw new ConcurrentModificationException();
        }
        // Each element goes through add, so values already present are skipped; the result is true
        // if any add changed the set.
        boolean modified = false;
        for (Object o : elements) {
            boolean result = add(o);
            modified = result | modified;
        }
        return modified;
    }

    @Override
    public final void clear() {
        int oldSize = this.size;
        if (oldSize != 0) {
            // Drops to the shared empty arrays, releasing the old storage instead of nulling each
            // slot.
            this.hashes = AbstractTaskBase.emptyInts;
            this.values = AbstractTaskBase.emptyObjects;
            this.size = 0;
            oldSize = 0;
        }
        if (oldSize != 0) {
            throw new ConcurrentModificationException();
        }
    }

    @Override
    public final boolean contains(Object value) {
        int hash;
        if (value == null) {
            hash = 0;
            // Null is looked up under hash 0, matching how add stores it.
            return HashIndexUtils.indexOf(this, null, hash) >= 0;
        }
        hash = value.hashCode();
        return HashIndexUtils.indexOf(this, value, hash) >= 0;
    }

    @Override
    public final boolean containsAll(Collection elements) {
        Iterator iterator = elements.iterator();
        while (iterator.hasNext()) {
            Object element = iterator.next();
            if (!this.contains(element)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        boolean result = other instanceof Set;
        if (!result) {
            return false;
        }
        Set otherSet = (Set) other;
        // Sets of different sizes differ; with equal sizes, checking that the other set contains
        // every element here is enough.
        if (this.size != otherSet.size()) {
            return false;
        }
        try {
            int i = 0;
            int length = this.size;
            while (i < length) {
                Object element = this.values[i];
                result = otherSet.contains(element);
                if (!result) {
                    return false;
                }
                i++;
            }
            return true;
        } catch (NullPointerException | ClassCastException e) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Sums the stored hashes, with 0 for null. This equals the sum of element hash codes that
        // Set.hashCode defines, so it agrees with other Set implementations. Overflow wraps.
        int sum = 0;
        int[] hashes = this.hashes;
        int length = this.size;
        int i = 0;
        while (i < length) {
            sum += hashes[i];
            i++;
        }
        return sum;
    }

    @Override
    public final boolean isEmpty() {
        return this.size <= 0;
    }

    @Override
    public final Iterator iterator() {
        return new ArraySetIterator(this);
    }

    @Override
    public final boolean remove(Object value) {
        int index = value == null ? HashIndexUtils.indexOf(this, null, 0)
                : HashIndexUtils.indexOf(this, value, value.hashCode());
        if (index >= 0) {
            this.removeAt(index);
            return true;
        }
        return false;
    }

    @Override
    public final boolean removeAll(Collection elements) {
        boolean result = false;
        for (Object element : elements) {
            boolean removed = remove(element);
            result = removed | result;
        }
        return result;
    }

    @Override
    public final boolean retainAll(Collection elements) {
        boolean result = false;
        // Walks from the end, so removeAt's left shift only moves entries already checked and none
        // is skipped.
        int i = this.size - 1;
        while (-1 < i) {
            Object value = this.values[i];
            if (!elements.contains(value)) {
                this.removeAt(i);
                result = true;
            }
            i -= 1;
        }
        return result;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    public final Object[] toArray() {
        Object[] source = this.values;
        int n = this.size;
        ArrayCopyUtils.checkRange(n, source.length);
        Object[] result = Arrays.copyOfRange(source, 0, n);
        return result;
    }

    @Override
    public final Object[] toArray(Object[] output) {
        // A too-small array is replaced by a new one of the same component type and exact length.
        if (output.length < this.size) {
            Class<?> componentType = output.getClass().getComponentType();
            output = (Object[]) Array.newInstance(componentType, this.size);
        } else if (output.length > this.size) {
            // A larger array gets null right after the last element, marking the end as
            // Collection.toArray requires.
            output[this.size] = null;
        }
        Object[] source = this.values;
        ArrayCopyUtils.copyObjects(0, 0, this.size, source, output);
        return output;
    }

    @Override
    public final String toString() {
        if (isEmpty()) return "{}";
        // Presizes the buffer at 14 characters per element.
        int bufferSize = this.size * 14;
        StringBuilder buffer = new StringBuilder(bufferSize);
        buffer.append('{');
        int i = 0;
        int length = this.size;
        while (i < length) {
            if (i > 0) buffer.append(", ");
            Object obj = this.values[i];
            // A set that contains itself prints a placeholder instead of recursing into its own
            // toString.
            if (obj != this) buffer.append(obj);
            else buffer.append("(this Set)");
            i++;
        }
        buffer.append('}');
        return buffer.toString();
    }
}
