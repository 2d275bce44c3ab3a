/*
 * Base for read-only random-access lists. Subclasses supply size() and get(), and the lookup,
 * equality, hashing, iteration and sub-list methods here are built on those. The positional
 * mutators throw UnsupportedOperationException. Elements are treated as non-null: copyOf rejects
 * null entries, and indexOf and lastIndexOf return -1 for a null argument. Empty results share
 * ImmutableArrayList.EMPTY and EMPTY_ITERATOR.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

public abstract class ImmutableList2 extends ImmutableCollection implements List, RandomAccess {
  public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(ImmutableArrayList.EMPTY, 0);

  /**
   * A count of zero returns the shared empty list; any other count wraps elements in a new
   * ImmutableArrayList.
   */
  public static ImmutableArrayList construct(int i, Object[] elements) {
    if (i == 0) {
      return ImmutableArrayList.EMPTY;
    }
    return new ImmutableArrayList(i, elements);
  }

  @Override
  public final void add(int i, Object obj) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean addAll(int i, Collection collection) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean contains(Object obj) {
    return indexOf(obj) >= 0;
  }

  @Override
  public int copyIntoArray(Object[] dst) {
    int size = size();
    for (int i = 0; i < size; i++) {
      dst[i] = get(i);
    }
    return size;
  }

  @Override
  public final ImmutableList2 asList() {
    return this;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof List)) {
      return false;
    }
    List list = (List) obj;
    int size = size();
    if (size != list.size()) {
      return false;
    }
    // A RandomAccess argument is compared index by index; any other list is walked with both
    // iterators. Since the sizes already match, the walk returns true only when both iterators run
    // out together with every pair equal.
    if (list instanceof RandomAccess) {
      for (int i = 0; i < size; i++) {
        if (!Objects.equals(get(i), list.get(i))) {
          return false;
        }
      }
      return true;
    }
    ImmutableListIterator listIterator = listIterator(0);
    Iterator it = list.iterator();
    do {
      if (!listIterator.hasNext()) {
        return !it.hasNext();
      }
    } while (it.hasNext() && Objects.equals(listIterator.next(), it.next()));
    return false;
  }

  /**
   * An immutable source is reused as its list view, unless that view is partial, in which case its
   * elements are copied into a new list. Any other list is copied with toArray and scanned, and
   * the first null entry is reported with its index.
   */
  public static ImmutableList2 copyOf(List list) {
    if (list instanceof ImmutableCollection) {
      ImmutableList2 view = ((ImmutableCollection) list).asList();
      if (view.isPartial()) {
        Object[] elements = view.toArray(EMPTY_ARRAY);
        return construct(elements.length, elements);
      }
      return view;
    }
    Object[] array = list.toArray();
    int length = array.length;
    for (int i = 0; i < length; i++) {
      if (array[i] == null) {
        EventTransportHelper.throwNullPointer(Strings.concatWithInt(i, "at index "));
        return null;
      }
    }
    return construct(length, array);
  }

  @Override
  public ImmutableList2 subList(int fromIndex, int toIndex) {
    // After the range check, the full range returns this list and an empty range returns the
    // shared empty list. Otherwise it returns a view, so subList(2, 5) on a 10-element list gives
    // a 3-element view starting at 2.
    ArrayCopyUtils.checkRange(fromIndex, toIndex, size());
    int length = toIndex - fromIndex;
    if (length == size()) {
      return this;
    }
    if (length == 0) {
      return ImmutableArrayList.EMPTY;
    }
    return new ImmutableSubList(this, fromIndex, length);
  }

  @Override
  public final int hashCode() {
    // Uses the List hash formula, 31 times the running hash plus each element's hash, starting
    // from 1, so it matches any List with the same elements.
    int size = size();
    int hash = 1;
    for (int i = 0; i < size; i++) {
      hash = (hash * 31) + get(i).hashCode();
    }
    return hash;
  }

  @Override
  public final int indexOf(Object obj) {
    if (obj == null) {
      return -1;
    }
    int size = size();
    for (int i = 0; i < size; i++) {
      if (obj.equals(get(i))) {
        return i;
      }
    }
    return -1;
  }

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  @Override
  public final int lastIndexOf(Object obj) {
    if (obj == null) {
      return -1;
    }
    for (int size = size() - 1; size >= 0; size--) {
      if (obj.equals(get(size))) {
        return size;
      }
    }
    return -1;
  }

  @Override
  public final ImmutableListIterator listIterator(int i) {
    // Valid positions run from 0 to size(). An empty list returns the shared EMPTY_ITERATOR
    // whatever the position.
    ArrayCopyUtils.checkPosition(i, size());
    if (isEmpty()) {
      return EMPTY_ITERATOR;
    }
    return new ImmutableListIterator(this, i);
  }

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }

  @Override
  public final Object remove(int i) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final Object set(int i, Object obj) {
    throw new UnsupportedOperationException();
  }
}
