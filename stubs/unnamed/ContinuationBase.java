// Stands in for Kotlin's BaseContinuationImpl: the frame of a suspend function; resuming it runs the frame on, and a finished frame hands its outcome to the frame that called it.
package unnamed;

public abstract class ContinuationBase implements ValueHolder {
    /** The caller's continuation: told the outcome once this frame finishes. */
    public final ValueHolder completion;

    public ContinuationBase(ValueHolder completion) {
        this.completion = completion;
    }

    /** Runs the frame on from where it suspended: its result, a failure or COROUTINE_SUSPENDED. */
    public Object invokeSuspend(Object result) {
        return resume(result);
    }

    public Object resume(Object result) {
        throw new IllegalStateException("No frame body in " + getClass().getName());
    }

    /** A suspend lambda's first frame for the given receiver; lambdas that can start override it. */
    public ValueHolder createContinuation(ValueHolder completion, Object receiver) {
        throw new UnsupportedOperationException("create(Any?;Continuation) has not been overridden");
    }

    /** The context is the caller's. */
    @Override
    public CoroutineContext getValue() {
        return completion.getValue();
    }

    @Override
    public void setValueObject(Object result) {
        ContinuationBase frame = this;
        Object value = result;
        // Finished frames hand their outcome up the chain without recursion.
        while (true) {
            ValueHolder caller = frame.completion;
            Object outcome;
            try {
                outcome = frame.invokeSuspend(value);
                if (outcome == CoroutineIntrinsics.COROUTINE_SUSPENDED) return;
            } catch (Throwable thrown) {
                outcome = ArrayCopyUtils.createFailure(thrown);
            }
            // Unlike Kotlin's BaseContinuationImpl, a finished frame's intercepted continuation is
            // not released before the outcome moves up.
            if (caller instanceof ContinuationBase) {
                frame = (ContinuationBase) caller;
                value = outcome;
            } else {
                caller.setValueObject(outcome);
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Always the class name; Kotlin gives the source position from debug metadata when it has
        // one.
        return "Continuation at " + getClass().getName();
    }
}
