// Stands in for the transport library's session mode marker; SessionInfo only holds it.
package unnamed;

public final class Marker2 {
}
