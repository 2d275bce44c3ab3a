// Stands in for Guava's TimeoutFuture (an AbstractFuture): it takes the delegate's outcome, or fails when its timer fires first.
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ScheduledFuture;

public class FutureState {
    /** Marks a null result. */
    public static final Object NULL = new Object();

    /** Null while pending; then the result, a FailedResult, a CancelHolder or a DeferredCompletion. */
    public volatile Object value;
    public FutureValue delegate;
    public ScheduledFuture timer;

    public FutureState(FutureValue delegate) {
        this.delegate = delegate;
    }

    /** The stored form of a done future's outcome. */
    public static Object getFutureValue(FutureValue future) {
        if (future instanceof FutureState) {
            Object v = ((FutureState) future).value;
            return v instanceof DeferredCompletion ? null : v;
        }
        try {
            // get() can throw InterruptedException here, which then fails the future; Guava's
            // AbstractFuture reads a done future with getUninterruptibly, so interruption never
            // fails it.
            Object result = future.get();
            return result == null ? NULL : result;
        } catch (ExecutionException e) {
            return new FailedResult(e.getCause());
        } catch (CancellationException e) {
            return new CancelHolder(false, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return new FailedResult(e);
        } catch (Throwable t) {
            return new FailedResult(t);
        }
    }

    public static Object resultOf(FutureValue future) {
        return getFutureValue(future);
    }

    /** Wakes whoever waits on the state now that its value is final. */
    public static void complete(FutureState state) {
        synchronized (state) {
            state.delegate = null;
            state.notifyAll();
        }
    }
}
