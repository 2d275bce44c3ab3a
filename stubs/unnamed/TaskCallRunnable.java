// Stands in for Play services tasks' Tasks.call runnable: completes the task with the callable's result or its exception.
package unnamed;

import java.util.concurrent.Callable;

public final class TaskCallRunnable implements Runnable {
    public final PendingTask task;
    public final Callable callable;
    public final byte kind;

    public TaskCallRunnable(PendingTask task, Callable callable, byte kind) {
        this.task = task;
        this.callable = callable;
        this.kind = kind;
    }

    @Override
    public void run() {
        Object result;
        try {
            result = callable.call();
        } catch (Exception e) {
            // An already complete task is left as it is here, while Play services' setException
            // throws when the task is already complete.
            synchronized (task.lock) {
                if (task.complete) {
                    return;
                }
                task.complete = true;
                task.exception = e;
            }
            task.listenerQueue.flush(task);
            return;
        } catch (Throwable t) {
            synchronized (task.lock) {
                if (task.complete) {
                    return;
                }
                task.complete = true;
                task.exception = new RuntimeException(t);
            }
            task.listenerQueue.flush(task);
            return;
        }
        task.setResult(result);
    }
}
