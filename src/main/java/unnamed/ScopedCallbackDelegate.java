/*
 * Wraps a resumable call for an owner. Registration, context lookup, resume and complete go
 * straight to the wrapped call. tryResume casts the value to ResultValue and gives the call a
 * kind-1 ResumeCallback bound to the owner and to this delegate.
 */
package unnamed;

public final class ScopedCallbackDelegate
        implements ResumableHandle, SegmentWaiter {

    public final FlushTarget owner;
    public final ResumableCall callback;

    public ScopedCallbackDelegate(FlushTarget owner, ResumableCall callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void registerCancellation(PointerSegment pointerSegment, int i) {
        this.callback.registerCancellation(pointerSegment, i);
    }

    @Override
    public final CallContext getContext() {
        return this.callback.context;
    }

    @Override
    public final void resume(Object obj) {
        this.callback.resume(obj);
    }

    @Override
    public final void complete(Object obj) {
        this.callback.complete(obj);
    }

    @Override
    public final ResumeToken tryResume(Object obj, Converter converter) {
        ResultValue value = (ResultValue) obj;
        FlushTarget target = this.owner;
        ResumeCallback resumeCallback = new ResumeCallback(target, this, (byte) 1);
        ResumeToken token = this.callback.tryResume(value, resumeCallback);
        // A null token means the call refused the value; the owner is left untouched and null is
        // returned.
        if (token != null) {
            // Resume accepted: the owner reference is cleared
            FlushTarget.ownerUpdater.set(target, null);
        }
        return token;
    }
}
