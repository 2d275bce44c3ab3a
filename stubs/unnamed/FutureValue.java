// Stands in for Guava's ListenableFuture: a future that runs listeners on an executor once it is done.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface FutureValue extends Future {
    void addListener(Runnable listener, Executor executor);
}
