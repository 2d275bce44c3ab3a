// Stands in for the event transport runtime's event builder: a copy of an event that metadata is added to.
package unnamed;

import java.util.HashMap;

public final class EventDataBuilder {
    public final String name;
    public final long timestamp;
    public final HashMap params;

    public EventDataBuilder(EventData event) {
        this.name = event.name;
        this.timestamp = event.timestamp;
        this.params = new HashMap(event.params);
    }

    public EventDataBuilder addMetadata(String key, String value) {
        params.put(key, value);
        return this;
    }

    public EventData build() {
        return new EventData(name, timestamp, params);
    }
}
