// Stands in for a kotlinx.coroutines state value (the map entry being visited) that SuspendContinuation keeps across a suspension; nothing reads its members.
package unnamed;

public final class MapEntryHolder {
}
