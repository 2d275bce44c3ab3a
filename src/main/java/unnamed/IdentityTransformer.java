/*
 * Transformer that hands back the very object it receives, unchanged.
 */
package unnamed;

public final class IdentityTransformer implements Transformer {
    @Override
    public final TransformData transform(TransformData dataIn) {
        return dataIn;
    }
}
