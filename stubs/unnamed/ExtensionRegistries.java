// Stands in for protobuf's MapFieldSchemas: how map fields are kept, lite or full.
package unnamed;

public final class ExtensionRegistries {
    public static final ExtensionRegistries lite = new ExtensionRegistries(false);
    public static final ExtensionRegistries full = new ExtensionRegistries(true);
    public final boolean isFull;

    public ExtensionRegistries(boolean isFull) {
        this.isFull = isFull;
    }
}
