// Stands in for protobuf's ExtensionSchema: how a message's extensions are kept, lite or full.
package unnamed;

public final class ExtensionSchema {
    public final boolean full;

    public ExtensionSchema(boolean full) {
        this.full = full;
    }
}
