/*
 * Record holding a ProtoRecord2 config, gi1 details, a name and an enabled flag, with field
 * presence kept as bits in bitField0_. Message getters fall back to default instances when a field
 * is unset. n(int) dispatches over the shared default instance, which is registered with nr1 at
 * class load.
 */
package unnamed;

public final class ProtoRecord extends nr1 {
    private static final ProtoRecord DEFAULT_INSTANCE = new ProtoRecord();
    /**
     * Presence bits are 1 for config, 2 for details, 4 for the bit tested by hasFlag, and 8 for
     * name. In this class only setName sets a bit.
     */
    private int bitField0_;
    private ProtoRecord2 config_;
    private gi1 details_;
    private String name_ = "";
    private boolean enabled_;

    // Dispatch used by the protobuf runtime
    @Override
    public final Object n(int method) {
        // Same dispatch as the runtime expects. Code 1 returns byte 1, 3 builds a bt1 over the
        // default, 4 makes a new instance, 5 makes a bi1 over the default, and 6 returns the
        // default. Other codes throw NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = {"", "", "", "", ""};
                return new bt1(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new ProtoRecord();
            case 4:
                return new bi1(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    static {
        nr1.l(ProtoRecord.class, DEFAULT_INSTANCE);
    }

    public static ProtoRecord getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final boolean hasConfig() {
        return (this.bitField0_ & 1) != 0;
    }

    public final ProtoRecord2 getConfig() {
        ProtoRecord2 protoRecord2 = this.config_;
        // An unset config yields ProtoRecord2's default rather than null, so only hasConfig()
        // distinguishes unset from default.
        return protoRecord2 == null ? ProtoRecord2.getDefaultInstance() : protoRecord2;
    }

    public final boolean hasDetails() {
        return (this.bitField0_ & 2) != 0;
    }

    public final gi1 getDetails() {
        gi1 details = this.details_;
        // An unset details field likewise falls back to gi1.x(), never null.
        return details == null ? gi1.x() : details;
    }

    public final boolean hasFlag() {
        // This tests bit 4. getEnabled below returns the raw field whether or not that bit is set.
        return (this.bitField0_ & 4) != 0;
    }

    public final boolean getEnabled() {
        return this.enabled_;
    }

    public final boolean hasName() {
        return (this.bitField0_ & 8) != 0;
    }

    public final String getName() {
        return this.name_;
    }

    public final void setName(String name) {
        // Marks the name as present and then stores the value as given.
        this.bitField0_ |= 8;
        this.name_ = name;
    }
}
