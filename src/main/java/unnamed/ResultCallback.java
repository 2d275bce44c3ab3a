package unnamed;

/**
 * Callback that receives an Identifier as its result.
 */
public interface ResultCallback {
    void onResult(Identifier id);

    /** The profile installer's outcome: a result code and its detail. */
    default void onResult(int code, Object data) {
    }
}
