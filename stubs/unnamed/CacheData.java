// Stands in for Crashlytics' custom keys map: the keys and values of a session, capped at a number of entries.
package unnamed;

import java.util.HashMap;

public final class CacheData {
    public final int maxEntries;
    public final HashMap<String, String> entries = new HashMap<>();

    public CacheData(int maxEntries) {
        this.maxEntries = maxEntries;
    }
}
