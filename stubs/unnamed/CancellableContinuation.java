// Stands in for kotlinx.coroutines' cancellable continuation: resumed once (with a value, a failure or a cancellation); the suspended caller's continuation is resumed with that outcome.
package unnamed;

import java.util.concurrent.CancellationException;

public final class CancellableContinuation {
    public final int resumeMode;
    public final ContinuationBase delegate;
    public boolean resumed;
    public boolean suspended;
    public Object state;

    public CancellableContinuation(int resumeMode, ContinuationBase delegate) {
        this.resumeMode = resumeMode;
        this.delegate = delegate;
    }

    /** No parent job is tracked here, so there is nothing to attach before suspending. */
    public void initCancellability() {
    }

    /** Mode 4 reuses the continuation across suspensions. */
    public boolean isReusable() {
        return resumeMode == 4;
    }

    public Throwable getContinuationCancellationCause(Object job) {
        return new CancellationException("Parent job is cancelled: " + job);
    }

    /** The outcome if already resumed, else the suspension marker (the outcome then goes to delegate). */
    public Object getResult() {
        synchronized (this) {
            if (!resumed) {
                suspended = true;
                return CoroutineIntrinsics.COROUTINE_SUSPENDED;
            }
        }
        ArrayCopyUtils.throwIfFailure(state);
        return state;
    }

    public void resumeWith(Object value) {
        boolean wasSuspended;
        synchronized (this) {
            // A second resume is ignored here; kotlinx.coroutines throws IllegalStateException
            // unless the continuation was cancelled.
            if (resumed) return;
            resumed = true;
            state = value;
            wasSuspended = suspended;
        }
        if (wasSuspended) {
            // Resumes the caller on this thread; kotlinx.coroutines dispatches it through the
            // context's dispatcher.
            delegate.setValueObject(value);
        }
    }

    public void cancel(Throwable cause) {
        resumeWith(ArrayCopyUtils.createFailure(cause != null ? cause : new CancellationException("Continuation was cancelled")));
    }
}
