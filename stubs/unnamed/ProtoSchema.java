// Stands in for protobuf's Schema as the lite runtime uses it: merges, sizes, checks and freezes messages of one type.
package unnamed;

public interface ProtoSchema extends MessageSchema {
    void mergeFrom(Object target, Object source);

    void makeImmutable(Object message);

    boolean isInitialized(Object message);

    int getSerializedSize(ProtoMessage2 message);

    int unknownFieldsHashCode(ProtoMessage2 message);

    boolean unknownFieldsEquals(ProtoMessage2 first, ProtoMessage2 second);

    void mergeFromReader(Object message, Reader reader, ExtensionRegistryHolder extensionRegistry);

    ProtoMessage2 newInstance();
}
