// Stands in for Play services tasks' token-cancelled listener: when the cancellation token's task succeeds, the source's task is cancelled.
package unnamed;

public final class CompletionAdapter extends TaskListener {
    public final TaskCompletionSource source;
    public final byte kind;

    public CompletionAdapter(TaskCompletionSource source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public void onComplete(PendingTask task) {
        if (task.isSuccessful()) {
            source.markComplete();
        }
    }
}
