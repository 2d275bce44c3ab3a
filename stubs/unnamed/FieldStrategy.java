// Stands in for protobuf's ListFieldSchema: how repeated fields are kept, lite or full.
package unnamed;

public final class FieldStrategy {
    public final boolean full;

    public FieldStrategy(boolean full) {
        this.full = full;
    }
}
