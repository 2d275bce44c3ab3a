/*
 * Future whose state lives in a delegate created together with this wrapper, while the object that
 * owns its completion is held only weakly. Every method forwards to the delegate. cancel also acts
 * on the owner when the cancellation succeeds and the owner still exists: it clears the owner's
 * result and pending fields and settles its completer with null.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class FutureWrapper implements ListenableFuture {
    /**
     * Held weakly so the wrapper does not keep the callback alive; once the callback is collected,
     * cancel only cancels the delegate.
     */
    public final WeakReference owner;
    public final CompleterFutureDescription delegate = new CompleterFutureDescription(this);

    public FutureWrapper(AuthCallback wrappingFuture) {
        this.owner = new WeakReference(wrappingFuture);
    }

    @Override
    public final void addListener(Runnable listener, Executor executor) {
        this.delegate.addListener(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        AuthCallback descriptor = (AuthCallback) this.owner.get();
        boolean cancelled = this.delegate.cancel(mayInterruptIfRunning);
        // The owner is touched only when this call actually cancelled, not when the future was
        // already done.
        if (cancelled && descriptor != null) {
            descriptor.result = null;
            descriptor.pending = null;
            descriptor.completer.trySetResult(null);
        }
        return cancelled;
    }

    @Override
    public final Object get() throws InterruptedException {
        return this.delegate.get();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return this.delegate.get(timeout, unit);
    }

    @Override
    public final boolean isCancelled() {
        // Reads the delegate's state field directly; only a CancelledState counts as cancelled.
        return this.delegate.state instanceof CancelledState;
    }

    @Override
    public final boolean isDone() {
        return this.delegate.isDone();
    }

    @Override
    public final String toString() {
        return this.delegate.toString();
    }
}
