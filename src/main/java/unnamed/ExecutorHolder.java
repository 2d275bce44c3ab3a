package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** A single background thread that the camera screen and its views hand work to. */
public final class ExecutorHolder {
    public final ExecutorService executorService;
    public final ExecutorService executor;

    public ExecutorHolder() {
        this(Executors.newSingleThreadExecutor());
    }

    public ExecutorHolder(ExecutorService executorService) {
        this.executorService = executorService;
        this.executor = executorService;
    }

    public final void execute(Runnable task) {
        this.executorService.execute(task);
    }

    public final boolean isShutdown() {
        return this.executorService.isShutdown();
    }
}
