// Stands in for the measurement service client and Crashlytics' breadcrumb log recorder: the bound service, the serial worker and the start of the log's clock.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class EventRecorder implements Event {
    /** The measurement service; Play services are not on this machine, so it stays unbound. */
    public MeasurementServiceInterface service;
    public Object settings;
    public final long startTime = System.currentTimeMillis();
    public final Worker backgroundWorker = new Worker();
    /** Payloads handed to the service and not yet acknowledged by finishDispatch. */
    public final ArrayList<Object> pending = new ArrayList<>();

    public static final class Worker {
        public final Object executor = new SerialExecutor2(Executors.newSingleThreadExecutor());
    }

    public synchronized void sendToService(MeasurementServiceInterface service, Object payload, AppInfo data) {
        pending.add(payload);
    }

    public synchronized void finishDispatch() {
        pending.clear();
    }
}
