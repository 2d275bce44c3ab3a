// Stands in for the event transport runtime's critical section: work run while the store is locked.
package unnamed;

public interface GuardedWork {
    Object flushEvents();
}
