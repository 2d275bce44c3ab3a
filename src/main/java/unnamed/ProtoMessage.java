/*
 * Message type with two int fields and two jh1 fields, sharing one default instance. The default
 * is created at class load and registered with the qj1 base in the static block.
 */
package unnamed;

public final class ProtoMessage extends qj1 {
    private static final ProtoMessage DEFAULT_INSTANCE = new ProtoMessage();
    private int count_;
    private int flags_;
    private jh1 first_;
    private jh1 second_;

    // Dispatch used by the protobuf runtime
    @Override
    public final Object j(int method) {
        // The method code is shifted down by one. Code 1 returns byte 1, 3 builds a dm1 over the
        // default, 4 makes a new instance, 5 makes a bh1 over the default, and 6 returns the
        // default. Code 2 and any other code throw NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = {"", "", "", "", lh1.b};
                return new dm1(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new ProtoMessage();
            case 4:
                return new bh1(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    static {
        qj1.f(ProtoMessage.class, DEFAULT_INSTANCE);
    }
}
