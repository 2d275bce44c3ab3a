// Stands in for protobuf's runtime probes: the full runtime's GeneratedMessage class when present, and the unknown-field schemas.
package unnamed;

public final class RuntimeSupport {
    public static final Class<?> generatedMessageClass = load("com.google.protobuf.GeneratedMessage");
    public static final UnknownFieldSetSchema unknownSchemaLite = new UnknownFieldSetSchema();
    public static final UnknownFieldSetSchema unknownSchemaFull = generatedMessageClass != null ? new UnknownFieldSetSchema() : null;

    public static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }
}
