// Stands in for the measurement library's worker scheduler and the data transport it hands events to: work runs in order on one worker thread; no transport backend here, so sent events stay queued.
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventTransport {
    public final ExecutorService worker = Executors.newSingleThreadExecutor();
    public final ArrayList<Object> sent = new ArrayList<>();

    public void post(Runnable work) {
        worker.execute(work);
    }

    public synchronized void send(Object event, Object callback) {
        sent.add(event);
    }
}
