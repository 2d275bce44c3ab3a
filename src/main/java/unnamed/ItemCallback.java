/*
 * Pairs a test, canHandle, with notifyChanged, which delivers an ApiResult together with a flag.
 */
package unnamed;

public interface ItemCallback {
    void notifyChanged(ApiResult result, boolean flag);

    boolean canHandle(ApiResult result);
}
