// Stands in for Guava AbstractFuture's AtomicHelper: the compare-and-set of a future's value.
package unnamed;

public final class FutureSupport {
    public static final FutureSupport helper = new FutureSupport();

    /** Sets the state's value to update when it still holds expect; true when it did. */
    public boolean casValue(FutureState state, Object expect, Object update) {
        synchronized (state) {
            if (state.value != expect) {
                return false;
            }
            state.value = update;
            return true;
        }
    }

    public boolean compareAndSetValue(FutureState state, Object expect, Object update) {
        return casValue(state, expect, update);
    }
}
