// Stands in for protobuf's ExtensionSchemas: the lite extension schema, and the full one only when full protobuf is on the class path.
package unnamed;

public final class ExtensionHandlers {
    public static final ExtensionSchema lite = new ExtensionSchema(false);
    public static final ExtensionSchema full = RuntimeSupport.generatedMessageClass != null ? new ExtensionSchema(true) : null;
}
