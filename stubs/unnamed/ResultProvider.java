// Stands in for a library callable whose result is handed to a ResultTarget on a handler's thread.
package unnamed;

public interface ResultProvider {
    Object call() throws Exception;
}
