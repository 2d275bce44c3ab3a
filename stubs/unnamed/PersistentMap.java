// Stands in for a protobuf-lite map field: an ordered map that may only be changed while it is owned (mutable).
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike protobuf's MapFieldLite, put and remove here never check ownsBuilder.
 */
public final class PersistentMap extends LinkedHashMap {
    public boolean ownsBuilder = true;

    public PersistentMap() {
    }

    public PersistentMap(Map map) {
        super(map);
    }

    public void prepareMutation() {
        if (!ownsBuilder) {
            throw new UnsupportedOperationException();
        }
    }
}
