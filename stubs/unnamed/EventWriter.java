// Stands in for Crashlytics' session event writer: there is no report backend here, so each event is kept with its metadata.
package unnamed;

import java.util.ArrayList;

public final class EventWriter {
    public final ArrayList<Object[]> events = new ArrayList<>();

    public synchronized void writeEvent(Throwable throwable, Thread thread, String type, EventMetadata metadata, boolean includeAllThreads) {
        events.add(new Object[]{type, metadata, throwable, thread.getName()});
    }
}
