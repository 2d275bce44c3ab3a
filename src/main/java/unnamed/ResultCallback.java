package unnamed;

/**
 * Callback that receives an Identifier as its result.
 */
public interface ResultCallback {
    void onResult(Identifier id);
}
