// Stands in for Play services' GoogleApiManager client entry: the service client, its listener registrations and the calls queued until it connects.
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;

public final class ApiClient {
    public final ClientScopeProvider client;
    public final HashMap registrations = new HashMap();
    public final ArrayDeque<Runnable> queuedCalls = new ArrayDeque<>();
    public boolean connected;

    public ApiClient(ClientScopeProvider client) {
        this.client = client;
    }

    /** Marks the client connected and runs the calls queued while it was not. */
    public void handleConnected() {
        connected = true;
        while (!queuedCalls.isEmpty()) {
            queuedCalls.poll().run();
        }
    }
}
