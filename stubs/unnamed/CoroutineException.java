// Stands in for kotlinx.coroutines' internal errors: an unknown start mode, or an exception thrown while a completion was handed on.
package unnamed;

public class CoroutineException extends RuntimeException {
}
