// Stands in for Crashlytics' CrashlyticsBackgroundWorker: a serial queue whose tail each new step is chained after.
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class TaskQueue {
    public final Object lock = new Object();
    public final Executor executor;
    public QueueTail tail = new QueueTail(CompletableFuture.completedFuture(null));

    public TaskQueue(Executor executor) {
        this.executor = executor;
    }

    public TaskQueue() {
        this(Executors.newSingleThreadExecutor());
    }

    /** Runs a step on the queue's executor. */
    public void post(Runnable step) {
        // The step runs on the executor directly, and tail is neither waited on nor moved, unlike
        // CrashlyticsBackgroundWorker, which chains each submitted step after the one before it.
        executor.execute(step);
    }
}
