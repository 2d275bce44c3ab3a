/*
 * A settings message with a version, a label, a config record and three booleans. Presence is kept
 * in bitField0: bit 1 for version, bit 2 for label and bit 32 for config. The static block
 * registers the default instance used by newBuilder and dynamicMethod.
 */
package unnamed;

public final class ProtoSettings extends ProtoMessageLite {
    private static final ProtoSettings DEFAULT_INSTANCE = new ProtoSettings();
    private int bitField0;
    private ProtoRecord config;
    private boolean enabled;
    private String label = "";
    private boolean locked;
    private boolean required;
    private int version;

    static {
        ProtoMessageLite.registerDefaultInstance(ProtoSettings.class, DEFAULT_INSTANCE);
    }

    public static LiteBuilder newBuilder() {
        return (LiteBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // After subtracting 1, a result of 0 gives the byte 1, 2 a RawProtoInfo, 3 a new message,
        // 4 a builder over the default instance and 5 the shared default. Any other value throws
        // NullPointerException.
        int method = methodToInvoke - 1;
        if (method == 0) {
            return (byte) 1;
        }
        if (method != 2) {
            if (method == 3) {
                return new ProtoSettings();
            }
            if (method != 4) {
                if (method == 5) {
                    return DEFAULT_INSTANCE;
                }
                throw null;
            }
            return new LiteBuilder(DEFAULT_INSTANCE);
        } else {
            return new RawProtoInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
        }
    }

    public final boolean hasVersion() {
        return (this.bitField0 & 1) != 0;
    }

    public final int getVersion() {
        return this.version;
    }

    public final String getLabel() {
        return this.label;
    }

    public final ProtoRecord getConfig() {
        ProtoRecord protoRecord = this.config;
        // An unset config reads as the default ProtoRecord; use hasConfig to tell an unset config
        // from a set one.
        if (protoRecord == null) {
            return ProtoRecord.getDefaultInstance();
        }
        return protoRecord;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final boolean isRequired() {
        return this.required;
    }

    public final boolean hasConfig() {
        return (this.bitField0 & 32) != 0;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final void setLabel(String str) {
        // Marks the label as present before storing it; the value is not checked for null.
        this.bitField0 |= 2;
        this.label = str;
    }
}
