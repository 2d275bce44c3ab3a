// Stands in for Firebase Crashlytics' open session stream: closed is set once the session ends.
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ActiveStream {
    public final AtomicBoolean closed = new AtomicBoolean(false);
}
