/*
 * Context element that chains data-store scopes through parent links, each holding one zo value.
 * checkNotNested walks the chain to detect a scope already holding the same value. The remaining
 * members provide the element behaviour through shared helpers, keyed by SignOutTask.dataStoreKey.
 */
package unnamed;

public final class ScopedDataStore implements ContextElement {
    public final zo data;
    public final ScopedDataStore parent;

    public ScopedDataStore(ScopedDataStore parent, zo data) {
        super();
        this.parent = parent;
        this.data = data;
    }

    /**
     * Compares by identity, walking from this scope up through each parent. Example: in the chain
     * C to B to A, a call on C with A's value reaches A and fails; with any other value it returns
     * once it passes A.
     */
    public final void checkNotNested(zo p) {
        if (data != p) {
            if (parent == null) {
                return;
            }
            parent.checkNotNested(p);
            return;
        }
        ServiceFactory.throwIllegalState("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
    }

    @Override
    public Object fold(Object initial, FoldOperation operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextSet plus(ContextSet context) {
        // Adding the empty set returns this unchanged. Any other set is folded with this element
        // as the starting value.
        return context == EmptyContextSet.INSTANCE ? this : (ContextSet) context.fold(this, Combiners.contextPlus);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return HashIndexUtils.getElement(this, key);
    }

    @Override
    public ContextSet minusKey(ContextKey key) {
        return HashIndexUtils.minusElementKey(this, key);
    }

    @Override
    public ContextKey getKey() {
        return SignOutTask.dataStoreKey;
    }
}
