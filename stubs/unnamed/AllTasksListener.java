// Stands in for Play services tasks' Tasks.whenAll listener: counts the tasks' outcomes and completes the combined task after the last one, failed if any failed, cancelled if any was cancelled.
package unnamed;

import java.util.concurrent.ExecutionException;

public final class AllTasksListener extends TaskListener {
    public final Object lock = new Object();
    public final int total;
    public final PendingTask combined;
    public int successes, failures, cancellations;
    public Exception lastFailure;

    public AllTasksListener(int total, PendingTask combined) {
        this.total = total;
        this.combined = combined;
    }

    @Override
    public void onSuccess(Object result) {
        synchronized (lock) {
            successes++;
            checkDone();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        synchronized (lock) {
            failures++;
            lastFailure = exception;
            checkDone();
        }
    }

    /** Told for every outcome; only a cancellation is counted here. */
    @Override
    public void onComplete(PendingTask task) {
        if (task.canceled) {
            synchronized (lock) {
                cancellations++;
                checkDone();
            }
        }
    }

    private void checkDone() {
        if (successes + failures + cancellations != total) {
            return;
        }
        if (failures > 0) {
            Exception e = new ExecutionException(failures + " out of " + total + " underlying tasks failed", lastFailure);
            synchronized (combined.lock) {
                if (combined.complete) return;
                combined.complete = true;
                combined.exception = e;
            }
            combined.listenerQueue.flush(combined);
        } else if (cancellations > 0) {
            synchronized (combined.lock) {
                if (combined.complete) return;
                combined.complete = true;
                combined.canceled = true;
            }
            combined.listenerQueue.flush(combined);
        } else {
            combined.setResult(null);
        }
    }
}
