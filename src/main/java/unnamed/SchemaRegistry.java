/*
 * A process-wide cache from message class to ProtoSchema. schemaFor returns a cached schema when
 * there is one. Otherwise it checks the class type, reads the class's MessageInfo through the
 * factory held in schemaFactory, and builds a schema from either the lite parts or the full parts.
 * It then stores that schema, and later calls share it.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {

    public static final SchemaRegistry INSTANCE = new SchemaRegistry();

    /**
     * Cache of schemas by message class.
     */
    public final ConcurrentHashMap<Class<?>, ProtoSchema> schemaCache = new ConcurrentHashMap<>();

    public final BillingHelper schemaFactory = new BillingHelper((byte) 1);

    public final ProtoSchema schemaFor(Class messageType) {
        BinaryUtil.checkNotNull(messageType, "messageType");
        ProtoSchema schema = this.schemaCache.get(messageType);
        // On a cache miss, several threads may build a schema for the same class at the same time;
        // the putIfAbsent below makes all of them return the one stored first.
        if (schema == null) {
            // A class that isn't a ProtoMessage2 is rejected only when the generated message class
            // is loaded and isn't one of its supertypes.
            if (!ProtoMessage2.class.isAssignableFrom(messageType)) {
                Class<?> generatedMessageClass = RuntimeSupport.generatedMessageClass;
                if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(messageType)) {
                    ServiceFactory.throwIllegalArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                    return null;
                }
            }
            MessageInfo messageInfo = (MessageInfo) ((FactoryList) schemaFactory.state).messageInfoFor(messageType);
            // When bit 0x2 of the info's flags is set, the schema is an UnknownFieldsSchema over
            // the default instance. Otherwise MessageSchemaFactory builds the schema from the full
            // message info.
            if ((messageInfo.flags & 0x2) == 0x2) {
                if (ProtoMessage2.class.isAssignableFrom(messageType)) {
                    schema = new UnknownFieldsSchema(RuntimeSupport.unknownSchemaLite,
                            ExtensionHandlers.lite, messageInfo.defaultInstance);
                } else {
                    UnknownFieldSetSchema fullUnknownSchema = RuntimeSupport.unknownSchemaFull;
                    ExtensionSchema fullExt = ExtensionHandlers.full;
                    // The full extension handler can be null, and the paths that need it then stop
                    // with the runtime-not-loaded error.
                    if (fullExt == null) {
                        ServiceFactory.throwIllegalState("Protobuf runtime is not correctly loaded.");
                        return null;
                    }
                    schema = new UnknownFieldsSchema(fullUnknownSchema, fullExt, messageInfo.defaultInstance);
                }
            } else {
                if (ProtoMessage2.class.isAssignableFrom(messageType)) {
                    MessageFactory messageFactory = MessageFactories.full;
                    FieldStrategy fieldStrategy = FieldStrategies.full;
                    UnknownFieldSetSchema unknownFieldSchema = RuntimeSupport.unknownSchemaLite;
                    ExtensionSchema extensionSchema =
                            OrdinalUtil.ordinalOf(messageInfo.syntax()) != 1 ? ExtensionHandlers.lite : null;
                    schema = MessageSchemaFactory.create(messageInfo, messageFactory,
                            fieldStrategy, unknownFieldSchema, extensionSchema, ExtensionRegistries.full);
                } else {
                    MessageFactory messageFactory = MessageFactories.lite;
                    FieldStrategy fieldStrategy = FieldStrategies.lite;
                    UnknownFieldSetSchema unknownFieldSchema = RuntimeSupport.unknownSchemaFull;
                    ExtensionSchema extensionSchema = null;
                    if (OrdinalUtil.ordinalOf(messageInfo.syntax()) != 1) {
                        extensionSchema = ExtensionHandlers.full;
                        if (extensionSchema == null) {
                            ServiceFactory.throwIllegalState("Protobuf runtime is not correctly loaded.");
                            return null;
                        }
                    }
                    schema = MessageSchemaFactory.create(messageInfo, messageFactory,
                            fieldStrategy, unknownFieldSchema, extensionSchema, ExtensionRegistries.lite);
                }
            }
            // putIfAbsent returns the earlier schema when another thread stored one first, and
            // that schema is returned so every caller shares one instance.
            ProtoSchema previous = this.schemaCache.putIfAbsent(messageType, schema);
            return previous != null ? previous : schema;
        }
        return schema;
    }
}
