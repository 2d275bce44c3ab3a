/*
 * Feeds media bytes to the platform player from a SeekableInput and tracks the read position, so
 * sequential reads need no seek. A position of -1 marks the position as unknown and forces a seek
 * on the next read, and getSize reports -1 for an unknown length.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamMediaDataSource extends MediaDataSource {

    public final SeekableInput source;

    public long position;

    public StreamMediaDataSource(SeekableInput encodingPreference) {
        this.source = encodingPreference;
    }

    @Override
    public void close() {
    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        InputStream inputStream = source.stream;
        if (size == 0) {
            return 0;
        }
        try {
            if (position < 0) {
                return -1;
            }
            if (this.position != position) {
                // When the position is known, a target at or beyond the current position plus the
                // available bytes counts as end of stream; at 100 with 50 available, a request for
                // 150 returns -1 while one for 149 seeks.
                if (this.position >= 0 && position >= this.position + inputStream.available()) {
                    return -1; // 如果当前位置在流的末尾后面，返回-1
                }
                source.seek(position);
                this.position = position;
            }
            // Reads no more than the bytes currently available.
            int readSize = source.read(buffer, offset, Math.min(size, inputStream.available()));
            if (readSize >= 0) {
                this.position += readSize;
                return readSize;
            }
        } catch (IOException e) {
            // Ignore
        }
        // A failed or negative read drops the known position.
        this.position = -1;
        return -1;
    }

    @Override
    public long getSize() {
        return -1;
    }
}
