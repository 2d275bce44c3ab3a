/*
 * Immutable pairing of a service result with an integer index.
 */
package unnamed;

public final class SourceHolder {
    public final ServiceResult source;
    public final int index;

    public SourceHolder(ServiceResult serviceResult, int i) {
        // The result goes through checkNotNull before it is stored.
        ConstraintWidgetHelper.checkNotNull(serviceResult);
        this.source = serviceResult;
        this.index = i;
    }
}
