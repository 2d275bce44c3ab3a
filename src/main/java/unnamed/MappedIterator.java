/*
 * Maps elements lazily: iteration walks a SourceIterator over source.source, and each next hands
 * the element to the transform of source.mapper. Removal is refused.
 */
package unnamed;

import java.util.Iterator;

/** Iterates a source and passes every element through the source's mapper. */
public final class MappedIterator implements Iterator {

  public final Iterator iterator;

  public MappedIterator(IterableSource source) {
    this.source = source;
    // The cast requires source.source to be an IterableSource itself.
    this.iterator = new SourceIterator((IterableSource) source.source);
  }

  public final IterableSource source;

  @Override
  public final boolean hasNext() {
    return iterator.hasNext();
  }

  @Override
  public final Object next() {
    return ((ElementMapper) source.mapper).transform(iterator.next());
  }

  @Override
  public final void remove() {
    throw new UnsupportedOperationException(
        "Operation is not supported for read-only collection");
  }
}
