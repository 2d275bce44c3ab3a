// Stands in for guava's AbstractFuture: completed once with a value, a failure or a cancellation; get() waits for it and the listeners run once it is done.
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Guava's one-shot completion, blocking get and in-order listener run are kept, and the
 * differences are noted where they arise.
 */
public abstract class Node2 implements Future {
    /** The outcome: null while pending, then the value (NULL for null), a Failure or a Cancellation. */
    public volatile Object value;
    public volatile Listener listeners;
    public volatile Waiter waiters;

    public static final Object NULL = new Object();

    public static final class Failure {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }
    }

    public static final class Cancellation {
        public final boolean interrupted;

        public Cancellation(boolean interrupted) {
            this.interrupted = interrupted;
        }
    }

    public boolean setValue(Object result) {
        return complete(result == null ? NULL : result);
    }

    /**
     * A null exception is stored as a Failure here, unlike Guava, which rejects it with a
     * NullPointerException.
     */
    public boolean setException(Throwable exception) {
        return handleFailure(exception);
    }

    public boolean handleFailure(Throwable exception) {
        return complete(new Failure(exception));
    }

    /** Runs after a cancel, to stop the work behind the future. */
    public void cancelDelegate() {
    }

    public final boolean complete(Object outcome) {
        Listener pending;
        synchronized (this) {
            if (value != null) return false;
            value = outcome;
            pending = listeners;
            listeners = null;
            waiters = null;
            notifyAll();
        }
        // Listeners were pushed in front, so they are reversed to run in the order added.
        Listener reversed = null;
        while (pending != null) {
            Listener next = pending.next;
            pending.next = reversed;
            reversed = pending;
            pending = next;
        }
        for (Listener listener = reversed; listener != null; listener = listener.next) {
            // An exception thrown by an executor here stops the listeners after it, unlike Guava,
            // which logs it and goes on to the rest.
            listener.executor.execute(listener.task);
        }
        return true;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if (!complete(new Cancellation(mayInterruptIfRunning))) return false;
        cancelDelegate();
        return true;
    }

    @Override
    public boolean isCancelled() {
        return value instanceof Cancellation;
    }

    @Override
    public boolean isDone() {
        return value != null;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        synchronized (this) {
            while (value == null) {
                wait();
            }
        }
        return outcome();
    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        long deadline = System.nanoTime() + unit.toNanos(timeout);
        synchronized (this) {
            while (value == null) {
                long left = deadline - System.nanoTime();
                if (left <= 0) throw new TimeoutException("Waited " + timeout + " " + unit);
                TimeUnit.NANOSECONDS.timedWait(this, left);
            }
        }
        return outcome();
    }

    private Object outcome() throws ExecutionException {
        Object outcome = value;
        if (outcome instanceof Cancellation) throw new CancellationException("Task was cancelled.");
        if (outcome instanceof Failure) throw new ExecutionException(((Failure) outcome).exception);
        return outcome == NULL ? null : outcome;
    }
}
