// Stands in for protobuf's GeneratedMessageLite: the base of generated lite messages, with their unknown fields and mutability.
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ProtoMessage2 extends MessageBase {
    /** Operations a generated message answers through dynamicMethod. */
    public static final int BUILD_MESSAGE_INFO = 3, NEW_MUTABLE_INSTANCE = 4, NEW_BUILDER = 5;
    public static final ConcurrentHashMap<Class<?>, ProtoMessage2> defaultInstances = new ConcurrentHashMap<>();

    public UnknownFieldSet unknownFields = UnknownFieldSet.DEFAULT;
    public boolean mutable = true;

    /** Answers one of the operations above; the generated subclass knows its own fields. */
    public abstract Object dynamicMethod(int operation);

    /** A generated class puts its default instance into defaultInstances when it is initialised. */
    public static ProtoMessage2 getDefaultInstance(Class<? extends ProtoMessage2> type) {
        ProtoMessage2 instance = defaultInstances.get(type);
        if (instance == null) {
            try {
                Class.forName(type.getName(), true, type.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("Class initialization cannot fail.", e);
            }
            instance = defaultInstances.get(type);
        }
        if (instance == null) throw new IllegalStateException("Unable to get default instance for: " + type.getName());
        return instance;
    }

    public static boolean isInitialized(ProtoMessage2 message, boolean shouldMemoize) {
        // shouldMemoize is ignored and the schema is asked every time, where the library caches
        // the answer in the message.
        return SchemaRegistry.INSTANCE.schemaFor(message.getClass()).isInitialized(message);
    }

    public boolean isMutable() {
        return mutable;
    }

    public void makeImmutable() {
        // Only the flag changes here; the library's makeImmutable also has the schema freeze the
        // message's fields.
        mutable = false;
    }

    public ProtoMessage2 newMutableInstance() {
        return (ProtoMessage2) dynamicMethod(NEW_MUTABLE_INSTANCE);
    }

    /** The size of this message's encoding; a null schema means the registry's. */
    public int computeSerializedSize(ProtoSchema schema) {
        if (schema == null) schema = SchemaRegistry.INSTANCE.schemaFor(getClass());
        return schema.getSerializedSize(this);
    }
}
