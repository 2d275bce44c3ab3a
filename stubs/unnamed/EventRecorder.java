// Stands in for the measurement service client: the bound service and the payloads handed to it.
package unnamed;

import java.util.ArrayList;

public class EventRecorder {
    /** The measurement service; Play services are not on this machine, so it stays unbound. */
    public MeasurementServiceInterface service;
    public Object settings;
    /** Payloads handed to the service and not yet acknowledged by finishDispatch. */
    public final ArrayList<Object> pending = new ArrayList<>();

    /**
     * Only keeps the payload; the library's client passes it to the service.
     */
    public synchronized void sendToService(MeasurementServiceInterface service, Object payload, AppInfo data) {
        pending.add(payload);
    }

    public synchronized void finishDispatch() {
        pending.clear();
    }
}
