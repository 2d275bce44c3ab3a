// Stands in for the datatransport Transport that crash reports are sent through: it keeps the transport context its events go to.
package unnamed;

public final class EventDispatcher {
    /** The transport context (destination and priority) of the events sent here. */
    public final Object source;

    public EventDispatcher(Object source) {
        this.source = source;
    }

    /** Events wait here for upload; no upload server is reachable from this build. */
    public final java.util.List<DispatchRequest> scheduled = new java.util.ArrayList<>();

    /** Told once the event is scheduled (null) or could not be (the error). */
    public interface ScheduleCallback {
        void onSchedule(Exception error);
    }

    public final void dispatch(DispatchRequest request, ScheduleCallback callback) {
        synchronized (this.scheduled) {
            this.scheduled.add(request);
        }
        // Reports success at once, whereas the datatransport runtime reports only after the event
        // is stored.
        callback.onSchedule(null);
    }
}
