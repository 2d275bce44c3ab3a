/*
 * Creates every thread under the single name "Entitlements".
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

/** Names the background threads; kind 0 is the entitlement refresh thread. */
public final class BackgroundThreadFactory implements ThreadFactory {
    public final byte kind;

    public BackgroundThreadFactory(byte kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(r, "Entitlements");
        // Daemon threads do not keep the JVM alive once all other threads have ended.
        thread.setDaemon(true);
        return thread;
    }
}
