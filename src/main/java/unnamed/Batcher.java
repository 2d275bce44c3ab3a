/*
 * Queues runnables in a shared list and runs all of them at once on a flush.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Collects small jobs and runs them together when flushed.
 */
public final class Batcher {
    public final ArrayList<Runnable> pending = new ArrayList<>();

    /** Runs the collected jobs in order and empties the batch. */
    public static void flush(Batcher batcher) {
        ArrayList<Runnable> jobs;
        // Jobs are copied and cleared under the lock, then run outside it, so a job can add to the
        // batch without deadlock; a job added that way waits for the next flush.
        synchronized (batcher.pending) {
            jobs = new ArrayList<>(batcher.pending);
            batcher.pending.clear();
        }
        for (Runnable job : jobs) {
            job.run();
        }
    }
}
