// Stands in for protobuf's ExtensionRegistryFactory: the full runtime's ExtensionRegistry class when present.
package unnamed;

public final class RegistryLoader {
    public static final Class<?> REGISTRY_CLASS = RuntimeSupport.load("com.google.protobuf.ExtensionRegistry");
}
