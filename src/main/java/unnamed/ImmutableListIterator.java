/*
 * Walks an ImmutableList2 in both directions with a cursor that sits between elements; add and set
 * always throw. The size is captured once at construction, and the start position is checked to
 * lie between 0 and that size.
 */
package unnamed;

import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * An {@link Iterator} for an {@code ImmutableList}.
 */
public final class ImmutableListIterator extends GwtListBase
  implements ListIterator {
 public int cursor;
 public final ImmutableList2 list;
 public final int size;

 public ImmutableListIterator(ImmutableList2 list, int start) {
  super((byte) 2);
  // hasNext compares against this snapshot rather than asking the list again.
  this.size = list.size();
  ArrayCopyUtils.checkPositionIndex(start, size);
  this.cursor = start;
  this.list = list;
 }

 @Override
 public final Object elementAt(int index) {
  return list.get(index);
 }

 @Override
 public final void add(Object e) {
  throw new UnsupportedOperationException();
 }

 @Override
 public final boolean hasNext() {
  return cursor < size;
 }

 @Override
 public final boolean hasPrevious() {
  return cursor > 0;
 }

 @Override
 public final Object next() {
  if (hasNext()) {
   // next reads and then advances, while previous steps back first, so calling next and then
   // previous returns the same element. With size 3 and start 3, hasNext is false and previous
   // returns index 2.
   return elementAt(cursor++);
  } else {
   throw new NoSuchElementException();
  }
 }

 @Override
 public final int nextIndex() {
  return cursor;
 }

 @Override
 public final Object previous() {
  if (hasPrevious()) {
   return elementAt(--cursor);
  } else {
   throw new NoSuchElementException();
  }
 }

 @Override
 public final int previousIndex() {
  return cursor - 1;
 }

 @Override
 public final void set(Object e) {
  throw new UnsupportedOperationException();
 }
}
