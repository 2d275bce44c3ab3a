// Stands in for the measurement library's session values: the app instance id once it is known.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class SessionStore {
    public final AtomicReference appInstanceId = new AtomicReference();
}
