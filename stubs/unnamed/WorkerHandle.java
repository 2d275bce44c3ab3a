// Stands in for androidx.loader's ModernAsyncTask future: runs the worker and, if the worker never ran, still posts a result.
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class WorkerHandle extends FutureTask<Object> {
    public final MainThreadDispatcher owner;

    public WorkerHandle(MainThreadDispatcher owner, Callable<Object> worker) {
        super(worker);
        this.owner = owner;
    }

    @Override
    protected void done() {
        if (!owner.secondaryFlag.get()) {
            // This stub always posts null, whereas the library posts the worker's result.
            owner.postToMain(null);
        }
    }
}
