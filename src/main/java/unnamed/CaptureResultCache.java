/*
 * The capture side writes and the RAW side reads one map, so every access is synchronized on the
 * cache object. The map keeps insertion order, and removeEldestEntry drops the first-inserted
 * entry once the size exceeds capacity.
 */
package unnamed;

import android.hardware.camera2.CaptureResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The latest capture results keyed by sensor timestamp, so that a RAW image can be matched with
 * the result of its capture. The oldest entries go once capacity is reached.
 */
public final class CaptureResultCache {
    public final int capacity;
    public final LinkedHashMap<Long, CaptureResult> results;

    public CaptureResultCache(final int capacity) {
        this.capacity = capacity;
        // Access order is false, so a lookup never refreshes an entry and eviction follows
        // insertion alone; with capacity 3, putting a fourth timestamp removes the first one put.
        this.results = new LinkedHashMap<Long, CaptureResult>(16, 0.75f, false) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, CaptureResult> eldest) {
                return size() > CaptureResultCache.this.capacity;
            }
        };
    }

    public final synchronized void put(long timestampNs, CaptureResult result) {
        // Putting a timestamp that is already present replaces its result without moving it in the
        // insertion order.
        this.results.put(timestampNs, result);
    }

    /** The result whose sensor timestamp is timestampNs, or null while it has not arrived. */
    public final synchronized Object lookup(long timestampNs) {
        return this.results.get(timestampNs);
    }

    public final Object findResult(long timestampNs) {
        // Not synchronized itself, but it goes through the synchronized lookup.
        return lookup(timestampNs);
    }

    /** A copy of the cached results, taken under the lock the camera thread writes with. */
    public final synchronized Map<Long, CaptureResult> getResultMap() {
        return new LinkedHashMap<Long, CaptureResult>(this.results);
    }
}
