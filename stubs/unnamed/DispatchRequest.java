// Stands in for Firebase datatransport's Event: a payload with the priority it is sent at.
package unnamed;

public final class DispatchRequest {
    public final Object payload;
    public final Priority priority;

    public DispatchRequest(Object payload, Priority priority) {
        this.payload = payload;
        this.priority = priority;
    }
}
