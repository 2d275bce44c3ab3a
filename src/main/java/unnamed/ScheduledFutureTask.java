/*
 * A future whose work is a task scheduled at construction. A CompositeHelper bound to this object
 * is handed to the factory, and the returned ScheduledFuture is kept as the delegate. Delay and
 * ordering queries forward to that delegate, and cancellation of this future is passed on to it.
 */
package unnamed;

import java.util.concurrent.Delayed;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ScheduledFutureTask extends Node2 implements ScheduledFuture {
   public final ScheduledFuture delegate;


   public ScheduledFutureTask(ScheduledFutureFactory scheduler) {
      CompositeHelper task = new CompositeHelper(this, (byte)13);
      this.delegate = scheduler.schedule(task);
   }

   @Override
   public final void cancelDelegate() {
      Future delegate = this.delegate;
      Object state = this.value;
      boolean interrupt;
      // Interrupts the scheduled task only if this future's state is a Cancellation with
      // interrupted set. Any other state cancels without interrupting.
      if(state instanceof Node2.Cancellation && ((Node2.Cancellation)state).interrupted) {
         interrupt = true;
      } else {
         interrupt = false;
      }

      delegate.cancel(interrupt);
   }

   @Override
   public final int compareTo(Object other) {
      // Ordering follows the delegate, so the argument must be a Delayed or the cast throws
      // ClassCastException.
      return this.delegate.compareTo((Delayed)other);
   }

   @Override
   public final long getDelay(TimeUnit unit) {
      return this.delegate.getDelay(unit);
   }
}
