// Stands in for Kotlin's CoroutineContext.Key: the identity an element is stored under.
package unnamed;

public interface ContextKey {
}
