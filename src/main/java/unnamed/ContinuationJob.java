/*
 * A coroutine job that passes its outcome on to a delegate handler. Cancellation and completion
 * both close the delegate, and values given to transformWith go straight to the delegate's send.
 * When cancellation fails to close the delegate and the cause was not already handled, the cause
 * goes to the context's exception handler.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class ContinuationJob extends AbstractCoroutine implements Cancellable, ValueMapper {
   public final CoroutineHandler delegate;

   public ContinuationJob(CoroutineContext context, CoroutineHandler delegate) {
      super(context, true);
      this.delegate = delegate;
   }

   @Override
   public final void onCancelled(Throwable cause, boolean handled) {
      if (!this.delegate.close(cause, false) && !handled) {
         CoroutineExceptions.handleException(this.context, cause);
      }
   }

   @Override
   public final void onCompleted(Object value) {
      ResultValue result = (ResultValue)value;
      this.delegate.close((Throwable)null, false);
   }

   @Override
   public final Object transform(Object value) {
      throw null;
   }

   @Override
   public final void cancel(CancellationException cause) {
      Object state = this.getState();
      // Cancel does nothing when the state is already a handled failure or a finishing state that
      // is cancelling, so repeated calls do not cancel twice; a null cause becomes a new
      // JobCancellationException that carries this job's name.
      if (!(state instanceof HandledFailure) && (!(state instanceof Finishing) || !((Finishing)state).isCancelling())) {
         this.cancelInternal(cause == null ? new JobCancellationException(this.nameString(), null, this) : cause);
      }
   }

   @Override
   public final Object transformWith(ContinuationBase continuation, Object value) {
      return this.delegate.send(continuation, value);
   }

   @Override
   public final void cancelInternal(CancellationException cause) {
      // The delegate is closed, with true as the second argument, before the coroutine itself is
      // cancelled.
      this.delegate.close(cause, true);
      this.cancelCoroutine(cause);
   }
}
