// Stands in for okio's byte string: an immutable run of bytes.
package unnamed;

import java.nio.charset.StandardCharsets;

public final class ByteSequence {
    public final byte[] data;

    public ByteSequence(String text) {
        this.data = text.getBytes(StandardCharsets.UTF_8);
    }
}
