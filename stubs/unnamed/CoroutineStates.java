// Stands in for kotlinx.coroutines' job state markers.
package unnamed;

public final class CoroutineStates {
    /** A job whose body finished but whose children still run. */
    public static final Object COMPLETING_WAITING_CHILDREN = new Object();
}
