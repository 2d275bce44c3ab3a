// Stands in for Crashlytics' open session state: whether a crash is being handled in it.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class Session {
    public final String id;
    public final AtomicBoolean active = new AtomicBoolean();

    public Session(String id) {
        this.id = id;
    }
}
