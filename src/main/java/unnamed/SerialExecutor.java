package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.logging.Logger;

/**
 * Executor that queues submitted tasks and hands them to the wrapped {@link Executor}
 * through a single worker.
 */
public final class SerialExecutor implements Executor {
  public static final Logger logger =
      Logger.getLogger(SerialExecutor.class.getName());

  // All queued up runnables pending execution.
  public final ArrayDeque queue = new ArrayDeque<>();

  /**
   * The worker state: one of IDLE, QUEUING, QUEUED, RUNNING.
   */
  public int state = IDLE;
  public long runCount = 0L;

  private static final int IDLE = 1;
  // The worker is being handed to the executor.
  private static final int QUEUING = 2;
  // The worker has been handed to the executor.
  private static final int QUEUED = 3;
  private static final int RUNNING = 4;

  public final AsyncRunnable worker = new AsyncRunnable(this);

  // The executor in which this executor will run tasks.
  public final Executor executor;

  /**
   * Creates a {@code SerialExecutor} wrapping {@code executor}.
   *
   * @param executor The executor to which tasks should be enqueued.
   */
  public SerialExecutor(Executor executor) {
    Checks.checkNotNull(executor);
    this.executor = executor;
  }

  @Override
  public final void execute(Runnable pollState) {
    Checks.checkNotNull(pollState);
    final long oldRunCount;
    LoggingRunnable wrapped;
    synchronized (queue) {
      int current = state;
      // A worker is already queued or running, so it will take the task.
      if (current == RUNNING || current == QUEUED) {
        queue.add(pollState);
        return;
      }
      // The snapshot shows whether the worker ran before state is set to QUEUED.
      oldRunCount = runCount;
      // Only a task that triggers a hand-off is wrapped, so it can be found again if the hand-off
      // is rejected.
      wrapped = new LoggingRunnable(pollState, (byte) 1);
      queue.add(wrapped);
      state = QUEUING;
    }

    try {
      executor.execute(worker);
    } catch (RuntimeException | Error e) {
      synchronized (queue) {
        int current = state;
        // The task can be taken back only while the worker has not started.
        boolean removed = (current == IDLE || current == QUEUING) && queue.removeLastOccurrence(wrapped);
        // A rejection is swallowed when the task was already taken from the queue.
        if (!(e instanceof RejectedExecutionException) || removed) {
          throw e;
        }
        return;
      }
    }

    // Unlocked fast check. Under the lock, QUEUED is set only if the worker has not run in the
    // meantime.
    if (state == QUEUING) {
      synchronized (queue) {
        if (runCount == oldRunCount && state == QUEUING) {
          state = QUEUED;
        }
      }
    }
  }

  @Override
  public final String toString() {
    return "SequentialExecutor@" + System.identityHashCode(this) + "{" + executor + "}";
  }
}
