// Stands in for Play services' Api.Client: a client of a Google service that can be disconnected.
package unnamed;

public interface ClientScopeProvider {
    void disconnect(String reason);
}
