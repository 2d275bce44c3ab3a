// Stands in for androidx.core's CancellationSignal as a cancel callback sees it: cancels once and runs its listener.
package unnamed;

public class CancellableTask {
    public boolean canceled;
    public Runnable onCancel;

    public void cancel() {
        Runnable listener;
        synchronized (this) {
            if (canceled) return;
            canceled = true;
            listener = onCancel;
        }
        if (listener != null) listener.run();
    }
}
