// Stands in for Play services tasks' Continuation: turns a finished task into the next result.
package unnamed;

public interface CallbackHolder {
    Object then(TaskCompletionSource task) throws Exception;
}
