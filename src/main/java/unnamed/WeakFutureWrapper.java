/*
 * Serves as the future for a FutureCompleter. Results, waiting, completion checks and listeners
 * all go to a DelegateFuture, and the completer is held only weakly, so this future does not keep
 * it reachable. When a cancel succeeds and the completer still exists, its tag and future are
 * cleared and its cancellationFuture is completed with null. isCancelled checks whether the
 * delegate's stored value is a CancelledState.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class WeakFutureWrapper implements ObservableFuture {
    public final DelegateFuture delegate;
    public final WeakReference owner;

    public WeakFutureWrapper(FutureCompleter completer) {
        // The delegate receives this wrapper as its owner.
        this.delegate = new DelegateFuture(this);
        this.owner = new WeakReference(completer);
    }

    @Override
    public final void addListener(PopupRunnable runnable, Executor2 executor) {
        this.delegate.addListener(runnable, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The completer is read before cancelling; if it has already been collected, only the
        // delegate is cancelled.
        FutureCompleter completer = (FutureCompleter) this.owner.get();
        boolean cancelled = this.delegate.cancel(mayInterruptIfRunning);
        if(cancelled && completer != null) {
            completer.tag = null;
            completer.future = null;
            completer.cancellationFuture.set(null);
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
        return this.delegate.value instanceof CancelledState;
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
