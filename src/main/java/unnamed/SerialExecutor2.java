/*
 * Executor that runs enqueued work one piece at a time by chaining each runnable onto the last
 * pending task, under a lock. The chain starts from a task already completed with a null result.
 * execute passes work straight to the service and is not ordered with enqueued work.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class SerialExecutor2 implements Executor {
   public PendingTask tail;
   public final ExecutorService executor;
   public final Object lock;

   public SerialExecutor2(ExecutorService executor) {
      this.lock = new Object();
      // The first tail is already complete, so the first enqueued runnable does not wait on
      // anything.
      this.tail = TaskUtils.forResult(null);
      this.executor = executor;
   }

   // Chains the runnable after the previously queued work so tasks run one after another
   public final PendingTask enqueue(Runnable runnable) {
      // The lock makes reading and replacing tail one step, so two concurrent enqueues cannot both
      // chain onto the same previous task.
      synchronized (this.lock) {
         PendingTask previous = this.tail;
         ExecutorService service = this.executor;
         PendingAction pending = new PendingAction(runnable, (byte)4);
         previous = previous.continueWithTask(service, pending);
         this.tail = previous;
         return previous;
      }
   }

   @Override
   public final void execute(Runnable runnable) {
      this.executor.execute(runnable);
   }
}
