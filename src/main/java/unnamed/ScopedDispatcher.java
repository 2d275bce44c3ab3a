/*
 * Holds a connection, its listener and a default fold scheduler. Executor creation is deferred
 * through a SynchronizedLazy that wraps an ExecutorCallback bound to this instance.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class ScopedDispatcher {
    public static final LinkedHashSet registeredCallbacks = new LinkedHashSet<>();
    public static final RemoteConfig emptyHandler = new RemoteConfig((byte) 21);
    public final Connection connection;
    public final FoldOperation defaultScheduler;
    public final ConnectionListener listener;
    public final SynchronizedLazy executor;

    public ScopedDispatcher(Connection connection, ConnectionListener connectionListener) {
        Combiners combiners = Combiners.INSTANCE;
        // getClass only forces a NullPointerException for a null connection before any field is
        // stored.
        connection.getClass();
        this.connection = connection;
        this.defaultScheduler = combiners;
        this.listener = connectionListener;
        ExecutorCallback executorCallback = new ExecutorCallback(this, (byte) 0);
        this.executor = new SynchronizedLazy(executorCallback);
    }
}
