// Stands in for a library's small map (from event keys to times), sized at creation, that keeps its size in a field.
package unnamed;

import java.util.HashMap;
import java.util.Set;

public final class LongArrayMap {
    public final HashMap<Object, Object> entries;
    public int size;

    public LongArrayMap(int initialCapacity) {
        this.entries = new HashMap<>(initialCapacity);
    }

    public Object get(Object key) {
        return entries.get(key);
    }

    public Object put(Object key, Object value) {
        Object old = entries.put(key, value);
        size = entries.size();
        return old;
    }

    public Set keySet() {
        return entries.keySet();
    }
}
