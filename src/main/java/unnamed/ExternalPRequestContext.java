/*
 * Request context keyed only by an optional product id: two contexts are equal when their ids are
 * equal or both null, and the hash follows the same rule.
 */
package unnamed;

public final class ExternalPRequestContext extends RequestContext
{
    public final Integer originAssociatedProductId;

    public ExternalPRequestContext(final Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Anything that is not an ExternalPRequestContext, null included, falls through to false.
        if (o instanceof ExternalPRequestContext) {
            final Integer originAssociatedProductId = this.originAssociatedProductId;
            if (originAssociatedProductId == null) {
                if (((ExternalPRequestContext)o).originAssociatedProductId == null) {
                    return true;
                }
            }
            else if (originAssociatedProductId.equals(((ExternalPRequestContext)o).originAssociatedProductId)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        final Integer originAssociatedProductId = this.originAssociatedProductId;
        int hashCode;
        if (originAssociatedProductId == null) {
            hashCode = 0;
        }
        else {
            hashCode = originAssociatedProductId.hashCode();
        }
        // A null id hashes to the constant alone, and an id of 5 gives 5 ^ 0xF4243, so equal ids
        // always give equal hashes.
        return hashCode ^ 0xF4243;
    }

    @Override
    public final String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
    }
}
