// Stands in for the measurement library's event as the editing rules see it.
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class EventData {
    public final String name;
    public final long timestamp;
    public final HashMap params;

    public EventData(String name, long timestamp, Map params) {
        this.name = name;
        this.timestamp = timestamp;
        this.params = new HashMap(params);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EventData)) {
            return false;
        }
        EventData event = (EventData) other;
        return timestamp == event.timestamp && Objects.equals(name, event.name) && params.equals(event.params);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, timestamp, params);
    }

    public EventDataBuilder toBuilder() {
        return new EventDataBuilder(this);
    }
}
