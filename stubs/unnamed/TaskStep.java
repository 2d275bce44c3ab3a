// Stands in for Crashlytics' CrashlyticsBackgroundWorker continuation: runs one queued callable after the step before it.
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletionException;

public final class TaskStep {
    public final Callable<?> task;
    public final byte kind;

    public TaskStep(Callable<?> task, byte kind) {
        this.task = task;
        this.kind = kind;
    }

    public Object run(QueueTail previous) {
        try {
            return task.call();
        } catch (Exception e) {
            throw new CompletionException(e);
        }
    }
}
