// Stands in for the datatransport Transport that crash reports are sent through: it keeps the transport context its events go to.
package unnamed;

public final class EventDispatcher {
    /** The transport context (destination and priority) of the events sent here. */
    public final Object source;

    public EventDispatcher(Object source) {
        this.source = source;
    }
}
