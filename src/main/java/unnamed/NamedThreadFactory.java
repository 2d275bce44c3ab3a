/*
 * Creates threads with the platform default factory and renames each one PlayBillingLibrary-N.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements java.util.concurrent.ThreadFactory {
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
    /**
     * The atomic counter starts at 1 and gives concurrent newThread calls distinct numbers: -1,
     * -2, and so on per instance.
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    public NamedThreadFactory(BillingClientCore client) {}

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(runnable);
        thread.setName("PlayBillingLibrary-" + threadCounter.getAndIncrement());
        return thread;
    }
}
