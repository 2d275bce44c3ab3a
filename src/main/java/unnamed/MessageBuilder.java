/*
 * Builder around a ProtoMessage2 that keeps an immutable default instance and a working instance.
 * It starts from a mutable instance made from the default. buildPartial freezes the working
 * instance in place and returns it, and build does the same but also requires the result to be
 * initialized. ensureMutable copies a frozen instance into a fresh mutable one, so edits after a
 * build do not touch the returned message.
 */
package unnamed;

public abstract class MessageBuilder implements Cloneable {
    public final ProtoMessage2 defaultInstance;
    public ProtoMessage2 instance;

    public MessageBuilder(ProtoMessage2 defaultInstance) {
        this.defaultInstance = defaultInstance;
        // A mutable default is rejected; the throw null ensures construction never completes with
        // it.
        if (!defaultInstance.isMutable()) {
            instance = defaultInstance.newMutableInstance();
        } else {
            ServiceFactory.throwIllegalArgument("Default instance must be immutable.");
            throw null;
        }
    }

    public final ProtoMessage2 build(){
        ProtoMessage2 partialResult = buildPartial();
        boolean initialized = ProtoMessage2.isInitialized(partialResult, true);
        if (initialized) {
            return partialResult;
        }
        throw new MessageNotInitializedException();
    }
    public final ProtoMessage2 buildPartial(){
        // An already frozen instance is returned unchanged, so repeated buildPartial calls return
        // the same object.
        if (!instance.isMutable()) {
            return this.instance;
        }
        ProtoMessage2 protoMessage2 = this.instance;
        SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
        schemaRegistry.schemaFor(protoMessage2.getClass()).makeImmutable(protoMessage2);
        protoMessage2.makeImmutable();
        return this.instance;
    }

    public final void ensureMutable() {
        if (!instance.isMutable()) {
            ProtoMessage2 temp = defaultInstance.newMutableInstance();
            SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
            schemaRegistry.schemaFor(temp.getClass()).mergeFrom(temp, this.instance);
            this.instance = temp;
        }
    }

    @Override
    public final Object clone() {
        // The new builder's working instance is set to this builder's frozen instance, so both
        // share it until either calls ensureMutable.
        MessageBuilder builder = (MessageBuilder) this.defaultInstance.dynamicMethod(5);
        builder.instance = buildPartial();
        return builder;
    }
}
