/*
 * Abstract message type: subclasses compute hashOf and writeTo, sharing a memoizedHashCode field.
 */
package unnamed;

public abstract class MessageBase {
    protected int memoizedHashCode;

    public abstract int hashOf(HashState hashState);

    public abstract void writeTo(CodedWriter codedWriter);
}
