// Stands in for a library's checked error of a failed operation.
package unnamed;

public final class OperationException extends Exception {
    public OperationException(String message) {
        super(message);
    }
}
