// Stands in for the event transport runtime's event store settings: how many events one load reads.
package unnamed;

public final class StoreConfig {
    public final int batchSize;

    public StoreConfig(int batchSize) {
        this.batchSize = batchSize;
    }
}
