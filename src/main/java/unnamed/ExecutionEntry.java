/*
 * A node in a singly linked list that pairs a task with the executor to run it on; next is the
 * only field that can change. EMPTY is one shared entry with both fields null.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutionEntry {
  public static final ExecutionEntry EMPTY = new ExecutionEntry(null, null);

  public final Runnable task;
  public final Executor executor;
  public ExecutionEntry next;

  public ExecutionEntry(Runnable task, Executor executor) {
    this.task = task;
    this.executor = executor;
  }
}
