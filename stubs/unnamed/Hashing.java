// Stands in for library helpers merged under one name: Guava's hash smearing, kotlinx.coroutines' thread context and scope, and EmojiCompat's font file mapping and metadata reading.
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class Hashing {
    /** Spreads the hash's bits so that power-of-two tables use them all. */
    public static int smear(int hashCode) {
        return (int) (Integer.rotateLeft((int) (hashCode * 0xcc9e2d51L), 15) * 0x1b873593L);
    }

    public static int mix(int hashCode) {
        return smear(hashCode);
    }

    /** No thread-local elements travel with a context here, so entering keeps nothing to restore. */
    public static Object enterContext(CoroutineContext context, Object countOrElement) {
        return null;
    }

    public static void restoreContext(CoroutineContext context, Object oldState) {
    }

    /** A scope is its context. */
    public static CoroutineContext createScope(CoroutineContext context) {
        return context;
    }

    /** Maps the font file behind the uri, or null when it cannot be opened. */
    public static MappedByteBuffer openBuffer(Context context, Uri uri) {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (fd == null) {
                return null;
            }
            try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The emoji metadata of an OpenType font: the 'Emji' data of its 'meta' table. */
    public static ByteBuffer parseMetadata(MappedByteBuffer font) throws IOException {
        ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tables = buffer.getShort(4) & 0xFFFF;
        long metaOffset = -1;
        for (int i = 0; i < tables; i++) {
            int record = 12 + i * 16;
            if (buffer.getInt(record) == 0x6D657461) {
                metaOffset = buffer.getInt(record + 8) & 0xFFFFFFFFL;
                break;
            }
        }
        if (metaOffset >= 0) {
            int maps = buffer.getInt((int) metaOffset + 12);
            for (int i = 0; i < maps; i++) {
                int map = (int) metaOffset + 16 + i * 12;
                int tag = buffer.getInt(map);
                if (tag == 0x456D6A69 || tag == 0x656D6A69) {
                    buffer.position((int) (metaOffset + (buffer.getInt(map + 4) & 0xFFFFFFFFL)));
                    ByteBuffer data = buffer.slice();
                    data.limit(buffer.getInt(map + 8));
                    return data;
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
