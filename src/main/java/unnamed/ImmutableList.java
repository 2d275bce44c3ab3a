/*
 * Read-only random-access list built entirely on size() and get(i): equality, hashing, search,
 * copying and sub-lists are index loops over those two calls, and every index-based mutator throws
 * UnsupportedOperationException. Empty results reuse RegularImmutableList.EMPTY and
 * EMPTY_ITERATOR, and a partial sub-list wraps this list with a start index and length.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/** Неизменяемый список с произвольным доступом: изменяющие операции бросают {@link UnsupportedOperationException}. */
public abstract class ImmutableList extends ImmutableCollection implements List, RandomAccess {

    /** Возвращает неизменяемый список из первых {@code length} элементов массива. */
    public static RegularImmutableList of(int length, Object[] contents) {
        // Length 0 always yields the shared EMPTY, whatever contents holds; otherwise only the
        // first length slots count.
        return length == 0 ? RegularImmutableList.EMPTY : new RegularImmutableList(length, contents);
    }

    @Override
    public Iterator iterator() {
        return listIterator(0);
    }

    @Override
    public ListIterator listIterator() {
        return listIterator(0);
    }

    @Override
    public final ImmutableListIterator listIterator(int index) {
        // The index goes through checkPositionIndex before the emptiness test, so that check runs
        // even on an empty list, which then gets the shared iterator.
        ArrayCopyUtils.checkPositionIndex(index, size());
        return isEmpty()
                ? EMPTY_ITERATOR
                : new ImmutableListIterator(this, index);
    }

    @Override
    public int copyTo(Object[] dst) {
        // Writes slots 0 to size-1 and returns that count; a dst shorter than size() throws
        // ArrayIndexOutOfBoundsException.
        int size = size();
        for (int i = 0; i < size; i++) {
            dst[i] = get(i);
        }

        return size;
    }

    @Override
    public ImmutableList subList(int fromIndex, int toIndex) {
        ArrayCopyUtils.checkRange(fromIndex, toIndex, size());
        int length = toIndex - fromIndex;
        // A full-length span returns this list and an empty one the shared EMPTY; e.g. size 5 and
        // subList(1, 3) give length 2, an ImmutableSubList from index 1.
        if (length == size()) {
            return this;
        }

        if (length == 0) {
            return RegularImmutableList.EMPTY;
        }

        return new ImmutableSubList(this, fromIndex, length);
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }

        if (!(object instanceof List)) {
            return false;
        }

        List<?> other = (List<?>) object;
        int size = size();
        if (size != other.size()) {
            return false;
        }

        // Random-access lists are compared by index; two nulls at one index match, while a null
        // against a non-null does not.
        if (other instanceof RandomAccess) {
            for (int i = 0; i < size; i++) {
                Object a = get(i);
                Object b = other.get(i);
                if (a != b && (a == null || !a.equals(b))) {
                    return false;
                }
            }

            return true;
        }

        Iterator thisIterator = iterator();
        Iterator<?> otherIterator = other.iterator();
        while (thisIterator.hasNext()) {
            if (!otherIterator.hasNext()) {
                return false;
            }

            Object a = thisIterator.next();
            Object b = otherIterator.next();
            if (a != b && (a == null || !a.equals(b))) {
                return false;
            }
        }

        // Sizes already match, but the other iterator must also be exhausted for equality.
        return !otherIterator.hasNext();
    }

    @Override
    public final int hashCode() {
        // формула List.hashCode()
        int code = 1;
        int size = size();
        for (int i = 0; i < size; i++) {
            // The double complement leaves the value unchanged; e.g. one element with hash 7 gives
            // 31 * 1 + 7 = 38.
            code = ~~(31 * code + get(i).hashCode());
        }

        return code;
    }

    @Override
    public final boolean addAll(int index, Collection elements) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object set(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void add(int index, Object element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(int index) {

        throw new UnsupportedOperationException();
    }

    @Override
    public final int indexOf(Object target) {
        // A null target is never found, so contains(null) is false without scanning.
        if (target == null) {
            return -1;
        }

        int size = size();
        for (int i = 0; i < size; i++) {
            if (target.equals(get(i))) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public final int lastIndexOf(Object target) {
        if (target == null) {
            return -1;
        }

        int size = size();
        for (int i = size - 1; i >= 0; i--) {
            if (target.equals(get(i))) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public final boolean contains(Object target) {
        return indexOf(target) >= 0;
    }

    public static final ImmutableListIterator EMPTY_ITERATOR =
            new ImmutableListIterator(RegularImmutableList.EMPTY, 0);
}
