/*
 * Implements message-schema operations through a ProtoMessage2's UnknownFieldSet: hashing,
 * equality, merging and size are all computed from the unknown fields. getSerializedSize caches
 * its total in the set's cachedSize, where -1 means not yet computed. The extension schema and
 * default instance are kept for the remaining operations and for newInstance.
 */
package unnamed;

public final class UnknownFieldsSchema implements ProtoSchema {
    public final MessageBase defaultInstance;
    public final ExtensionSchema extensionSchema;
    public final UnknownFieldSetSchema unknownFieldSchema;

    public UnknownFieldsSchema(UnknownFieldSetSchema unknownFieldSetSchema, ExtensionSchema extensionSchema, MessageBase defaultInstance) {
        this.unknownFieldSchema = unknownFieldSetSchema;
        // getClass here only forces a NullPointerException when extensionSchema is null.
        extensionSchema.getClass();
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public final int unknownFieldsHashCode(ProtoMessage2 message) {
        this.unknownFieldSchema.getClass();
        // The hash covers only the unknown field set, so sets that unknownFieldsEquals treats as
        // equal give equal hashes.
        return message.unknownFields.hashCode();
    }

    @Override
    public final void mergeFrom(Object target, Object source) {
        SchemaUtil.mergeUnknownFields(this.unknownFieldSchema, target, source);
    }

    @Override
    public final void makeImmutable(Object message) {
        this.unknownFieldSchema.getClass();
        UnknownFieldSet unknownFieldSet = ((ProtoMessage2) message).unknownFields;
        if (unknownFieldSet.mutable) {
            unknownFieldSet.mutable = false;
        }
        this.extensionSchema.getClass();
        MathUtils.checkMutable(message);
        throw null;
    }

    @Override
    public final int getSerializedSize(ProtoMessage2 message) {
        this.unknownFieldSchema.getClass();
        UnknownFieldSet unknownFieldSet = message.unknownFields;
        int cachedSize = unknownFieldSet.cachedSize;
        // -1 marks a size that has not been computed; any other value is returned without walking
        // the entries.
        if (cachedSize != -1) {
            return cachedSize;
        }
        int size = 0;
        for (int index = 0; index < unknownFieldSet.count; index++) {
            int tag = unknownFieldSet.tags[index];
            ByteStringWrapper byteStringWrapper = (ByteStringWrapper) unknownFieldSet.values[index];
            // Each entry adds twice varintSize(1), plus tagSize of its field number, plus
            // varintSize(2), plus bytesFieldSize for field 3 over the stored bytes.
            int tag8 = (CodedWriter.varintSize(1) * 2) + 0;
            // Shifting off the low 3 wire-type bits gives the field number; for example, tag 26
            // gives field 3.
            int fieldNumber = tag >>> 3;
            int varintSize = CodedWriter.varintSize(2);
            int tagSize = CodedWriter.tagSize(fieldNumber) + varintSize + tag8 + 0;
            size += tagSize + CodedWriter.bytesFieldSize(3, byteStringWrapper);
        }
        // The total is stored so later calls return it without walking the entries.
        unknownFieldSet.cachedSize = size;
        return size;
    }

    @Override
    public final boolean isInitialized(Object message) {
        this.extensionSchema.getClass();
        MathUtils.checkMutable(message);
        throw null;
    }

    @Override
    public final void writeTo(Object message, CompositeHelper compositeHelper) {
        this.extensionSchema.getClass();
        MathUtils.checkMutable(message);
        throw null;
    }

    @Override
    public final boolean unknownFieldsEquals(ProtoMessage2 first, ProtoMessage2 second) {
        this.unknownFieldSchema.getClass();
        if (!first.unknownFields.equals(second.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public final void mergeFromReader(Object message, Reader reader, ExtensionRegistryHolder extensionRegistryHolder) {
        this.unknownFieldSchema.getClass();
        UnknownFieldSetSchema.rejectMerge(message);
        this.extensionSchema.getClass();
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public final ProtoMessage2 newInstance() {
        MessageBase messageBase = this.defaultInstance;
        if (messageBase instanceof ProtoMessage2) {
            return ((ProtoMessage2) messageBase).newMutableInstance();
        }
        return ((MessageBuilder) ((ProtoMessage2) messageBase).dynamicMethod(5)).buildPartial();
    }
}
