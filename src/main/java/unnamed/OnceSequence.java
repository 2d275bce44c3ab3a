/*
 * Wraps an element source so it can be iterated once. The first iterator() call atomically takes
 * the stored source and clears it. Every later call reports an illegal state through
 * ServiceFactory.throwIllegalState.
 */
package unnamed;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

public final class OnceSequence implements ElementSource {
    public final AtomicReference sequenceRef;

    public OnceSequence(IteratorIterable iteratorIterable) {
        this.sequenceRef = new AtomicReference(iteratorIterable);
    }

    @Override
    public final Iterator iterator() {
        // getAndSet clears the reference in the same step, so among concurrent callers only one
        // gets the source.
        ElementSource elementSource = (ElementSource) this.sequenceRef.getAndSet(null);
        if (elementSource != null) {
            return elementSource.iterator();
        }
        ServiceFactory.throwIllegalState("This sequence can be consumed only once.");
        // Reached only if throwIllegalState returns normally.
        return null;
    }
}
