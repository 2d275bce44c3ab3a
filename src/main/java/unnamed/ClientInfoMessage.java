/*
 * Protobuf-style generated message that holds an int, a string, a boolean and a repeated list
 * typed by InfoItem. dynamicMethod answers the runtime's requests by operation code. A static
 * block creates and registers the single default instance when the class loads.
 */
package unnamed;

public final class ClientInfoMessage extends GeneratedMessage {
    private static final ClientInfoMessage DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema
    private int zzb;
    private String zzd = "";
    private boolean zzf;
    private ProtoList zze = ProtoArrayList.EMPTY;

    @Override
    public final Object dynamicMethod(int op) {
        // Code 1 returns 1, 3 the schema info, 4 a fresh empty message, 5 a wrapper around the
        // default instance and 6 the default itself; any other code throws a NullPointerException.
        switch (op) {
            case 1:
                return (byte) 1;
            case 3:
                return new RawMessageInfo(
                        DEFAULT_INSTANCE, "", new Object[] {"", "", "", InfoItem.class, ""});
            case 4:
                return new ClientInfoMessage();
            case 5:
                return new MessageInfoWrapper(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    public final String getDescription() {
        return zzd;
    }

    static {
        ClientInfoMessage instance = new ClientInfoMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessage.registerDefaultInstance(ClientInfoMessage.class, instance);
    }
}
