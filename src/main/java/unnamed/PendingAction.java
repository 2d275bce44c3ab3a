/*
 * Callback that stores a received product Identifier under "raw_bundle" in an EntitlementManager's
 * productCache.
 */
package unnamed;

/**
 * Kind 7 receives the store's raw_bundle product details for the billing connection's cache, where
 * the purchase dialog reads its price.
 */
public final class PendingAction implements ResultCallback {
    public final Object target;
    public final byte kind;

    public PendingAction(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResult(Identifier id) {
        // A null result leaves the cache untouched, so any earlier entry stays. The target must be
        // an EntitlementManager, or the cast fails.
        if (id != null) {
            ((EntitlementManager) target).productCache.put("raw_bundle", id);
        }
    }
}
