// Stands in for Kotlin's CoroutineContext.Element: a context of one element, found under its key.
package unnamed;

public interface ContextElement extends CoroutineContext {
    ContextKey getKey();
}
