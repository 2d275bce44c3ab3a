/*
 * Holds a session's mode marker, item list, service holder and label. The fields are final, but
 * the list reference is stored as passed, so its contents can still change.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionInfo {
    public static final int DEFAULT_ID;

    public final Marker2 mode;
    public final List items;
    public final ServiceHolder config;
    public final String label;

    static {
        DEFAULT_ID = 0;
        Collections.unmodifiableList(new ArrayList<>());
    }

    public SessionInfo(Marker2 mode, List items, ServiceHolder config, String label) {
        this.mode = mode;
        this.items = items;
        this.config = config;
        this.label = label;
    }
}
