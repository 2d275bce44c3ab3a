// Stands in for a kotlinx.coroutines state value that SuspendContinuation keeps across a suspension; nothing reads its members.
package unnamed;

public final class Scaler {
}
