package unnamed;

/**
 * Completion hook with no arguments and no result.
 */
public interface Callback {
    void onComplete();
}
