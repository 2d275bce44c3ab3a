/*
 * Supplies message metadata for classes derived from ProtoMessage2 by calling dynamicMethod(3) on
 * the class's default instance. Only type 0, used by the shared MESSAGE_FACTORY, does this; any
 * other type reports no class as supported and throws on lookup.
 */
package unnamed;

public final class MessageInfoFactory implements MessageInfoFactory2 {
    public static final MessageInfoFactory MESSAGE_FACTORY = new MessageInfoFactory((byte) 0);
    public final byte type;

    public MessageInfoFactory(byte type) {
        this.type = type;
    }

    @Override
    public final MessageInfo messageInfoFor(Class cls) {
        if (this.type != 0) {
            throw new IllegalStateException("This should never be called.");
        }
        MessageInfo messageInfo = null;
        if (ProtoMessage2.class.isAssignableFrom(cls)) {
            try {
                // Any failure while getting the info is rethrown as a runtime error that names the
                // class.
                messageInfo = (MessageInfo) ProtoMessage2.getDefaultInstance(cls.asSubclass(ProtoMessage2.class)).dynamicMethod(3);
            } catch (Exception e) {
                EventTransportHelper.throwRuntime("Unable to get message info for ".concat(cls.getName()), e);
            }
        } else {
            // A class not derived from ProtoMessage2 is rejected with an argument error.
            ServiceFactory.throwIllegalArgument("Unsupported message type: ".concat(cls.getName()));
        }
        return messageInfo;
    }

    @Override
    public final boolean isSupported(Class cls) {
        if (this.type != 0) {
            return false;
        }
        return ProtoMessage2.class.isAssignableFrom(cls);
    }
}
