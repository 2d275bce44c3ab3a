/*
 * Contract for a call that takes two arguments plus a continuation.
 */
package unnamed;

public interface SuspendFunction extends FunctionMarker {
   Object runSuspend(Object first, Object second, ContinuationBase continuation);
}
