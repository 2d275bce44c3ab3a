/*
 * Presents a window of a byte array as an IntList without copying, so every read, hash, copy and
 * write adds offset to the requested position. The constructor checks the window against the array
 * length. Substrings share the same array with a shifted offset, and equality compares raw bytes
 * directly when the other side is array-backed.
 */
package unnamed;

public final class ByteArraySlice extends IntList {
    public final byte[] bytes;
    public final int offset;
    public final int length;

    public ByteArraySlice(byte[] bytes, int offset, int length) {
        super();
        IntList.checkRange(offset, offset + length, bytes.length);
        this.bytes = bytes;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final byte byteAt(int index) {
        return this.bytes[this.offset + index];
    }

    @Override
    public final int partialHash(int hash, int size) {
        return ByteUtils.hash(this.bytes, hash, this.offset, size);
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    public final IntList substring(int start, int end) {
        // The value checkRange returns becomes the new slice's length, and a zero result gives the
        // shared EMPTY instead of a new object; for example, with offset 10 and start 2, the new
        // slice begins at array index 12.
        int size = IntList.checkRange(start, end, this.length);
        if (size == 0) {
            return IntList.EMPTY;
        } else {
            int from = this.offset + start;
            return new ByteArraySlice(this.bytes, from, size);
        }
    }

    @Override
    public final void copyTo(byte[] target, int count) {
        int from = this.offset;
        System.arraycopy(this.bytes, from, target, 0, count);
    }

    @Override
    public final void writeTo(ByteOutput output) throws OutputException {
        int from = this.offset;
        int size = this.length;
        byte[] data = this.bytes;
        output.write(data, from, size);
    }

    @Override
    public final boolean equalsSlice(IntList other) {
        boolean full = other instanceof FullByteArray;
        // Any other IntList type is handed the comparison in reverse, so that type decides
        // equality against this slice.
        if (!full && !(other instanceof ByteArraySlice)) {
            return other.equalsSlice(this);
        } else {
            int otherSize = other.size();
            int size = this.length;
            // A slice longer than the other list is rejected with an exception rather than a false
            // result.
            if (size > otherSize) {
                throw new IllegalArgumentException("Length too large: " + size + size);
            } else if (size > other.size()) {
                ServiceFactory.throwIllegalArgumentMessage(BitFlags.formatPair(size, other.size(), "Ran off end of other: 0, ", ", "));
                return false;
            } else {
                byte[] data = this.bytes;
                int start = this.offset;
                // Array-backed sides are compared byte by byte over this slice's length. This
                // slice starts at its offset, and the other starts at 0 for a FullByteArray or at
                // its own offset for another slice.
                if (full) {
                    return IntList.rangeEquals(start, 0, size, data, ((FullByteArray) other).bytes);
                } else if (other instanceof ByteArraySlice) {
                    ByteArraySlice slice = (ByteArraySlice) other;
                    byte[] otherData = slice.bytes;
                    return IntList.rangeEquals(start, slice.offset, size, data, otherData);
                } else {
                    return other.substring(0, size).equals(this.substring(start, size + start));
                }
            }
        }
    }
}
