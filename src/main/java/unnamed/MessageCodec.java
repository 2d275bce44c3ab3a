/*
 * Declares what a message codec offers: finding the root node, membership and index lookups,
 * merging encoded bytes into a message, computing serialized size, setting field values and
 * reading from a MessageReader.
 */
package unnamed;

public interface MessageCodec {
    MessageNode getRoot();

    boolean contains(Object value);

    void add(Object value);

    int indexOf(MessageNode message);

    void mergeFrom(Object message, byte[] data, int offset, int length, DecodeState state) throws CodecParseException;

    int getSerializedSize(MessageLayout layout);

    boolean isSameNode(MessageNode first, MessageNode second);

    void setValue(Object internalFieldSet, Object value);

    void readFrom(Object out, MessageReader reader) throws ReadException;
}
