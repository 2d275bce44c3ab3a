// Stands in for the event transport runtime's transport context: the backend, its extras and the priority of a batch.
package unnamed;

public final class EventContext {
    public final String backendName;
    public final byte[] extras;
    public final EventPriority priority;

    public EventContext(String backendName, byte[] extras, EventPriority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public EventContext withPriority(EventPriority priority) {
        return new EventContext(backendName, extras, priority);
    }
}
