// Stands in for the measurement SDK's host: its event listeners, its bound service (none until bound) and its task queue.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskHost implements ServiceHandle {
    public final ArrayList<Object> listeners = new ArrayList<>();
    public MeasurementService measurementService;
    /** The same bound service under the name its tasks read; none is bound here. */
    public MeasurementService service;
    public final ExecutorService queue = Executors.newSingleThreadExecutor();

    /** Runs the task on the host's own thread, after every task queued before it. */
    public void enqueue(Object task) {
        queue.execute((Runnable) task);
    }
}
