/*
 * Base holding a map of entries and an insertion-ordered set of pending keys; reset does nothing
 * here.
 */
package unnamed;

import java.util.HashMap;
import java.util.LinkedHashSet;

public abstract class ListenerRegistry {
    public final HashMap entries;
    public final LinkedHashSet pendingKeys;

    public ListenerRegistry() {
        this.entries = new HashMap();
        this.pendingKeys = new LinkedHashSet();
    }

    public void reset() {}
}
