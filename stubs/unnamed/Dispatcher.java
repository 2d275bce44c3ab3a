// Stands in for the datatransport runtime (TransportRuntime) and its uploader queue: no backend here, so an upload request stays queued with its attempt number.
package unnamed;

import java.util.ArrayList;

public final class Dispatcher {
    public static Dispatcher instance;

    public final Queue queue = new Queue();

    public static synchronized Dispatcher getInstance() {
        if (instance == null) {
            instance = new Dispatcher();
        }
        return instance;
    }

    /** The uploads asked for, in order: each a transport context and its attempt number. */
    public static final class Queue {
        public final ArrayList<Request> requests = new ArrayList<>();
        public final ArrayList<Integer> attempts = new ArrayList<>();

        public synchronized void enqueue(Request request, int attempt) {
            requests.add(request);
            attempts.add(attempt);
        }
    }

    /** Told the outcome of a connection attempt. */
    public ResultListener listener;

    public interface ResultListener {
        void onResult(ServiceResult result);
    }
}
