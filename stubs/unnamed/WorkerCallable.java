// Stands in for androidx.loader's ModernAsyncTask worker: marks the task invoked and posts its (empty) result to the main thread.
package unnamed;

import java.util.concurrent.Callable;

public final class WorkerCallable implements Callable<Object> {
    public final MainThreadDispatcher owner;
    public final byte kind;

    public WorkerCallable(MainThreadDispatcher owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object call() {
        owner.secondaryFlag.set(true);
        // No background work runs and the posted result is always null, unlike ModernAsyncTask,
        // whose worker posts what doInBackground returns.
        owner.postToMain(null);
        return null;
    }
}
