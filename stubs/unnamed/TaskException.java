// Stands in for a library's checked error of a failed task.
package unnamed;

public final class TaskException extends Exception {
    public TaskException(String message) {
        super(message);
    }
}
