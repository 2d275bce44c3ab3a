// Stands in for a Play services / Play Billing client: no such service runs on this machine, so it never connects.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class ServiceClient {
    public FailureListener failureListener;
    public final Set<String> scopes = new HashSet<>();
    public Object connectionCallback;

    public Set<String> getScopes() {
        return scopes;
    }

    /** Asks for the service's binder; none is there, so the failure listener hears SERVICE_MISSING (1). */
    public void getRemoteService(Object accountAccessor, Set<String> scopes) {
        if (failureListener != null) {
            failureListener.onFailure(new ServiceResult(1, null, "Play services are not available"));
        }
    }

    /** Starts connecting; the callback is kept, and as no service is there it is never told of a connection. */
    public void connect(Object callback) {
        this.connectionCallback = callback;
    }
}
