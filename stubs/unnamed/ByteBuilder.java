// Stands in for okio's buffer as a path is built in it: the UTF-8 bytes written so far.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class ByteBuilder extends ByteArrayOutputStream {
    public ByteBuilder writeString(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        write(bytes, 0, bytes.length);
        return this;
    }

    public String readString() {
        // Leaves the bytes in place, while okio's readUtf8 consumes them.
        return new String(toByteArray(), StandardCharsets.UTF_8);
    }
}
