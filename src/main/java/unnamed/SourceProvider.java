/*
 * Interface for objects that expose a CoroutineContext through getSource().
 */
package unnamed;

public interface SourceProvider {
    CoroutineContext getSource();
}
