// Stands in for the state protobuf messages hash through.
package unnamed;

public final class HashState {
}
