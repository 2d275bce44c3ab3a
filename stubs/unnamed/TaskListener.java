// Stands in for Play services tasks' listener interfaces (on complete, on success, on failure) merged under one name; connection is the field another merged role reads.
package unnamed;

public abstract class TaskListener {
    public Object connection;

    /** Told when the task is done, whatever the outcome. */
    public void onComplete(PendingTask task) {
    }

    public void onSuccess(Object result) {
    }

    public void onFailure(Exception exception) {
    }

    /** Told when a task source's task is done. */
    public void onTaskCompleted(TaskCompletionSource task) {
    }
}
