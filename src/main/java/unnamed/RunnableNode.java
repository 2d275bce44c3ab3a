/*
 * Singly linked node pairing a task with the executor to run it. EMPTY holds neither, and next is
 * the only field that can change.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class RunnableNode {
  public static final RunnableNode EMPTY = new RunnableNode();
  public final Runnable task;
  public final Executor executor;

  public RunnableNode next;

  public RunnableNode() {
    this.task = null;
    this.executor = null;
  }

  public RunnableNode(Runnable task, Executor executor) {
    this.task = task;
    this.executor = executor;
  }
}
