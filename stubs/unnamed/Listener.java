// Stands in for guava AbstractFuture's listener node: a runnable and the executor it runs on once the future is done.
package unnamed;

import java.util.concurrent.Executor;

public final class Listener {
    public final Runnable task;
    public final Executor executor;
    public Listener next;

    public Listener(Runnable task, Executor executor) {
        this.task = task;
        this.executor = executor;
    }
}
