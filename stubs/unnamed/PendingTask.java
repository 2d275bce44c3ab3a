// Stands in for Play services tasks' Task implementation (one result, exception or cancellation; queued listeners run once it is done); host and pendingAction belong to the measurement role merged under this name.
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public class PendingTask extends BaseFmTask {
    public final Object lock = new Object();
    public final ListenerQueue listenerQueue = new ListenerQueue();
    public boolean complete;
    public volatile boolean canceled;
    public Object result;
    public Exception exception;
    public Object host;
    public Object pendingAction;

    public PendingTask() {
        super(null);
    }

    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    public final Object getResult() {
        synchronized (lock) {
            if (!complete) throw new IllegalStateException("Task is not yet complete");
            if (canceled) throw new CancellationException("Task is already canceled.");
            // A failed task throws IllegalStateException here, where the library's getResult
            // throws RuntimeExecutionException wrapping the failure.
            if (exception != null) throw new IllegalStateException(exception);
            return result;
        }
    }

    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    /** Only the first completion takes effect. */
    public final void setResult(Object value) {
        synchronized (lock) {
            // A second completion returns quietly here, as the library's trySetResult does, where
            // its setResult throws once the task is complete.
            if (complete) return;
            complete = true;
            result = value;
        }
        listenerQueue.flush(this);
    }

    public final void flushIfComplete() {
        synchronized (lock) {
            if (!complete) return;
        }
        listenerQueue.flush(this);
    }

    public final PendingTask addOnCompleteListener(Executor executor, TaskListener listener) {
        listenerQueue.add(new TaskListener2(executor, listener, (byte) 0));
        flushIfComplete();
        return this;
    }

    public final PendingTask addOnSuccessListener(Executor executor, TaskListener listener) {
        listenerQueue.add(new TaskListener2(executor, listener, (byte) 1));
        flushIfComplete();
        return this;
    }

    public final PendingTask addOnFailureListener(Executor executor, TaskListener listener) {
        listenerQueue.add(new TaskListener2(executor, listener, (byte) 2));
        flushIfComplete();
        return this;
    }

    /** The listeners waiting for the task; each is told once, in the order added. */
    public static final class ListenerQueue {
        public final ArrayDeque<TaskListener2> queue = new ArrayDeque<>();
        public boolean flushing;

        public synchronized void add(TaskListener2 listener) {
            queue.add(listener);
        }

        public void flush(PendingTask task) {
            synchronized (this) {
                if (flushing) return;
                flushing = true;
            }
            while (true) {
                TaskListener2 listener;
                synchronized (this) {
                    listener = queue.poll();
                    if (listener == null) {
                        flushing = false;
                        return;
                    }
                }
                listener.onComplete(task);
            }
        }
    }

    /** A task that, once this one is done, runs the continuation's runnable on the executor and then completes. */
    public final PendingTask continueWithTask(Executor executor, final PendingAction continuation) {
        final PendingTask next = new PendingTask();
        addOnCompleteListener(executor, new TaskListener() {
            @Override
            public void onComplete(PendingTask task) {
                // The library's Continuation gets this task, and the task it returns decides
                // next's outcome. Here the continuation's target is run as a Runnable, and next
                // succeeds with null unless that run throws.
                try {
                    ((Runnable) continuation.target).run();
                } catch (RuntimeException e) {
                    synchronized (next.lock) {
                        next.complete = true;
                        next.exception = e;
                    }
                    next.listenerQueue.flush(next);
                    return;
                }
                next.setResult(null);
            }
        });
        return next;
    }
}
