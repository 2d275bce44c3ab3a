// Stands in for kotlinx-coroutines-play-services' await listener: when the task is done it resumes the waiting continuation with the task's failure, cancellation or result.
package unnamed;

public final class ResumeAction extends TaskListener {
    public final CancellableContinuation continuation;
    public final byte kind;

    public ResumeAction(CancellableContinuation continuation, byte kind) {
        this.continuation = continuation;
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingTask task) {
        Exception exception = task.getException();
        if (exception != null) {
            continuation.resumeWith(ArrayCopyUtils.createFailure(exception));
        } else if (task.canceled) {
            continuation.cancel(null);
        } else {
            continuation.resumeWith(task.getResult());
        }
    }
}
