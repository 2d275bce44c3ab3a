/*
 * Builds immutable sets from an element array, dropping duplicates into an open-addressed hash
 * table, and supplies set equality, hashing and a list view. `of` sizes a power-of-two table with
 * chooseTableSize, probes each element into it, packs unique elements at the front of the array,
 * and returns the shared empty set, a SingletonImmutableSet, or a RegularImmutableSet holding the
 * hash sum, mask, count, elements and table. asList builds its list once through createAsList and
 * caches it in a field.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

public abstract class FixedSet extends ImmutableCollection implements Set {
    public static final int ZERO = 0;
    /**
     * Filled on the first asList call and reused after; transient, so it is not serialized.
     */
    public transient ImmutableList2 cachedList;

    /**
     * Picks the smallest power of two whose 70% fill still holds the size. For example, 5 gives
     * highestOneBit(4)=4, doubled to 8, and 8*0.7=5.6 is at least 5, so 8; 6 gives 16. Sizes 0 and
     * 1 are treated as 2, giving 4.
     */
    public static int chooseTableSize(int size) {
        int max = Math.max(size, 2);
        if (max < 751619276) {
            int highestOneBit = Integer.highestOneBit(max - 1);
            do {
                highestOneBit += highestOneBit;
            } while (highestOneBit * 0.7d < max);
            return highestOneBit;
        }
        if (max < 1073741824) {
            return 1073741824;
        }
        // Sizes of 2^30 and above are passed to this helper with a message.
        ServiceFactory.throwIllegalArgumentMessage("collection too large");
        return 0;
    }

    public static FixedSet of(int n, Object... elements) {
        if (n != 0) {
            if (n != 1) {
                int tableSize = chooseTableSize(n);
                Object[] table = new Object[tableSize];
                int mask = tableSize - 1;
                int hashCodeSum = 0;
                int uniqueCount = 0;
                for (int index = 0; index < n; index++) {
                    Object element = elements[index];
                    if (element == null) {
                        EventTransportHelper.throwNullPointer(ViewUtils.concatWithInt(index, "at index "));
                        return null;
                    }
                    int hashCode = element.hashCode();
                    int slot = Hashing.mix(hashCode);
                    // Open addressing with linear probing; duplicates are skipped
                    while (true) {
                        // The mask keeps only the low bits of the slot, so slot++ wraps past the
                        // table end.
                        int position = slot & mask;
                        Object existing = table[position];
                        if (existing == null) {
                            // uniqueCount never exceeds index, so writing back into elements only
                            // overwrites slots already read, keeping input order.
                            elements[uniqueCount] = element;
                            table[position] = element;
                            // Raw hash codes are summed, matching the Set hash contract; overflow
                            // simply wraps.
                            hashCodeSum += hashCode;
                            uniqueCount++;
                            break;
                        }
                        if (existing.equals(element)) {
                            break;
                        }
                        slot++;
                    }
                }
                // Clears the tail so skipped duplicates are not kept reachable.
                Arrays.fill(elements, uniqueCount, n, (Object) null);
                if (uniqueCount == 1) {
                    Object only = elements[0];
                    Objects.requireNonNull(only);
                    return new SingletonImmutableSet(only);
                }
                // Rebuilds with a smaller table after many duplicates: n=10 uses 16 slots, and 2
                // unique elements need only 4, which is less than 8.
                if (chooseTableSize(uniqueCount) < tableSize / 2) {
                    return of(uniqueCount, elements);
                }
                int length = elements.length;
                // Trims the array when under three quarters full: length 8 with 5 unique gives
                // 4+2=6, so it is copied to 5.
                if (uniqueCount < (length >> 1) + (length >> 2)) {
                    elements = Arrays.copyOf(elements, uniqueCount);
                }
                return new RegularImmutableSet(hashCodeSum, mask, uniqueCount, elements, table);
            }
            Object single = elements[0];
            Objects.requireNonNull(single);
            return new SingletonImmutableSet(single);
        }
        return RegularImmutableSet.EMPTY;
    }

    @Override // unnamed.ImmutableCollection
    public ImmutableList2 asList() {
        ImmutableList2 immutableList2 = this.cachedList;
        if (immutableList2 == null) {
            ImmutableList2 createAsList = createAsList();
            this.cachedList = createAsList;
            return createAsList;
        }
        return immutableList2;
    }

    @Override // java.util.Set
    public final boolean equals(Object obj) {
        if (obj != this) {
            // Two RegularImmutableSets with different stored hash sums cannot be equal, so this
            // rejects early without containsAll.
            if ((obj instanceof FixedSet) && (this instanceof RegularImmutableSet)) {
                FixedSet fixedSet = (FixedSet) obj;
                if ((fixedSet instanceof RegularImmutableSet) && ((RegularImmutableSet) this).hashCodeValue != obj.hashCode()) {
                    return false;
                }
            }
            if (obj == this) {
                return true;
            }
            if (obj instanceof Set) {
                Set set = (Set) obj;
                // Exceptions from comparing with an incompatible set are treated as not equal.
                try {
                    int size = size();
                    int otherSize = set.size();
                    if (size == otherSize && containsAll(set)) {
                        return true;
                    }
                } catch (NullPointerException unused) {
                } catch (ClassCastException unused2) {
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.util.Set
    public int hashCode() {
        Object next;
        Iterator it = iterator();
        int i = 0;
        while (it.hasNext()) {
            next = it.next();
            // Null adds 0, so the sum matches hashCodeSum stored by `of`.
            i += next != null ? next.hashCode() : 0;
        }
        return i;
    }

    public ImmutableList2 createAsList() {
        Object[] array = toArray(ImmutableCollection.EMPTY_ARRAY);
        return ImmutableList2.construct(array.length, array);
    }
}
