/*
 * Controls a PendingTask that it creates itself. setResult, setException and markComplete settle
 * that task, and the getters read its outcome. setException and markComplete change the task only
 * under its lock and return early when it is already complete. Listeners are flushed after the
 * lock is released. The second constructor instead registers a completion listener on another
 * pending task, run on the direct executor.
 */
package unnamed;

public final class TaskCompletionSource {
    public final PendingTask completionSource = new PendingTask();

    public TaskCompletionSource() {}

    public final void setException(Exception exception) {
        PendingTask task = this.completionSource;
        // The null check runs before the lock is taken, so a null exception throws without
        // touching the task.
        Preconditions.checkNotNull(exception, "Exception must not be null");
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.exception = exception;
        }
        // Only the first call that settles the task reaches this flush, and listeners run outside
        // the lock.
        task.listenerQueue.flush(task);
    }

    public final void setResult(Object result) {
        this.completionSource.setResult(result);
    }

    public TaskCompletionSource(PendingTask pending) {
        CompletionAdapter adapter = new CompletionAdapter(this, (byte) 12);
        TaskListener wrapper = adapter;
        pending.addOnCompleteListener(TaskExecutors.DIRECT_EXECUTOR, wrapper);
    }

    public final boolean isSuccessful() {
        return completionSource.isSuccessful();
    }

    public final Object getResult() {
        return completionSource.getResult();
    }

    public final Exception getException() {
        return completionSource.getException();
    }

    /** Settles the task as cancelled, unless it is already done. */
    public final void markComplete() {
        PendingTask task = this.completionSource;
        synchronized (task.lock) {
            if (task.complete) {
                return;
            }
            task.complete = true;
            task.canceled = true;
        }
        task.listenerQueue.flush(task);
    }
}
