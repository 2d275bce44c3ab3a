// Stands in for Play services tasks' TaskExecutors: the direct executor under the two names its callers use.
package unnamed;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final DirectDispatcher direct = new DirectDispatcher();
    public static final Executor DIRECT_EXECUTOR = direct;
}
