// Stands in for Play services' Task as a serial queue chains it: the outcome of the last queued step.
package unnamed;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

public final class QueueTail {
    public final CompletableFuture<Object> future;

    public QueueTail(CompletableFuture<Object> future) {
        this.future = future;
    }

    /** Runs the step on the executor once this outcome is in, whether it succeeded or failed. */
    public QueueTail then(Executor executor, TaskStep step) {
        return new QueueTail(future.handleAsync((value, error) -> step.run(this), executor));
    }
}
