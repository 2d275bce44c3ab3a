// Stands in for Crashlytics' Utils.awaitEvenIfOnMainThread: waits a bounded time for a queued step's outcome.
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class TaskAwaiter {
    public static Object await(QueueTail tail) throws TimeoutException, ExecutionException, InterruptedException {
        return tail.future.get(3, TimeUnit.SECONDS);
    }
}
