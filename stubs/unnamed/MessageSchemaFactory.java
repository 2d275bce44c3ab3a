// Stands in for protobuf's MessageSchema.newSchema: the field-table schema of a generated message.
// No generated message classes are part of this build, so there is no field table to build one from.
package unnamed;

public final class MessageSchemaFactory {
    public static ProtoSchema create(MessageInfo messageInfo, MessageFactory messageFactory, FieldStrategy fieldStrategy,
            UnknownFieldSetSchema unknownFieldSchema, ExtensionSchema extensionSchema,
            ExtensionRegistries mapFieldSchema) {
        throw new UnsupportedOperationException("no field-table schema for " + messageInfo.defaultInstance.getClass().getName());
    }
}
