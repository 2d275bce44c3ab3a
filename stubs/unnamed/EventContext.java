// Stands in for the event transport runtime's transport context: the backend, its extras and the priority of a batch.
package unnamed;

public final class EventContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public EventContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public EventContext withPriority(Priority priority) {
        return new EventContext(backendName, extras, priority);
    }
}
