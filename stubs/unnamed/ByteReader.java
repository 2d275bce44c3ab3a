// Stands in for protobuf's CodedInputStream over a byte array: reads within nested length limits.
package unnamed;

public final class ByteReader {
    public final byte[] buffer;
    public final boolean immutable;
    public int position;
    public final int end;
    /** Absolute end of the message being read; Integer.MAX_VALUE when none. */
    public int currentLimit = Integer.MAX_VALUE;

    public ByteReader(byte[] buffer, int offset, int length, boolean immutable) {
        this.buffer = buffer;
        this.position = offset;
        this.end = offset + length;
        this.immutable = immutable;
    }

    /** Limits reading to byteLimit more bytes and returns the limit it replaces. */
    public int pushLimit(int byteLimit) throws InvalidDataException {
        if (byteLimit < 0) throw new InvalidDataException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
        int limit = byteLimit + position;
        int old = currentLimit;
        // Unlike protobuf, which checks only against the old limit here, this stub also refuses a
        // limit past the buffer's end.
        if (limit > old || limit > end) throw new InvalidDataException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        currentLimit = limit;
        return old;
    }
}
