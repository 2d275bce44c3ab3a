// Stands in for Kotlin's CoroutineContext: an indexed set of elements, one per key.
package unnamed;

public interface CoroutineContext {
    Object fold(Object initial, FoldOperation operation);

    CoroutineContext plus(CoroutineContext context);

    ContextElement get(ContextKey key);

    CoroutineContext minusKey(ContextKey key);
}
