// Stands in for the measurement SDK's log-event task: tells the host's listeners of one event.
package unnamed;

import android.os.Bundle;
import android.util.Pair;

public final class GenericTask implements Runnable {
    public final TaskHost host;
    public final String origin;
    public final String name;
    public final Bundle params;
    public final byte kind;

    public GenericTask(TaskHost host, String origin, String name, Bundle params, byte kind) {
        this.host = host;
        this.origin = origin;
        this.name = name;
        this.params = params;
        this.kind = kind;
    }

    @Override
    public void run() {
        long now = System.currentTimeMillis();
        synchronized (host.listeners) {
            for (Object entry : host.listeners) {
                ((ListenerWrapper) ((Pair<?, ?>) entry).second).onEvent(origin, name, params, now);
            }
        }
    }
}
