// Stand-in for the Datatransport/WorkManager-like scheduler that JobTask kinds 3 to 5 hand their work to (nothing in the app builds those kinds).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class JobDispatcher {
    /** Each dispatched item with the callback it was handed with, in dispatch order. */
    public final List<Object[]> dispatched = new ArrayList<>();

    public static void dispatchPrimary(JobDispatcher dispatcher, CompositeHelper callback, JobResult result) {
        dispatcher.dispatched.add(new Object[]{result, callback});
    }

    public static void dispatchSecondary(JobDispatcher dispatcher, JobPayload payload, MultiTypeHolder callback) {
        dispatcher.dispatched.add(new Object[]{payload, callback});
    }

    public static void dispatchTertiary(JobDispatcher dispatcher, JobMessage message, EventTransportHelper callback) {
        dispatcher.dispatched.add(new Object[]{message, callback});
    }
}
