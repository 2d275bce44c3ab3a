package unnamed;

/**
 * Completion hook with no arguments and no result.
 */
public interface Callback {
    void onComplete();

    /** Tells the listener that the work is done. */
    default void notifyListener() {
        onComplete();
    }
}
