// Stands in for the event transport runtime's persisted event: its row id, its context and the event.
package unnamed;

public final class StoredEvent {
    public final long id;
    public final EventContext context;
    public final EventData event;

    public StoredEvent(long id, EventContext context, EventData event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }
}
