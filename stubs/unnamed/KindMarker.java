// Stands in for the transport library's marker type that picks one helper constructor; it carries nothing.
package unnamed;

public final class KindMarker {
}
