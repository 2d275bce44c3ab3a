// Stands in for Firebase's library version entry: the type under which the components of each library's version are registered.
package unnamed;

public final class ServiceMarker {
}
