/*
 * Reacts to a job completing with a cause by cancelling a CancellableContinuation. invoke casts
 * its argument to Throwable, forwards it to completeExceptionally and returns UNIT. For a reusable
 * continuation, it first races on the delegate's state slot with compare-and-swap. It then either
 * parks the cause there and returns, or clears the slot and goes on to cancel. A non-reusable
 * continuation is cancelled and then detached.
 */
package unnamed;

import sun.misc.Unsafe;

public final class CompletionResumer extends CompletionBase {
    public final CancellableContinuation continuation;

    public CompletionResumer(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Object invoke(Object cause) {
        completeExceptionally((Throwable) cause);
        return ResultValue.UNIT;
    }

    @Override
    public final void completeExceptionally(Throwable cause) {
        CancellableContinuation cc = this.continuation;
        // The cause stored or used to cancel is the continuation's cancellation cause for this
        // job, not the raw argument.
        Throwable wrapped = cc.getContinuationCancellationCause(getJob());
        if (cc.isReusable()) {
            StateHolder ref = (StateHolder) cc.delegate;
            long offset = StateHolder.STATE_OFFSET;
            // While the slot holds the marker, park the cause there instead of cancelling;
            // a stored Throwable also ends here. Otherwise clear the slot and cancel.
            outer:
            while (true) {
                Object current = UnsafeAccess.unsafe.getObjectVolatile(ref, offset);
                Marker marker = DrawableResources.PENDING;
                if (ConstraintWidgetHelper.isEquivalent(current, marker)) {
                    Unsafe unsafe;
                    do {
                        unsafe = UnsafeAccess.unsafe;
                        if (unsafe.compareAndSwapObject(ref, StateHolder.STATE_OFFSET, marker, wrapped)) {
                            return;
                        }
                    } while (unsafe.getObjectVolatile(ref, offset) == marker);
                    continue;
                }
                if (current instanceof Throwable) {
                    return;
                }
                Unsafe unsafe;
                do {
                    unsafe = UnsafeAccess.unsafe;
                    if (unsafe.compareAndSwapObject(ref, StateHolder.STATE_OFFSET, current, null)) {
                        break outer;
                    }
                } while (unsafe.getObjectVolatile(ref, offset) == current);
            }
        }
        // This is reached when the continuation is not reusable, or after its slot was cleared.
        cc.cancel(wrapped);
        // Reusable continuations are cancelled but not detached.
        if (!cc.isReusable()) {
            cc.detachChild();
        }
    }
}
