/*
 * Provides a context element that is also the interceptor for its own context, registered under
 * the SignOutTask key. Lookups through get and removal through minusKey answer both for that key
 * and for any SubTypeKey whose base key matches, using the key's safeCast to decide whether this
 * instance qualifies. Blocks are handed to FallbackDispatcher unless the instance is a
 * BaseFlagsHolder, which reports that no dispatch is needed.
 */
package unnamed;

/**
 * Base dispatcher: a context element that also acts as the interceptor.
 */
public abstract class BaseFlagsHolderParent extends TaskContextElement implements TaskInterceptor {
    public static final SubTypeKey dispatcherKey = new SubTypeKey(SignOutTask.INSTANCE, DispatcherCast.INSTANCE);

    public BaseFlagsHolderParent() {
        super(SignOutTask.INSTANCE);
    }

    public boolean isDispatchNeeded() {
        // BaseFlagsHolder instances run the block in place
        return !(this instanceof BaseFlagsHolder);
    }

    public void dispatch(TaskContext context, Runnable block) {
        // by default the block goes to the shared dispatcher
        FallbackDispatcher.INSTANCE.dispatch(context, block);
    }

    @Override
    public final TaskInterceptor get(TaskContextKey key) {

        if (key instanceof SubTypeKey) {
            SubTypeKey elementKey = (SubTypeKey) key;
            // A SubTypeKey matches when it is this element's own key or when its base key is; the
            // result of safeCast is then returned as is, null included.
            if (this.key == elementKey || elementKey.baseKey == this.key) {
                TaskInterceptor continuation = (TaskInterceptor) elementKey.safeCast.invoke(this);
                return continuation;
            }
        }
        else if (SignOutTask.INSTANCE == key) return this;
        return null;
    }

    @Override
    public final TaskContext minusKey(TaskContextKey key) {
        if (key instanceof SubTypeKey) {
            SubTypeKey elementKey = (SubTypeKey) key;
            if (this.key == elementKey || elementKey.baseKey == this.key) {
                // When the cast rejects this element, the key does not name it and the context is
                // kept unchanged; otherwise removing its only element leaves the empty context.
                if ((TaskInterceptor) elementKey.safeCast.invoke(this) == null) return this;
                return EmptyCoroutineContext.INSTANCE;
            }
        }
        else if (SignOutTask.INSTANCE == key) return EmptyCoroutineContext.INSTANCE;
        return this;
    }

    @Override
    public String toString() {
        // The class name followed by the hex identity address tells apart instances of the same
        // dispatcher type.
        return getClass().getSimpleName() + '@' + DisplayUtils.hexAddress(this);
    }
}
