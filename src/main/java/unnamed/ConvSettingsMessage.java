/*
 * A message type with one list field, which starts empty. The static block registers the single
 * default instance, and newMessage returns, by request number, the byte 1, message info, a new
 * instance, a wrapper or the default instance.
 */
package unnamed;

/**
 * Сообщение protobuf-lite со списочным полем.
 */
public final class ConvSettingsMessage extends GeneratedMessage {
    private static final ConvSettingsMessage DEFAULT_INSTANCE = new ConvSettingsMessage();
    private ProtoList entries = ProtoArrayList.EMPTY_LIST;

    static {
        GeneratedMessage.registerDefaultInstance(ConvSettingsMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object newMessage(int toCall) {
        switch (toCall - 1) {
            case 0: return (byte) 1;
            case 2: return new RawMessageInfo(DEFAULT_INSTANCE, "", new Object[] { "" });
            case 3: return new ConvSettingsMessage();
            case 4: return new MessageInfoWrapper(DEFAULT_INSTANCE);
            case 5: return DEFAULT_INSTANCE;
            default: throw null;
        }
    }
}
