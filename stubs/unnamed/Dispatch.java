// Stands in for the measurement library's service client: the link to the measurement service, with the work queued until it is connected. No such service runs here, so the link stays down and work stays queued.
package unnamed;

import android.content.ComponentName;
import android.os.Looper;

import java.util.ArrayList;

public final class Dispatch {
    public final Object scope;
    public boolean connected;
    public boolean initialized = true;
    public final ArrayList<Runnable> queued = new ArrayList<>();
    public AppMetadata lastMetadata;

    public Dispatch(AppSettings scope) {
        this.scope = scope;
    }

    public void onServiceDisconnected(ComponentName name) {
        connected = false;
    }

    public void checkOnWorkerThread() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void ensureInitialized() {
        if (!initialized) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public AppMetadata buildMetadata(boolean background) {
        return new AppMetadata(((AppSettings) scope).context.getPackageName(), System.currentTimeMillis(), background);
    }

    /** Runs the work now when connected, else keeps it for the connection. */
    public void runOrQueue(Runnable work) {
        if (connected) {
            work.run();
        } else {
            // Only queues the work; the library's client would also start binding the service
            // here.
            queued.add(work);
        }
    }

    /** Drops a dead connection so that the next work asks for a new one. */
    public void reconnect() {
        // Only marks the link down; no new binding is started.
        connected = false;
    }

    public void send(AppMetadata metadata) {
        lastMetadata = metadata;
    }
}
