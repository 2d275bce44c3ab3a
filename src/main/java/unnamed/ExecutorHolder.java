/*
 * Wraps one ExecutorService so it can be passed around as an Executor and checked for shutdown.
 * The no-argument constructor makes a single-thread executor, so tasks posted through it run one
 * at a time, in posting order.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One executor service that the camera screen's helpers post work to. Its users read the service
 * as executor, executorService or service: the three names hold the same service.
 */
public final class ExecutorHolder implements Executor {
    public final ExecutorService executor;
    public final ExecutorService executorService;
    public final ExecutorService service;

    public ExecutorHolder() {
        this(Executors.newSingleThreadExecutor());
    }

    public ExecutorHolder(ExecutorService service) {
        this.executor = service;
        this.executorService = service;
        this.service = service;
    }

    @Override
    public void execute(Runnable task) {
        // A shut-down service rejects the task with RejectedExecutionException, which is why
        // EncoderEndRunnable checks isShutdown first.
        executor.execute(task);
    }

    public boolean isShutdown() {
        return executor.isShutdown();
    }
}
