/*
 * Creates daemon threads named prefix, a hyphen and a number from the shared counter. The counter
 * is incremented before use, so a fresh counter names its first thread prefix-1. Daemon threads do
 * not keep the JVM running.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A {@link ThreadFactory} creating daemon threads named {@code prefix-N}.
 */
public final class NamedThreadFactory2 implements ThreadFactory {
    public final String namePrefix;
    public final AtomicInteger threadCount;

    public NamedThreadFactory2(String namePrefix, AtomicInteger threadCount) {
        this.namePrefix = namePrefix;
        this.threadCount = threadCount;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, StringUtil.concatBuilder(namePrefix, "-").append(threadCount.incrementAndGet()).toString());
        thread.setDaemon(true);
        return thread;
    }
}
