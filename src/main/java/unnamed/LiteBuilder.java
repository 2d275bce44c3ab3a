package unnamed;

/**
 * ProtoBuilder subclass adding nothing; it passes the message straight to the superclass.
 */
public final class LiteBuilder extends ProtoBuilder {
    public LiteBuilder(ProtoMessage message) {
        super(message);
    }
}
