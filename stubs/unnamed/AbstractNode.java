// Stands in for kotlinx.coroutines' JobSupport: a job stored in its coroutine context that completes once, after its children, and hands a failure to its parent or handles it itself.
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public abstract class AbstractNode implements ContextElement {
    private static final Object NEW = new Object();
    private static final Object ACTIVE = new Object();

    private Object state;
    /** The final state given while children still run. */
    private Object completing;
    private Throwable cancelCause;
    private AbstractNode parent;
    private final List<AbstractNode> children = new ArrayList<>();

    public AbstractNode(boolean active) {
        state = active ? ACTIVE : NEW;
    }

    public final void initParentJob(AbstractNode parent) {
        if (parent == null) return;
        this.parent = parent;
        synchronized (parent) {
            parent.children.add(this);
        }
    }

    public final synchronized Object getState() {
        return state;
    }

    private synchronized boolean isActive() {
        return state == NEW || state == ACTIVE;
    }

    /** A finished job's state; while a child still runs the state waits and COMPLETING_WAITING_CHILDREN is returned. */
    public final Object tryMakeCompleting(Object proposed) {
        synchronized (this) {
            // A second or late completion throws here, unlike JobSupport, whose tryMakeCompleting
            // returns COMPLETING_ALREADY and leaves the throw to makeCompletingOnce.
            if (!isActive() || completing != null) throw new IllegalStateException("Job " + this + " is already complete or completing");
            if (cancelCause != null && !(proposed instanceof HandledFailure)) proposed = new HandledFailure(cancelCause, false);
            completing = proposed;
            for (AbstractNode child : children) {
                if (child.isActive()) return CoroutineStates.COMPLETING_WAITING_CHILDREN;
            }
            state = proposed;
        }
        finish(proposed);
        return proposed;
    }

    private void finish(Object finalState) {
        if (finalState instanceof HandledFailure) {
            Throwable cause = ((HandledFailure) finalState).cause;
            boolean handled = cause instanceof CancellationException || (parent != null && parent.cancelCoroutine(cause)) || handleJobException(cause);
            if (handled) UnsafeAccess.UNSAFE.putIntVolatile(finalState, HandledFailure.handledOffset, 1);
        }
        try {
            onCompletionResult(finalState);
        } catch (Throwable e) {
            CoroutineException wrapped = new CoroutineException();
            wrapped.initCause(e);
            onCancelling(wrapped);
        }
        if (parent != null) parent.childCompleted();
    }

    private void childCompleted() {
        Object finalState;
        synchronized (this) {
            if (completing == null || !isActive()) return;
            for (AbstractNode child : children) {
                if (child.isActive()) return;
            }
            finalState = state = completing;
        }
        finish(finalState);
        afterCompletion(finalState);
    }

    /** Cancels this job and its children; the job then completes with the cause. */
    public boolean cancelCoroutine(Throwable cause) {
        List<AbstractNode> running;
        synchronized (this) {
            if (!isActive()) return false;
            if (cancelCause == null) cancelCause = cause;
            running = new ArrayList<>(children);
        }
        for (AbstractNode child : running) {
            child.cancelCoroutine(cause instanceof CancellationException ? cause : new CancellationException(nameString()));
        }
        return true;
    }

    public void cancelInternal(CancellationException cause) {
        cancelCoroutine(cause);
    }

    /** Whether the job took a failure that no parent took; a plain job does not. */
    public boolean handleJobException(Throwable e) {
        return false;
    }

    /** Told of an exception thrown while the completion was handed on. */
    public void onCancelling(CoroutineException cause) {
        throw cause;
    }

    public void onCompletionResult(Object state) {
    }

    public void afterCompletion(Object state) {
    }

    public String nameString() {
        return "Job was cancelled";
    }

    public String toDebugName() {
        return getClass().getSimpleName();
    }

    @Override
    public final ContextKey getKey() {
        return SignOutTask.JOB_KEY;
    }

    @Override
    public Object fold(Object initial, FoldOperation operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return context == EmptyCoroutineContext.INSTANCE ? this : (CoroutineContext) context.fold(this, Combiners.PLUS);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return key == getKey() ? this : null;
    }

    @Override
    public CoroutineContext minusKey(ContextKey key) {
        return key == getKey() ? EmptyCoroutineContext.INSTANCE : this;
    }
}
