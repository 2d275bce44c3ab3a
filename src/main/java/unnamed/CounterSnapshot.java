/*
 * A message holding an int count and a long timestamp. Each setter also sets a bit in bitField0
 * (0x1 for count, 0x2 for timestamp), so the has-methods can tell a field set to zero from one
 * never set. The static block registers the shared default instance, which newBuilder and
 * dynamicMethod both use.
 */
package unnamed;

public final class CounterSnapshot extends ProtoMessageLite {
    private static final CounterSnapshot DEFAULT_INSTANCE = new CounterSnapshot();

    private int bitField0;
    private int count_;
    private long timestamp_;

    static {
        ProtoMessageLite.registerDefaultInstance(CounterSnapshot.class, DEFAULT_INSTANCE);
    }

    public static CounterBuilder newBuilder() {
        return ((CounterBuilder) DEFAULT_INSTANCE.createBuilder());
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        // Dispatches on methodToInvoke minus 1. A result of 0 returns the byte 1, 2 returns a
        // RawProtoInfo, 3 a new empty message, 4 a builder over the default instance and 5 the
        // default itself. Any other value throws NullPointerException.
        switch (methodToInvoke - 1) {
            case 3:
                return new CounterSnapshot();

            case 2:
                return new RawProtoInfo(DEFAULT_INSTANCE,
                        "",
                        new Object[]{"", "", ""});

            case 5:
                return DEFAULT_INSTANCE;

            case 0:
                return (byte)1;

            case 4:
                return new CounterBuilder(DEFAULT_INSTANCE);

        }
        throw null;
    }

    public final boolean hasCount() {
        return ((this.bitField0 & 0x1) != 0);
    }

    public final int getCount() {
        return count_;
    }

    public final boolean hasTimestamp() {
        return ((this.bitField0 & 0x2) != 0);
    }

    public final long getTimestamp() {
        return timestamp_;
    }

    public final void setCount(int value) {
        this.bitField0 |= 0x1;
        this.count_ = value;
    }

    public final void setTimestamp(long value) {
        this.bitField0 |= 0x2;
        this.timestamp_ = value;
    }

}
