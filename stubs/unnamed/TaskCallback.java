// Stands in for Play services' task continuation: turns a finished task into the next result.
package unnamed;

public interface TaskCallback {
    Object onTaskComplete(TaskCompletionSource task);
}
