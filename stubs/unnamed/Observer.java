// Stands in for Firebase's deferred handler: told when a deferred provider becomes available.
package unnamed;

public interface Observer {
    void handle(ValueSource source);
}
