// Stands in for the measurement SDK's scheduler: one worker thread that runs the tasks handed to it once it is initialized.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FmSession {
    public boolean initialized;
    public final ExecutorService worker = Executors.newSingleThreadExecutor();

    public void schedule(Runnable task) {
        worker.execute(task);
    }

    /** Checks that the scheduler was initialized before a task uses it. */
    public void run() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }
}
