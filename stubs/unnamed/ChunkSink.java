// Stands in for Firebase Crashlytics' breadcrumb log store: timestamped lines kept up to a byte limit, oldest dropped first.
package unnamed;

import java.util.ArrayDeque;

public final class ChunkSink {
    public final int maxBytes;
    public final ArrayDeque<String> lines = new ArrayDeque<>();
    public int size;

    public ChunkSink(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    public final synchronized void writeChunk(long timestamp, String message) {
        String line = timestamp + " " + message.replace('\n', ' ').replace('\r', ' ');
        lines.addLast(line);
        // Counts characters, not the UTF-8 bytes that the Crashlytics log store counts.
        size += line.length();
        while (size > maxBytes && !lines.isEmpty()) {
            size -= lines.removeFirst().length();
        }
    }
}
