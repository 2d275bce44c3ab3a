// Stands in for a kotlinx.coroutines suspend function body that SuspendContinuation re-enters when it is resumed.
package unnamed;

public interface SuspendFunction2 {
    Object invoke(SuspendContinuation continuation);
}
