// Stands in for protobuf's SchemaUtil: helpers the message schemas share.
package unnamed;

public final class SchemaUtil {
    /** Appends source's unknown fields to target's; an empty source leaves target as it is. */
    public static void mergeUnknownFields(UnknownFieldSetSchema schema, Object target, Object source) {
        ProtoMessage2 to = (ProtoMessage2) target;
        UnknownFieldSet from = ((ProtoMessage2) source).unknownFields;
        if (from.count == 0) return;
        to.unknownFields = UnknownFieldSet.mutableCopyOf(to.unknownFields, from);
    }
}
