// Stands in for protobuf's ByteString: an immutable run of bytes.
package unnamed;

import java.util.Arrays;

public final class ByteStringWrapper {
    public final byte[] bytes;

    public ByteStringWrapper(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte elementAt(int index) {
        return bytes[index];
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteStringWrapper && Arrays.equals(bytes, ((ByteStringWrapper) other).bytes);
    }

    @Override
    public int hashCode() {
        // Hash values differ from protobuf's ByteString, whose hash starts from the size.
        return Arrays.hashCode(bytes);
    }
}
