// Stands in for the event transport runtime's event store settings: how many events one load reads and how old an event may grow.
package unnamed;

public final class StoreConfig {
    public final int batchSize;
    public final long maxAgeMs;

    public StoreConfig(int batchSize, long maxAgeMs) {
        this.batchSize = batchSize;
        this.maxAgeMs = maxAgeMs;
    }
}
