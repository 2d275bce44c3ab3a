// Stands in for protobuf's MessageInfo: what a generated message declares about itself.
package unnamed;

public class MessageInfo {
    public enum Syntax { PROTO2, PROTO3 }

    /** Bit 0: proto2; bit 1: message-set wire format. */
    public final int flags;
    public final MessageBase defaultInstance;

    public MessageInfo(MessageBase defaultInstance, int flags) {
        this.defaultInstance = defaultInstance;
        this.flags = flags;
    }

    public Syntax syntax() {
        return (flags & 0x1) == 0x1 ? Syntax.PROTO2 : Syntax.PROTO3;
    }
}
